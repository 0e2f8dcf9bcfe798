/*
 * Renders a scrollable purchase sheet: a header with a close button, a fixed list of included
 * features, one selectable card per tariff, two payment-method buttons, an optional error line and
 * a purchase button. The composable holds no state of its own. The caller owns the selected tariff
 * id, the payment method, the loading flag and the error, and gets every user action back through
 * the callbacks. Each recomposition with new values redraws the selection highlight, the price on
 * the purchase button and the spinner.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.support.dialog.AppBadge
import app.theme.ThemeColors
import click.yourmom.vpn.api.TariffItem

// ─── Платёжный сценарий ─────────────────────────────────────────────────────

@Composable
fun PaywallSheetContent(
    tariffs: List<TariffItem>,
    selectedTariffId: Int,
    paymentMethod: String?,
    isLoading: Boolean,
    error: String?,
    onSelectTariff: (TariffItem) -> Unit,
    onPaymentMethodChange: (String) -> Unit,
    onPurchase: (TariffItem) -> Unit,
    onClose: () -> Unit
) {
    // Vertical scrolling lets the whole sheet stay reachable on short screens. The extra 32dp
    // bottom padding keeps the purchase button clear of the sheet's lower edge.
    Column(
        Modifier.fillMaxWidth().verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 8.dp).padding(bottom = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Шапка
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column {
                Text("💎 Премиум ExampleShield", color = ThemeColors.white, fontSize = 20.sp, fontWeight = FontWeight.ExtraBold)
                Text("Открой все 5 стран и максимальную скорость", color = ThemeColors.accentGreen, fontSize = 12.sp)
            }
            // The icon has no content description. Closing is left entirely to the caller through
            // onClose.
            IconButton(onClick = onClose) { Icon(Icons.Default.Close, null, tint = ThemeColors.grey) }
        }

        // Что входит
        Card(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(containerColor = ThemeColors.darkBackground),
            border = CardDefaults.outlinedCardBorder().copy(
                brush = Brush.linearGradient(listOf(ThemeColors.onSurface, ThemeColors.accentGreen.copy(alpha = 0.3f)))
            )
        ) {
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("ЧТО ВХОДИТ", color = ThemeColors.grey, fontSize = 11.sp,
                    fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
                // Each pair is an icon string and a description, and each pair becomes one row of
                // the feature list.
                listOf(
                    "🌍" to "Выбор доступен из 5 стран по всему миру",
                    "T"  to "Безлимитный обмен данными",
                    "🚀" to "Максимальная скорость соединения",
                    "📱" to "Мультиплатформенная поддержка"
                ).forEach { (icon, text) ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(icon, fontSize = 14.sp)
                        Text(text, color = ThemeColors.grey, fontSize = 12.sp)
                    }
                }
            }
        }

        Text("ВЫБЕРИТЕ ПЕРИОД ПОДПИСКИ", color = ThemeColors.grey, fontSize = 11.sp,
            fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp))

        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // One card is drawn per tariff, in list order. A card is highlighted only when its id
            // equals selectedTariffId, so if no id matches, no card looks selected.
            tariffs.forEach { t ->
                val selected = t.id == selectedTariffId
                // Modifier order matters here. The clip comes before the background so the tint
                // follows the 14dp rounded corners. The clickable comes before the padding so the
                // padded area also reacts to taps. A selected card gets a green tint and a 2dp
                // green border; other cards get a 1dp neutral border.
                Box(
                    Modifier.fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(if (selected) ThemeColors.accentGreen.copy(alpha = 0.12f)
                        else ThemeColors.darkBackground)
                        .border(
                            if (selected) 2.dp else 1.dp,
                            if (selected) ThemeColors.accentGreen else ThemeColors.onSurface,
                            RoundedCornerShape(14.dp)
                        )
                        .clickable { onSelectTariff(t) }
                        .padding(14.dp)
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This row takes weight 1f, so it fills whatever width the price column
                        // leaves. A long name is then cut with an ellipsis instead of pushing the
                        // price out.
                        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                            // The radio button consumes its own taps, so it repeats the same
                            // onSelectTariff call as the card. Without it, tapping the circle
                            // would not select the tariff.
                            RadioButton(
                                selected = selected,
                                onClick = { onSelectTariff(t) },
                                colors = RadioButtonDefaults.colors(selectedColor = ThemeColors.accentGreen)
                            )
                            Spacer(Modifier.width(8.dp))
                            Column(Modifier.weight(1f)) {
                                Text(t.name, color = ThemeColors.white, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                                    maxLines = 1, overflow = TextOverflow.Ellipsis)
                                // The monthly figure is computed from the tariff's price and
                                // months. For example, a price of 900 over 3 months shows 300 per
                                // month.
                                Text("${t.price / t.months} ₽ в месяц",
                                    color = ThemeColors.grey, fontSize = 12.sp, maxLines = 1)
                            }
                        }
                        Spacer(Modifier.width(8.dp))
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                            // The total price turns green only on the selected card, echoing the
                            // border colour.
                            Text("${t.price} ₽", color = if (selected) ThemeColors.accentGreen else ThemeColors.white,
                                fontSize = 16.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
                            // A badge appears only when the text is non-null and not blank. A
                            // popular tariff gets a green badge with black text; any other tariff
                            // gets a dark badge with green text.
                            if (!t.badge.isNullOrBlank()) {
                                AppBadge(
                                    t.badge,
                                    backgroundColor = if (t.isPopular) ThemeColors.accentGreen else ThemeColors.onSurface,
                                    color = if (t.isPopular) Color.Black else ThemeColors.accentGreen,
                                    fontSize = 10.sp,
                                    horizontalPadding = 6.dp, verticalPadding = 2.dp
                                )
                            }
                        }
                    }
                }
            }
        }

        // Способ оплаты
        Text("СПОСОБ ОПЛАТЫ", color = ThemeColors.grey, fontSize = 11.sp,
            fontWeight = FontWeight.Bold, letterSpacing = 1.sp,
            modifier = Modifier.fillMaxWidth().padding(top = 6.dp))

        // Both buttons take equal weight, so they split the row evenly.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A button counts as selected when paymentMethod equals its key. A null paymentMethod
            // leaves both buttons unselected. A tap only reports the key ("sbp" or "crypto") to
            // the caller, which must pass it back as paymentMethod for the highlight to change.
            PaymentMethodButton(
                title = "СБП / Карты РФ", subtitle = "Без комиссии",
                selected = paymentMethod == "sbp", modifier = Modifier.weight(1f),
                onClick = { onPaymentMethodChange("sbp") }
            )
            PaymentMethodButton(
                title = "Криптовалюта", subtitle = "USDT / TON / BTC",
                selected = paymentMethod == "crypto", modifier = Modifier.weight(1f),
                onClick = { onPaymentMethodChange("crypto") }
            )
        }

        // The error line is drawn only when error is non-null, between the payment buttons and the
        // purchase button.
        error?.let {
            Text(it, color = ThemeColors.red, fontSize = 12.sp, textAlign = TextAlign.Center)
        }

        // When selectedTariffId matches no tariff, the purchase button uses the first tariff in
        // the list. Both its price label and the onPurchase argument come from this fallback.
        val tariff = tariffs.firstOrNull { it.id == selectedTariffId } ?: tariffs.first()
        // The button is disabled while isLoading is true, which blocks repeated purchase taps. The
        // top padding is applied after height(56.dp), so it is taken from the 56dp and the visible
        // button is 48dp tall.
        Button(
            onClick = { onPurchase(tariff) }, enabled = !isLoading,
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(top = 8.dp),
            shape = RoundedCornerShape(16.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = ThemeColors.accentGreen, contentColor = Color.Black
            )
        ) {
            // While loading, a 20dp spinner replaces the label. The button keeps its size, so the
            // layout does not jump.
            if (isLoading) CircularProgressIndicator(color = Color.Black, modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            else Text("Подключить — ${tariff.price} ₽", fontWeight = FontWeight.ExtraBold)
        }
    }
}
