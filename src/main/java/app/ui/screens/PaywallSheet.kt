/*
 * Builds a modal bottom sheet where the user picks a paid tariff and a payment method, plus the
 * small row and tile pieces it uses. PaywallSheet keeps the screen state as remembered values: the
 * tariff list, the selected id, the payment method, the loading flag and the error text. It passes
 * them, with the coroutine scope and api client, to PaywallContent inside the sheet. The tariff
 * list starts from the client's cache or a built-in fallback and is replaced once a fresh server
 * fetch returns a non-empty list.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.TariffItem
import app.theme.ThemeColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaywallSheet(
    apiClient: ApiClient,
    onPaymentSuccess: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Shown until the client has cached tariffs from the server
    val defaultTariffs = remember { listOf(
        TariffItem(1, "1 месяц", 1, 109, null, false, "1_month"),
        TariffItem(2, "3 месяца", 3, 279, "Скидка 15%", false, "3_months"),
        TariffItem(3, "6 месяцев", 6, 489, "Скидка 25%", false, "6_months"),
        TariffItem(4, "12 месяцев", 12, 849, "ХИТ • Скидка 35%", true, "12_months"),
    ) }
    // Uses the cached tariffs when there are any and otherwise the four defaults. Together with
    // the non-empty check below, this means the list is never empty.
    val tariffs = remember { mutableStateOf(apiClient.cachedTariffs.ifEmpty { defaultTariffs }) }
    // Preselects id 4, which in the defaults is the 12-month tariff, the only one flagged true.
    val selectedId = remember { mutableStateOf(4) }
    // Payment method is kept as a string key, starting as "sbp".
    val paymentMethod = remember { mutableStateOf("sbp") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMsg = remember { mutableStateOf<String?>(null) }
    // Runs once when the sheet enters composition. A failed or empty fetch leaves the current list
    // in place, so the cached or default tariffs stay on screen.
    LaunchedEffect(Unit) {
        apiClient.getTariffs().onSuccess {
            if (it.isNotEmpty()) tariffs.value = it
        }
    }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ThemeColors.surface,
        modifier = modifier,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // The state holders are passed as MutableState, so PaywallContent can read and write them
        // directly, and changes recompose this sheet.
        PaywallContent(onDismiss, tariffs, selectedId, ctx, paymentMethod, errorMsg, isLoading, scope, apiClient, onPaymentSuccess)
    }
}

/**
 * Shows one line of benefit text in a Row, white, at 12 sp.
 */
@Composable
fun BenefitRow(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = ThemeColors.white, fontSize = 12.sp, lineHeight = 16.sp)
    }
}

/**
 * Selectable tile. When selected it gets a green fill at 15% alpha, a 1.5 dp green border and a
 * green title. When not selected, its border matches its background, so no edge shows.
 */
@Composable
fun PaymentMethodButton(
    title: String,
    subtitle: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Clip comes before background and clickable, so the fill and the press feedback follow the
    // rounded 12 dp shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (selected) ThemeColors.accentGreen.copy(alpha = 0.15f) else ThemeColors.surfaceVariant)
            .border(
                if (selected) 1.5.dp else 1.dp,
                if (selected) ThemeColors.accentGreen else ThemeColors.surfaceVariant,
                RoundedCornerShape(12.dp)
            )
            .clickable(onClick = onClick)
            .padding(12.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                title,
                color = if (selected) ThemeColors.accentGreen else ThemeColors.white,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Text(subtitle, color = ThemeColors.grey, fontSize = 10.sp)
        }
    }
}
