package app.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.TariffItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Click handler whose mode is fixed by the constructor used. Mode 0 puts the email state in
 * payload, and mode 1 puts a TariffItem there. codeState holds the code (mode 0) or the processing
 * flag (mode 1), loadingState the loading flag (mode 0) or the payment method (mode 1). The casts
 * in invoke depend on that pairing.
 */
@Suppress("UNCHECKED_CAST")
class ConfirmActionLambda private constructor(
    private val mode: Int, private val scope: CoroutineScope,
    private val codeState: MutableState<*>, private val errorState: MutableState<String?>,
    private val apiClient: ApiClient, private val loadingState: MutableState<*>,
    private val context: Context, private val onDone: () -> Unit, private val payload: Any) : () -> Unit {

    constructor(scope: CoroutineScope, codeState: MutableState<String>, errorState: MutableState<String?>,
        loadingState: MutableState<Boolean>, apiClient: ApiClient, emailState: MutableState<String>,
        context: Context, onDone: () -> Unit) :
        this(0, scope, codeState, errorState, apiClient, loadingState, context, onDone, emailState)

    constructor(scope: CoroutineScope, processingState: MutableState<Boolean>, errorState: MutableState<String?>,
        apiClient: ApiClient, tariff: TariffItem, methodState: MutableState<String>,
        context: Context, onDone: () -> Unit) :
        this(1, scope, processingState, errorState, apiClient, methodState, context, onDone, tariff)

    override fun invoke() {
        when (mode) {
            0 -> { // 6-digit code confirmation
                // Only the length is checked. Under six characters sets the error and sends
                // nothing. codeState must hold a String here.
                if ((codeState.value as String).length < 6) errorState.value = "Введите 6 цифр кода"
                else {
                    // Loading is switched on and any old error cleared before the request
                    // launches.
                    (loadingState as MutableState<Boolean>).value = true
                    errorState.value = null
                    val emailState = payload as MutableState<String>
                    scope.launch { verifyEmailCodeCoroutine(apiClient, emailState, codeState as MutableState<String>, loadingState as MutableState<Boolean>, context, onDone, errorState) }
                }
            }
            else -> { // tariff selected
                // This mode does no validation. It sets codeState to true and clears the error
                // before payment creation starts.
                (codeState as MutableState<Boolean>).value = true
                errorState.value = null
                val tariff = payload as TariffItem
                scope.launch { createPaymentCoroutine(apiClient, tariff, loadingState as MutableState<String>, codeState as MutableState<Boolean>, context, onDone, errorState) }
            }
        }
    }
}
