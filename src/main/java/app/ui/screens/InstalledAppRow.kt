/*
 * Renders one selectable row of an installed-app picker: an icon or placeholder, the name with an
 * optional badge, the package name and a checkbox. The selection is a shared snapshot list of
 * package names. Tapping the row and ticking the checkbox both add or remove this item's package
 * name there, and the row recolours when that list changes.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Android
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.AppBadge
import app.theme.ThemeColors
import app.ui.ComposeHelpers

@Composable
fun InstalledAppRow(
    items: List<InstalledAppItem>,
    selectedKeys: SnapshotStateList<String>,
    index: Int
) {
    // index must lie within items, or this throws.
    val item = items[index]
    // Reading the snapshot list during composition makes this row recompose whenever the selection
    // changes.
    val isSelected = selectedKeys.contains(item.packageName)

    // The row click captures isSelected from this composition and flips it. clickable comes before
    // padding, so the padded margin is tappable too.
    Row(
        modifier = ComposeHelpers.rounded(10f, Modifier
            .fillMaxWidth())
            .background(if (isSelected) ThemeColors.darkBackground else Color.Transparent)
            .clickable(onClick = ToggleSelectionAction(isSelected, selectedKeys, item))
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing icon falls back to a 38dp box with a generic icon, so names stay aligned
        // across rows.
        if (item.iconBitmap != null) {
            Image(bitmap = item.iconBitmap!!, contentDescription = null, modifier = ComposeHelpers.rounded(8f, Modifier.size(38.dp)))
        } else {
            Box(modifier = ComposeHelpers.rounded(8f, Modifier.size(38.dp)).background(ThemeColors.onSurface), contentAlignment = Alignment.Center) {
                Icon(Icons.Default.Android, contentDescription = null, modifier = Modifier.size(20.dp), tint = ThemeColors.grey)
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Weight 1 gives the text column all the width left between the icon and the checkbox.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
                // With fill = false the name takes only the width it needs, so the badge sits
                // right after short names and long names ellipsize before it.
                Text(text = item.appName, color = ThemeColors.white, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false))
                if (item.isRussianBankOrGov) {
                    Spacer(modifier = Modifier.width(6.dp))
                    AppBadge("🇷🇺 БАНК/СЕРВИС", color = ThemeColors.accentGreen, backgroundColor = ThemeColors.accentGreen.copy(alpha = 0.12F))
                }
            }
            Text(text = item.packageName, color = ThemeColors.grey, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }

        // The checkbox reports the new checked state, and kind 0 adds the package name on true and
        // removes it on false.
        Checkbox(
            checked = isSelected,
            onCheckedChange = SelectionChangeHandler(0, selectedKeys, item),
            colors = CheckboxDefaults.colors(checkedColor = ThemeColors.accentGreen, checkmarkColor = Color.Black)
        )
    }
}
