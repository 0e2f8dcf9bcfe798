/*
 * Holds every badge setting, so invoking the object inside a composition renders an AppBadge with
 * those settings.
 */
package app.support.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit

class IconTextLambda(
	val text: String,
	val color: Color,
	val modifier: Modifier,
	val icon: ImageVector,
	val backgroundColor: Color,
	val fontSize: TextUnit,
	val fontWeight: FontWeight,
	val horizontalPadding: Dp,
	val verticalPadding: Dp,
	val cornerRadius: Dp,
	val changed: Int,
	val defaults: Int
) {

	@Composable
	operator fun invoke() {
		// Arguments are passed by position, so their order must match AppBadge's parameter order.
		// The changed and defaults values are not passed on.
		AppBadge(
			text,
			color,
			modifier,
			icon,
			backgroundColor,
			fontSize,
			fontWeight,
			horizontalPadding,
			verticalPadding,
			cornerRadius
		)
	}
}
