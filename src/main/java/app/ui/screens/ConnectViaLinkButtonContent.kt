/*
 * Renders the inside of a connect-by-link button from a caller-owned loading flag. While the flag
 * is true it shows a 20 dp black spinner. Otherwise it shows a link icon, an 8 dp gap and bold
 * text in a row.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Link
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

class ConnectViaLinkButtonContent(
    private val loading: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading loading.value during composition subscribes this content to the state. Setting
        // the flag anywhere recomposes it and swaps the spinner and the label.
        if (loading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.Black
            )
        } else {
            // The icon uses the same 20 dp size as the spinner. Its content description is null,
            // so accessibility relies on the text that follows.
            Icon(Icons.Filled.Link, null, Modifier.size(20.dp), Color.Black)
            Spacer(Modifier.width(8.dp))
            Text("Подключить по ссылке", fontWeight = FontWeight.Bold)
        }
    }
}
