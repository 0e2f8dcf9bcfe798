/*
 * Holds a reusable composable lambda that draws a white back-arrow icon.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

/**
 * The AutoMirrored arrow flips in right-to-left layouts; the string is the icon's accessibility
 * description.
 */
internal val BACK_ICON_LAMBDA: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = "Назад",
        tint = ThemeColors.white)
}
