/*
 * Passes title and onClick unchanged to settingLinkRow.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

@Composable
private fun SettingLinkRowWrapper(title: String, onClick: () -> Unit) {
    settingLinkRow(title, onClick)
}
