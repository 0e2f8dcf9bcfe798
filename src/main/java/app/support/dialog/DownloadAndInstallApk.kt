package app.support.dialog

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo
import java.io.File

suspend fun downloadAndInstallApk(
	context: Context,
	apiClient: ApiClient,
	appVersionInfo: AppVersionInfo,
	progress: MutableIntState,
	downloadedMb: MutableState<String>,
	totalMb: MutableState<String>,
	isDownloading: MutableState<Boolean>,
	downloadedFile: MutableState<File?>,
	error: MutableState<String?>
) {
	val cacheDir: File = context.cacheDir
	val file = File(cacheDir, "YourMomVPN_update.apk")
	val apkUrl: String = appVersionInfo.apkUrl
	val downloadProgressListener = ProgressFormatter(progress, downloadedMb, totalMb)
	val downloadResult: Result<File> = apiClient.downloadApk(apkUrl, file, downloadProgressListener)
	isDownloading.value = false
	downloadResult.getOrNull()?.let { apk ->
		downloadedFile.value = apk
		installApk(context, apk)
	}
	downloadResult.exceptionOrNull()?.let { ex ->
		error.value = "Ошибка скачивания: ${ex.message}"
	}
}
