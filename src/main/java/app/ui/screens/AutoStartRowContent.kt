/*
 * Draws one settings row: two lines of text on the left and a Switch on the right. The Switch's
 * checked value comes from checkedState, so the row redraws whenever that state changes. Each
 * toggle goes to the handler that PreferenceToggleAction builds from 2, the AppSettings and that
 * same state.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import R.AppSettings

/**
 * Same layout as KillSwitchRowContent; only the labels and the first PreferenceToggleAction
 * argument (2 here, 1 there) differ.
 */
@Composable
fun AutoStartRowContent(checkedState: MutableState<Boolean>, preferences: AppSettings) {
    // SpaceBetween pushes the Switch to the right edge, and CenterVertically keeps it level with
    // both text lines.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the Switch leaves, so long text wraps instead of
        // crowding the Switch.
        Column(modifier = Modifier.weight(1f)) {
            Text("Автоподключение при старте", color = ThemeColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text("Включать защиту сразу после включения устройства", color = ThemeColors.grey, fontSize = 12.sp)
        }
        // The Switch shows only checkedState, so it moves only when that state is set.
        Switch(
            checked = checkedState.value,
            onCheckedChange = PreferenceToggleAction(2, preferences, checkedState),
            colors = SwitchDefaults.colors(checkedThumbColor = Color.Black, checkedTrackColor = ThemeColors.accentGreen)
        )
    }
}
