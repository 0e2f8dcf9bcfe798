/*
 * Handles the onboarding form's submit in one of two ways, chosen by kind: asking for an e-mail
 * code, or logging in with a pasted subscription link. Each branch checks the shared input first.
 * Bad input sets an error and stops. Valid input turns loading on, clears the error and launches a
 * coroutine in the given scope, which then reports the result. The untyped callback must match the
 * kind: a MutableState<Boolean> for kind 0, a () -> Unit otherwise.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Kind 0 requests an e-mail code; any other kind logs in with a subscription link.
internal class OnboardingSubmitAction(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val inputState: MutableState<String>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val apiClient: ApiClient,
    private val context: Context,
    private val callback: Any,
) : () -> Unit {

    override operator fun invoke() {
        when (kind) {
            0 -> {
                // The check is minimal: "a@b" passes, while "ab" or spaces alone fail.
                if (inputState.value.isNotBlank() && inputState.value.contains("@")) {
                    loadingState.value = true
                    errorState.value = null
                    @Suppress("UNCHECKED_CAST")
                    val codeSentState = callback as MutableState<Boolean>
                    scope.launch {
                        sendEmailCodeCoroutine(
                            apiClient,
                            inputState,
                            loadingState,
                            context,
                            codeSentState,
                            errorState,
                        )
                    }
                } else {
                    errorState.value = "Введите корректный email"
                }
            }

            else -> {
                // The link is trimmed before the blank check, so input made only of spaces gets
                // the error. The trimmed value is also what is sent.
                val link = inputState.value.trim()
                if (link.isBlank()) {
                    errorState.value = "Пожалуйста, вставьте ссылку на подписку"
                } else {
                    loadingState.value = true
                    errorState.value = null
                    @Suppress("UNCHECKED_CAST")
                    val onSuccess = callback as () -> Unit
                    scope.launch {
                        SubLinkAuthCoroutine(
                            apiClient,
                            link,
                            loadingState,
                            context,
                            onSuccess,
                            errorState,
                        )()
                    }
                }
            }
        }
    }
}
