/*
 * Runs YourMomVpnService under Robolectric against the test API server, with
 * ShadowVpnServiceBuilder recording the tunnel builder. setUp activates a trial so the service has
 * a subscription to fetch. Each test starts the service from the activity, a plain intent, the
 * tile or a boot broadcast. deliver() then passes the last started intent to one
 * ServiceController, so later intents reach the same running instance. waitForState pumps the
 * looper until the connection state matches. tearDown destroys the controller and resets the
 * builder shadow.
 */
package click.yourmom.vpn

import R.AppSettings
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import app.vpn.DisconnectedState
import app.vpn.ErrorState
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.vpn.VpnTileService
import click.yourmom.vpn.vpn.YourMomVpnService
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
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
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import org.robolectric.util.ReflectionHelpers.getField
import stubs.host.ShadowVpnServiceBuilder

@RunWith(RobolectricTestRunner::class)
class VpnServiceTest {
    /**
     * A getter, so each use gets the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val settings get() = AppSettings.Companion.get(app).prefs
    private var controller: ServiceController<YourMomVpnService>? = null

    @Before
    fun setUp() {
        TestApi.start()
        AppSettings.instance = null // the settings singleton would outlive the test's application
        // This state lives in the companion and outlasts a test. It is reset so no test begins by
        // seeing another test's connected or error state.
        YourMomVpnService.connectionState.value = DisconnectedState.INSTANCE
        // A trial gives ApiClient the subscription URL the tunnel fetches from the stand-in.
        runBlocking { ApiClient(app).activateTrial().getOrThrow() }
    }

    @After
    fun tearDown() {
        controller?.destroy()
        // The builder shadow keeps the device flag and the last builder between tests.
        ShadowVpnServiceBuilder.reset()
    }

    /** Hands the service intent the app started last to the (running) service, as Android does. */
    private fun deliver(): YourMomVpnService {
        // nextStartedService pops the intent, so each intent the app starts is delivered exactly
        // once.
        val intent = shadowOf(app).nextStartedService
        // The service is created only on the first delivery and reused after that, so a later
        // DISCONNECT reaches the same instance.
        controller = (controller ?: Robolectric.buildService(YourMomVpnService::class.java).create()).withIntent(intent).startCommand(0, 1)
        return controller!!.get()
    }

    private fun waitForState(check: (ConnectionState) -> Boolean) =
        Screens.waitFor("VPN state") { check(YourMomVpnService.connectionStateHolder.value) }

