/*
 * Asks the API for a payment for the chosen tariff and method, then opens the returned payment
 * page and reports the outcome through the caller's Compose state. The processing flag is cleared
 * as soon as the request returns, before the result is checked, so the busy state ends on both
 * success and failure.
 */
package app.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.MutableState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.PaymentResponse
import click.yourmom.vpn.api.TariffItem

suspend fun createPaymentCoroutine(
    client: ApiClient,
    tariff: TariffItem,
    methodState: MutableState<String>,
    processingState: MutableState<Boolean>,
    context: Context,
    onDone: () -> Unit,
    errorState: MutableState<String?>,
) {
    // The method is read from methodState once, when the request is made.
    val result = client.createPayment(tariff.id, methodState.value)
    processingState.value = false
    // A successful response whose paymentUrl is null or blank is treated as an error rather than
    // launched.
    result.onSuccess { response: PaymentResponse ->
        response.paymentUrl?.takeIf { !it.isBlank() }
            ?.let { paymentUrl ->
                try {
                    val customTabsIntent = CustomTabsIntent.Builder()
                        .setShowTitle(true)
                        .build()
                    customTabsIntent.launchUrl(context, Uri.parse(paymentUrl))
                } catch (e: Exception) {
                    // Fall back to a plain browser intent when Custom Tabs can't be launched
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(paymentUrl)))
                }
                Toast.makeText(
                    context,
                    "Открываем страницу безопасной оплаты...",
                    Toast.LENGTH_SHORT,
                ).show()
                // onDone is reached only after a page has been opened, so the caller is not
                // dismissed when no link came back.
                onDone.invoke()
            } ?: run {
            errorState.value = "Не удалось сформировать ссылку на оплату"
        }
    }
    // When the request fails, the error text comes from the exception message, or a generic
    // message if the exception has none.
    result.exceptionOrNull()?.let { error ->
        errorState.value = error.message ?: "Ошибка создания платежа"
    }
}
