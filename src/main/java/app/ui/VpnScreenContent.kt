/*
 * Chooses one of three screens from the shared states and wires their callbacks to the activity.
 * Sign-in sets the shared authorized flag and reloads; logout clears it. The settings screen is
 * shown and hidden through showSettings. The main screen reads plain values from the states, so
 * any change to them recomposes this composable. The VPN is toggled through the MainActivity
 * static helpers, based on the current connection state.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.screens.MainScreen
import app.ui.screens.OnboardingAuthScreen
import app.ui.screens.settingsScreen
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import app.vpn.ConnectingState
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem

@Composable
fun VpnScreenContent(
    activity: MainActivity,
    authorized: MutableState<Boolean>,
    reload: () -> Unit,
    showSettings: MutableState<Boolean>,
    connectionState: State<ConnectionState>,
    servers: MutableState<List<ServerItem>>,
    selectedServer: MutableState<ServerItem?>,
    authResponse: MutableState<AuthMeResponse?>
) {
    // Order matters: the auth screen wins over the settings screen (showSettings), which wins over
    // the main screen.
    when {
        !authorized.value -> {
            // Keyed on reload, which is a new object on each parent recomposition, so the callback
            // is rebuilt whenever the parent recomposes. Setting the flag also re-keys the
            // parent's loading effect.
            val onAuthorized = remember(authorized, reload) { { authorized.value = true; reload() } }
            OnboardingAuthScreen(
                apiClient = activity.apiClient,
                onAuthSuccess = onAuthorized
            )
        }
        // showSettings is never reset on logout, so a settings screen left open reappears after
        // the next sign-in.
        showSettings.value -> {
            val onDismiss = remember { ComposeHelpers.stateCallback(showSettings, 0) }
            settingsScreen(onBack = onDismiss, modifier = Modifier)
        }
        else -> {
            // Built without remember, so a new instance is passed on every recomposition.
            // Connected and connecting both count as on: the toggle then disconnects.
            val onToggleVpn = {
                if (connectionState.value is ConnectedState || connectionState.value is ConnectingState) MainActivity.stopVpn(activity)
                else MainActivity.connectWithPermission(activity, selectedServer.value)
            }
            @Suppress("UNCHECKED_CAST")
            val onServerSelect = c.SelectionSaveLambda(activity, selectedServer, connectionState, 1) as (ServerItem) -> Unit
            // Remembered with no keys, since showSettings is the same remembered state for the
            // life of the parent.
            val onOpenSettings = remember { ComposeHelpers.stateCallback(showSettings, 1) }
            // Reading each value here means any change to these states recomposes this composable.
            MainScreen(
                vpnState = connectionState.value,
                servers = servers.value,
                effectiveServer = selectedServer.value,
                authInfo = authResponse.value,
                apiClient = activity.apiClient,
                onToggleVpn = onToggleVpn,
                onSelectServer = onServerSelect,
                onRefreshAuth = reload,
                onOpenSettings = onOpenSettings,
                // Logout stops a running VPN, clears the session and returns to the sign-in screen.
                onLogout = {
                    if (connectionState.value is ConnectedState || connectionState.value is ConnectingState) MainActivity.stopVpn(activity)
                    activity.apiClient.logout()
                    authorized.value = false
                }
            )
        }
    }
}
