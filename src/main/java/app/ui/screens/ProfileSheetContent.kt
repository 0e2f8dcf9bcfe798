/*
 * Draws the body of a profile sheet inside a parent column: a header with the user's identity, a
 * subscription status card, an optional trial button, a promo-code entry card, link buttons, a
 * payment button and a dismiss button. All state lives with the caller and arrives as MutableState
 * values, which this composable reads to pick its layout and writes from click handlers. Network
 * work runs in the caller's CoroutineScope through apiClient. A successful trial or promo
 * activation calls onRefresh so the caller can reload the response that drives this screen. Promo
 * activation takes two steps: activatePromo first, then confirmPromo with the parameter it
 * returns.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse
import app.theme.ThemeColors
import app.support.dialog.AppBadge
import app.support.dialog.LinkOpener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Declared as a ColumnScope extension, so it can only be placed inside a parent Column. Every
 * flag, input and error it shows is a caller-owned MutableState, so the values survive this
 * composable leaving and re-entering composition as long as the caller keeps them.
 */
@Composable
fun ColumnScope.ProfileSheetContent(
    response: AuthMeResponse?,
    onDismiss: () -> Unit,
    message: MutableState<String?>,
    scope: CoroutineScope,
    apiClient: ApiClient,
    trialLoading: MutableState<Boolean>,
    onRefresh: () -> Unit,
    promoOpen: MutableState<Boolean>,
    promoInput: MutableState<String>,
    clipboard: ClipboardManager,
    promoLoading: MutableState<Boolean>,
    promoError: MutableState<String?>,
    context: Context,
    showPayment: MutableState<Boolean>
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 8.dp)
    ) {
        Text("Личный кабинет", color = ThemeColors.white, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // Falls back from email to username to a generic label. A null response, user or field
        // moves to the next option, but an empty email string is shown as is because the elvis
        // operator only skips null.
        Text(
            response?.user?.email ?: response?.user?.username ?: "Авторизованный пользователь",
            color = ThemeColors.grey, fontSize = 13.sp
        )
        Spacer(Modifier.height(16.dp))

        // The comparisons with true turn a null subscription or a null flag into false, so a
        // missing response renders as "no subscription". Together the two flags give three states:
        // active, present but inactive, and none.
        val sub = response?.subscription
        val hasSub = sub?.has_subscription == true
        val isActive = sub?.is_active == true

        // Блок подписки
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(ThemeColors.surface)
                .border(1.dp, if (isActive) ThemeColors.accentGreen else ThemeColors.surfaceVariant, RoundedCornerShape(16.dp))
                .padding(16.dp)
        ) {
            Column {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // weight with fill = false lets the label shrink and ellipsize on a narrow
                    // screen while the badge keeps its full width.
                    Text(
                        "Статус подписки",
                        modifier = Modifier.weight(1f, fill = false),
                        color = ThemeColors.grey,
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.width(8.dp))
                    // isActive is checked first, so active shows the green badge even if
                    // has_subscription is false. has_subscription true with is_active false shows
                    // the expired badge in amber. Both false shows the slate no-subscription
                    // badge.
                    AppBadge(
                        text = if (isActive) "АКТИВНА" else if (hasSub) "ИСТЕКЛА" else "НЕТ ПОДПИСКИ",
                        color = if (isActive) ThemeColors.accentGreen else if (hasSub) ThemeColors.amber else ThemeColors.slate,
                        fontSize = 12.sp,
                        horizontalPadding = 8.dp,
                        verticalPadding = 4.dp,
                        cornerRadius = 6.dp
                    )
                }
                Spacer(Modifier.height(12.dp))
                // The detail row appears only for an active subscription. Expired and absent
                // subscriptions both fall through to the tariff hint below.
                if (isActive) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
                        Column {
                            Text("Осталось", color = ThemeColors.grey, fontSize = 11.sp)
                            // sub cannot be null here because isActive is true, but the smart cast
                            // does not reach through the derived flag, so ?. stays. A null
                            // days_left renders as "0".
                            Text("${sub?.days_left ?: 0} дн.", color = ThemeColors.white, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        }
                        Column {
                            Text("Действует до", color = ThemeColors.grey, fontSize = 11.sp)
                            Text(sub?.expire_at ?: "-", color = ThemeColors.white, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Column {
                            Text("Трафик", color = ThemeColors.grey, fontSize = 11.sp)
                            // A null used_traffic_gb renders as 0.0. Values use Double's default
                            // toString, so 2.5 shows as "2.5" with no rounding.
                            Text("${sub?.used_traffic_gb ?: 0.0} ГБ", color = ThemeColors.white, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                } else {
                    Text("Подключите тариф от 109₽/мес или активируйте бесплатный тест на 3 дня", color = ThemeColors.grey, fontSize = 13.sp)
                }
            }
        }
        Spacer(Modifier.height(16.dp))

        // Кнопки
        if (!hasSub) {
            // The whole trial section sits under !hasSub, so a user with an expired subscription
            // never sees it. The last trial result message is drawn above the button until the
            // next attempt clears it.
            if (message.value != null) {
                Text(message.value ?: "", color = ThemeColors.accentGreen, fontSize = 12.sp)
                Spacer(Modifier.height(8.dp))
            }
            Button(
                onClick = {
                    scope.launch {
                        // trialLoading is the progress flag for the trial request. It swaps the
                        // button label for a spinner until the request finishes.
                        trialLoading.value = true
                        // The old message is cleared before the request, so a previous success or
                        // error text does not linger during a new attempt.
                        message.value = null
                        // Result.fold takes the success lambda first and the failure lambda
                        // second. On success the message is set and onRefresh asks the caller to
                        // reload. On failure the exception's message is shown, or a fixed fallback
                        // when it has none.
                        apiClient.activateTrial().fold(
                            {
                                message.value = "Тестовый период активирован"
                                onRefresh()
                            },
                            { err -> message.value = err.message ?: "Не удалось активировать тест" }
                        )
                        // Runs after either fold branch, so the spinner ends after both success
                        // and failure results.
                        trialLoading.value = false
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen)
            ) {
                // While trialLoading is true, the spinner replaces the label so the button keeps
                // its size.
                if (trialLoading.value) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                else Text("Активировать бесплатный тест", fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(8.dp))
        }

        // promoOpen decides whether the promo entry card or the "enter promo code" button is
        // shown.
        if (promoOpen.value) {
            // The promo card stays open until an activation succeeds.
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = ThemeColors.surface),
                border = CardDefaults.outlinedCardBorder(false).copy(brush = SolidColor(ThemeColors.surfaceVariant))
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text("Ввод промокода", color = ThemeColors.white, fontWeight = FontWeight.Bold)
                    Text("Если у вас есть номер подписки, выданный для промокода, введите его здесь.", color = ThemeColors.grey, fontSize = 12.sp)
                    Spacer(Modifier.height(12.dp))
                    // Each edit also clears promoError, so an old error disappears as soon as the
                    // user changes the code.
                    OutlinedTextField(
                        value = promoInput.value,
                        onValueChange = { promoInput.value = it; promoError.value = null },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text("XXXXXXXXXXXX", color = ThemeColors.slate, fontFamily = FontFamily.Monospace) },
                        singleLine = false,
                        shape = RoundedCornerShape(8.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = ThemeColors.white,
                            unfocusedTextColor = ThemeColors.white,
                            focusedBorderColor = ThemeColors.accentGreen,
                            unfocusedBorderColor = ThemeColors.surfaceVariant,
                            cursorColor = ThemeColors.accentGreen
                        ),
                        textStyle = androidx.compose.ui.text.TextStyle(fontFamily = FontFamily.Monospace, fontSize = 13.sp)
                    )
                    // The error line takes up space only while promoError is non-null.
                    promoError.value?.let { Text(it, color = ThemeColors.red, fontSize = 11.sp) }
                    Spacer(Modifier.height(8.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Paste replaces the input with the trimmed clipboard text rather than
                        // appending. An empty clipboard gives a null getText result and leaves the
                        // input and error unchanged. Paste is disabled while a promo request runs.
                        OutlinedButton(
                            onClick = {
                                clipboard.getText()?.text?.let {
                                    promoInput.value = it.trim()
                                    promoError.value = null
                                }
                            },
                            modifier = Modifier.weight(1f),
                            enabled = !promoLoading.value
                        ) {
                            Text("Вставить")
                        }
                        Button(
                            onClick = {
                                scope.launch {
                                    // The code is normalised only for the request: " abc12 " is
                                    // sent as "ABC12", while the text field keeps what the user
                                    // typed.
                                    val code = promoInput.value.trim().uppercase()
                                    // Returns before promoLoading is set, so an empty input never
                                    // leaves the buttons disabled.
                                    if (code.isEmpty()) { promoError.value = "Промокод не может быть пустым"; return@launch }
                                    promoLoading.value = true
                                    promoError.value = null
                                    // The first step must answer confirming == true with a
                                    // non-empty parameter before confirmPromo is called. Any other
                                    // successful answer, including confirming false or null, shows
                                    // tr.message in the error slot. A request failure shows the
                                    // exception message or a fallback.
                                    apiClient.activatePromo(code).fold(
                                        { tr ->
                                            if (tr.confirming == true && !tr.parameter.isNullOrEmpty()) {
                                                // getOrNull turns a failed confirm call into null. A
                                                // null result fails the success check below and
                                                // falls through to the generic confirmation error.
                                                val confirmResult = apiClient.confirmPromo(tr.parameter).getOrNull()
                                                // Success needs both success == true and reason
                                                // exactly "ok". Then the input is emptied, the card
                                                // closes and onRefresh reloads the profile.
                                                if (confirmResult?.success == true && confirmResult.reason == "ok") {
                                                    promoInput.value = ""
                                                    promoOpen.value = false
                                                    onRefresh()
                                                } else {
                                                    promoError.value = confirmResult?.message ?: "Не удалось подтвердить промокод"
                                                }
                                            } else {
                                                promoError.value = tr.message ?: "Не удалось активировать промокод"
                                            }
                                        },
                                        { err -> promoError.value = err.message ?: "Не удалось активировать промокод" }
                                    )
                                    // Reached after every branch of the fold, so both buttons
                                    // become enabled again once the request finishes.
                                    promoLoading.value = false
                                }
                            },
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen),
                            enabled = !promoLoading.value
                        ) {
                            // The spinner replaces the label while promoLoading is true, and the
                            // button is disabled at the same time.
                            if (promoLoading.value) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                            else Text("Активировать", fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
            Spacer(Modifier.height(8.dp))
        } else {
            // When the promo card is closed, this button opens it. Input and error values are kept
            // in their MutableStates and reappear with the card.
            OutlinedButton(
                onClick = { promoOpen.value = true },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.white),
                border = ButtonDefaults.outlinedButtonBorder.copy(brush = SolidColor(ThemeColors.surfaceVariant))
            ) {
                Text("Ввести промокод")
            }
            Spacer(Modifier.height(8.dp))
        }

        // Builds a LinkOpener from the context and the number 5 on each click and invokes it at
        // once; the number is passed through unchanged.
        OutlinedButton(
            onClick = { LinkOpener(context, 5)() },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.white),
            border = ButtonDefaults.outlinedButtonBorder.copy(brush = SolidColor(ThemeColors.surfaceVariant))
        ) {
            Text("Скачать приложение (Happ)")
        }
        Spacer(Modifier.height(8.dp))

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Same pattern as the download button, with the number 6.
            OutlinedButton(
                onClick = { LinkOpener(context, 6)() },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.white),
                border = ButtonDefaults.outlinedButtonBorder.copy(brush = SolidColor(ThemeColors.surfaceVariant))
            ) {
                Text("Телеграм")
            }
            // Only sets showPayment; the caller reads this flag and decides what payment UI to
            // show.
            OutlinedButton(
                onClick = { showPayment.value = true },
                modifier = Modifier.weight(1f),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = ThemeColors.white),
                border = ButtonDefaults.outlinedButtonBorder.copy(brush = SolidColor(ThemeColors.surfaceVariant))
            ) {
                Text("Оплата")
            }
        }
        Spacer(Modifier.height(8.dp))

        // onDismiss is passed directly, so this composable changes no state on dismiss.
        TextButton(
            onClick = onDismiss,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Вернуться на главный экран", color = ThemeColors.grey)
        }
        // Bottom spacing so the last button does not sit against the sheet's edge.
        Spacer(Modifier.height(16.dp))
    }
}
