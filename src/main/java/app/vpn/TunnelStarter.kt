/*
 * Starts a VPN session for one chosen server. It gets subscription text from the cache or the
 * saved URL, picks a node by server code and protocol (or builds one from the credential), and
 * turns it into an Xray config with the chosen DNS. It then configures a VpnService.Builder,
 * establishes the TUN interface and starts the core loop on its file descriptor, so the TUN must
 * exist before the core starts. It shares state with the service and its companion through
 * tunInterface, coreController, loopJob, connectionState and isConnected. Once connected, a
 * once-per-second job republishes ConnectedState with traffic figures until isConnected turns
 * false or its scope is cancelled.
 */
package app.vpn

import R.AppSettings
import android.app.NotificationManager
import android.os.Build
import android.util.Log
import click.yourmom.vpn.R
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.ServerItem
import click.yourmom.vpn.vpn.YourMomVpnService
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import libv2ray.Libv2ray
import vpn.ServerConfigs
import vpn.ServerConfigs.buildXrayConfig
import vpn.ServerConfigs.createServer
import vpn.ServerConfigs.parseSubscription
import vpn.ServerConfigs.selectServer

/**
 * Any throwable from these steps ends in the outer catch, which sets ErrorState and stops the VPN.
 * With the kill switch on it stops only the core: an established TUN stays up and blocks traffic.
 */
