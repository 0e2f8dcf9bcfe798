package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.TariffItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler whose mode is fixed by the constructor used. Mode 0 puts the email state in
 * payload, and mode 1 puts a TariffItem there. The casts in invoke depend on that pairing.
 */
class ConfirmActionLambda private constructor(
    private val mode: Int, private val scope: CoroutineScope,
    private val codeState: MutableState<Any?>, private val errorState: MutableState<String?>,
    private val apiClient: ApiClient, private val loadingState: MutableState<Boolean>,
    private val context: Context, private val onDone: () -> Unit, private val payload: Any) : () -> Unit {

    constructor(scope: CoroutineScope, codeState: MutableState<Any?>, errorState: MutableState<String?>,
        loadingState: MutableState<Boolean>, apiClient: ApiClient, emailState: MutableState<String>,
        context: Context, onDone: () -> Unit) :
        this(0, scope, codeState, errorState, apiClient, loadingState, context, onDone, emailState)

    constructor(scope: CoroutineScope, codeState: MutableState<Any?>, errorState: MutableState<String?>,
        apiClient: ApiClient, tariff: TariffItem, loadingState: MutableState<Boolean>,
        context: Context, onDone: () -> Unit) :
        this(1, scope, codeState, errorState, apiClient, loadingState, context, onDone, tariff)

    override fun invoke() {
        when (mode) {
            0 -> { // 6-digit code confirmation
                // Only the length is checked. Under six characters sets the error and sends
                // nothing. codeState must hold a String here.
                if ((codeState.value as String).length < 6) errorState.value = "Введите 6 цифр кода"
                else {
                    // Loading is switched on and any old error cleared before the request
                    // launches.
                    setBooleanState(loadingState, true)
                    errorState.value = null
                    val emailState = payload as MutableState<String>
                    scope.launch(block = VerifyEmailCodeCoroutine(apiClient, emailState, codeState, loadingState, context, onDone, errorState))
                }
            }
            else -> { // tariff selected
                // This mode does no validation. It sets codeState to true and clears the error
                // before payment creation starts.
                codeState.value = true
                errorState.value = null
                val tariff = payload as TariffItem
                scope.launch(block = CreatePaymentCoroutine(apiClient, tariff, loadingState, codeState, context, onDone, errorState))
            }
        }
    }
}
