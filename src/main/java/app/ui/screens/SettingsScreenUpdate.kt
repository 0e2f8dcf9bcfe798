/*
 * Stores a back callback and a modifier, and when invoked in composition passes both unchanged to
 * settingsScreen.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class SettingsScreenUpdate(
    private val onBack: () -> Unit,
    private val modifier: Modifier
) {

    @Composable
    operator fun invoke() {
        settingsScreen(
            onBack = onBack,
            modifier = modifier
        )
    }
}
