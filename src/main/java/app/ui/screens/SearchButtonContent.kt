/*
 * Shows a bold 12sp bind label that switches to a searching text while the shared loading flag is
 * true, and recomposes whenever that flag changes.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun RowScope.SearchButtonContent(
    loading: MutableState<Boolean>,
) {
    Text(
        if (loading.value) "Поиск..." else "Привязать",
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}
