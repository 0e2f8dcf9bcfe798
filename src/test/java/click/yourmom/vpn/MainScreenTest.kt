/*
 * Tests the signed-in main screen: status badges, the power button's connect and disconnect path,
 * and the server list. Each test resets the shared connection state, signs in with a trial or paid
 * subscription and waits until the subscription is cached. The service is driven directly with the
 * intents the activity sends. State flow values are also set by hand to check how the screen
 * renders each state. started() consumes one recorded service start per call, so intents are
 * checked in order.
 */
package click.yourmom.vpn

import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import app.vpn.ConnectedState
import app.vpn.DisconnectedState
import app.vpn.ErrorState
import app.ui.screens.ServerListSheet
import app.vpn.ConnectingState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.ServerItem
import click.yourmom.vpn.vpn.YourMomVpnService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService

/** J6-J8: the main screen when signed in: status, connect and disconnect, the server list. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val api get() = ApiClient(app)
    private val paywall = "💎 Премиум ExampleShield"

    @Before
    fun setUp() {
        TestApi.start()
        Screens.install()
        // connectionState lives in the service's companion, so it is reset here to keep one test's
        // state from leaking into the next.
        YourMomVpnService.connectionState.value = DisconnectedState.INSTANCE
    }

    /** Signs in with a trial (turned into [paidDays] of a paid subscription when given) and starts the app until it has loaded. */
    private fun start(paidDays: Int? = null): MainActivity {
        runBlocking { api.activateTrial() }
        // trial=false turns the trial into a paid subscription of paidDays days, so 0 days gives
        // an expired plan.
        if (paidDays != null) TestApi.call("/control/subscription?token=${api.getSessionToken()}&days=$paidDays&trial=false", "")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The subscription content is cached only after the account has loaded, so the screen is
        // settled once it is present.
        Screens.waitFor("the account and the subscription") { api.getCachedSubscriptionRaw() != null }
        return activity
    }

    private fun started(): Intent? = shadowOf(app).nextStartedService

    /**
     * On failure the message lists every text on screen.
     */
    private fun showsAll(vararg texts: String) = texts.forEach { assertTrue("$it: ${Screens.texts()}", Screens.shows(it)) }

    @Test
    fun trialStatusShowsAutoServerStatsBannerAndTariffs() {
        // "de" is stored first, but a trial must reset the choice to "auto".
        api.setSelectedServerCode("de")
        start()
        Screens.waitForText("🎁 ТРИАЛ (3 дн.)")
        assertEquals("auto", api.getSelectedServerCode())
        assertTrue(api.getCachedSubscriptionRaw()!!.contains("vless://"))
        showsAll("Авто (Умный выбор)", "Кластер Европы", "19 ms", "Входящий", "Исходящий", "0.0 B/s", "Тарифы от 109₽", "3 дня безопасного VPN")
        Screens.click("×")
        Screens.waitFor("the banner to close") { !Screens.shows("3 дня безопасного VPN") }
        Screens.click("Тарифы от 109₽")
        Screens.waitForText(paywall)
    }

    @Test
    fun powerButtonAsksPermissionConnectsFollowsServiceAndDisconnects() {
        val activity = start()
        // A non-null prepare intent means permission is still needed, so the power button must ask
        // for it first.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        Screens.click("Example App Logo")
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.net.vpn.PREPARE", request.intent.action)
        // No service is started until the permission result arrives.
        assertNull(started())
        // RESULT_OK reaches VpnPermissionCallback, which starts the VPN on the chosen server.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val connect = started()!!
        assertEquals("click.yourmom.vpn.CONNECT", connect.action)
        // user_uuid carries the saved subscription URL.
        assertEquals(listOf("auto", "Авто (Умный выбор)", "portal.example", api.getSavedSubscriptionUrl()),
            listOf("server_code", "server_country", "server_host", "user_uuid").map { connect.getStringExtra(it) })
        // The service runs the CONNECT intent itself, so the screen follows the real state flow
        // into the connected state.
        val service = Robolectric.buildService(YourMomVpnService::class.java, connect).create().startCommand(0, 1)
        Screens.waitForText("ЗАЩИЩЕНО")
        // The cast fails unless the service really reached the connected state.
        val connectedAt = (YourMomVpnService.connectionState.value as ConnectedState).startTimeMillis
        Screens.click("Power")
        val disconnect = started()!!
        assertEquals("click.yourmom.vpn.DISCONNECT", disconnect.action)
        service.withIntent(disconnect).startCommand(0, 2)
        Screens.waitForText("НАЖМИ ДЛЯ ЗАЩИТЫ")
        // From here on, states are pushed straight into the flow to check rendering alone.
        YourMomVpnService.connectionState.value = ConnectingState.INSTANCE
        Screens.waitForText("ПОДКЛЮЧЕНИЕ...")
        val server = ServerItem("Авто (Умный выбор)", "auto", "", "", "", "")
        // Moving the start back 3,725,000 ms gives 1 h 2 min 5 s, so the timer reads 01:02:0x.
        // Only that prefix is matched, since seconds keep running.
        YourMomVpnService.connectionState.value = ConnectedState(server, connectedAt - 3_725_000, 1.5, 0.5)
        Screens.waitForText("01:02:0")
        showsAll("1.5 MB/s", "0.5 MB/s")
        YourMomVpnService.connectionState.value = ErrorState("Ошибка подключения")
        Screens.waitForText("ОШИБКА")
    }

    @Test
    fun expiredSubscriptionGetsMessageAndPaywallWithoutConnecting() {
        // An expired plan shows the basic badge; the power button then only toasts and opens the
        // paywall.
        start(paidDays = 0)
        showsAll("⚡ БАЗОВЫЙ")
        Screens.click("Example App Logo")
        assertEquals("Срок действия подписки истек. Продлите для подключения.", ShadowToast.getTextOfLatestToast())
        Screens.waitForText(paywall)
        assertNull(started())
    }

    @Test
    fun paidAccountKeepsChoiceAndPickRestartsLiveConnection() {
        api.setSelectedServerCode("fi")
        // A null prepare result means permission is already granted, so a restart needs no dialog.
        ShadowVpnService.setPrepareResult(null)
        start(paidDays = 30)
        Screens.waitForText("💎 PREMIUM")
        showsAll("Финляндия", "Хельсинки")
        // Pretends a live connection on "fi", so a new pick must restart it.
        YourMomVpnService.connectionState.value = ConnectedState(ServerItem("Финляндия", "fi", "", "", "", ""), 0, 0.0, 0.0)
        Screens.click("Сменить сервер")
        Screens.waitForText("Доступны все 5 локаций кластера")
        showsAll("Авто (Умный выбор)", "Германия", "Швеция")
        Screens.click("Швеция")
        assertEquals("se", api.getSelectedServerCode())
        // A pick during a live connection sends DISCONNECT first, then CONNECT for the new server.
        assertEquals("click.yourmom.vpn.DISCONNECT", started()!!.action)
        val connect = started()!!
        assertEquals(listOf("se", "203.0.113.11.sslip.io"), listOf("server_code", "server_host").map { connect.getStringExtra(it) })
        Screens.waitForText("Стокгольм")
    }

    @Test
    fun serverListMarksOnlyTheChosenServer() {
        // A bare ComponentActivity renders the sheet alone, with no account or network.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // "de" is a prefix of "de2", so the mark has to follow the exact code.
        val servers = listOf("de", "de2").map { ServerItem("Сервер $it", it, "", "", "30 ms", "online") }
        // The sheet is rendered with "de" as the chosen code.
        activity.setContent { ServerListSheet(servers, "de", true, {}, {}, {}) }
        Screens.waitForText("Сервер de2")
        // Exactly one row may carry the chosen mark.
        assertEquals(1, Screens.texts().count { it == "Выбран" })
    }

    @Test
    fun serverTapWithoutPaidSubscriptionOpensPaywall() {
        start()
        Screens.click("Сменить сервер")
        // A trial account sees the auto-only notice in the list.
        Screens.waitForText("В пробном периоде: только «Авто-выбор»")
        // Tapping a fixed server without a paid plan opens the paywall, keeps "auto" and starts no
        // service.
        Screens.click("Германия")
        Screens.waitForText(paywall)
        assertEquals("auto", api.getSelectedServerCode())
        assertNull(started())
    }
}
