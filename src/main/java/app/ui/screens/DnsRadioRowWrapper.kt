/*
 * Passes label, selected and onSelect unchanged to dnsRadioRow.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun DnsRadioRowWrapper(label: String, selected: Boolean, onSelect: () -> Unit) {
    dnsRadioRow(label, selected, onSelect)
}
