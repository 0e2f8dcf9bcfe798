/*
 * Provides a muted refresh icon and a small label as a RowScope lambda, for a secondary button
 * that requests a new code.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

object GenerateCodeButtonContent {
    /**
     * A single lambda that forwards to invoke, so it can be passed straight into a Row-based
     * button's content slot.
     */
    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        // contentDescription is null because the text next to the icon already names the action.
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(14.dp), tint = ThemeColors.grey)
        Spacer(Modifier.width(4.dp))
        Text("Сгенерировать новый код", color = ThemeColors.grey, fontSize = 12.sp)
    }
}
