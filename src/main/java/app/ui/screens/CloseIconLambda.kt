/*
 * Holds a reusable composable lambda that draws a grey close icon.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

/**
 * Public, unlike the back-arrow lambda; the string is the icon's accessibility description.
 */
val CLOSE_ICON_LAMBDA: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Закрыть",
        tint = ThemeColors.grey)
}
