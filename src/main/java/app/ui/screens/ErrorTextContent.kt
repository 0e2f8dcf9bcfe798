/*
 * Shows the current error in small red text with 12 dp padding. A null error becomes an empty Text
 * that still takes up its padded space, so callers that want nothing shown must skip this call.
 */
package app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

@Composable
private fun ColumnScope.ErrorTextContent(error: MutableState<String?>) {
    Text(
        error.value.orEmpty(),
        color = ThemeColors.red,
        fontSize = 12.sp,
        modifier = Modifier.padding(12.dp)
    )
}
