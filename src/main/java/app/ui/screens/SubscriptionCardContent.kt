/*
 * Renders the body of the subscription card, where the user pastes a link and then either binds it
 * or opens payment. All state belongs to the caller and arrives as MutableState, so this
 * composable only reads and writes it. linkInput drives both the text field and the bind call.
 * statusMessage and isLoading are cleared, set and reset around a coroutine launched on
 * subscriptionHandler, and showPayment is only ever set to true. The binding itself is delegated
 * to bindSubscription, together with the ApiClient and the onSubscribe callback.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeColors
import click.yourmom.vpn.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ColumnScope.SubscriptionCardContent(
    linkInput: MutableState<String>,
    clipboardManager: androidx.compose.ui.platform.ClipboardManager,
    statusMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    subscriptionHandler: CoroutineScope,
    apiClient: ApiClient,
    onSubscribe: () -> Unit,
    showPayment: MutableState<Boolean>
) {
    Column(
        modifier = androidx.compose.ui.Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            "Привязать подписку по ссылке из бота:",
            color = ThemeColors.white,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )

        // Typed and pasted text both land in linkInput. A paste replaces the whole input, and when
        // the clipboard holds no text getText gives null and the input stays as it was.
        OutlinedTextField(
            value = linkInput.value,
            onValueChange = { linkInput.value = it },
            modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
            placeholder = { Text("Вставьте ссылку") },
            trailingIcon = {
                IconButton(onClick = {
                    clipboardManager.getText()?.let { linkInput.value = it.text }
                }) { Icon(Icons.Default.ContentPaste, "Paste", tint = ThemeColors.white) }
            },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = ThemeColors.white,
                unfocusedTextColor = ThemeColors.white,
                focusedContainerColor = ThemeColors.darkBackground,
                unfocusedContainerColor = ThemeColors.darkBackground,
                focusedBorderColor = ThemeColors.accentGreen,
                unfocusedBorderColor = ThemeColors.onSurface
            )
        )

        // A null message hides this line. Any other message is green only if it contains "успешно"
        // in any letter case, so every other message, such as a caught exception's text, shows
        // red.
        if (statusMessage.value != null) {
            Text(
                statusMessage.value ?: "",
                color = if (statusMessage.value?.contains("успешно", ignoreCase = true) == true) ThemeColors.accentGreen else ThemeColors.red,
                fontSize = 11.sp
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Кнопка подтверждения привязки
            Button(
                onClick = {
                    isLoading.value = true
                    statusMessage.value = null

                    subscriptionHandler.launch {
                        // Loading is switched on and the old message cleared before the launch, so
                        // the button disables at once and a stale status disappears while the work
                        // runs on the caller's scope.
                        try {
                            // Привязка существующей ссылки
                            bindSubscription(apiClient, isLoading, statusMessage, linkInput, onSubscribe)
                        } catch (e: Exception) {
                            // An exception without a message sets null here, which hides the
                            // status line rather than showing red text.
                            statusMessage.value = e.message
                        } finally {
                            // This runs on success and on failure alike, so the button is
                            // re-enabled and its label restored however bindSubscription ends.
                            isLoading.value = false
                        }
                    }
                },
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
                    .height(40.dp),
                enabled = !isLoading.value && linkInput.value.isNotBlank(),
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = ThemeColors.accentGreen,
                    contentColor = androidx.compose.ui.graphics.Color.Black
                )
            ) {
                // enabled is false while isLoading is true or the input is blank (for example "
                // "), so a second tap cannot start a parallel bind. Meanwhile the label is
                // replaced by a 16 dp spinner.
                if (isLoading.value) {
                    CircularProgressIndicator(
                        modifier = androidx.compose.ui.Modifier.size(16.dp),
                        color = androidx.compose.ui.graphics.Color.Black,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text(
                        "Получить 3 дня VPN бесплатно",
                        fontWeight = FontWeight.Bold,
                        fontSize = 11.sp
                    )
                }
            }

            // Кнопка оплаты
            OutlinedButton(
                onClick = {
                    showPayment.value = true
                },
                modifier = androidx.compose.ui.Modifier
                    .height(40.dp),
                shape = RoundedCornerShape(8.dp)
            ) {
                // This button only raises showPayment, and nothing in this card sets it back to
                // false.
                Text(
                    "Оплата",
                    fontWeight = FontWeight.Bold,
                    fontSize = 11.sp
                )
            }
        }
    }
}
