/*
 * Supplies a grey Close icon with a Russian content description as a reusable no-argument
 * composable, the form an icon-button slot takes.
 */
package app.support.dialog

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

internal object SupportDialogCloseIconLambda {

    val content: @Composable () -> Unit = { invoke() }

    @Composable
    operator fun invoke() {
        Icon(
            Icons.Default.Close,
            "Закрыть",
            tint = ThemeColors.grey
        )
    }
}
