package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.ui.ConnectAction
import app.screens.ErrorAction
import app.ui.screens.MainScreen
import app.screens.OnboardingAuthScreen
import app.vpn.ConnectionState
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem

@Composable
fun VpnScreenContent(
    activity: MainActivity,
    authorized: MutableState<Boolean>,
    retry: () -> Unit,
    showError: MutableState<Boolean>,
    connectionState: State<ConnectionState>,
    servers: MutableState<List<ServerItem>>,
    selectedServer: MutableState<ServerItem?>,
    authResponse: MutableState<AuthMeResponse?>
) {
    // Order matters: the auth screen wins over the error screen, which wins over the main screen.
    when {
        !authorized.value -> {
            // ActionRunner compares by identity and the parent passes a new one each
            // recomposition, so this key changes and the action is rebuilt every time.
            val onAuthorized = remember(authorized, retry) { LogoutAction(retry, authorized, 0) }
            OnboardingAuthScreen(
                apiClient = activity.apiClient,
                onAuthorized = onAuthorized
            )
        }
        showError.value -> {
            // Remembered without keys, so the callback is built once per stay in this branch.
            val onDismiss = remember { ComposeHelpers.stateCallback(showError, 0) }
            ErrorAction(onDismiss =onDismiss)
        }
        else -> {
            // Built without remember, so a new instance is passed on every recomposition.
            val onServerSelect = ServerSelectAction(activity, connectionState, selectedServer)
            val onConnect = ConnectAction(activity, selectedServer, connectionState, 1)
            val onRefresh = remember(retry) { ReloadAction(0, retry) }
            val onShowError = remember { ComposeHelpers.stateCallback(showError, 1) }
            MainScreen(
                connectionState = connectionState.value,
                servers = servers.value,
                selectedServer = selectedServer.value,
                authMe = authResponse.value,
                apiClient = activity.apiClient,
                onServerSelect = onServerSelect,
                onConnect = onConnect,
                onReloadServers = onRefresh,
                onLogout = onShowError,
                onTrialActivate = ServerSelectAction(activity, authorized, connectionState)
            )
        }
    }
}
