/*
 * Draws a bold save label with the live selection count, so three selected keys read as (3).
 * Reading size makes the label recompose on every change.
 */
package app.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun RowScope.SaveButtonContent(selected: SnapshotStateList<String>) {
    Text("Сохранить (${selected.size})", fontWeight = FontWeight.Bold)
}
