package app.support.dialog

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import kotlin.jvm.internal.Lambda

class IconTextLambda(
	val text: String,
	val color: Long,
	val modifier: Modifier,
	val icon: ImageVector,
	val iconTint: Long,
	val textColor: Long,
	val fontWeight: FontWeight,
	val lineHeight: Float,
	val letterSpacing: Float,
	val fontSize: Float,
	val changed: Int,
	val defaults: Int
) : Lambda<Any?>(2), Function2<Any?, Any?, Any?> {

	override fun invoke(p1: Any?, p2: Any?): Any? {
		val composer = p1 as Composer
		(p2 as Number).toInt()
		AppBadge(
			text,
			color,
			modifier,
			icon,
			iconTint,
			textColor,
			fontWeight,
			lineHeight,
			letterSpacing,
			fontSize,
			composer,
			updateChangedFlags(changed or 1),
			defaults
		)
		return Unit
	}
}