suspend fun startTunnel(service: YourMomVpnService, server: ServerItem, credential: String) {
    try {
        // These prefs supply protocol, DNS, split-tunnel list and kill switch; they are read once
        // here, so later changes need a new start.
        val prefs = AppSettings.Companion.get(service).prefs
        val apiClient = ApiClient(service)

        // Runs before any core controller is created or started below.
        YourMomVpnService.initLibv2ray(service, apiClient.getDeviceId())

        // 1. Подписка
        var raw: String? = apiClient.getCachedSubscriptionRaw()
        // A non-blank cached subscription is used as is; the network is tried only when the cache
        // is null or blank, and a fetch failure is only logged, leaving raw null.
        if (raw == null || raw.isBlank()) {
            val savedUrl = apiClient.getSavedSubscriptionUrl()
            if (savedUrl != null && !savedUrl.isBlank()) {
                try { raw = apiClient.fetchSubscriptionContent(apiClient.getSavedSubscriptionUrl()!!) }
                catch (e: Exception) { Log.w("YourMomVpnService", "Failed to fetch sub on start: ${e.message}") }
            }
        }
        // With no subscription text the list is empty, so selectServer has nothing to match and
        // the fallback below is used.
        val parsedServers = if (raw != null && !raw.isBlank()) {
            parseSubscription(raw)
        } else {
            emptyList<VpnNodeConfig>()
        }

        val protocol = prefs.getString("selected_protocol", "VLESS") ?: "VLESS"
        // When no parsed node matches the code and protocol, a node is built from the code,
        // protocol and credential instead.
        val target = selectServer(parsedServers, server.code, protocol)
            ?: createServer(server.code, protocol, credential)

        Log.i("YourMomVpnService",
            "Selected node: ${target.remarks} -> ${target.serverHost}:${target.serverPort} (${target.protocol})")

        // 2. Config
        val dnsChoice = prefs.getString("selected_dns", "Cloudflare") ?: "Cloudflare"
        val dnsIp = when (dnsChoice) {
            "AdGuard" -> "94.140.14.14"
            "Google"  -> "8.8.8.8"
            else      -> "1.1.1.1"
        }
        val config = buildXrayConfig(target, dnsIp)

        // The file write is best effort; startLoop gets the config string directly, not this file.
        try {
            val configFile = File(service.filesDir, "xray_active_config.json")
            configFile.writeText(config)
        } catch (e: Exception) { }

        // 3. Android Builder
        val builder = service.Builder()
            .setSession(service.getString(R.string.app_name))
            .setMtu(1400)
            .addAddress("172.19.0.1", 30)
            .addRoute("0.0.0.0", 0)
            .addDnsServer(
                when (prefs.getString("selected_dns", "Cloudflare") ?: "Cloudflare") {
                    "Google"  -> "8.8.8.8"
                    "AdGuard" -> "94.140.14.14"
                    else      -> "1.1.1.1"
                }
            )

        // Исключаем само приложение из VPN-туннеля
        try { builder.addDisallowedApplication(service.packageName) }
        catch (e: Throwable) { Log.w("YourMomVpnService", "Cannot exclude own package: ${e.message}") }

        // Each saved package except this app (already excluded above) is disallowed; a package
        // that is not installed makes addDisallowedApplication throw, and it is logged and
        // skipped.
        if (prefs.getBoolean("split_tunneling", false)) {
            val excluded = prefs.getStringSet("excluded_apps", emptySet()) ?: emptySet()
            for (pkg in excluded) {
                if (pkg != service.packageName) {
                    try { builder.addDisallowedApplication(pkg) }
                    catch (e: Exception) { Log.w("YourMomVpnService", "Cannot exclude app $pkg: ${e.message}") }
                }
            }
        }

        // setMetered exists from API 29; here the metered flag simply follows the kill_switch
        // pref.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setMetered(prefs.getBoolean("kill_switch", false))
        }

        // 4. TUN Close/Open
        try { service.tunInterface?.close() } catch (e: Exception) {}

        try {
            // establish can return null or throw; both paths leave tunInterface null for the check
            // below.
            service.tunInterface = builder.establish()
        } catch (e: Throwable) {
            Log.e("YourMomVpnService", "Failed to establish VPN interface", e)
            service.tunInterface = null
        }

        val tunFd = service.tunInterface
        // Without a TUN there is no fd for the core, so the start ends here with an error state
        // instead of going on.
        if (tunFd == null) {
            YourMomVpnService.connectionState.value = ErrorState("\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0438\u043d\u0438\u0446\u0438\u0430\u043b\u0438\u0437\u0438\u0440\u043e\u0432\u0430\u0442\u044c TUN \u0438\u043d\u0442\u0435\u0440\u0444\u0435\u0439\u0441 (\u043f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u0441\u0438\u0441\u0442\u0435\u043c\u043d\u044b\u0435 \u0440\u0430\u0437\u0440\u0435\u0448\u0435\u043d\u0438\u044f VPN)")
            service.stopVpn()
            return
        }

        // 5. Init Xray Core
        val fd = tunFd.fd
        // The controller is created once and reused across starts; an earlier loop that is still
        // running is stopped before startLoop gets the new fd.
        val ctrl = service.coreController
        if (ctrl == null) {
            service.coreController = Libv2ray.newCoreController(ServerConfigs())
        } else if (ctrl.isRunning) {
            try { service.coreController?.stopLoop() }
            catch (e: Exception) { Log.w("YourMomVpnService", "Error stopping previous core: ${e.message}") }
        }

        // 6. Xray Core Start
        Log.i("YourMomVpnService", "Starting Xray loop with tunFd=$fd...")
        try {
            // Any failure is rethrown as a plain Exception whose message becomes the ErrorState
            // text in the outer catch.
            service.coreController?.startLoop(config, fd)
        } catch (e: Throwable) {
            Log.e("YourMomVpnService", "Error in coreController.startLoop", e)
            throw Exception("\u041e\u0448\u0438\u0431\u043a\u0430 \u044f\u0434\u0440\u0430 Xray: ${e.localizedMessage ?: e.message}")
        }

        // Catches a startLoop that returned without throwing but left the core stopped.
        if (service.coreController?.isRunning != true) {
            throw Exception("\u042f\u0434\u0440\u043e Xray \u043d\u0435 \u0437\u0430\u043f\u0443\u0441\u0442\u0438\u043b\u043e\u0441\u044c (\u0441\u0442\u0430\u0442\u0443\u0441: \u043e\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u043e)")
        }

        // Must be true before the stats job launches, since that loop exits as soon as this flag
        // is false.
        YourMomVpnService.isConnected = true
        val connectTime = System.currentTimeMillis()
        YourMomVpnService.connectionState.value = ConnectedState(server, connectTime, 0.0, 0.0)

        // Update notification
        try {
            val notification = service.buildNotification(service.getString(R.string.status_connected), server)
            val nm = service.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting with id 1001 replaces any notification already shown under that id.
            nm.notify(1001, notification)
        } catch (t: Throwable) { Log.w("YourMomVpnService", "Failed to notify connected: ${t.message}") }

        // 7. Real-time Stats Updater
        service.loopJob?.cancel()
        // The previous job is cancelled just above, so only one updater writes connectionState at
        // a time.
        service.loopJob = service.serviceScope.launch {
            while (isActive && YourMomVpnService.isConnected) {
                delay(1000)
                val controller = service.coreController
                if (controller != null && controller.isRunning) {
                    try {
                        // Negative results are clamped to zero before conversion.
                        var down = controller.queryStats("proxy", "downlink")
                        var up = controller.queryStats("proxy", "uplink")
                        if (down < 0) down = 0L
                        if (up < 0) up = 0L

                        // Bytes times 8 over 1048576, rounded to one decimal: 300000 bytes gives
                        // 2400000/1048576 = 2.289, times 10 rounds to 23, so 2.3.
                        val downMb = Math.round((down * 8.0 / (1024.0 * 1024.0)) * 10) / 10.0
                        val upMb = Math.round((up * 8.0 / (1024.0 * 1024.0)) * 10) / 10.0

                        YourMomVpnService.connectionState.value = ConnectedState(server, connectTime, downMb, upMb)
                    } catch (e: Exception) {
                        Log.w("YourMomVpnService", "Stats query error: ${e.message}")
                        // On a query error the zero figures keep the same connectTime, so the
                        // elapsed time keeps counting.
                        YourMomVpnService.connectionState.value = ConnectedState(server, connectTime, 0.0, 0.0)
                    }
                } else {
                    // Если статистика не работает, всё равно отправляем время
                    YourMomVpnService.connectionState.value = ConnectedState(server, connectTime, 0.0, 0.0)
                }
            }
        }

    } catch (t: Throwable) {
        Log.e("YourMomVpnService", "Error starting VPN tunnel", t)
        // Any failure above lands here, including the exceptions thrown after startLoop.
        YourMomVpnService.connectionState.value = ErrorState(t.localizedMessage ?: "\u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u044f")
        // With the kill switch on, an established TUN stays up with no core behind it, so no traffic
        // leaves outside the VPN until a connect succeeds or the user disconnects.
        if (AppSettings.Companion.get(service).prefs.getBoolean("kill_switch", false) && service.tunInterface != null) {
            // Clearing the flag ends the stats job at its next tick, while the TUN is left in
            // place.
            YourMomVpnService.isConnected = false
            try { service.coreController?.stopLoop() } catch (e: Exception) {}
        } else {
            // Without the kill switch, or when no TUN was established, the whole VPN is torn down.
            service.stopVpn()
        }
    }
}
