/*
 * Draws the app-update dialog as a full-width card with rounded corners and a theme-colored
 * outline, and passes every constructor value unchanged to UpdateDialogContent, which renders the
 * body. The caller creates and keeps the mutable states, so their values can be shared beyond this
 * object.
 */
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

/**
 * Only stores the values; nothing here reads or writes the states.
 */
class UpdateDialogCard(
	val info: AppVersionInfo,
	val onDismiss: () -> Unit,
	val isDownloading: MutableState<Boolean>,
	val progress: MutableIntState,
	val downloadedMb: MutableState<String>,
	val downloadedFile: MutableState<File?>,
	val error: MutableState<String?>,
	val totalMb: MutableState<String>,
	val context: Context,
	val scope: CoroutineScope,
	val apiClient: ApiClient
) {
	/**
	 * Declared as operator invoke so an instance is called like a composable, e.g.
	 * UpdateDialogCard(...)() inside a composition.
	 */
	@Composable
	operator fun invoke() {
		val modifier: Modifier = Modifier.fillMaxWidth().padding(8.dp)
		val shape: Shape = RoundedCornerShape(22.dp)
		// Only the container color is set, so the content color falls back to the CardDefaults
		// default for that container color.
		val cardColors: CardColors = CardDefaults.cardColors(ThemeColors.surface)
		val brush = SolidColor(ThemeColors.onSurface)
		// Keeps the default outlined-card border width and swaps only its brush for solid
		// onSurface.
		val border: BorderStroke = CardDefaults.outlinedCardBorder().copy(brush = brush)
		Card(
			modifier = modifier,
			shape = shape,
			colors = cardColors,
			border = border,
			content = {
				UpdateDialogContent(
					info,
					onDismiss,
					isDownloading,
					progress,
					downloadedMb,
					downloadedFile,
					error,
					totalMb,
					context,
					scope,
					apiClient
				)
			}
		)
	}
}
