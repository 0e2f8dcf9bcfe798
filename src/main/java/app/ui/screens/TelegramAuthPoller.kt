/*
 * Polls for sign-in completion with the pending nonce, stopping at the first successful result
 * with a short toast and onAuthorized. A null nonce returns at once, the nonce is read only once,
 * failed polls are ignored and a timeout ends silently.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun TelegramAuthPoller(
    apiClient: click.yourmom.vpn.api.ApiClient,
    pendingNonce: MutableState<String?>,
    context: android.content.Context,
    onAuthorized: () -> Unit
) {
    val nonce = pendingNonce.value ?: return
    val startMs = System.currentTimeMillis()
    // Опрашиваем каждые 1,5 с, но не дольше 10 минут
    while (System.currentTimeMillis() - startMs < 600_000L) {
        // The wait comes before each poll, so the first request goes out 1.5 s after start, and
        // delay lets cancelling the coroutine stop the loop.
        delay(1_500)
        val result = apiClient.pollTelegramAuth(nonce)
        if (result.isSuccess) {
            android.widget.Toast.makeText(
                context,
                "🎉 Вход через Telegram выполнен!",
                android.widget.Toast.LENGTH_SHORT
            ).show()
            onAuthorized()
            return
        }
    }
}
