package app.ui.screens

import click.yourmom.vpn.api.ServerItem

internal class ServerClickAction(
    private val isConnected: Boolean,
    private val onDisconnect: () -> Unit,
    private val onConnect: (ServerItem) -> Unit,
    private val server: ServerItem,
    private val onDone: () -> Unit
) : (() -> Unit) {
    /**
     * When connected, a tap only disconnects; otherwise it connects to this server, then calls
     * onDone.
     */
    override fun invoke() {
        if (isConnected) {
            onDisconnect()
        } else {
            onConnect(server)
            onDone()
        }
    }
}
