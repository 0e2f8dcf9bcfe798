/*
 * Activates a trial through the api client, raising the shared loading flag during the call and
 * putting the outcome text, success included, into the error message state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

class TrialActivator(
    private val apiClient: ApiClient,
    private val isLoading: MutableState<Boolean>,
    private val onPaymentSuccess: () -> Unit,
    private val errorMsg: MutableState<String?>
) {
    suspend operator fun invoke() {
        isLoading.value = true
        apiClient.activateTrial()
            .onSuccess {
                errorMsg.value = "Пробный период 3 дня активирован!"
                onPaymentSuccess()
            }
            .onFailure { errorMsg.value = it.message ?: "Пробный период недоступен" }
        // Cleared after either result.
        isLoading.value = false
    }
}
