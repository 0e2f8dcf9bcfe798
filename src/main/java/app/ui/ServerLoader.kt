/*
 * Refreshes the server list, account info and selected server from activity.apiClient, then starts
 * a background subscription fetch. Signed out, it stops after choosing a default server. Signed
 * in, it loads the account, decides whether the saved server code applies, writes "auto" back for
 * users without a paid plan, and matches the code against the list.
 */
package app.ui

import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ServerLoader(
    private val activity: MainActivity,
    private val serversState: MutableState<List<ServerItem>>,
    private val authState: MutableState<AuthMeResponse?>,
    private val selectedState: MutableState<ServerItem?>
) {
    suspend fun load(scope: CoroutineScope) {
        val list = activity.apiClient.getServers()
        // An empty response keeps the previously shown list.
        if (list.isNotEmpty()) serversState.value = list

        if (!activity.apiClient.isAuthorized()) {
            if (list.isNotEmpty()) {
                selectedState.value = list.firstOrNull { it.code.equals("auto", ignoreCase = true) } ?: list.first()
            }
            return
        }

        val me = activity.apiClient.getAuthMe()
        authState.value = me

        // Only a paid, non-trial subscription may keep a chosen server
        var selectedCode: String? = "auto"
        if (me != null && me.hasSubscription && !me.isTrial) {
            selectedCode = activity.apiClient.getSelectedServerCode()
        }

        if (me == null || !me.hasSubscription || me.isTrial) {
            activity.apiClient.setSelectedServerCode("auto")
        }

        if (list.isNotEmpty()) {
            // Example: a saved code "de" missing from the list falls back to the "auto" entry,
            // then to the first server.
            val prev = list.firstOrNull { it.code.equals(selectedCode, ignoreCase = true) }
            selectedState.value = prev
                ?: (list.firstOrNull { it.code.equals("auto", ignoreCase = true) } ?: list.first())
        }

        val url = me?.subscription?.subscription_url ?: activity.apiClient.getSavedSubscriptionUrl()
        if (url != null && !url.isBlank()) {
            // Launched rather than awaited, so load returns without waiting for the download.
            scope.launch {
                SubscriptionFetcher(activity, url).fetch()
            }
        }
    }
}
