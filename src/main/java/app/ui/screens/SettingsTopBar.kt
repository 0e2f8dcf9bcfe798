/*
 * Draws the settings top bar, or only its back button, depending on variant. The full bar builds a
 * variant-0 instance as its navigation icon, so the bar and the button share the same back handler
 * and icon lambda. The title also comes from a shared lambda, and the container uses the theme's
 * dark background.
 */
package app.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

// Variant 0 draws the back button; any other variant draws the whole top bar.
internal class SettingsTopBar(
    private val variant: Int,
    private val onNavigateBack: () -> Unit,
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
        when (variant) {
            0 ->
                IconButton(onClick = onNavigateBack, content = BACK_ICON_LAMBDA)
            else ->
                TopAppBar(
                    title = SETTINGS_TITLE_LAMBDA,
                    navigationIcon = { SettingsTopBar(0, onNavigateBack)() },
                    colors =
                        TopAppBarDefaults.topAppBarColors(
                            containerColor = ThemeColors.darkBackground,
                        ),
                )
        }
    }
}
