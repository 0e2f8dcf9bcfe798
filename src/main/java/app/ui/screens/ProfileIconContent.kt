/*
 * Draws a 20 dp person icon in the accent green. The lambda value below wraps the same icon so it
 * can be passed around as content.
 */
package app.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/** The same content as a composable lambda object, for the Java singletons. */
val profileIconContent: @Composable () -> Unit = { ProfileIconContent() }

@Composable
fun ProfileIconContent() {
    // contentDescription is the label screen readers speak for this icon.
    Icon(Icons.Default.Person, contentDescription = "Профиль", modifier = Modifier.size(20.dp), tint = ThemeColors.accentGreen)
}
