/*
 * Checks the trimmed e-mail and code with the API. Loading is cleared before the result is
 * handled. On success a toast is shown and then onSuccess runs. On failure the error state gets
 * the exception message, or a fixed text when the message is null.
 */
package app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

suspend fun verifyEmailCodeCoroutine(
    apiClient: ApiClient,
    emailState: MutableState<String>,
    codeState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    context: Context,
    onSuccess: () -> Unit,
    errorState: MutableState<String?>,
) {
    val result = apiClient.verifyEmailCode(emailState.value.trim(), codeState.value.trim())
    loadingState.value = false
    if (result.isSuccess) {
        Toast.makeText(context, "Успешный вход!", Toast.LENGTH_SHORT).show()
        onSuccess.invoke()
    }
    result.onFailure {
        errorState.value = it.message ?: "Неверный код"
    }
}
