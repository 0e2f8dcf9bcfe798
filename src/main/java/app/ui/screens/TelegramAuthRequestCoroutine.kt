/*
 * Requests a Telegram auth code through the API client. It reports loading, the code, the bot link
 * or an error via caller-owned Compose states.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

suspend fun requestTelegramAuth(
    client: ApiClient,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    code: MutableState<String?>,
    botUrl: MutableState<String?>
) {
    loading.value = true
    // The old error and code are cleared before the call, so only the loading state shows while it
    // runs.
    error.value = null
    code.value = null
    val result = client.requestTelegramAuth()
    loading.value = false
    result.onSuccess {
        // When auth_code is null, the code field is used instead.
        code.value = it.auth_code ?: it.code
        botUrl.value = it.bot_url
    }
    result.onFailure { throwable ->
        error.value = throwable.message ?: "Ошибка получения кода Telegram"
    }
}
