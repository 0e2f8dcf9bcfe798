/*
 * A click handler that marks one tariff as selected by writing its id into shared Compose state.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.TariffItem

class SelectTariffAction(
    private val tariff: TariffItem,
    private val selectedIdState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        selectedIdState.value = tariff.id
    }
}
