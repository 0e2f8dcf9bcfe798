package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.vpn.ConnectionState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem

@Composable
fun ServerRowContent(connectionState: ConnectionState, servers: List<ServerItem>, selectedServer: ServerItem?, authMe: AuthMeResponse?, apiClient: ApiClient, onConnect: () -> Unit, onServerSelected: (ServerItem) -> Unit, onSettings: () -> Unit, onRefresh: () -> Unit, onLogout: () -> Unit, modifier: Modifier) {
    // Passes every argument to MainScreen unchanged and in the same order, so this
    // composable adds no layout or behaviour of its own.
    MainScreen(connectionState, servers, selectedServer, authMe, apiClient, onConnect, onServerSelected, onSettings, onRefresh, onLogout, modifier)
}
