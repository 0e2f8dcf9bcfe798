/*
 * Supplies a grey Close icon with a Russian content description as a reusable composable, drawn
 * the same way as the support dialog's close icon.
 */
package app.support.dialog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

internal object UpdateDialogCloseIconLambda {

    val content: @Composable () -> Unit = { invoke() }

    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Close, contentDescription = "Закрыть",
            tint = ThemeColors.grey
        )
    }
}
