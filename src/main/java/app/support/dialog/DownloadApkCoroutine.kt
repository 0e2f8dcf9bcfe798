package app.support.dialog

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AppVersionInfo
import java.io.File

suspend fun downloadApkCoroutine(
	context: Context,
	apiClient: ApiClient,
	appVersionInfo: AppVersionInfo,
	mutableIntState: MutableIntState,
	mutableFloatState: MutableState<String>,
	mutableState: MutableState<String>,
	mutableState2: MutableState<Boolean>,
	mutableState3: MutableState<File?>,
	mutableState4: MutableState<String?>
) {
	val applicationContextFiles: File = context.cacheDir
	val file = File(applicationContextFiles, "YourMomVPN_update.apk")
	val apkUrl: String = appVersionInfo.apkUrl
	val downloadProgressListener = ProgressFormatter(mutableIntState, mutableFloatState, mutableState)
	val downloadResult: Result<File> = apiClient.downloadApk(apkUrl, file, downloadProgressListener)
	mutableState2.value = false
	downloadResult.getOrNull()?.let { downloadedFile ->
		mutableState3.value = downloadedFile
		installApk(context, downloadedFile)
	}
	downloadResult.exceptionOrNull()?.let { ex ->
		mutableState4.value = "Ошибка скачивания: ${ex.message}"
	}
}
