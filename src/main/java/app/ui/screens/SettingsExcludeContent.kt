/*
 * Split-tunnelling settings section: a title and subtitle beside a switch and, only while
 * excludedState is true, a clickable row wired to dialogState that shows excludedCount. The caller
 * owns all four parameters. The composable reads excludedState and excludedCount during
 * composition, so it recomposes when either changes. It writes none of them itself, instead
 * handing preferences, excludedState and dialogState to action objects.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import app.ui.ComposeHelpers
import app.ui.SetFlagAction
import R.AppSettings

@Composable
fun SettingsExcludeContent(excludedState: MutableState<Boolean>, preferences: AppSettings, dialogState: MutableState<Boolean>, excludedCount: MutableState<Int>) {
    Column(verticalArrangement = Arrangement.Top) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text column all width the switch leaves, so long subtitles wrap
            // instead of pushing the switch off the row.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top) {
                Text("Раздельное туннелирование", color = ThemeColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                Text("Исключить приложения из VPN (банки РФ, Госуслуги)", color = ThemeColors.grey, fontSize = 12.sp)
            }
            // The switch shows excludedState as it is. Changes go through PreferenceToggleAction
            // with preferences, so the switch follows whatever that action writes.
            Switch(excludedState.value, PreferenceToggleAction(0, preferences, excludedState),
                colors = SwitchDefaults.colors(checkedThumbColor = Color.Black, checkedTrackColor = ThemeColors.accentGreen))
        }
        // Reading excludedState.value here makes the picker row appear and disappear as the switch
        // state changes.
        if (excludedState.value) {
            Spacer(Modifier.height(10.dp))
            // Modifier order matters: background and clickable come before padding, so the tinted,
            // clickable area includes the 12dp padding. remember has no keys, so the SetFlagAction
            // keeps the first dialogState passed even if a later call supplies another.
            Row(ComposeHelpers.roundedCorners(10f, Modifier.fillMaxWidth()).background(ThemeColors.darkBackground).clickable(onClick = remember { SetFlagAction(dialogState, 23) }).padding(12.dp),
                horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                // The count is read at composition, so the label recomposes whenever excludedCount
                // changes.
                Text(ComposeHelpers.concat("Выбрать исключённые приложения (", excludedCount.value, ")"), color = ThemeColors.accentGreen, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Icon(Icons.Default.KeyboardArrowRight, null, tint = ThemeColors.accentGreen)
            }
        }
    }
}
