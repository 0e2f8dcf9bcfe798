package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/**
 * Grey 20 dp gear icon. Its content description gives screen readers a label.
 */
@Composable
fun SettingsIconLambda() {
    Icon(Icons.Default.Settings, "Настройки", Modifier.size(20.dp), ThemeColors.grey)
}

/** The gear as a composable lambda value, for the lambda singletons in ComposeSnippets. */
val settingsIconContent: @Composable () -> Unit = { SettingsIconLambda() }
