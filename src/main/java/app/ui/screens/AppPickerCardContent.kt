/*
 * Puts the app picker inside a rounded card with the surface colour. Every argument (list, dismiss
 * and confirm callbacks, selection, query, loading flag, system-app toggle) goes straight through
 * to AppPickerContent in the same order.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors

@Composable
internal fun AppPickerCardContent(
    apps: List<InstalledAppItem>,
    onDismiss: () -> Unit,
    selected: SnapshotStateList<String>,
    query: MutableState<String>,
    loading: MutableState<Boolean>,
    showSystem: MutableState<Boolean>,
    onConfirm: (MutableSet<String>) -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth().fillMaxHeight(0.9f),
        shape = RoundedCornerShape(22.dp),
        colors = CardDefaults.cardColors(containerColor = ThemeColors.surface),
        content = { AppPickerContent(apps, onDismiss, selected, query, loading, showSystem, onConfirm) }
    )
}
