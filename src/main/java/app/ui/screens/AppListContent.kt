package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Builds the app list rows. Keys come from each app's package name, so packages must be unique in
 * the list.
 */
private class AppListContent(
    private val apps: List<AppInfo>,
    private val selected: SnapshotStateList<String>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = apps.size,
            key = { index -> apps[index].pkg },
            contentType = { "app_item" },
            itemContent = ServerListItemRow(
                apps = apps,
                selected = selected
            )
        )
    }
}
