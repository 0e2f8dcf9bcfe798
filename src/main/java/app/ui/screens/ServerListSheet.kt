/*
 * Shows the server-location picker as a modal bottom sheet. The composable function opens the
 * sheet and hands its column scope to the class of the same name, which lays out a bold title, an
 * access hint that depends on premium, and a lazily built server list. Both take the same six
 * values. The premium flag alone switches the hint's text and colour, while building rows and
 * handling clicks are left to ServerListContent.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import click.yourmom.vpn.api.ServerItem

/**
 * BottomSheet «Локации». A tap on a locked row calls onServerClick; a pick calls onServerSelected and
 * then onPremiumClick, which also closes the sheet on an outside tap or back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerListSheet(
    locations: List<ServerItem>,
    selectedServerName: String,
    hasPremium: Boolean,
    onServerSelected: (ServerItem) -> Unit,
    onServerClick: () -> Unit,
    onPremiumClick: () -> Unit
) {
    ModalBottomSheet(onDismissRequest = onPremiumClick, containerColor = ThemeColors.surface) {
        // These six arguments follow the class's constructor order, with the String first, so they
        // resolve to the class rather than to this function, whose list comes first. The instance
        // is then invoked with the sheet's ColumnScope.
        ServerListSheet(selectedServerName, locations, onServerClick, onPremiumClick, onServerSelected, hasPremium)(this)
    }
}

/**
 * Содержимое BottomSheet «Локации»: шапка, баннер доступа и список серверов.
 */
class ServerListSheet(
    private val selectedServerName: String,
    private val locations: List<ServerItem>,
    private val onServerClick: () -> Unit,
    private val onPremiumClick: () -> Unit,
    private val onServerSelected: (ServerItem) -> Unit,
    private val hasPremium: Boolean
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The two padding calls add up: the bottom gets 8 dp plus 24 dp, 32 dp in all, while the
        // top stays at 8 dp and each side at 20 dp.
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
            .padding(bottom = 24.dp)

        // Баннер доступа: зелёный при премиуме, серый в пробном периоде.
        val accessHint = if (hasPremium) {
            "Доступны все 5 локаций кластера"
        } else {
            "В пробном периоде: только «Авто-выбор»"
        }

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top
        ) {
            // The header has its own Column, which keeps the title, the 4 dp gap and the hint
            // stacked together ahead of the 16 dp spacer below.
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
                Text(text = "Локации Acme Shield", color = ThemeColors.white, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = accessHint, color = if (hasPremium) ThemeColors.accentGreen else ThemeColors.grey, fontSize = 12.sp)
            }
            // The list below receives this class's six values unchanged and in its constructor
            // order, so any new parameter must also be threaded through ServerListContent. Its
            // items are spaced 8 dp apart.
            Spacer(modifier = Modifier.height(16.dp))

            // Список серверов.
            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = ServerListContent(
                    selectedServerName,
                    locations,
                    onServerClick,
                    onPremiumClick,
                    onServerSelected,
                    hasPremium
                )
            )
        }
    }
}
