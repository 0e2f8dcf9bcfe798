/*
 * Builds the content of the support dialog as one Compose card with a header, two contact rows, a
 * bordered contact card with a copy icon, a channel strip and a bottom button. SupportCard holds a
 * close callback, a Context and a ClipboardManager, and invoking it from a composable emits the
 * whole layout. The Context is passed to the LinkOpener objects on the two contact rows and the
 * channel strip. The Context and clipboard together go to the SupportContactAction objects on the
 * bordered card and its copy icon. The header's close icon and the bottom button both call the
 * same onClose, so dismissal is left to the caller. Nothing is remembered between recompositions,
 * so new LinkOpener and SupportContactAction objects are built on every composition.
 */
package app.support.dialog

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Campaign
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.SmartToy
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import click.yourmom.vpn.R.string as SupportRes

/**
 * Карточка окна «Служба поддержки»: две строки контактов, карточка
 * с буфером обмена, плашка Telegram-канала и кнопка закрытия.
 */
class SupportCard(
    private val onClose: () -> Unit,
    private val context: Context,
    private val clipboard: ClipboardManager
) {
    /**
     * The operator form lets the owner write supportCard() inside its own composable, and it can
     * only be called from a composable context.
     */
    @Composable
    operator fun invoke() {
        // The border is the default outlined-card border with only its brush replaced, so it keeps
        // the default width but takes the onSurface color. The 4dp padding sits outside the 22dp
        // rounded shape.
        Card(
            Modifier.fillMaxWidth().padding(4.dp),
            shape = RoundedCornerShape(22.dp),
            colors = CardDefaults.cardColors(containerColor = ThemeColors.surface),
            border = CardDefaults.outlinedCardBorder().copy(
                brush = SolidColor(ThemeColors.onSurface)
            )
        ) {
            // spacedBy puts 12dp between every pair of children, so each explicit Spacer below
            // adds to that gap rather than replacing it.
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {

                // Header
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With weight(1f), this column is measured after the 32dp close button and
                    // gets whatever width remains, so long text wraps instead of pushing the
                    // button off the row.
                    Column(Modifier.weight(1f)) {
                        // The title and subtitle are inline literals, not resources, so changing
                        // the string resources does not change them.
                        Text(
                            "\u0421\u043b\u0443\u0436\u0431\u0430 \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0438",
                            color = ThemeColors.white,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // A small 2dp gap keeps the subtitle visually tied to the title.
                        Spacer(Modifier.height(2.dp))
                        // The subtitle is grey and 12sp, set one step below the 18sp bold title.
                        Text(
                            "\u041c\u044b \u043d\u0430 \u0441\u0432\u044f\u0437\u0438 24/7. \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u0443\u0434\u043e\u0431\u043d\u044b\u0439 \u0441\u043f\u043e\u0441\u043e\u0431:",
                            color = ThemeColors.grey,
                            fontSize = 12.sp
                        )
                    }
                    // The button is shrunk to 32dp and its icon to 16dp, so the header stays
                    // compact. Tapping it calls onClose directly with no other work.
                    IconButton(onClose, Modifier.size(32.dp)) {
                        Icon(
                            Icons.Default.Close,
                            contentDescription = stringResource(SupportRes.ACTION_CLOSE),
                            tint = ThemeColors.grey,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                }

                // Combined with the column spacing, this gives 12 + 4 + 12 = 28dp between the
                // header and the first contact row.
                Spacer(Modifier.height(4.dp))

                // Три строки контактов
                SupportItemCard(
                    Icons.AutoMirrored.Filled.Send,
                    "Telegram \u043d\u0430\u043f\u0440\u044f\u043c\u0443\u044e",
                    "@acme_helpdesk \u2022 \u041e\u0442\u0432\u0435\u0442 \u0432 \u041b\u0421 \u043e\u043f\u0435\u0440\u0430\u0442\u043e\u0440\u0430",
                    ThemeColors.accentGreen,
                    "\u0411\u042b\u0421\u0422\u0420\u042b\u0419 \u041e\u0422\u0412\u0415\u0422",
                    ThemeColors.accentGreen,
                    LinkOpener(context, 0)
                )
                // The second LinkOpener argument is 0 and 1 for these rows and 2 for the channel
                // strip below.
                SupportItemCard(
                    Icons.Default.SmartToy,
                    "\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430 \u0432 \u0431\u043e\u0442\u0435",
                    "@acme_assistant \u2022 \u0422\u0438\u043a\u0435\u0442\u044b \u0438 \u043f\u043e\u0434\u043f\u0438\u0441\u043a\u0430",
                    Color(0xFF64B5F6),
                    "\u0411\u041e\u0422 24/7",
                    Color(0xFF64B5F6),
                    LinkOpener(context, 1)
                )
                // Третья строка — отдельная карточка с рамкой; тап по всей
                // карточке обрабатывается отдельно от иконки «копировать».
                Card(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .clickable(onClick = SupportContactAction(context, clipboard)),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = ThemeColors.darkBackground),
                    border = CardDefaults.outlinedCardBorder().copy(
                        brush = SolidColor(ThemeColors.onSurface)
                    )
                ) {
                    // The two-value padding means 12dp horizontally and 14dp vertically.
                    Row(
                        Modifier.fillMaxWidth().padding(12.dp, 14.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Weighting this column lets the address text and the 28dp icon keep their
                        // natural widths while the label block takes the rest.
                        Column(Modifier.weight(1f)) {
                            // The label is bold 13sp white, and the line below it is grey 11sp,
                            // giving a two-line block.
                            Text(
                                stringResource(SupportRes.EMAIL),
                                color = ThemeColors.white,
                                style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 13.sp)
                            )
                            // The response-time line comes from a resource, like the label above
                            // it.
                            Text(
                                stringResource(SupportRes.RESPONSE_TIME),
                                color = ThemeColors.grey,
                                style = TextStyle(fontSize = 11.sp)
                            )
                        }
                        // This shows a string resource, but the copy icon copies
                        // SupportContactAction's address. Editing one does not change the other.
                        Text(
                            stringResource(SupportRes.EMAIL_GMAIL),
                            modifier = Modifier.align(Alignment.CenterVertically),
                            color = ThemeColors.grey,
                            style = TextStyle(fontSize = 11.sp)
                        )
                        // The nested IconButton handles its own taps, so tapping the icon copies
                        // only the address and does not also run the card's e-mail chooser.
                        IconButton(
                            onClick = SupportContactAction(clipboard, context),
                            Modifier.size(28.dp)
                        ) {
                            // The 14dp glyph inside a 28dp button keeps the tap area larger than
                            // the drawn icon.
                            Icon(
                                Icons.Default.ContentCopy,
                                contentDescription = stringResource(SupportRes.COPY),
                                tint = ThemeColors.grey,
                                modifier = Modifier.size(14.dp)
                            )
                        }
                    }
                }

                // This gives 12 + 2 + 12 = 26dp above the channel strip. In the strip's modifier
                // chain, clip comes before background and clickable, so both the tint and the
                // ripple follow the 12dp corners. Padding comes after clickable, so the whole
                // padded area responds to taps.
                Spacer(Modifier.height(2.dp))

                // Зелёная плашка Telegram-канала со стрелкой
                Row(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(ThemeColors.accentGreen.copy(alpha = 0.08f))
                        .clickable(onClick = LinkOpener(context, 2))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The inner row is weighted so the 16dp arrow icon always keeps its place at
                    // the far end.
                    Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                        // The content description is null because the text beside the icon carries
                        // the meaning.
                        Icon(
                            Icons.Default.Campaign,
                            contentDescription = null,
                            tint = ThemeColors.accentGreen,
                            modifier = Modifier.size(20.dp)
                        )
                        // A 10dp gap separates the icon from the channel text.
                        Spacer(Modifier.width(10.dp))
                        // weight(1f, fill = false) caps the text at the remaining width without
                        // stretching it. Short text stays next to the icon, while long text is cut
                        // to one line with an ellipsis.
                        Text(
                            "\u041d\u0430\u0448 Telegram-\u043a\u0430\u043d\u0430\u043b: @acme_news",
                            color = ThemeColors.accentGreen,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f, fill = false)
                        )
                    }
                    // The trailing arrow has no description and is only decorative. The whole
                    // strip is the click target.
                    Icon(
                        Icons.AutoMirrored.Filled.OpenInNew,
                        contentDescription = null,
                        tint = ThemeColors.accentGreen,
                        modifier = Modifier.size(16.dp)
                    )
                }

                // This gives another 12 + 2 + 12 = 26dp gap before the bottom button.
                Spacer(Modifier.height(2.dp))

                // Кнопка закрытия окна
                Button(
                    onClick = onClose,
                    Modifier.fillMaxWidth().height(46.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = ThemeColors.darkSurface,
                        contentColor = ThemeColors.white
                    )
                ) {
                    // Button content is laid out in a row: an 18dp icon, an 8dp spacer, then the
                    // label.
                    Icon(
                        Icons.AutoMirrored.Filled.OpenInNew,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    // The 8dp spacer keeps the label from touching the icon.
                    Spacer(Modifier.width(8.dp))
                    // A single line with an ellipsis keeps the label within the button's fixed
                    // 46dp height on narrow screens.
                    Text(
                        stringResource(SupportRes.ACTION_BACK_TO_HOME),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    )
                }
            }
        }
    }
}
