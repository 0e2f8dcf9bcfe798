/*
 * Shows a labelled radio list of three DNS providers and marks the one whose key matches the
 * shared selection state. Clicks only report a key through the callback, so the selection moves
 * only when the caller updates that state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

@Composable
internal fun DnsServersSection(
    selectedServer: MutableState<String>,
    onDnsSelected: (String) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("DNS Сервер", color = ThemeColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // A row counts as selected only on an exact, case-sensitive match with its key. Any
            // other value leaves every row unselected.
            dnsRadioRow("Cloudflare (1.1.1.1) — Быстрый & Приватный", selectedServer.value == "Cloudflare") {
                onDnsSelected("Cloudflare")
            }
            dnsRadioRow("Google (8.8.8.8) — Высокая доступность", selectedServer.value == "Google") {
                onDnsSelected("Google")
            }
            dnsRadioRow("AdGuard (94.140.14.14) — Блокировка рекламы", selectedServer.value == "AdGuard") {
                onDnsSelected("AdGuard")
            }
        }
    }
}
