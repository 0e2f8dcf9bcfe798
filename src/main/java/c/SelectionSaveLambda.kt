/*
 * One function class whose kind decides how owner, state and lambda are cast and what invoke does
 * with its argument; if the arguments don't match the kind, a ClassCastException is thrown. Kind 0
 * registers a back callback for a lifecycle owner and removes it when the disposable effect ends.
 * Kind 1 stores a picked server, saves its code and reconnects if already connected. Kind 2 saves
 * the excluded apps, updates their count and closes the picker. Any other kind goes to
 * onThrowable, which runs an undelivered-element handler and reports that handler's failure to a
 * coroutine context.
 */
package c

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.ServerItem
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import R.AppSettings
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.selects.SelectInstance

class SelectionSaveLambda(
    val owner: Any?,
    val state: Any?,
    val lambda: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?) = when (kind) {
        0 -> {
            val dispatcher = owner as OnBackPressedDispatcher
            val lifecycleOwner = state as LifecycleOwner
            val callback = lambda as OnBackPressedCallback
            dispatcher.addCallback(lifecycleOwner, callback)
            (scope as DisposableEffectScope).onDispose { callback.remove() }
        }
        1 -> {
            val server = scope as ServerItem
            (state as MutableState<ServerItem?>).value = server
            val activity = owner as MainActivity
            activity.apiClient.setSelectedServerCode(server.code)
            // Only an active connection is restarted, and it is stopped first so the new server
            // replaces it; otherwise only the selection and the code are stored.
            if ((lambda as State<ConnectionState>).value is ConnectedState) {
                MainActivity.stopVpn(activity)
                MainActivity.connectWithPermission(activity, server)
            }
            Unit
        }
        2 -> {
            val selected = scope as Set<String>
            (owner as AppSettings).prefs.edit()
                .putStringSet("excluded_apps", selected)
                .apply()
            (state as MutableState<Int>).value = selected.size
            (lambda as MutableState<Boolean>).value = false
            Unit
        }
        else -> {
            // onThrowable does not read the Throwable; the element and the handler it uses come
            // from the fields.
            onThrowable(scope as Throwable)
            Unit
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    fun onThrowable(e: Throwable) {
        when (kind) {
            3 -> {
                // owner is the element, state the channel's onUndeliveredElement, lambda the select;
                // the channel's CHANNEL_CLOSED marker (an internal Symbol) is no element
                if (owner?.javaClass?.name != "kotlinx.coroutines.internal.Symbol") {
                    val handler = state as (Any?) -> Unit
                    callUndeliveredElement(handler, owner, (lambda as SelectInstance<*>).context)
                }
            }
            else -> {
                val onUndelivered = owner as (Any?) -> Unit
                val context = lambda as CoroutineContext
                callUndeliveredElement(onUndelivered, state, context)
            }
        }
    }

    // kotlinx.coroutines keeps callUndeliveredElement internal: the same through its public parts
    @OptIn(InternalCoroutinesApi::class)
    private fun callUndeliveredElement(onUndelivered: (Any?) -> Unit, element: Any?, context: CoroutineContext) {
        try {
            onUndelivered(element)
        } catch (ex: Throwable) {
            // Wrapping keeps a failing handler from escaping; the context's exception handler, or
            // else the thread's uncaught handler, receives it.
            handleCoroutineException(context, RuntimeException("Exception in undelivered element handler for $element", ex))
        }
    }
}
