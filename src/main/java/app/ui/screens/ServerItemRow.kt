/*
 * Renders one row of a server list: flag, country with an optional premium badge, a city or
 * auto-selection caption, a colored ping chip and a check mark on the selected server.
 * ServerListContent builds one ServerItemRow for the whole list and invokes it with each index,
 * and the row reads its server from items by that index. Lock state comes from hasPremium and from
 * whether the server code contains "auto". It drives the border, the text colors, the ping color
 * and how the click is handled.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.AppBadge
import app.theme.ThemeColors
import click.yourmom.vpn.api.ServerItem

/**
 * Holds only list-wide values shared by every row; the same instance serves every index, so all
 * per-row values are computed inside invoke.
 */
class ServerItemRow(
    val selectedCode: String,
    val items: List<ServerItem>,
    val onServerClick: () -> Unit,
    val onPremiumClick: () -> Unit,
    val onServerSelected: (ServerItem) -> Unit,
    val hasPremium: Boolean
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: androidx.compose.foundation.lazy.LazyItemScope, index: Int) {
        // An index outside items throws; the caller keeps it in range by declaring count =
        // items.size.
        val item = items[index]
        // This is a substring test, so a code with "auto" anywhere in it counts as automatic.
        val isAuto = item.code.contains("auto")
        // Only the row whose code equals selectedCode is selected.
        val isSelected = item.code == selectedCode
        // Automatic entries stay usable without premium and every other server is locked; with
        // hasPremium true, no row is locked.
        val isLocked = !hasPremium && !isAuto

        // Selection is checked first, so a selected row gets the green border even when it is also
        // locked.
        val borderColor = when {
            isSelected -> ThemeColors.accentGreen
            isLocked -> ThemeColors.onSurface.copy(alpha = 0.5f)
            else -> ThemeColors.surfaceVariant
        }
        // The background depends only on selection; a locked row keeps the dark background.
        val bgColor = if (isSelected) ThemeColors.surface else ThemeColors.darkSurface

        // Modifier order matters: the outer 16 dp padding sits outside the background, border and
        // click area, and the inner 14 dp padding spaces the content inside them.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .background(bgColor)
                .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                .clickable(
                    onClick = remember(isLocked, onServerClick, onServerSelected, item, onPremiumClick) {
                        // remember rebuilds this click handler only when lock state, the item or
                        // one of the three callbacks changes. onServerClick is passed as
                        // onLockedClick and onPremiumClick as onDone.
                        ServerClickAction(
                            isLocked = isLocked,
                            onLockedClick = onServerClick,
                            onServerSelected = onServerSelected,
                            server = item,
                            onDone = onPremiumClick
                        )
                    }
                )
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.flag,
                fontSize = 24.sp
            )
            Spacer(androidx.compose.ui.Modifier.width(12.dp))
            Column(androidx.compose.ui.Modifier.weight(1f)) {
                Row(
                    modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight with fill = false lets a long country name shrink and end in an
                    // ellipsis, leaving room for the badge, while a short name does not stretch.
                    Text(
                        item.country,
                        modifier = androidx.compose.ui.Modifier.weight(1f, fill = false),
                        color = if (isLocked) ThemeColors.grey else ThemeColors.white,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // The badge appears only on locked rows, so automatic entries and premium
                    // users never show it.
                    if (isLocked) {
                        Spacer(androidx.compose.ui.Modifier.width(6.dp))
                        AppBadge(
                            text = "PREMIUM",
                            color = androidx.compose.ui.graphics.Color(0xFFFFD700),
                            icon = Icons.Default.Lock
                        )
                    }
                }
                // Automatic entries show a fixed caption instead of the city.
                Text(
                    text = if (isAuto) "Автоматический выбор наименьшего пинга" else item.city,
                    color = ThemeColors.grey,
                    fontSize = 12.sp,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Locked rows always get a grey dot, ping text without "ms" gets green, and any other
            // text is parsed as a number.
            val pingColor = if (isLocked) ThemeColors.grey
            else if (item.ping.contains("ms")) {
                // All digits are joined, so "120 ms" gives 120 and "1.5 ms" gives 15. Text with no
                // digits falls back to 50, which lands in the yellow band.
                val p =
                    item.ping.filter { it.isDigit() }.toIntOrNull() ?: 50
                // Below 50 is green, 50 to 99 is yellow, and 100 or more is orange; for example
                // "45 ms" is green and "120 ms" is orange.
                when {
                    p < 50 -> ThemeColors.accentGreen
                    p < 100 -> androidx.compose.ui.graphics.Color(0xFFFFD700)
                    else -> androidx.compose.ui.graphics.Color(0xFFFF7043)
                }
            } else ThemeColors.accentGreen
            // A chip holding a dot in pingColor followed by the raw ping text.
            Row(
                modifier = androidx.compose.ui.Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(ThemeColors.darkBackground)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    androidx.compose.ui.Modifier
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(pingColor)
                )
                Spacer(androidx.compose.ui.Modifier.width(5.dp))
                Text(
                    item.ping,
                    color = if (isLocked) ThemeColors.grey else ThemeColors.white,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
            }
            // Only the selected row gets the trailing check mark.
            if (isSelected) {
                Spacer(androidx.compose.ui.Modifier.width(8.dp))
                Icon(
                    Icons.Default.Check, "Выбран",
                    modifier = androidx.compose.ui.Modifier.size(20.dp),
                    tint = ThemeColors.accentGreen
                )
            }
        }
    }
}
