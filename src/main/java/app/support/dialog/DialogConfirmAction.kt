/*
 * Runs a dialog's confirm action by kind: 0 installs the APK File in first using the Context in
 * second, and any other kind calls first with second's list as a set.
 */
package app.support.dialog

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File

@Suppress("UNCHECKED_CAST")
internal class DialogConfirmAction(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> installApk(second as Context, first as File)
            else -> (first as (Any?) -> Any?)((second as SnapshotStateList<*>).toSet())
        }
    }
}
