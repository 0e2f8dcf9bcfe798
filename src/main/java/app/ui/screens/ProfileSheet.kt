/*
 * Shows the account dialog as a modal bottom sheet. Its scrolling column holds the profile
 * content, a card for binding a subscription link, and a logout button. All dialog state is
 * created here with remember and passed down as MutableState, so the child composables read and
 * write the same objects. Both the profile content and the link card receive the showPayment flag,
 * and that flag decides whether the paywall is composed next to the sheet.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.ThemeColors
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse

/**
 * Account dialog (the main screen's shield button): [ProfileSheetContent], binding a subscription
 * by link, and logout. Its "Оплата" buttons open [PaywallSheet] over it. Logout clears the
 * session in [apiClient] before [onLogout] runs, so the caller only has to show the sign-in screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSheet(
    response: AuthMeResponse?,
    apiClient: ApiClient,
    onRefresh: () -> Unit,
    onLogout: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Coroutines that the children launch run in this scope and are cancelled when ProfileSheet
    // leaves composition.
    val scope = rememberCoroutineScope()
    val clipboard = LocalClipboardManager.current
    // These states survive recomposition but are recreated whenever ProfileSheet enters
    // composition anew.
    val message = remember { mutableStateOf<String?>(null) }
    val trialLoading = remember { mutableStateOf(false) }
    val promoOpen = remember { mutableStateOf(false) }
    val promoInput = remember { mutableStateOf("") }
    val promoLoading = remember { mutableStateOf(false) }
    val promoError = remember { mutableStateOf<String?>(null) }
    val showPayment = remember { mutableStateOf(false) }
    val linkInput = remember { mutableStateOf("") }
    val linkStatus = remember { mutableStateOf<String?>(null) }
    val linkLoading = remember { mutableStateOf(false) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = ThemeColors.darkBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Scrolling lets the profile content, the card and the button together grow taller than
        // the sheet.
        Column(Modifier.verticalScroll(rememberScrollState())) {
            ProfileSheetContent(
                response, onDismiss, message, scope, apiClient, trialLoading, onRefresh, promoOpen,
                promoInput, clipboard, promoLoading, promoError, context, showPayment
            )
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = ThemeColors.surface)
            ) {
                // The card gets its own link input, status and loading states, separate from the
                // promo states above.
                SubscriptionCardContent(linkInput, clipboard, linkStatus, linkLoading, scope, apiClient, onRefresh, showPayment)
            }
            OutlinedButton(
                onClick = {
                    apiClient.logout()
                    onLogout()
                },
                modifier = Modifier.fillMaxWidth().padding(20.dp),
                shape = RoundedCornerShape(12.dp)
            ) {
                LogoutButtonContent()
            }
        }
    }
    // The paywall is composed outside ModalBottomSheet's content, so the profile sheet stays
    // composed beneath it; closing the paywall only resets showPayment.
    if (showPayment.value) {
        PaywallSheet(apiClient, onRefresh, { showPayment.value = false })
    }
}
