/*
 * Draws the logout button's inner row: an exit icon, an 8 dp gap and a label, all in the theme
 * red. The top-level lambda wraps the same composable so it can be handed around as a button
 * content slot.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/** The same content as a composable lambda object, for the Java singletons. */
val logoutButtonContent: @Composable RowScope.() -> Unit = { LogoutButtonContent() }

@Composable
internal fun RowScope.LogoutButtonContent() {
    Icon(Icons.Default.ExitToApp, null, tint = ThemeColors.red)
    Spacer(androidx.compose.ui.Modifier.width(8.dp))
    Text("Выйти из аккаунта", color = ThemeColors.red)
}
