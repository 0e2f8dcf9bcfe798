/*
 * Draws a small one-line pill label: an optional icon followed by unwrapped text, both tinted with
 * color, on a rounded fill that defaults to the same colour at 15% opacity. Every size, weight,
 * padding and radius can be overridden, and the caller's modifier is applied before the clipping
 * and fill.
 */
package app.support.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AppBadge(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
    icon: ImageVector? = null,
    backgroundColor: Color = color.copy(alpha = 0.15f),
    fontSize: TextUnit = 9.sp,
    fontWeight: FontWeight = FontWeight.ExtraBold,
    horizontalPadding: Dp = 5.dp,
    verticalPadding: Dp = 2.dp,
    cornerRadius: Dp = 4.dp
) {
    // Clip comes before background so the fill takes the rounded shape, and padding comes last so
    // it insets the content inside the fill; with the defaults that is 5dp at the sides and 2dp
    // top and bottom within 4dp corners.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(cornerRadius))
            .background(backgroundColor)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            Icon(icon, null, Modifier.size(11.dp), tint = color)
            Spacer(Modifier.width(3.dp))
        }
        // Long text is cut off at the badge edge rather than wrapped or ellipsized.
        Text(
            text,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            overflow = TextOverflow.Clip,
            softWrap = false,
            maxLines = 1
        )
    }
}
