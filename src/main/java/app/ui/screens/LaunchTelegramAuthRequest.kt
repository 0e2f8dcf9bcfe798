/*
 * Starts a Telegram authorization request in a new coroutine on the given scope, passing
 * requestTelegramAuth the API client and all four state holders.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun launchTelegramAuthRequest(
    scope: CoroutineScope,
    apiClient: ApiClient,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>,
    codeState: MutableState<String?>,
    botUrlState: MutableState<String?>,
    index: Int,
) {
    // Both branches launch the same call with the same arguments, so the value of index does not
    // change what runs.
    when (index) {
        0 -> scope.launch {
            requestTelegramAuth(apiClient, loadingState, errorState, codeState, botUrlState)
        }
        else -> scope.launch {
            requestTelegramAuth(apiClient, loadingState, errorState, codeState, botUrlState)
        }
    }
}
