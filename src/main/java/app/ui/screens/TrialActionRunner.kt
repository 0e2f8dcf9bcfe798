/*
 * Starts one coroutine in scope and returns before it finishes. Action 0 activates the trial
 * through ActivateTrialCoroutine, and any other action binds a subscription from the input text
 * through bindSubscription.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// payload: Context для action 0, иначе состояние поля ввода
private fun TrialActionRunner(
    scope: CoroutineScope,
    apiClient: ApiClient,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
    onDone: () -> Unit,
    action: Int,
    payload: Any
) {
    when (action) {
        0 -> {
            // Set before launch so busy is already true when this returns; ActivateTrialCoroutine
            // clears it. The other branch leaves busy and message untouched here.
            busy.value = true
            message.value = null
            val context = payload as Context
            scope.launch {
                ActivateTrialCoroutine(apiClient, busy, context, onDone, message)
            }
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val inputState = payload as MutableState<String>
            scope.launch {
                bindSubscription(apiClient, busy, message, inputState, onDone)
            }
        }
    }
}
