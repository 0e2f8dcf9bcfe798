/*
 * Builds the settings screen from values stored in AppSettings and defines small composables for
 * settings blocks: a surface card, a caption, a DNS radio row, a link row and a protocol chip.
 * settingsScreen seeds one MutableState per stored setting and hands them to SettingsScreenContent
 * inside a Scaffold. It shows the app picker or the support dialog on top when their flags are
 * set.
 */
package app.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.SupportDialog
import app.theme.ThemeColors
import R.AppSettings

/**
 * The settings screen. Every switch and choice starts from what is stored in the shared
 * AppSettings, with the same defaults the tunnel reads; the back arrow and system back both call
 * onBack.
 */
@Composable
fun settingsScreen(onBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // remember keeps one AppSettings object for the screen's life instead of calling get on every
    // recomposition.
    val prefs = remember { AppSettings.Companion.get(context) }
    // Each state reads its preference only when first remembered, so a later change written
    // elsewhere is not shown until the screen is composed from scratch.
    val splitTunneling = remember { mutableStateOf(prefs.prefs.getBoolean("split_tunneling", false)) }
    val killSwitch = remember { mutableStateOf(prefs.prefs.getBoolean("kill_switch", false)) }
    val startOnBoot = remember { mutableStateOf(prefs.prefs.getBoolean("start_on_boot", false)) }
    // The elvis keeps the state's type a non-null String even though getString is declared
    // nullable.
    val selectedProtocol = remember { mutableStateOf(prefs.prefs.getString("selected_protocol", "VLESS") ?: "VLESS") }
    val selectedDns = remember { mutableStateOf(prefs.prefs.getString("selected_dns", "Cloudflare") ?: "Cloudflare") }
    // Only the size is kept; a missing key gives an empty set and a count of 0, and the set itself
    // is read again when the picker opens.
    val excludedCount = remember { mutableStateOf(prefs.prefs.getStringSet("excluded_apps", emptySet())?.size ?: 0) }
    val showAppPicker = remember { mutableStateOf(false) }
    val showSupport = remember { mutableStateOf(false) }
    // Stores the picked set as excluded_apps, updates the count on the row and closes the picker.
    val saveExcluded = remember { c.SelectionSaveLambda(prefs, excludedCount, showAppPicker, 2) }

    BackHandler(onBack = onBack)
    // Scaffold's padding is passed to the content so the content starts below the top bar.
    Scaffold(
        modifier = modifier,
        topBar = { SettingsTopBar(1, onBack)() },
        containerColor = ThemeColors.darkBackground,
    ) { padding ->
        SettingsScreenContent(
            splitTunneling, prefs, showAppPicker, excludedCount, killSwitch, startOnBoot,
            selectedProtocol, selectedDns, context, showSupport
        )(padding)
    }

    // The picker receives the stored set each time it is composed, so reopening it shows the last
    // saved choice. Example: saving three packages writes them to excluded_apps, sets
    // excludedCount to 3 and clears showAppPicker, which removes this dialog.
    if (showAppPicker.value) {
        appPickerDialog(
            prefs.prefs.getStringSet("excluded_apps", emptySet()) ?: emptySet(),
            { saveExcluded(it) },
            { showAppPicker.value = false }
        )
    }
    // The dialog's close callback clears the flag, which removes the dialog on the next
    // recomposition.
    if (showSupport.value) {
        SupportDialog { showSupport.value = false }
    }
}

/** Rounded surface card that holds one settings block. */
@Composable
fun settingCard(content: @Composable () -> Unit) {
    // Cards fill the width, and the 16 dp inner padding keeps content off the rounded edges.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = ThemeColors.surface)
    ) {
        Column(Modifier.padding(16.dp)) {
            content()
        }
    }
}

/** Small grey caption above a group of cards. */
@Composable
fun sectionHeader(text: String) {
    Text(
        text,
        modifier = Modifier.padding(start = 4.dp, top = 4.dp),
        color = ThemeColors.grey,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 1.sp
    )
}

/** One DNS choice: the whole row and its radio button both select it. */
@Composable
fun dnsRadioRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    // Clip comes before background and clickable, so both the tint and the press ripple follow the
    // 10 dp corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) ThemeColors.accentGreen.copy(alpha = 0.1f) else Color.Transparent)
            .clickable(onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button calls the same onSelect as the row, so a tap on either selects the same
        // way.
        RadioButton(
            selected = selected,
            onClick = onSelect,
            colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.accentGreen, unselectedColor = ThemeColors.grey)
        )
        Text(label, color = if (selected) ThemeColors.white else ThemeColors.grey, fontSize = 13.sp)
    }
}

/** A titled row that opens a link when tapped. */
@Composable
fun settingLinkRow(title: String, onClick: () -> Unit) {
    // Padding follows clickable, so the touch area includes the 4 dp above and below the text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = ThemeColors.white, fontSize = 14.sp)
        Icon(Icons.AutoMirrored.Filled.OpenInNew, null, Modifier.size(18.dp), tint = ThemeColors.grey)
    }
}

/** One of the equal-width protocol chips; the selected one is outlined and tinted green. */
@Composable
fun protocolChoiceChip(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The caller's modifier comes first, so any weight or width it sets sizes the chip. The 12 dp
    // clip and the border share one shape, and the padding comes last so it sits inside the border
    // and the touch area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) ThemeColors.accentGreen.copy(alpha = 0.15f) else ThemeColors.darkBackground)
            .border(1.dp, if (selected) ThemeColors.accentGreen else ThemeColors.onSurface, RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(vertical = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text,
            color = if (selected) ThemeColors.accentGreen else ThemeColors.grey,
            fontSize = 13.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}
