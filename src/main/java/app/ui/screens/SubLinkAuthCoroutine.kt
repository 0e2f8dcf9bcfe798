/*
 * Wraps one subscription link login as a callable suspend object. It calls the API, clears the
 * loading flag, then either shows a toast and runs the success callback or writes an error message
 * into state.
 */
package app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient

internal class SubLinkAuthCoroutine(
    private val apiClient: ApiClient,
    private val subLink: String,
    private val isLoading: MutableState<Boolean>,
    private val context: Context,
    private val onSuccess: () -> Unit,
    private val errorMessage: MutableState<String?>,
) {
    suspend operator fun invoke() {
        val result = apiClient.authBySubLink(subLink)
        // The flag is cleared before branching, so both outcomes stop loading. The caller is
        // expected to set it beforehand.
        isLoading.value = false
        result.onSuccess {
            Toast.makeText(context, "🎉 Подписка успешно найдена и подключена!", Toast.LENGTH_SHORT).show()
            onSuccess()
        }.onFailure { error ->
            errorMessage.value = error.message ?: "Подписка по указанной ссылке не найдена"
        }
    }
}
