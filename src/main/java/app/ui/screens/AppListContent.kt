/*
 * A callable that fills a lazy list with one row per installed app, and every row shares the same
 * selection list.
 */
package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class AppListContent(
    private val apps: List<InstalledAppItem>,
    private val selected: SnapshotStateList<String>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = apps.size,
            key = { index -> apps[index].packageName },
            contentType = { "app_item" },
            itemContent = { index ->
                InstalledAppRow(
                    items = apps,
                    selectedKeys = selected,
                    index = index
                )
            }
        )
    }
}
