/*
 * A click callback that flips one app's membership in the list of selected package names.
 */
package app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ToggleSelectionAction(
    private val isSelected: Boolean,
    private val selectedKeys: SnapshotStateList<String>,
    private val item: InstalledAppItem
) : () -> Unit {
    override fun invoke() {
        // isSelected is fixed when the action is built, so it reflects the selection at the row's
        // last composition.
        if (isSelected) selectedKeys.remove(item.packageName)
        else selectedKeys.add(item.packageName)
    }
}
