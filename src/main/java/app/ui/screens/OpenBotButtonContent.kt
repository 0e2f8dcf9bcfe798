/*
 * Supplies the send icon and bold label for the button that opens the bot, as a RowScope lambda
 * for a Row-based button's content slot.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object OpenBotButtonContent {
    val content: @Composable RowScope.() -> Unit = { invoke() }

    @Composable
    operator fun RowScope.invoke() {
        // The icon has no description because the label beside it names the action. The 18dp icon
        // and 8dp gap are larger than in the copy button, to suit its 15sp text.
        Icon(Icons.Default.Send, contentDescription = null, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("Открыть бота в Telegram", fontWeight = FontWeight.Bold, fontSize = 15.sp)
    }
}
