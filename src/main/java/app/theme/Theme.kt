/*
 * Wraps app content in a Material 3 theme that always uses one fixed dark color scheme, and on a
 * real device also paints the host activity's status bar with that scheme's background color.
 */
package app.theme

import android.app.Activity
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView

/**
 * Each on* color is paired with the role it sits on, so changing one side (e.g. background) may
 * need its on* partner changed too.
 */
val darkColors: ColorScheme = darkColorScheme(primary = ThemeColors.accentGreen, onPrimary = ThemeColors.darkBackground, primaryContainer = ThemeColors.successGreen, onPrimaryContainer = ThemeColors.white, background = ThemeColors.darkBackground, onBackground = ThemeColors.white, surface = ThemeColors.darkSurface, onSurface = ThemeColors.white, surfaceVariant = ThemeColors.surface, onSurfaceVariant = ThemeColors.grey, error = ThemeColors.red, onError = ThemeColors.white, outline = ThemeColors.surfaceVariant)

@Composable
fun YourMomTheme(content: @Composable () -> Unit) {
    val currentView = LocalView.current
    // Skipped in the layout preview, where the view's context is not an Activity and the cast
    // below would fail.
    if (!currentView.isInEditMode) {
        // Runs after each successful composition.
        SideEffect {
            (currentView.context as Activity).window.statusBarColor = darkColors.background.toArgb()
        }
    }
    MaterialTheme(colorScheme = darkColors, content = content)
}
