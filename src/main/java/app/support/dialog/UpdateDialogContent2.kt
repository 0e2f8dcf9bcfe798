package app.support.dialog

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope

class UpdateDialogContent2(
	val appVersionInfo: AppVersionInfo,
	val action: () -> Unit,
	val mutableIntState: MutableState<Boolean>,
	val mutableIntState2: MutableIntState,
	val mutableState: MutableState<String>,
	val mutableState2: MutableState<File?>,
	val mutableState3: MutableState<String?>,
	val mutableState4: MutableState<String>,
	val context: Context,
	val controller: CoroutineScope,
	val apiClient: ApiClient
) {
	@Composable
	operator fun invoke() {
		val modifier: Modifier = Modifier.fillMaxWidth().padding(8.dp)
		val shape: Shape = RoundedCornerShape(22.dp)
		val cardColors: CardColors = CardDefaults.cardColors(ThemeColors.surface)
		val brush = SolidColor(ThemeColors.onSurface)
		val borderStroke2: BorderStroke = CardDefaults.outlinedCardBorder().copy(brush = brush)
		Card(
			modifier = modifier,
			shape = shape,
			colors = cardColors,
			border = borderStroke2,
			content = {
				UpdateDialogContent(
					appVersionInfo,
					action,
					mutableIntState,
					mutableIntState2,
					mutableState,
					mutableState2,
					mutableState3,
					mutableState4,
					context,
					controller,
					apiClient
				)
			}
		)
	}
}
