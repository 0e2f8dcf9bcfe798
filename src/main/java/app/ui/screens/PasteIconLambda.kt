/*
 * Draws the paste icon at 18 dp, tinted accent green, with a fixed content description.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

object PasteIconLambda {
    /**
     * Stored lambda that only calls invoke, for use as a composable slot.
     */
    val content: @Composable () -> Unit = { invoke() }

    @Composable
    operator fun invoke() {
        androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Default.ContentPaste, "Вставить", tint = ThemeColors.accentGreen, modifier = androidx.compose.ui.Modifier.size(18.dp))
    }
}
