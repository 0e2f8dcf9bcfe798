/*
 * Supplies the row content for the outlined button that binds a subscription from a bot link: a
 * green link icon, an 8dp gap and the label. It is reachable through the top-level lambda value.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

/** The same content as a composable lambda object, for the Java singletons. */
val linkOutlinedButtonContent: @Composable RowScope.() -> Unit = { LinkOutlinedButtonContent() }

@Composable
private fun RowScope.LinkOutlinedButtonContent() {
    // The icon keeps its default size, unlike the 18dp icon in the channel button.
    Icon(
        Icons.Default.Link,
        contentDescription = null,
        tint = ThemeColors.accentGreen,
    )
    Spacer(Modifier.width(8.dp))
    Text("Привязать подписку по ссылке из бота")
}
