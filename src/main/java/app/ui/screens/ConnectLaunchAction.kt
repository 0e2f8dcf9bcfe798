package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Both branches launch the same request, so every index behaves alike. The job is cancelled along
 * with scope.
 */
fun ConnectLaunchAction(
    scope: CoroutineScope,
    apiClient: ApiClient,
    hostState: MutableState<String>,
    portState: MutableState<String>,
    userState: MutableState<String>,
    tokenState: MutableState<String>,
    index: Int,
) {
    when (index) {
        0 -> scope.launch {
            TelegramAuthRequestCoroutine(apiClient, hostState, portState, userState, tokenState)
        }
        else -> scope.launch {
            TelegramAuthRequestCoroutine(apiClient, hostState, portState, userState, tokenState)
        }
    }
}
