/*
 * Draws a four-tab sign-in screen in Compose and sends each tab's input to ApiClient. All form,
 * busy and error state lives in remembered holders at the top of OnboardingAuthScreen, so it
 * survives switching tabs. The trial tab and the Telegram flow call ApiClient directly inside
 * coroutines from the screen's scope. The email and link tabs instead pass their state holders to
 * action objects built for each button. Telegram sign-in has two stages: one coroutine fetches a
 * code and a bot link, then an effect keyed on that code polls until a session key arrives, stores
 * it and calls onAuthSuccess.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import click.yourmom.vpn.R
import click.yourmom.vpn.api.ApiClient
import app.support.dialog.LinkOpener
import app.support.dialog.ActionHandler
import app.theme.ThemeColors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Sign-in screen with four tabs: trial, email code, Telegram bot code and subscription link. Every
 * successful path stores the returned session token through ApiClient before calling
 * onAuthSuccess.
 */
@Composable
fun OnboardingAuthScreen(
    apiClient: ApiClient,
    onAuthSuccess: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Passed to the email, link, copy, bot and footer actions, which are plain callbacks and
    // cannot read LocalContext themselves.
    val context = LocalContext.current
    // Coroutines launched here are cancelled when the screen leaves composition, but not when a
    // LaunchedEffect restarts. The Telegram request below relies on this.
    val scope = rememberCoroutineScope()
    // One scroll state for the whole page, so the taller email-code and Telegram layouts can
    // scroll on short screens.
    val scrollState = rememberScrollState()
    // Used both to copy the Telegram code out and to paste a subscription link in.
    val clipboardManager = LocalClipboardManager.current

    // 0 is trial, 1 email, 2 Telegram and 3 link. The when block below and the test for 2 in the
    // first LaunchedEffect both depend on this numbering, so reordering tabs means changing both.
    // It is held with remember, so the choice resets to trial if the composition is recreated.
    var selectedTabIndex by remember { mutableStateOf(0) }
    // The state holders are kept as well as the delegates because the submit, confirm and
    // open-bot actions are given the holders themselves, not their current values.
    val emailState = remember { mutableStateOf("") }
    var email by emailState
    val codeState = remember { mutableStateOf("") }
    var code by codeState
    // Chooses between the email form and the code form. The "change email" button is the only
    // place in this composable that sets it back to false.
    val isCodeSentState = remember { mutableStateOf(false) }
    var isCodeSent by isCodeSentState
    val isBusyState = remember { mutableStateOf(false) }
    // Every trial, email, confirm and link button is enabled only while this is false. A request
    // that sets it therefore locks all of those buttons, not just the one pressed.
    var isBusy by isBusyState
    val authErrorState = remember { mutableStateOf<String?>(null) }
    // Shown in the red card above the tab content. Every change of tab clears it, so an error from
    // one tab does not linger on another.
    var authError by authErrorState

    // Raw text of the link field; the link tab's action reads it through the holder when pressed.
    val subscriptionLinkState = remember { mutableStateOf("") }
    var subscriptionLink by subscriptionLinkState
    // The Telegram code once received, null until then. Each change restarts the polling effect
    // below, and setting it back to null ends polling for the old code.
    var telegramToken by remember { mutableStateOf<String?>(null) }
    // Bot link from the code request; while it is null the opener builds the link from the code.
    val telegramBotUrlState = remember { mutableStateOf<String?>(null) }
    var telegramBotUrl by telegramBotUrlState
    // True only while a code request is in flight. It stops the automatic request from firing
    // twice and, while the code is null, selects the spinner.
    var telegramWaiting by remember { mutableStateOf(false) }

    // Switching to the Telegram tab requests a login code automatically
    LaunchedEffect(selectedTabIndex) {
        // Runs only on a real change of tab: clicking the current tab leaves the key unchanged and
        // does not restart the effect.
        authError = null
        // Returning to the tab reuses a code already held. For example, tabs 2 → 0 → 2 keep the
        // same code and its polling, and a request that is already running is not started again.
        if (selectedTabIndex == 2 && telegramToken == null && !telegramWaiting) {
            // The request is launched in the screen scope rather than in the effect itself.
            // Leaving the Telegram tab cancels this effect but not a running request, so the code
            // still lands in telegramToken.
            scope.launch {
                telegramWaiting = true
                try {
                    // getOrThrow turns a failed result into an exception, so failed replies and
                    // thrown errors both end in the catch below.
                    val tokenResp = apiClient.requestTelegramAuth().getOrThrow()
                    // The reply's auth_code becomes the held code, and its bot_url the bot link.
                    telegramToken = tokenResp.code
                    telegramBotUrl = tokenResp.bot_url
                } catch (e: Exception) {
                    // A failure leaves telegramToken null, so once waiting ends the tab shows the
                    // manual "get code" button. If e.message is null, no error card appears.
                    authError = e.message
                } finally {
                    // Reset in finally so the spinner stops after success and failure alike.
                    telegramWaiting = false
                }
            }
        }
    }

    // Polls until the bot confirms the code
    LaunchedEffect(telegramToken) {
        // With no code there is nothing to poll. The effect runs again as soon as a code is set.
        if (telegramToken == null) return@LaunchedEffect
        // Only the break on success or a cancellation ends this loop; failed polls retry every
        // four seconds with no limit. The effect is keyed on the code, not the tab, so polling
        // continues while another tab is shown.
        while (true) {
            // The wait comes first, so the first poll happens 4 seconds after the code arrives.
            // The wait sits outside the try, so the cancellation thrown here when the key changes
            // or the screen is disposed stops the loop instead of being swallowed.
            delay(4000)
            try {
                // telegramToken is read again on every pass; any change to it restarts the effect
                // with the new value.
                val status = apiClient.pollTelegramAuth(telegramToken!!).getOrThrow()
                val key = status.token
                // A null or empty key means the bot has not confirmed yet, so polling continues.
                // Failed requests (the "PENDING" reply among them) are ignored the same way.
                if (!key.isNullOrEmpty()) {
                    // Stored before onAuthSuccess, so whatever the callback shows next already has
                    // the session.
                    apiClient.setSessionToken(key)
                    onAuthSuccess.invoke()
                    // Without this break the loop would keep polling after a successful sign-in.
                    break
                }
            } catch (_: Exception) { }
        }
    }

    // Root layer: a full-screen dark backdrop, with the glow and the scrolling content stacked
    // inside it.
    Box(modifier = modifier.fillMaxSize().background(ThemeColors.darkBackground)) {
        // Declared before the Column, so it is drawn underneath it. It is a 350dp radial glow
        // pinned to the top centre and raised 50dp, fading from translucent accent to transparent.
        Box(
            modifier = Modifier.size(350.dp).align(Alignment.TopCenter).offset(y = (-50).dp)
                .background(Brush.radialGradient(listOf(ThemeColors.accentGreen.copy(alpha = 0.15f), Color.Transparent)))
        )

        // fillMaxSize comes before verticalScroll, so the viewport fills the screen while the
        // content inside may be taller and scroll. The padding follows the scroll, so it scrolls
        // with the content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(scrollState).padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            // Upper group: branding, the info card, the tab strip, the error card and the active
            // tab's form. The footer links form the lower group.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(32.dp))

                // shadow comes before clip, so the glow is drawn outside the circle. clip keeps
                // the logo image inside the circle, and the border is drawn over its edge.
                Box(
                    modifier = Modifier.size(100.dp).shadow(24.dp, CircleShape, spotColor = ThemeColors.accentGreen)
                        .clip(CircleShape).border(2.dp, ThemeColors.accentGreen, CircleShape)
                ) {
                    Image(painterResource(id = R.drawable.ic_app_logo), "Logo", modifier = Modifier.fillMaxSize())
                }

                Spacer(modifier = Modifier.height(16.dp))

                Text("Lumen Shield", color = ThemeColors.grey, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold, letterSpacing = 0.5.sp)
                Text(
                    text = "С Lumen Shield разберётся даже твоя мама",
                    modifier = Modifier.padding(top = 4.dp, bottom = 20.dp),
                    color = ThemeColors.accentGreen,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center
                )

                // Translucent card with a gradient outline; its body comes from
                // InfoBulletsContent.
                Card(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = CardDefaults.cardColors(containerColor = ThemeColors.surface.copy(alpha = 0.7f)),
                    border = CardDefaults.outlinedCardBorder().copy(
                        brush = Brush.linearGradient(listOf(ThemeColors.surfaceVariant, ThemeColors.accentGreen.copy(alpha = 0.3f)))
                    )
                ) {
                    InfoBulletsContent.Content()
                }

                Spacer(modifier = Modifier.height(16.dp))

                // The weights 1, 1, 1.1 and 1.2 give the longer labels more room. Of the width
                // left after the 4dp padding, the link tab gets 1.2/4.3, about 28%, and each of
                // the first two tabs about 23%.
                Row(
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(ThemeColors.surface).padding(4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TabButton("Триал", selectedTabIndex == 0, Modifier.weight(1f)) {
                        selectedTabIndex = 0
                    }
                    TabButton("Email", selectedTabIndex == 1, Modifier.weight(1f)) {
                        selectedTabIndex = 1
                    }
                    TabButton("Telegram", selectedTabIndex == 2, Modifier.weight(1.1f)) {
                        selectedTabIndex = 2
                    }
                    TabButton("По ссылке", selectedTabIndex == 3, Modifier.weight(1.2f)) {
                        selectedTabIndex = 3
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))

                // Rendered for any non-null message, whichever tab set it.
                if (authError != null) {
                    Card(
                        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(containerColor = ThemeColors.red.copy(alpha = 0.15f)),
                        border = CardDefaults.outlinedCardBorder().copy(
                            brush = Brush.linearGradient(listOf(ThemeColors.red, ThemeColors.red))
                        )
                    ) {
                        // The elvis operator is needed because a local delegated var cannot be
                        // smart-cast to non-null after the check above.
                        Text(authError ?: "")
                    }
                }

                // Only the selected tab's form is composed, but its state lives above. Text typed
                // in the email or link field is still there after switching away and back.
                when (selectedTabIndex) {
                    0 -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                "Начни пользоваться прямо сейчас без регистрации и карт!",
                                color = ThemeColors.surfaceVariant,
                                fontSize = 13.sp,
                                textAlign = TextAlign.Center
                            )

                            // The trial request is handled inline here rather than through an
                            // action object.
                            Button(
                                onClick = {
                                    scope.launch {
                                        isBusy = true
                                        try {
                                            val resp = apiClient.activateTrial().getOrThrow()
                                            // An empty token counts as missing.
                                            val key = resp.token
                                            if (!key.isNullOrEmpty()) {
                                                apiClient.setSessionToken(key)
                                                // Reached only after the key has been stored.
                                                onAuthSuccess.invoke()
                                            } else {
                                                // Reached when the reply has no token or an empty
                                                // one.
                                                authError = "Server error"
                                            }
                                        } catch (e: Exception) {
                                            // Any exception, including the one getOrThrow raises
                                            // from a failed result, becomes the error card text.
                                            authError = e.message
                                        } finally {
                                            // Cleared in finally, so the button re-enables after
                                            // both success and failure.
                                            isBusy = false
                                        }
                                    }
                                },
                                modifier = Modifier.fillMaxWidth().height(56.dp),
                                enabled = !isBusy,
                                shape = RoundedCornerShape(16.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen, contentColor = Color.Black),
                                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp)
                            ) {
                                // While busy, the label is replaced by a spinner inside the same
                                // button, which also stays disabled.
                                if (!isBusy) {
                                    Text("Создать триал-аккаунт", fontWeight = FontWeight.Bold, fontSize = 15.sp)
                                } else {
                                    androidx.compose.material3.CircularProgressIndicator(
                                        modifier = Modifier.size(24.dp),
                                        color = Color.Black,
                                        strokeWidth = 2.5.dp
                                    )
                                }
                            }
                        }
                    }
                    1 -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            // The email form and the code form replace each other. isCodeSent is
                            // set only after sendEmailCode succeeds.
                            if (!isCodeSent) {
                                // Single-line field with an email keyboard. Edits go straight into
                                // emailState, which the submit action reads.
                                OutlinedTextField(
                                    value = email,
                                    onValueChange = { email = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    label = EmailFieldLabel,
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                                    singleLine = true,
                                    shape = RoundedCornerShape(14.dp),
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedTextColor = ThemeColors.grey,
                                        unfocusedTextColor = ThemeColors.grey,
                                        focusedContainerColor = ThemeColors.surface,
                                        unfocusedContainerColor = ThemeColors.surface,
                                        focusedBorderColor = ThemeColors.accentGreen,
                                        unfocusedBorderColor = ThemeColors.surfaceVariant
                                    )
                                )
                                // Mode 0 receives isCodeSentState, while the link tab's mode 1
                                // receives onAuthSuccess. Success here therefore switches to the
                                // code form rather than leaving the screen.
                                Button(
                                    // An address without "@" shows its error instead of being sent.
                                    onClick = OnboardingSubmitAction(0, scope, emailState, authErrorState, isBusyState, apiClient, context, isCodeSentState),
                                    modifier = Modifier.fillMaxWidth().height(52.dp),
                                    enabled = !isBusy,
                                    shape = RoundedCornerShape(14.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen, contentColor = Color.Black)
                                ) {
                                    Text("Войти")
                                }
                            } else {
                                // Shows the address held in emailState. The email field is not
                                // composed in this branch, so the address cannot change until the
                                // user goes back.
                                Text("Мы отправили 6-значный код на $email", color = ThemeColors.surfaceVariant, fontSize = 12.sp)
                                Card(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(12.dp),
                                    colors = CardDefaults.cardColors(containerColor = ThemeColors.surface),
                                    border = CardDefaults.outlinedCardBorder().copy(
                                        brush = Brush.linearGradient(listOf(ThemeColors.surfaceVariant, ThemeColors.accentGreen.copy(alpha = 0.3f)))
                                    )
                                ) {
                                    InfoCardContent(this)
                                }
                                // Opens a number keyboard, but the field accepts any text of any
                                // length; length checks are left to the confirm action.
                                OutlinedTextField(
                                    value = code,
                                    onValueChange = { code = it },
                                    modifier = Modifier.fillMaxWidth(),
                                    label = CodeFieldLabel,
                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                    singleLine = true,
                                    shape = RoundedCornerShape(14.dp),
                                    colors = OutlinedTextFieldDefaults.colors(
                                        focusedTextColor = ThemeColors.grey,
                                        unfocusedTextColor = ThemeColors.grey,
                                        focusedContainerColor = ThemeColors.surface,
                                        unfocusedContainerColor = ThemeColors.surface,
                                        focusedBorderColor = ThemeColors.accentGreen,
                                        unfocusedBorderColor = ThemeColors.surfaceVariant
                                    )
                                )
                                // Confirm gets both codeState and emailState, pairing the entered
                                // code with the address shown above. It also gets onAuthSuccess so
                                // it can leave the screen.
                                Button(
                                    // A code shorter than six characters shows its error instead of
                                    // being sent; ApiClient stores the session on success.
                                    onClick = ConfirmActionLambda(scope, codeState, authErrorState, isBusyState, apiClient, emailState, context, onAuthSuccess),
                                    modifier = Modifier.fillMaxWidth().height(52.dp),
                                    enabled = !isBusy,
                                    shape = RoundedCornerShape(14.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen, contentColor = Color.Black)
                                ) {
                                    Text("Войти")
                                }
                                // Goes back to the email form and clears the code, so an old code
                                // is not reused for a new address. The typed email is kept for
                                // editing.
                                TextButton(
                                    onClick = {
                                        isCodeSent = false
                                        code = ""
                                    },
                                    modifier = Modifier.align(Alignment.CenterHorizontally)
                                ) {
                                    Text("Изменить email")
                                }
                            }
                        }
                    }
                    2 -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(14.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text("Вход через Telegram", color = ThemeColors.grey, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                            Text(
                                "Скопируйте 6-значный код и отправьте его нашему боту в Telegram. Приложение авторизуется мгновенно!",
                                color = ThemeColors.surfaceVariant,
                                fontSize = 12.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 16.sp
                            )

                            // Shows a spinner while a request runs and no code is held. The
                            // refresh path sets the code to null first, so the spinner appears
                            // here during a refresh too.
                            if (telegramWaiting && telegramToken == null) {
                                Box(modifier = Modifier.fillMaxWidth().height(130.dp).clip(RoundedCornerShape(16.dp)).background(ThemeColors.surface), contentAlignment = Alignment.Center) {
                                    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
                                        androidx.compose.material3.CircularProgressIndicator(
                                            modifier = Modifier.size(28.dp),
                                            color = Color(0xFF2AABEE),
                                            strokeWidth = 2.5.dp
                                        )
                                        Text("Получение кода...", color = ThemeColors.surfaceVariant, fontSize = 12.sp)
                                    }
                                }
                            } else if (telegramToken != null) {
                                // The elvis operator is again needed for the delegated var. In
                                // this branch the code is non-null, so the empty fallback is not
                                // reached.
                                val formatToken = telegramToken ?: ""
                                // Only a six-character code is split for reading, e.g. "482913"
                                // becomes "482 913"; any other length is shown unchanged.
                                val formatted = if (formatToken.length == 6) "${formatToken.substring(0, 3)} ${formatToken.substring(3)}" else formatToken
                                Card(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(18.dp),
                                    colors = CardDefaults.cardColors(containerColor = ThemeColors.surface),
                                    border = CardDefaults.outlinedCardBorder().copy(
                                        brush = Brush.linearGradient(listOf(Color(0xFF2AABEE).copy(alpha = 0.7f), ThemeColors.accentGreen.copy(alpha = 0.5f)))
                                    )
                                ) {
                                    Text(formatted)
                                }
                                // Copies the unsplit code and confirms it with a toast.
                                Button(
                                    onClick = { ActionHandler(clipboardManager, formatToken, context, 1).invoke() },
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(14.dp),
                                    content = CopyButtonContent.content
                                )
                                // Instruction text comes from InstructionsCardContent, drawn
                                // inside the card's ColumnScope.
                                Card(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(14.dp),
                                    colors = CardDefaults.cardColors(containerColor = ThemeColors.surface.copy(alpha = 0.6f)),
                                    border = CardDefaults.outlinedCardBorder().copy(
                                        brush = Brush.linearGradient(listOf(ThemeColors.surfaceVariant, ThemeColors.surfaceVariant))
                                    )
                                ) {
                                    InstructionsCardContent.content(this)
                                }
                                // Gets the state holder rather than its value, so it reads the bot
                                // link current at click time, including null after a refresh.
                                Button(
                                    onClick = { ActionHandler(formatToken, context, telegramBotUrlState, 2).invoke() },
                                    modifier = Modifier.fillMaxWidth().height(52.dp),
                                    shape = RoundedCornerShape(14.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2AABEE), contentColor = Color.White)
                                ) {
                                    OpenBotButtonContent.content(this)
                                }
                                // Shown for as long as a code is held. It does not reflect poll
                                // results, which stay silent until a success.
                                Row(
                                    modifier = Modifier.padding(top = 2.dp),
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    CircularProgressIndicator(
                                        modifier = Modifier.size(14.dp),
                                        color = Color(0xFF2AABEE),
                                        strokeWidth = 2.dp
                                    )
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text("Ожидаем подтверждение из бота...", color = ThemeColors.surfaceVariant, fontSize = 12.sp)
                                }
                                // Order matters here. Clearing telegramBotUrl and telegramToken
                                // before the request cancels polling for the old code and keeps a
                                // stale bot link from being paired with the new code. Setting the
                                // new code then restarts polling.
                                TextButton(
                                    onClick = {
                                        scope.launch {
                                            telegramWaiting = true
                                            authError = null
                                            telegramBotUrl = null
                                            telegramToken = null
                                            try {
                                                val tokenResp = apiClient.requestTelegramAuth().getOrThrow()
                                                telegramToken = tokenResp.code
                                                telegramBotUrl = tokenResp.bot_url
                                            } catch (e: Exception) {
                                                // On failure the code stays null, so the tab drops
                                                // to the manual button below.
                                                authError = e.message
                                            } finally {
                                                telegramWaiting = false
                                            }
                                        }
                                    }
                                ) {
                                    Text("Получить новый код")
                                }
                            } else {
                                // Reached when no code is held and no request is running,
                                // typically after the automatic request failed. This is the third
                                // copy of the same request, after the effect and the refresh
                                // button, so any change to how codes are fetched must be made in
                                // all three.
                                Button(
                                    onClick = {
                                        scope.launch {
                                            telegramWaiting = true
                                            authError = null
                                            telegramBotUrl = null
                                            try {
                                                val tokenResp = apiClient.requestTelegramAuth().getOrThrow()
                                                telegramToken = tokenResp.code
                                                telegramBotUrl = tokenResp.bot_url
                                            } catch (e: Exception) {
                                                authError = e.message
                                            } finally {
                                                telegramWaiting = false
                                            }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth().height(48.dp),
                                    shape = RoundedCornerShape(14.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2AABEE), contentColor = Color.White)
                                ) {
                                    Text("Получить код")
                                }
                            }
                        }
                    }
                    3 -> {
                        Column(
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            Text(
                                "Вставьте ссылку на подписку, полученную в боте или на сайте (https://panel.lumenshield.example/api/sub/... или happ://add/...). Приложение автоматически найдёт ваш аккаунт и подключит подписку.",
                                color = ThemeColors.surfaceVariant,
                                fontSize = 12.sp,
                                lineHeight = 16.sp
                            )

                            // Shows up to three lines so long links stay readable. The trailing
                            // paste button replaces the whole field with the clipboard text, and
                            // leaves it unchanged if the clipboard holds no text.
                            OutlinedTextField(
                                value = subscriptionLink,
                                onValueChange = { subscriptionLink = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = LinkFieldLabel,
                                placeholder = LinkFieldPlaceholder,
                                trailingIcon = {
                                    TextButton(onClick = { clipboardManager.getText()?.let { subscriptionLink = it.text } }) {
                                        Text("Вставить")
                                    }
                                },
                                singleLine = false,
                                maxLines = 3,
                                shape = RoundedCornerShape(14.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedTextColor = ThemeColors.grey,
                                    unfocusedTextColor = ThemeColors.grey,
                                    focusedContainerColor = ThemeColors.surface,
                                    unfocusedContainerColor = ThemeColors.surface,
                                    focusedBorderColor = ThemeColors.accentGreen,
                                    unfocusedBorderColor = ThemeColors.surfaceVariant
                                )
                            )

                            // Mode 1 gets onAuthSuccess directly, since a link sign-in has no
                            // second step.
                            Button(
                                // The link is sent trimmed; a blank link shows its error instead.
                                onClick = OnboardingSubmitAction(1, scope, subscriptionLinkState, authErrorState, isBusyState, apiClient, context, onAuthSuccess),
                                modifier = Modifier.fillMaxWidth().height(52.dp),
                                enabled = !isBusy,
                                shape = RoundedCornerShape(14.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = ThemeColors.accentGreen, contentColor = Color.Black)
                            ) {
                                Text("Войти")
                            }
                        }
                    }
                }
            }

            // Footer group, separated from the upper group by its own 24dp top padding.
            Column(
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each footer label is made clickable with its own LinkOpener, built from the
                    // context and a different selector number.
                    Text(
                        "Политика конфиденциальности",
                        modifier = Modifier.clickable(onClick = LinkOpener(context, 3)),
                        color = ThemeColors.surfaceVariant,
                        fontSize = 11.sp
                    )
                    Text(" • ", color = ThemeColors.surfaceVariant, fontSize = 11.sp)
                    Text(
                        "Условия сервиса",
                        modifier = Modifier.clickable(onClick = LinkOpener(context, 4)),
                        color = ThemeColors.surfaceVariant,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * Labels and placeholder of the screen's text fields, kept as values so OnboardingAuthLambdas can wrap
 * the same composables.
 */
val EmailFieldLabel: @Composable () -> Unit = { Text("Email") }
val CodeFieldLabel: @Composable () -> Unit = { Text("Код") }
val LinkFieldLabel: @Composable () -> Unit = { Text("Ссылка на подписку") }
val LinkFieldPlaceholder: @Composable () -> Unit = { Text("https://...") }

/**
 * Modifier order matters. clip comes before background and clickable so the fill and ripple stay
 * inside the rounded corners, and padding follows clickable so the padded area is tappable too. A
 * selected tab gets an accent fill with bold black text; the others get a clear background with
 * grey text.
 */
@Composable
fun TabButton(text: String, selected: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(10.dp))
            .background(if (selected) ThemeColors.accentGreen else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = if (selected) Color.Black else ThemeColors.grey,
            fontSize = 12.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
        )
    }
}

/**
 * A row holding a single vertically centred 12sp line of white text; the caller supplies the whole
 * text.
 */
@Composable
fun FeatureRow(text: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text, color = ThemeColors.white, fontSize = 12.sp, lineHeight = 16.sp)
    }
}
