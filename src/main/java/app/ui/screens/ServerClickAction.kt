package app.ui.screens

import click.yourmom.vpn.api.ServerItem

internal class ServerClickAction(
    private val isLocked: Boolean,
    private val onLockedClick: () -> Unit,
    private val onServerSelected: (ServerItem) -> Unit,
    private val server: ServerItem,
    private val onDone: () -> Unit
) : (() -> Unit) {
    /**
     * When locked, a tap only calls onLockedClick; otherwise it selects this server, then calls
     * onDone.
     */
    override fun invoke() {
        if (isLocked) {
            onLockedClick()
        } else {
            onServerSelected(server)
            onDone()
        }
    }
}
