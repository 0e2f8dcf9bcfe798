/*
 * Builds the body of a row-based button: an 18 dp robot icon, an 8 dp gap, then a bold caption
 * naming the bot. The top-level lambda wraps the same composable as a value, so it can be passed
 * wherever row content is expected.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** The same content as a composable lambda object, for the Java singletons. */
val botButtonContent: @Composable RowScope.() -> Unit = { BotButtonContent() }

@Composable
internal fun RowScope.BotButtonContent() {
    // Because contentDescription is null, accessibility services skip the icon and announce only
    // the caption.
    Icon(
        imageVector = Icons.Filled.SmartToy,
        contentDescription = null,
        modifier = Modifier.size(18.dp),
    )
    // In a row, width sets the horizontal gap between the icon and the caption.
    Spacer(Modifier.width(8.dp))
    Text(text = "Открыть бота @ExampleHelper", fontWeight = FontWeight.Bold)
}
