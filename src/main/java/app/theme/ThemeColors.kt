package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Static color constants for the app theme. onSurface and surfaceVariant are built from the same
 * value, so they are always equal.
 */
object ThemeColors {
    val darkBackground = Color(4278914580L)
    val accentGreen = Color(4278249078L)
    val amber = Color(4294945600L)
    val darkSurface = Color(4279441443L)
    val grey = Color(4287536046L)
    val onSurface = Color(4280693322L)
    val red = Color(4294922834L)
    val shadow = Color(855697014)
    val slate = Color(4284114554L)
    val successGreen = Color(4278241363L)
    val surface = Color(4279902772L)
    val surfaceVariant = Color(4280693322L)
    val white = Color.White
}
