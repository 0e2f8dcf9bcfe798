package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import app.theme.ThemeColors

// Variant 0 draws the back button; any other variant draws the whole top bar.
private class SettingsTopBar(
    private val variant: Int,
    private val onNavigateBack: () -> Unit,
) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 ->
                IconButton(onClick = onNavigateBack, content = ListLambdas.sectionLambda)
            else ->
                TopAppBar(
                    title = ListLambdas.headerLambda,
                    navigationIcon = { SettingsTopBar(0, onNavigateBack)() },
                    colors =
                        TopAppBarDefaults.topAppBarColors(
                            containerColor = ThemeColors.darkBackground,
                        ),
                )
        }
    }
}
