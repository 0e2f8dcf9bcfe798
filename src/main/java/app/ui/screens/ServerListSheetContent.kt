/*
 * Bundles the six location-sheet inputs into an object whose invoke composes the modal locations
 * sheet again with them.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import click.yourmom.vpn.api.ServerItem

class ServerListSheetContent(
    private val locations: List<ServerItem>,
    private val selectedServerName: String,
    private val hasPremium: Boolean,
    private val onServerSelected: (ServerItem) -> Unit,
    private val onServerClick: () -> Unit,
    private val onPremiumClick: () -> Unit
) {
    // Повторный запуск листа локаций при рекомпозиции.
    @Composable
    operator fun invoke() {
        // The argument order, with the list first, matches the composable function and not the
        // content class of the same name, so this opens a new ModalBottomSheet.
        ServerListSheet(
            locations,
            selectedServerName,
            hasPremium,
            onServerSelected,
            onServerClick,
            onPremiumClick
        )
    }
}
