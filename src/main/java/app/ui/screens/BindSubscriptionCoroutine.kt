/*
 * Sends the trimmed subscription link to the API client, raising the loading flag around the call
 * and writing a success or failure message into status.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

internal suspend fun bindSubscription(
    apiClient: ApiClient,
    loading: MutableState<Boolean>,
    status: MutableState<String?>,
    link: MutableState<String>,
    onSuccess: () -> Unit,
) {
    loading.value = true
    status.value = null
    val result = apiClient.authBySubLink(link.value.trim())
    result.onSuccess {
        status.value = "Подписка успешно привязана!"
        onSuccess()
    }
    // Uses a fixed not-found message when the error has no message of its own.
    result.onFailure { status.value = it.message ?: "Подписка не найдена" }
    loading.value = false
}
