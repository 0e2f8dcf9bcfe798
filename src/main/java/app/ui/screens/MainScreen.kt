/*
 * Draws the main VPN screen: a header with a plan badge, an optional trial banner, the power
 * button with a live connection timer, the current server card, download and upload readouts, a
 * plan card, and three modal sheets. VPN state, servers and account data come in as parameters,
 * and user actions are passed to the callbacks or handed to the sheets. The screen itself keeps
 * only UI state: which sheet is open, whether the trial banner was closed, and the timer text. The
 * plan flags derived from authInfo decide the badge, whether the banner shows, which server the
 * card displays, and what the server sheet is told about premium access. One shared flag opens
 * PaywallSheet, and the banner, the plan card, the server sheet's upgrade path and ActionRunner
 * all reach it.
 */
package app.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

import app.support.dialog.PowerButton
import app.support.dialog.StatBadge
import app.theme.ThemeColors
import app.ui.ActionRunner
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import click.yourmom.vpn.R
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.AuthMeResponse
import click.yourmom.vpn.api.ServerItem

/**
 * The screen only reads vpnState, servers, effectiveServer and authInfo, and any new value
 * recomposes it. onToggleVpn is never called directly; it is only reached through ActionRunner as
 * its onSuccess. onSelectServer goes unchanged to the server sheet.
 */
