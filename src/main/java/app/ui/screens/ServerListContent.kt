/*
 * A function object applied to a LazyListScope that adds one lazy item per server. Each item is
 * drawn by a single shared ServerItemRow carrying the list-wide settings.
 */
package app.ui.screens

import click.yourmom.vpn.api.ServerItem

/**
 * It implements the function type, so it can be passed wherever a LazyListScope content lambda is
 * expected.
 */
class ServerListContent(
    val selectedCode: String,
    val items: List<ServerItem>,
    val onServerClick: () -> Unit,
    val onPremiumClick: () -> Unit,
    val onServerSelected: (ServerItem) -> Unit,
    val hasPremium: Boolean
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override operator fun invoke(scope: androidx.compose.foundation.lazy.LazyListScope) {
        // One row renderer is built per invocation and reused for every index.
        val row = ServerItemRow(
            selectedCode = selectedCode,
            items = items,
            onServerClick = onServerClick,
            onPremiumClick = onPremiumClick,
            onServerSelected = onServerSelected,
            hasPremium = hasPremium
        )
        // With a null key, items are identified by position, so row state follows the index rather
        // than the server when the list changes order.
        scope.items(
            count = items.size,
            key = null,
            contentType = { null },
            itemContent = { index -> row(this, index) }
        )
    }
}