    @Test
    fun connectFromMainActivityRunsTunnelOnChosenNodeAndDisconnects() {
        settings.edit().putString("selected_protocol", "Trojan").putString("selected_dns", "AdGuard")
            .putBoolean("split_tunneling", true).putStringSet("excluded_apps", setOf("ru.sberbankmobile"))
            .putBoolean("kill_switch", true).commit()
        // A null prepare result means no permission dialog is needed.
        ShadowVpnService.setPrepareResult(null) // the VPN permission was granted before
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val fi = runBlocking { activity.apiClient.getServers() }.first { it.code == "fi" }
        MainActivity.connectWithPermission(activity, fi)
        val service = deliver()
        val foreground = shadowOf(service).lastForegroundNotification
        assertEquals("yourmom_vpn_channel", foreground.channelId)
        // The first foreground notification reports that a connection is in progress.
        assertTrue(foreground.extras.getString("android.text")!!.startsWith("Подключение"))

        waitForState { it is ConnectedState }
        assertEquals(fi.country, (YourMomVpnService.connectionStateHolder.value as ConnectedState).server.country)
        // The core's JSON config must reflect the stored choices: Trojan on the fi node and
        // AdGuard's DNS address.
        val config = JSONObject(service.coreController!!.config)
        val node = config.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("trojan", node.getString("protocol"))
        assertEquals("fi.nodes.localhost", node.getJSONObject("settings").getJSONArray("servers").getJSONObject(0).getString("address"))
        assertEquals("94.140.14.14", config.getJSONObject("dns").getJSONArray("servers").getString(0))
        // The builder's collected settings are read from its private mConfig field.
        val tun = getField<Any>(ShadowVpnServiceBuilder.lastBuilder(), "mConfig")
        // The app's own package is excluded along with the stored one.
        assertEquals(listOf("click.yourmom.vpn", "ru.sberbankmobile"), getField<List<String>>(tun, "disallowedApplications"))
        assertEquals(listOf("94.140.14.14"), getField<List<String>>(tun, "dnsServers"))
        assertTrue(getField<Boolean>(tun, "isMetered"))
        Screens.waitFor("stats loop") { service.loopJob?.isActive == true }
        val nm = app.getSystemService(NotificationManager::class.java)
        // Once the stats loop runs, notification 1001 shows the connected state.
        assertTrue(shadowOf(nm).getNotification(1001).extras.getString("android.text")!!.startsWith("Подключено"))

        MainActivity.stopVpn(activity)
        deliver()
        assertEquals(DisconnectedState.INSTANCE, YourMomVpnService.connectionStateHolder.value)
        // Disconnecting stops the core, closes the tunnel and ends the loop.
        assertTrue(!service.coreController!!.isRunning && service.tunInterface == null && service.loopJob == null)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun noTunnelDescriptorEndsInErrorAndStopsService() {
        // With no tunnel device the builder yields no descriptor, so the connect attempt must fail
        // with an error naming TUN.
        ShadowVpnServiceBuilder.setDeviceAvailable(false)
        app.startForegroundService(Intent(app, YourMomVpnService::class.java).setAction("click.yourmom.vpn.CONNECT"))
        val service = deliver()
        waitForState { it is ErrorState }
        assertTrue((YourMomVpnService.connectionStateHolder.value as ErrorState).message.contains("TUN"))
        assertTrue(shadowOf(service).isStoppedBySelf && shadowOf(service).isForegroundStopped)
    }

    @Test
    fun killSwitchKeepsTheTunnelUpWhenTheCoreFailsUntilDisconnect() {
        settings.edit().putBoolean("kill_switch", true).commit()
        // Port 70000 is above 65535, so the core rejects the node with "invalid port".
        ApiClient(app).setCachedSubscriptionRaw("vless://id@fi.nodes.localhost:70000?security=tls#Финляндия")
        app.startForegroundService(Intent(app, YourMomVpnService::class.java).setAction("click.yourmom.vpn.CONNECT"))
        val service = deliver()
        waitForState { it is ErrorState }
        // Waits until the service scope has no active child jobs, so the start attempt has fully
        // ended before the tunnel is checked.
        Screens.waitFor("the tunnel start to end") { service.serviceScope.coroutineContext[Job]!!.children.none { it.isActive } }
        assertTrue((YourMomVpnService.connectionStateHolder.value as ErrorState).message.contains("invalid port"))
        // With the kill switch on, the tunnel stays up and the service keeps running even though
        // the core is down.
        assertTrue(service.tunInterface != null && !service.coreController!!.isRunning && !shadowOf(service).isStoppedBySelf)
        app.startService(Intent(app, YourMomVpnService::class.java).setAction("click.yourmom.vpn.DISCONNECT"))
        deliver()
        assertTrue(service.tunInterface == null && shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun tileClickConnectsThenDisconnects() {
        val tile = Robolectric.buildService(VpnTileService::class.java).create().get()
        // onStartListening refreshes the tile's label from the current state.
        tile.onStartListening()
        assertEquals("YourMom VPN: Выкл", tile.qsTile.label)
        tile.onClick()
        deliver()
        waitForState { it is ConnectedState }
        tile.onStartListening()
        assertEquals("YourMom VPN: Вкл", tile.qsTile.label)
        tile.onClick()
        // peek leaves the intent in place, so deliver() still receives it.
        assertEquals("click.yourmom.vpn.DISCONNECT", shadowOf(app).peekNextStartedService().action)
        deliver()
        assertEquals(DisconnectedState.INSTANCE, YourMomVpnService.connectionStateHolder.value)
    }

    @Test
    fun bootStartsServiceOnlyWithStartOnBoot() {
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // The broadcast is handled on the main looper, so it has to be run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Without start_on_boot, boot starts no service.
        assertNull(shadowOf(app).nextStartedService)
        settings.edit().putBoolean("start_on_boot", true).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedService
        assertEquals("click.yourmom.vpn.CONNECT", started.action)
        assertEquals(YourMomVpnService::class.java.name, started.component!!.className)
    }
}