@Composable
fun MainScreen(
    vpnState: ConnectionState,
    servers: List<ServerItem>,
    effectiveServer: ServerItem?,
    authInfo: AuthMeResponse?,
    apiClient: ApiClient,
    onToggleVpn: () -> Unit,
    onSelectServer: (ServerItem) -> Unit,
    onRefreshAuth: () -> Unit,
    onOpenSettings: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // These flags are held with remember only, not saved. They reset to closed whenever MainScreen
    // leaves and re-enters composition. Each sheet has its own flag, so the code that opens one
    // sheet is also the code that has to close any other.
    var showServerSheet by remember { mutableStateOf(false) }
    var showSettings by remember { mutableStateOf(false) }
    // The paywall flag is kept as a MutableState object so it can be passed to ActionRunner as
    // expiredFlag. showPremiumDialog below delegates to that same object, so both read and write
    // one value, and that value decides whether PaywallSheet is shown.
    val premiumDialogState = remember { mutableStateOf(false) }
    var showPremiumDialog by premiumDialogState
    // Closing the banner only lasts while this composition lives. Nothing is sent to the server,
    // so the banner comes back for a trial user the next time the screen is composed.
    var trialBannerDismissed by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Premium means a subscription that is not a trial. A trial account with hasSubscription true
    // therefore counts as trial here, not premium. A null authInfo gives false. authInfo is a
    // parameter, so after the null-safe check succeeds it is smart-cast to non-null for isTrial.
    val isSubActive = authInfo?.hasSubscription == true && !authInfo.isTrial
    // False both for a null authInfo and for a paid plan. isSubActive and isTrial can never both
    // be true.
    val isTrial = authInfo?.isTrial == true

    // Таймер работы подключения
    var connectionElapsedTime by remember { mutableStateOf("00:00:00") }
    // Keyed on vpnState, so any new value not equal to the previous one (each speed reading)
    // restarts the loop; the count runs from the connection's own start time.
    LaunchedEffect(vpnState) {
        // The smart cast to ConnectedState gives access to startTimeMillis. Because elapsed time
        // is computed from that value and not counted in memory, restarting the effect on every
        // state update does not reset the shown time.
        if (vpnState is ConnectedState) {
            val startTime = vpnState.startTimeMillis
            // The loop never ends on its own. It stops only when LaunchedEffect cancels the
            // coroutine, either because vpnState changes or because the screen leaves composition;
            // delay is the point where that cancellation takes effect.
            while (true) {
                val elapsed = System.currentTimeMillis() - startTime
                // Hours are taken modulo 24, so 25 hours connected reads 01:00:00. Example:
                // elapsed = 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5
                // seconds, shown as 01:02:05.
                val hours = (elapsed / 3600000) % 24
                val mins = (elapsed / 60000) % 60
                val secs = (elapsed / 1000) % 60
                connectionElapsedTime = String.format("%02d:%02d:%02d", hours, mins, secs)
                // The text updates about once a second. Each write to connectionElapsedTime
                // recomposes only what reads it, which is the PowerButton time.
                delay(1000)
            }
        } else {
            // Any state other than ConnectedState shows a zero timer right away and starts no
            // loop.
            connectionElapsedTime = "00:00:00"
        }
    }

    // The root is a Box so that the sheets declared after the Column are drawn on top of the main
    // content.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(ThemeColors.darkBackground)
    ) {
        // The weighted Spacers take all the height left over, so SpaceBetween has nothing to
        // distribute. The weights 0.3, 0.5 and 0.5 split that height 3:5:5; with 260 dp free, that
        // is 60, 100 and 100 dp.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // --- BLOCK 1: HEADER ---
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Иконка приложения
                    Image(
                        painter = painterResource(id = R.drawable.ic_app_logo),
                        contentDescription = "Logo",
                        modifier = Modifier
                            .size(38.dp)
                            .clip(RoundedCornerShape(50))
                            .border(1.dp, ThemeColors.accentGreen, RoundedCornerShape(50))
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    // The second line shows the premium label first, then the trial label with
                    // authInfo.daysLeft, else the basic label. The trial label is only reached
                    // when isTrial is true, so authInfo is non-null there. Only premium gets the
                    // gold color.
                    Column {
                        Text(
                            text = "YourMom VPN",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            color = ThemeColors.white
                        )
                        // PREMIUM badge в заголовке
                        Text(
                            text = if (isSubActive) "💎 PREMIUM" else if (isTrial) "🎁 ТРИАЛ (${authInfo?.daysLeft} дн.)" else "⚡ БАЗОВЫЙ",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold,
                            color = if (isSubActive) Color(0xFFFFD700) else ThemeColors.accentGreen,
                            maxLines = 1
                        )
                    }
                }

                Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.Top) {
                    // The gear icon does not open anything in this screen; it only calls
                    // onOpenSettings.
                    IconButton(
                        onClick = onOpenSettings,
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(50))
                            .background(ThemeColors.surface)
                            .border(1.dp, ThemeColors.surfaceVariant, RoundedCornerShape(50))
                    ) {
                        Text(text = "⚙️", fontSize = 20.sp)
                    }

                    // The shield icon flips showSettings, and that flag is what shows ProfileSheet
                    // further down.
                    IconButton(
                        onClick = { showSettings = !showSettings },
                        modifier = Modifier
                            .size(40.dp)
                            .clip(RoundedCornerShape(50))
                            .background(ThemeColors.surface)
                            .border(1.dp, ThemeColors.surfaceVariant, RoundedCornerShape(50))
                    ) {
                        Text(text = "🛡️", fontSize = 20.sp)
                    }
                }
            }

            // --- BLOCK 2: MAIN CONTROL (ЦЕНТРОВАННАЯ КНОПКА) ---
            Spacer(modifier = Modifier.weight(0.3f))

            // Баннер триала
            AnimatedVisibility(
                visible = isTrial && !trialBannerDismissed,
                enter = fadeIn() + expandVertically(),
                exit = fadeOut() + shrinkVertically()
            ) {
                // This card is shown only to trial users who have not closed the banner. It fades
                // and expands in, and fades and shrinks out.
                Card(
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 8.dp),
                    shape = RoundedCornerShape(18.dp),
                    colors = CardDefaults.cardColors(containerColor = ThemeColors.accentGreen)
                ) {
                    // A tap anywhere on the row opens the paywall, including on the tariff chip,
                    // which has no click handler of its own.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { showPremiumDialog = true }
                            .padding(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween
                    ) {
                        Text("✨", fontSize = 18.sp)
                        Spacer(modifier = Modifier.width(8.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text("3 дня безопасного VPN", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = ThemeColors.white)
                            Text("Без рекламы • YouTube • Обходит блокировки", fontSize = 10.sp, color = ThemeColors.white.copy(alpha = 0.8f))
                        }
                        Surface(
                            shape = RoundedCornerShape(50),
                            color = ThemeColors.white.copy(alpha = 0.2f)
                        ) {
                            Text(
                                text = "💎 Тариф",
                                fontSize = 9.sp,
                                fontWeight = FontWeight.ExtraBold,
                                color = ThemeColors.white,
                                modifier = Modifier.padding(horizontal = 7.dp, vertical = 3.dp)
                            )
                        }
                        // The × has its own clickable inside the clickable row. The inner handler
                        // takes the tap, so closing the banner does not also open the paywall.
                        Text(
                            text = "×",
                            fontSize = 14.sp,
                            color = ThemeColors.white,
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .clickable { trialBannerDismissed = true }
                        )
                    }
                }
            }

            // Together with the Spacer above the banner, these weights keep the power button in
            // the middle area. When the banner hides, its height goes back to the weighted
            // spacers.
            Spacer(modifier = Modifier.weight(0.5f))

            // Огромная круглая кнопка
            // An expired subscription gets a message and the premium dialog instead of onToggleVpn,
            // which asks for the VPN permission itself.
            PowerButton(
                vpnState = vpnState,
                time = connectionElapsedTime,
                onClick = ActionRunner(kind = 1, response = authInfo, connectionState = vpnState, context = context, expiredFlag = premiumDialogState, onSuccess = onToggleVpn)
            )

            Spacer(modifier = Modifier.weight(0.5f))

            // --- BLOCK 3: CARD SERVER SELECT CARD + DETAILED STATS ---
            val currentServer = servers.find { it.code.equals("auto", ignoreCase = true) } ?: ServerItem("Авто (Умный выбор)", "auto", "⚡️", "Кластер Европы", "<20 ms", "smart")
            // Only premium users see their effectiveServer. Everyone else always sees the auto
            // entry, even if effectiveServer is set.
            val active = if (isSubActive && effectiveServer != null) effectiveServer else currentServer

            // Карточка выбора сервера
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(ThemeColors.surface)
                    .border(1.dp, ThemeColors.surfaceVariant, RoundedCornerShape(20.dp))
                    .clickable { showServerSheet = true }
                    .padding(16.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // weight with fill = false lets this side shrink but not stretch. The ping
                    // badge, which has no weight, is measured first and keeps its size, and long
                    // country or city names are cut with an ellipsis.
                    Row(
                        modifier = Modifier.weight(1f, fill = false),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The flag is an emoji string drawn as text at 28 sp, not an image
                        // resource.
                        Text(text = active.flag, fontSize = 28.sp)
                        Spacer(modifier = Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f, fill = false)) {
                            Text(
                                text = active.country,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = ThemeColors.white,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                            Text(
                                text = active.city,
                                fontSize = 12.sp,
                                color = ThemeColors.grey,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                    }

                    // This unweighted group is measured before the weighted left side, so the ping
                    // and the arrow are never squeezed out.
                    Row(
                        modifier = Modifier.padding(start = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = active.ping,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = ThemeColors.accentGreen,
                            maxLines = 1,
                            modifier = Modifier
                                .clip(RoundedCornerShape(8.dp))
                                .background(ThemeColors.darkBackground)
                                .padding(horizontal = 8.dp, vertical = 4.dp)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = "Сменить сервер",
                            modifier = Modifier.size(20.dp),
                            tint = ThemeColors.grey
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Трафик
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Speeds come only from ConnectedState, formatted with one decimal, so 12.345
                // becomes "12.3 MB/s". Any other state shows fixed zero strings.
                val values = when (vpnState) {
                    is ConnectedState -> Pair("%.1f MB/s".format(vpnState.downloadSpeedMbps), "%.1f MB/s".format(vpnState.uploadSpeedMbps))
                    else -> Pair("0.0 B/s", "0.0 B/s")
                }

                // Both badges use weight 1f, so they split the row width equally after the 12 dp
                // gap.
                StatBadge(
                    icon = Icons.Default.ArrowDownward,
                    label = "Входящий",
                    value = values.first,
                    modifier = Modifier.weight(1f)
                )

                StatBadge(
                    icon = Icons.Default.ArrowUpward,
                    label = "Исходящий",
                    value = values.second,
                    modifier = Modifier.weight(1f)
                )
            }

            Spacer(modifier = Modifier.height(16.dp))

            // Карточка тарифов
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(ThemeColors.surface)
                    .border(1.dp, ThemeColors.surfaceVariant, RoundedCornerShape(16.dp))
                    .clickable { showPremiumDialog = true }
                    .padding(14.dp)
            ) {
                // The whole plan card is one tap target that opens the paywall.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The text column takes whatever width the buy button leaves, and padding
                    // keeps 12 dp between them.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 12.dp)
                    ) {
                        Text(
                            text = "Тарифы от 109₽ в месяц — безлимит",
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            color = ThemeColors.white
                        )
                        Spacer(modifier = Modifier.height(2.dp))
                        Text(
                            text = "5 стран • YouTube в 4K • Без логов",
                            fontSize = 11.sp,
                            color = ThemeColors.grey
                        )
                    }

                    // The "buy" box has no click handler of its own; taps on it reach the card's
                    // clickable and open the paywall.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(ThemeColors.accentGreen.copy(alpha = 0.12f))
                            .border(1.dp, ThemeColors.accentGreen.copy(alpha = 0.3f), RoundedCornerShape(10.dp))
                            .padding(horizontal = 12.dp, vertical = 7.dp)
                    ) {
                        Text(
                            text = "Купить →",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            color = ThemeColors.accentGreen,
                            maxLines = 1
                        )
                    }
                }
            }

            // This fixed bottom gap is not weighted, so it keeps its 16 dp however much height is
            // left over.
            Spacer(modifier = Modifier.height(16.dp))
        }

        // --- МОДАЛЬНЫЕ ДИАЛОГИ ---
        if (showServerSheet) {
            // The arguments are passed by position. The current code falls back to "auto" when
            // effectiveServer is null, and isSubActive is passed whatever the plan is. The first
            // lambda is the upgrade path and the second only closes the sheet.
            ServerListSheet(
                servers,
                effectiveServer?.code ?: "auto",
                isSubActive,
                onSelectServer,
                {
                    // The server sheet is closed before the paywall flag is set, so the two sheets
                    // are never shown together.
                    showServerSheet = false
                    showPremiumDialog = true
                },
                { showServerSheet = false }
            )
        }

        if (showSettings) {
            // The third argument wraps onLogout and the fourth only closes the sheet.
            ProfileSheet(
                authInfo,
                apiClient,
                onRefreshAuth,
                {
                    // onLogout runs before the sheet closes. The flag is cleared after it returns,
                    // whatever the caller does next.
                    onLogout()
                    showSettings = false
                },
                { showSettings = false }
            )
        }

        if (showPremiumDialog) {
            // The second lambda forwards to onRefreshAuth, and the third clears the shared paywall
            // flag, which is also the flag ActionRunner holds.
            PaywallSheet(
                apiClient,
                { onRefreshAuth() },
                { showPremiumDialog = false }
            )
        }
    }
}
