/*
 * One callable serves three callbacks, chosen by kind, and casts its two stored values to the
 * types that kind needs.
 */
package app.ui.screens

import android.os.Handler
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.sync.Mutex

// Kind 0 toggles an app in the selection; kinds 1 and above are cancellation callbacks.
internal class SelectionChangeHandler(
    private val kind: Int,
    private val first: Any,
    private val second: Any
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // value must be a Boolean here, or the cast throws.
                if (value as Boolean) (first as SnapshotStateList<String>).add((second as InstalledAppItem).packageName)
                else (first as SnapshotStateList<String>).remove((second as InstalledAppItem).packageName)
            }
            // Kind 1 removes the pending Runnable from the Handler so that it no longer runs.
            1 -> (first as Handler).removeCallbacks(second as Runnable)
            else -> (first as Mutex).unlock(second)
        }
    }
}
