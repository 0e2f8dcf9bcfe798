/*
 * Draws a heading and a row of two equal-width choice chips for the connection protocol. Which
 * chip is highlighted is read from selectedProtocol's value. Tapping a chip updates that state and
 * saves the same string under selected_protocol in prefs. The stored values VLESS and Trojan and
 * the key match those ProtocolSelectionAction writes, while the chip labels shown to the user
 * differ from the stored values.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import R.AppSettings
import app.theme.ThemeColors

object ProtocolSettingsContent {
    @Composable
    fun Content(
        selectedProtocol: MutableState<String>,
        prefs: AppSettings,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(
                text = "Протокол шифрования",
                color = ThemeColors.white,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            // weight(1f) on each chip splits the width evenly, and top alignment keeps both chips
            // level at their upper edge if one label wraps to more lines than the other.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                protocolChoiceChip(
                    text = "VLESS-WS",
                    selected = selectedProtocol.value == "VLESS",
                    modifier = Modifier.weight(1f)
                ) {
                    // State is set before the preference write, so the highlight recomposes right
                    // away. If selectedProtocol holds any other string, such as a DNS name,
                    // neither chip is shown as selected.
                    selectedProtocol.value = "VLESS"
                    prefs.prefs.edit()
                        .putString("selected_protocol", "VLESS")
                        .apply()
                }
                protocolChoiceChip(
                    text = "Trojan-WS",
                    selected = selectedProtocol.value == "Trojan",
                    modifier = Modifier.weight(1f)
                ) {
                    selectedProtocol.value = "Trojan"
                    prefs.prefs.edit()
                        .putString("selected_protocol", "Trojan")
                        .apply()
                }
            }
        }
    }
}
