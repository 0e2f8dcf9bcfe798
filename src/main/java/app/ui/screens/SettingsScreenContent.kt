package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import R.DnsPreferences

class SettingsScreenContent(
    private val autoStart: MutableState<Boolean>,
    private val settingsState: DnsPreferences,
    private val notifications: MutableState<Boolean>,
    private val splitTunnel: MutableState<Boolean>,
    private val killSwitch: MutableState<Boolean>,
    private val dnsEnabled: MutableState<Boolean>,
    private val proxyEnabled: MutableState<Boolean>,
    private val autoUpdate: MutableState<Boolean>,
    private val context: Context,
    private val logsEnabled: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(padding: PaddingValues) {
        // Outer padding goes before verticalScroll so the viewport stays inside the given insets;
        // the 16 dp after it pads the scrolled content and scrolls with it.
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState()) 
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            sectionHeader("СЕТЬ И БЕЗОПАСНОСТЬ")
            // Which toggle state each card receives is fixed by the argument order here; all cards
            // share the same DnsPreferences.
            settingCard(SettingsExcludeContent(autoStart, settingsState, notifications, splitTunnel))

            settingCard(KillSwitchRowContent(killSwitch, settingsState))
            settingCard(AutoStartRowContent(dnsEnabled, settingsState))

            sectionHeader("ПРОТОКОЛ И DNS")
            settingCard(ProtocolSettingsContent(proxyEnabled, settingsState))
            settingCard(DnsServersSection(autoUpdate, settingsState))

            sectionHeader("СООБЩЕСТВО И ПОДДЕРЖКА")
            settingCard(SettingsListContent(context, logsEnabled))

            sectionHeader("О ПРИЛОЖЕНИИ")
            settingCard(AboutSection(context))

            // Extra space so the last card is not flush with the bottom edge when scrolled to the
            // end.
            Spacer(Modifier.height(30.dp)) 
        }
    }
}
