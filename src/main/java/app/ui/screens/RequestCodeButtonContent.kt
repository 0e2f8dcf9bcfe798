/*
 * Holds the reusable contents of the login code request button: a refresh icon, a gap and a bold
 * label.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The RowScope receiver lets this lambda serve directly as a button's row content. The icon has no
 * description because the label next to it names the action.
 */
internal val RequestCodeButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Refresh, contentDescription = null, modifier = Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Запросить код для входа", fontWeight = FontWeight.Bold)
}
