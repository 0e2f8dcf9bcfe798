/*
 * Maps an index to a selection, sets it on selectedProtocol and persists it. Index 0 or 1 stores a
 * protocol under selected_protocol, while 2, 3 and any other index store a DNS choice through
 * setSelectedDns, so index 7 selects AdGuard.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import R.AppSettings

fun ProtocolSelectionAction(
    prefs: AppSettings,
    selectedProtocol: MutableState<String>,
    protocolIndex: Int,
) {
    when (protocolIndex) {
        0 -> {
            selectedProtocol.value = "VLESS"
            // apply() writes asynchronously, so the in-memory state changes at once while the
            // preference is saved in the background.
            prefs.prefs.edit()
                .putString("selected_protocol", "VLESS")
                .apply()
        }
        1 -> {
            selectedProtocol.value = "Trojan"
            prefs.prefs.edit()
                .putString("selected_protocol", "Trojan")
                .apply()
        }
        2 -> {
            selectedProtocol.value = "Cloudflare"
            prefs.setSelectedDns("Cloudflare")
        }
        3 -> {
            selectedProtocol.value = "Google"
            prefs.setSelectedDns("Google")
        }
        else -> {
            selectedProtocol.value = "AdGuard"
            prefs.setSelectedDns("AdGuard")
        }
    }
}
