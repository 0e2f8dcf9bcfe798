package app.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.TariffItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of [PaywallSheet]: the paywall content wired to the sheet's states, then the trial button.
 * Purchase and trial share isLoading and errorMsg, so one running request disables both.
 */
@Composable
internal fun ColumnScope.PaywallContent(
    onDismiss: () -> Unit,
    tariffs: MutableState<List<TariffItem>>,
    selectedId: MutableState<Int>,
    context: Context,
    paymentMethod: MutableState<String>,
    errorMsg: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    apiClient: ApiClient,
    onPaymentSuccess: () -> Unit
) {
    // Weighted, so the scrolling content is measured after the trial button and never pushes it
    // off the sheet.
    Box(Modifier.weight(1f, fill = false)) {
        PaywallSheetContent(
            tariffs = tariffs.value,
            selectedTariffId = selectedId.value,
            paymentMethod = paymentMethod.value,
            isLoading = isLoading.value,
            error = errorMsg.value,
            onSelectTariff = { selectedId.value = it.id },
            onPaymentMethodChange = { paymentMethod.value = it },
            onPurchase = { tariff ->
                // Set before the launch; createPaymentCoroutine clears isLoading when it ends.
                isLoading.value = true
                errorMsg.value = null
                scope.launch {
                    createPaymentCoroutine(apiClient, tariff, paymentMethod, isLoading, context, onPaymentSuccess, errorMsg)
                }
            },
            onClose = onDismiss
        )
    }
    Button(
        onClick = { scope.launch { TrialActivator(apiClient, isLoading, onPaymentSuccess, errorMsg)() } },
        enabled = !isLoading.value,
        modifier = Modifier.fillMaxWidth().padding(start = 20.dp, end = 20.dp, bottom = 24.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen)
    ) {
        TrialActivateButtonContent(isLoading)
    }
}
