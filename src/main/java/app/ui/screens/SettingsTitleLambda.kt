/*
 * Holds a reusable composable lambda that renders a bold, white settings title.
 */
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.theme.ThemeColors

internal val SETTINGS_TITLE_LAMBDA: @Composable () -> Unit = {
    Text(
        text = "Настройки",
        color = ThemeColors.white,
        fontWeight = FontWeight.Bold)
}
