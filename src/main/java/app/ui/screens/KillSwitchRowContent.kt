/*
 * Renders the kill switch setting as a full-width row with a title and a description on the left
 * and a Switch on the right. The Switch reads checkedState for its position. Its onCheckedChange
 * comes from PreferenceToggleAction, given 1, the AppSettings and the same state object, so the
 * handler can reach both.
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
 * Same layout as AutoStartRowContent; only the labels and the first PreferenceToggleAction
 * argument (1 here, 2 there) differ.
 */
@Composable
fun KillSwitchRowContent(checkedState: MutableState<Boolean>, preferences: AppSettings) {
    // The weighted text column and SpaceBetween together pin the Switch to the right.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Switch is measured first, and this column fills the remaining width, wrapping its
        // description if needed.
        Column(modifier = Modifier.weight(1f)) {
            Text("Kill Switch", color = ThemeColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            Text("Блокировать интернет при случайном обрыве VPN", color = ThemeColors.grey, fontSize = 12.sp)
        }
        // checked mirrors checkedState, so taps change the drawn position only through that state.
        Switch(
            checked = checkedState.value,
            onCheckedChange = PreferenceToggleAction(1, preferences, checkedState),
            colors = SwitchDefaults.colors(checkedThumbColor = Color.Black, checkedTrackColor = ThemeColors.accentGreen)
        )
    }
}
