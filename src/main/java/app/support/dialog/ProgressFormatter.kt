/*
 * Mirrors download progress into Compose state and turns both byte counts into one-decimal
 * megabyte strings.
 */
package app.support.dialog

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class ProgressFormatter(private val progressState: MutableIntState, private val downloadedText: MutableState<String>, private val totalText: MutableState<String>) : (Int, Long, Long) -> Unit {
    override fun invoke(progress: Int, downloadedBytes: Long, totalBytes: Long) {
        progressState.intValue = progress
        // 1048576 is 1024 squared, so 5242880 bytes becomes "5.0"; the default locale may print a
        // comma.
        val downloadedMb = "%.1f".format(downloadedBytes / 1048576.0)
        downloadedText.value = downloadedMb
        totalText.value = "%.1f".format(totalBytes / 1048576.0)
    }
}
