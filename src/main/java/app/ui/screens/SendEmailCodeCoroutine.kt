/*
 * Asks the API to send a code to the trimmed e-mail. Loading is cleared whatever the result. On
 * success the code is marked as sent and a toast is shown. On failure the error is set from the
 * exception message, or a fixed text when the message is null.
 */
package app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

suspend fun sendEmailCodeCoroutine(
    apiClient: ApiClient,
    emailState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    context: Context,
    codeSentState: MutableState<Boolean>,
    errorState: MutableState<String?>,
) {
    val result = apiClient.sendEmailCode(emailState.value.trim())
    loadingState.value = false
    if (result.isSuccess) {
        codeSentState.value = true
        Toast.makeText(context, "Код отправлен на почту!", Toast.LENGTH_SHORT).show()
    }
    result.onFailure {
        errorState.value = it.message ?: "Ошибка отправки кода"
    }
}
