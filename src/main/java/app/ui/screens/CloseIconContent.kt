package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/** The icon as a composable lambda value, for the lambda singletons in ComposeSnippets. */
val closeIconContent: @Composable () -> Unit = { CloseIconContent() }

@Composable
fun CloseIconContent() {
    // Screen readers announce contentDescription; 16.dp and grey keep this smaller and dimmer than
    // the profile icon.
    Icon(Icons.Default.Close, contentDescription = "Закрыть", modifier = Modifier.size(16.dp), tint = ThemeColors.grey)
}
