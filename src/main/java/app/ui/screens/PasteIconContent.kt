/*
 * Defines the paste icon in the accent colour, which the paste button uses as its content.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

val PasteIconContent: @Composable () -> Unit = {
    Icon(Icons.Filled.ContentPaste, contentDescription = "Вставить", tint = ThemeColors.accentGreen)
}
