/*
 * Builds the two tappable rows of a settings block: the first row opens a link through LinkOpener,
 * and the second row inverts a Boolean state that the caller owns. The caller supplies the Context
 * used by the link row and the MutableState flipped by the support row, so any code reading that
 * state sees each tap on its next recomposition. Both rows share one layout: a tinted icon tile, a
 * title over a subtitle, and a trailing icon, with the texts given whatever width is left.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.HeadsetMic
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.AppBadge
import app.support.dialog.LinkOpener
import app.theme.ThemeColors

/**
 * Announcement channel row and support row of the settings screen,
 * separated by a divider.
 */
@Composable
fun SettingsListContent(
    context: Context,
    state: MutableState<Boolean>
) {
    // Spacing is applied between every child, and the Divider counts as a child, so there are 12dp
    // gaps above and below it.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // A tap anywhere in the row builds a LinkOpener from the context and the argument 7 and
        // invokes it at once. Padding comes after clickable, so the 4dp vertical padding lies
        // inside the touch area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { LinkOpener(context, 7)() }
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this inner row all the width the trailing icon leaves free, so long
            // text shrinks instead of pushing the icon out.
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The tile is clipped to 10dp corners before the background is drawn, so the fill
                // follows the rounded shape. The fill is the icon's tint at 15% alpha.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(ThemeColors.accentGreen.copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    // A null content description marks the icon as decorative, because the texts
                    // beside it carry the meaning.
                    Icon(
                        Icons.Default.Campaign,
                        null,
                        modifier = Modifier.size(20.dp),
                        tint = ThemeColors.accentGreen
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // This weight lets the text column fill the space after the tile and spacer, which
                // gives the ellipsis below a bounded width.
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // weight(1f, fill = false) lets the title shrink and ellipsize when space
                        // is tight without stretching when it is short. The badge therefore sits
                        // right after the text rather than at the far end.
                        Text(
                            text = "Канал @SampleNewsChannel",
                            modifier = Modifier.weight(1f, fill = false),
                            color = ThemeColors.grey,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.width(6.dp))
                        // Unweighted children are measured before weighted ones, so the badge
                        // keeps its full width and only the title gives way.
                        AppBadge("ОФИЦИАЛЬНЫЙ", ThemeColors.accentGreen)
                    }
                    Text(
                        text = "Новости, промокоды, статус серверов",
                        color = ThemeColors.onSurface,
                        fontSize = 11.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // The trailing icon has no handler of its own, so taps on it reach the row's
            // clickable.
            Icon(
                Icons.Default.OpenInNew,
                null,
                modifier = Modifier.size(18.dp),
                tint = ThemeColors.onSurface
            )
        }
        // The Divider uses the theme's shadow color.
        Divider(color = ThemeColors.shadow)
        // remember with no keys keeps the first lambda for this composition, so it always flips
        // the state object passed in on first composition. Starting from false, one tap sets it to
        // true and a second tap sets it back to false.
        val onSupportClick = remember { { state.value = !state.value } }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onSupportClick)
                .padding(vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This tile matches the first one, but it uses a fixed ARGB literal instead of a
                // theme color, both for the 15% background and for the icon tint.
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF64B5F6).copy(alpha = 0.15f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        Icons.Default.HeadsetMic,
                        null,
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFF64B5F6)
                    )
                }
                Spacer(modifier = Modifier.width(12.dp))
                // Unlike the first row, this column has no weight and its texts set no maxLines,
                // so long text wraps onto more lines instead of being cut with an ellipsis.
                Column {
                    Text(
                        text = "Служба заботы и поддержки",
                        color = ThemeColors.grey,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = "3 способа: Telegram @SampleHelpDesk, бот, Email",
                        color = ThemeColors.onSurface,
                        fontSize = 11.sp
                    )
                }
            }
            // The arrow is also decorative, and taps on it go to the row's toggle.
            Icon(
                Icons.Default.KeyboardArrowRight,
                null,
                modifier = Modifier.size(18.dp),
                tint = ThemeColors.onSurface
            )
        }
    }
}
