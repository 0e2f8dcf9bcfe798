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
	val controller: CoroutineScope,
	val mutableState: MutableState<Boolean>,
	val mutableState2: MutableState<String?>,
	val context: Context,
	val apiClient: ApiClient,
	val appVersionInfo: AppVersionInfo,
	val mutableIntState: MutableIntState,
	val mutableFloatState: MutableState<String>,
	val mutableState3: MutableState<String>,
	val mutableState4: MutableState<File?>
) : () -> Unit {
	override fun invoke() {
		mutableState.value = true
		mutableState2.value = null
		controller.launch {
			downloadApkCoroutine(
				context,
				apiClient,
				appVersionInfo,
				mutableIntState,
				mutableFloatState,
				mutableState3,
				mutableState,
				mutableState4,
				mutableState2
			)
		}
	}
}
