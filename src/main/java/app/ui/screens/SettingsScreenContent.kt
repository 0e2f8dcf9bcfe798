/*
 * Lays out the settings screen as one scrolling column of headed sections, each holding cards for
 * one group of settings. The class only carries state. Toggles, counts and selections arrive as
 * MutableState from the caller and are handed to the cards, alongside one shared AppSettings and a
 * Context. Calling invoke with the surrounding padding builds the whole column. The DNS card is
 * the one place here where a choice is written both to its state and to AppSettings.
 */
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
import R.AppSettings

class SettingsScreenContent(
    private val splitTunneling: MutableState<Boolean>,
    private val settingsState: AppSettings,
    private val showAppPicker: MutableState<Boolean>,
    private val excludedCount: MutableState<Int>,
    private val killSwitch: MutableState<Boolean>,
    private val startOnBoot: MutableState<Boolean>,
    private val selectedProtocol: MutableState<String>,
    private val selectedDns: MutableState<String>,
    private val context: Context,
    private val showSupport: MutableState<Boolean>
) {
    /**
     * The parameter is inset padding from the caller, such as a scaffold's content padding.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The modifier order matters. The outer padding keeps the column clear of the caller's
        // insets and sits outside the scroll. The 16 dp padding comes after verticalScroll, so it
        // is part of the scrolled content and moves with it.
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
            // share the same AppSettings.
            settingCard { SettingsExcludeContent(splitTunneling, settingsState, showAppPicker, excludedCount) }

            // The kill switch and start-on-boot rows each get their own toggle state, followed by
            // the shared AppSettings.
            settingCard { KillSwitchRowContent(killSwitch, settingsState) }
            settingCard { AutoStartRowContent(startOnBoot, settingsState) }

            sectionHeader("ПРОТОКОЛ И DNS")
            settingCard { ProtocolSettingsContent.Content(selectedProtocol, settingsState) }
            // The row's key is shown at once and stored as selected_dns.
            settingCard { DnsServersSection(selectedDns) { selectedDns.value = it; settingsState.setSelectedDns(it) } }

            sectionHeader("СООБЩЕСТВО И ПОДДЕРЖКА")
            // The support card receives the Context and the showSupport flag.
            settingCard { SettingsListContent(context, showSupport) }

            sectionHeader("О ПРИЛОЖЕНИИ")
            settingCard { AboutSection(context) }

            // This 30 dp spacer, plus the 16 dp spacing before it, leaves extra room below the
            // last card at the end of the scroll.
            Spacer(Modifier.height(30.dp)) 
        }
    }
}
