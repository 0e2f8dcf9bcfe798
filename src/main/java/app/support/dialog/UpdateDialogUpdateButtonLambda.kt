/*
 * Supplies an update button's content: an 18dp download icon, an 8dp gap and a bold Russian
 * one-click-update caption, laid out in the button's row.
 */
package app.support.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object UpdateDialogUpdateButtonLambda {

    /**
     * Stored once, so callers pass the same lambda instance.
     */
    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        // No content description is given, so screen readers rely on the caption that follows.
        Icon(
            Icons.Default.Download,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(Modifier.width(8.dp))
        Text("Обновить в 1 клик", fontWeight = FontWeight.Bold)
    }
}
