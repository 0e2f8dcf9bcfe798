/*
 * Asks the API to activate the trial and clears busy whatever the outcome. On success it shows a
 * long toast and calls onActivated. On failure it stores the exception message, or a fixed
 * fallback text, in message.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

internal suspend fun ActivateTrialCoroutine(
    apiClient: click.yourmom.vpn.api.ApiClient,
    busy: MutableState<Boolean>,
    context: android.content.Context,
    onActivated: () -> Unit,
    message: MutableState<String?>
) {
    val result = apiClient.activateTrial()
    // Cleared before branching, so the spinner stops on failure as well as success.
    busy.value = false
    if (result.isSuccess) {
        android.widget.Toast.makeText(
            context,
            "🎁 Пробный период 3 дня активирован!",
            android.widget.Toast.LENGTH_LONG
        ).show()
        onActivated()
    }
    result.exceptionOrNull()?.let { ex ->
        message.value = ex.message ?: "Не удалось активировать триал"
    }
}
