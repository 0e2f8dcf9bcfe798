/*
 * Supplies the icon-and-label body of a copy button as a reusable RowScope lambda, so a Row-based
 * button can take it as its content slot.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object CopyButtonContent {
    /**
     * A single lambda that forwards to the invoke operator, so callers can pass the same instance
     * straight to a button's content parameter.
     */
    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        // The icon has its own description, so screen readers can announce the action separately
        // from the visible label.
        Icon(Icons.Default.ContentCopy, contentDescription = "Скопировать", modifier = Modifier.size(16.dp))
        Spacer(Modifier.width(6.dp))
        Text("Скопировать код", fontWeight = FontWeight.Bold, fontSize = 13.sp)
    }
}
