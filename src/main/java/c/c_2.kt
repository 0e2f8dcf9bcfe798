package c

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.u_2
import b.B_2
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.ServerItem
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import R.DnsPreferences
import z0.C_2

class c_2(
    val owner: Any?,
    val state: Any?,
    val lambda: Any?,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?) = when (kind) {
        0 -> {
            val dispatcher = owner as B_2
            val lifecycleOwner = state as u_2
            val callback = lambda as e_2
            dispatcher.a(lifecycleOwner, callback)
            b_2(callback)
        }
        1 -> {
            val server = scope as ServerItem
            (state as MutableState<ServerItem?>).value = server
            val activity = owner as MainActivity
            activity.apiClient.setSelectedServerCode(server.code)
            if ((lambda as State<ConnectionState>).value is ConnectedState) {
                MainActivity.stopVpn(activity)
                MainActivity.connectWithPermission(activity, server)
            }
            Unit
        }
        2 -> {
            val selected = scope as Set<String>
            (owner as DnsPreferences).prefs.edit()
                .putStringSet("excluded_apps", selected)
                .apply()
            (state as MutableState<Int>).value = selected.size
            (lambda as MutableState<Boolean>).value = false
            Unit
        }
        else -> {
            onThrowable(scope as Throwable)
            Unit
        }
    }

    fun onThrowable(e: Throwable) {
        when (kind) {
            3 -> {
                if (owner !== B0.e_2.l) {
                    val handler = (state as B0.c_2).f
                    androidx.compose.material3.a_2.D(lambda)
                    throw NullPointerException()
                }
            }
            else -> {
                val onUndelivered = owner as (Any?) -> Unit
                val context = lambda as j0.j_2
                val result = C_2.i(onUndelivered, state, null)
                if (result != null) {
                    f0.i_2.w(context, result)
                }
            }
        }
    }
}
