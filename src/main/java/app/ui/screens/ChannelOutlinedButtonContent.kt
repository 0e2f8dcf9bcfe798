/*
 * Builds the inner content of an outlined channel button: an accent-green campaign icon, a 6dp gap
 * and a small 12sp label. It is exposed as a top-level lambda so callers can pass it straight into
 * a RowScope content slot.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

/** The same content as a composable lambda object, for the Java singletons. */
val channelOutlinedButtonContent: @Composable RowScope.() -> Unit = { ChannelOutlinedButtonContent() }

@Composable
private fun RowScope.ChannelOutlinedButtonContent() {
    // No content description is given, so accessibility services rely on the label next to the
    // icon instead.
    Icon(
        Icons.Default.Campaign,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
        tint = ThemeColors.accentGreen,
    )
    Spacer(Modifier.width(6.dp))
    Text("Канал", fontSize = 12.sp)
}
