/*
 * Draws a compact stat badge: a green-tinted icon beside a small grey label stacked over a bold
 * white value, inside a rounded dark card with a thin outline. Colors come from the shared
 * ThemeColors object. The caller's modifier starts the chain, so it sets the badge's outer size
 * and placement before the card styling is added.
 */
package app.support.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors

@Composable
fun StatBadge(icon: ImageVector, label: String, value: String, modifier: Modifier = Modifier) {
    // Clip, background and border all use the same 16 dp shape, so their corners match. Padding
    // comes last in the chain, so it insets the content inside the border.
    Box(modifier = modifier.clip(RoundedCornerShape(16.dp)).background(ThemeColors.darkSurface).border(1.dp, ThemeColors.surfaceVariant, RoundedCornerShape(16.dp)).padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // The label also serves as the icon's content description for accessibility.
            Icon(icon, label, modifier = Modifier.size(20.dp), tint = ThemeColors.accentGreen)
            Spacer(modifier = Modifier.width(8.dp))
            // A weight with fill = false lets the text column shrink to its content but never grow
            // past the row's remaining width. Long text is therefore ellipsized instead of pushing
            // the icon out.
            Column(modifier = Modifier.weight(1f, fill = false)) {
                // maxLines 1 with softWrap off keeps each text on a single row and cuts overflow
                // with an ellipsis.
                Text(label, fontSize = 11.sp, color = ThemeColors.grey, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false)
                Text(value, fontSize = 14.sp, fontWeight = FontWeight.Bold, color = ThemeColors.white, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false)
            }
        }
    }
}
