/*
 * Supplies a 20dp copy icon, tinted with the theme's accent green, as a reusable no-argument
 * composable.
 */
package app.support.dialog

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

internal object SupportDialogCopyEmailLambda {

    val content: @Composable () -> Unit = { invoke() }

    @Composable
    operator fun invoke() {
        // Unlike the close icons, this one sets an explicit size, and its content description
        // names the copy-email action for screen readers.
        Icon(
            Icons.Default.ContentCopy,
            contentDescription = "Скопировать email",
            modifier = Modifier.size(20.dp),
            tint = ThemeColors.accentGreen
        )
    }
}
