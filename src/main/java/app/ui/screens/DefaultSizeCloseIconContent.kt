/*
 * Draws a grey close icon at its default Material size, exposed as a reusable composable lambda
 * for icon slots.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

object DefaultSizeCloseIconContent {
    val content: @Composable () -> Unit = { invoke() }

    @Composable
    operator fun invoke() {
        Icon(Icons.Default.Close, contentDescription = "Закрыть", tint = ThemeColors.grey)
    }
}
