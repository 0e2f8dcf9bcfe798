/*
 * Bundles the main screen's callbacks into one invokable object: every dependency is an optional
 * constructor argument, and invoke picks a branch by kind and uses only that branch's arguments.
 * Needed arguments are unwrapped with !!, so leaving one out fails with a NullPointerException
 * when the action is invoked, not when it is built. Kind 0 starts a ServerLoader in a new
 * coroutine. Kind 1 runs synchronously and ends either in a toast plus expiredFlag or in
 * onSuccess. Every other kind launches a TrialActivator.
 */
package app.ui

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.content.Context
import android.widget.Toast
import app.ui.screens.TrialActivator
import app.vpn.ConnectionState
import app.vpn.ConnectedState
import app.vpn.ConnectingState

// One of three actions, chosen by kind: 0 loads servers, 1 checks the subscription before connecting, otherwise sends an API request
class ActionRunner(
    private val kind: Int,
    private val scope: CoroutineScope? = null,
    private val activity: MainActivity? = null,
    private val servers: MutableState<List<ServerItem>>? = null,
    private val selectedServer: MutableState<ServerItem?>? = null,
    private val authResponse: MutableState<AuthMeResponse?>? = null,
    private val response: AuthMeResponse? = null,
    private val connectionState: ConnectionState? = null,
    private val context: Context? = null,
    private val expiredFlag: MutableState<Boolean>? = null,
    private val onSuccess: (() -> Unit)? = null,
    private val apiClient: ApiClient? = null,
    private val trialLoading: MutableState<Boolean>? = null,
    private val trialError: MutableState<String?>? = null
) : () -> Unit {
    override operator fun invoke() {
        when (kind) {
            0 -> {
                // Inside launch, this is the new coroutine's own scope, so the subscription fetch
                // that load starts runs as a child of this job.
                ServerLoader(
                    activity = activity!!,
                    serversState = servers!!,
                    authState = authResponse!!,
                    selectedState = selectedServer!!
                ).let { scope!!.launch { it.load(this) } }
            }
            1 -> {
                // Example: hasSubscription true with daysLeft 0 is not authorized, but isTrial
                // true still allows a connection; a null response leaves both flags false.
                val authorized = response?.hasSubscription == true && response.daysLeft > 0
                val trial = response?.isTrial == true
                val canConnect = authorized || trial
                // Blocks only when the state is neither ConnectedState nor ConnectingState; a null state
                // also blocks.
                if (!canConnect && connectionState !is ConnectedState && connectionState !is ConnectingState) {
                    Toast.makeText(
                        context,
                        "Срок действия подписки истек. Продлите для подключения.",
                        Toast.LENGTH_SHORT
                    ).show()
                    // expiredFlag is optional, so with no flag given the rejection shows only the
                    // toast; returning here keeps onSuccess from running.
                    expiredFlag?.value = true
                    return
                }
                // Also reached without a valid subscription when a session is already connected or
                // connecting.
                onSuccess?.invoke()
            }
            else -> {
                // Any other kind needs scope, apiClient, trialLoading, onSuccess and
                // trialError.
                scope!!.launch {
                    TrialActivator(apiClient!!, trialLoading!!, onSuccess!!, trialError!!)()
                }
            }
        }
    }
}
