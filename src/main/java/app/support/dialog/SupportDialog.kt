package app.support.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.theme.ThemeColors

/** The support dialog: [SupportCard] in a dialog; its close icon and button call [onDismiss]. */
@Composable
fun SupportDialog(onDismiss: () -> Unit) {
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    Dialog(onDismissRequest = onDismiss) {
        SupportCard(onDismiss, context, clipboard)()
    }
}

/** One contact row of the support card: icon, title and subtitle, and a badge; a tap runs [onClick]. */
@Composable
internal fun SupportItemCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    iconColor: Color,
    badge: String,
    badgeColor: Color,
    onClick: () -> Unit
) {
    Card(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = ThemeColors.darkBackground),
        border = CardDefaults.outlinedCardBorder().copy(
            brush = SolidColor(ThemeColors.onSurface)
        )
    ) {
        Row(
            Modifier.fillMaxWidth().padding(12.dp, 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, contentDescription = null, tint = iconColor, modifier = Modifier.size(22.dp))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    title,
                    color = ThemeColors.white,
                    style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 13.sp)
                )
                Text(
                    subtitle,
                    color = ThemeColors.grey,
                    style = TextStyle(fontSize = 11.sp)
                )
            }
            AppBadge(badge, badgeColor)
        }
    }
}
