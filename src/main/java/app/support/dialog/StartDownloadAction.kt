/*
 * Acts as a no-argument callback that starts an APK download. It marks the download as running,
 * clears any earlier error, and then passes the shared states to downloadAndInstallApk in a new
 * coroutine on the given scope.
 */
package app.support.dialog

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StartDownloadAction(
	val scope: CoroutineScope,
	val isDownloading: MutableState<Boolean>,
	val error: MutableState<String?>,
	val context: Context,
	val apiClient: ApiClient,
	val appVersionInfo: AppVersionInfo,
	val progress: MutableIntState,
	val downloadedMb: MutableState<String>,
	val totalMb: MutableState<String>,
	val downloadedFile: MutableState<File?>
) : () -> Unit {
	override fun invoke() {
		// This is set before the launch, so the UI shows the start even before the coroutine runs.
		isDownloading.value = true
		error.value = null
		scope.launch {
			downloadAndInstallApk(
				context,
				apiClient,
				appVersionInfo,
				progress,
				downloadedMb,
				totalMb,
				isDownloading,
				downloadedFile,
				error
			)
		}
	}
}
