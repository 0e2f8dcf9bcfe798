package click.yourmom.vpn

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.ServerItem
import click.yourmom.vpn.vpn.YourMomVpnService
import e.c_2
import e.d_2
import e.f_2
import e.g_2
import java.util.Locale
import ui.MainContent
import ui.VpnPermissionCallback
import y0.k_2
import z0.C_2

class MainActivity : b.o() {
    lateinit var apiClient: ApiClient
    var selectedServer: ServerItem? = null
    var onAuthorized: (() -> Unit)? = null
    val authorizedState: MutableState<Boolean> = mutableStateOf(false)
    val vpnPermissionLauncher: d_2

    init {
        // Registers the launcher that asks for the VPN permission.
        val contract = f.a_2()
        val callback = VpnPermissionCallback(this)
        val registry = o_2
        val key = "activity_rq#" + n.getAndIncrement()
        val lifecycleRegistry = h
        if (lifecycleRegistry.c.isAtLeast(androidx.lifecycle.o.STARTED)) {
            throw IllegalStateException(
                "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycleRegistry.c +
                    ". LifecycleOwners must call register before they are STARTED.",
            )
        }
        val keyToRequestCode = registry.b
        if (keyToRequestCode.get(key) == null) {
            var nextInt = t0.e_2.f.a().nextInt(2147418112)
            var requestCode: Int
            while (true) {
                requestCode = nextInt + 65536
                if (!registry.a.containsKey(requestCode)) {
                    break
                }
                nextInt = t0.e_2.f.a().nextInt(2147418112)
            }
            registry.a.put(requestCode, key)
            keyToRequestCode.put(key, requestCode)
        }
        val containers = registry.c
        val container = containers.get(key) as f_2? ?: f_2(lifecycleRegistry)
        val observer = c_2(registry, key, callback, contract)
        container.a.a(observer)
        container.b.add(observer)
        containers.put(key, container)
        vpnPermissionLauncher = d_2(registry, key, contract)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        apiClient = ApiClient(this)
        authorizedState.value = apiClient.isAuthorized()
        handleDeepLink(getIntent())

        val composeContent = composableLambdaInstance(
            1952353536,
            true,
            MainContent(this, 0),
        )
        val layoutParams = c.f_2.a
        val window = getWindow()
        val findViewById = window.getDecorView().findViewById<ViewGroup>(android.R.id.content)
        val childAt = findViewById.getChildAt(0)
        val composeView = childAt as? ComposeView
        if (composeView != null) {
            composeView.setParentCompositionContext(null)
            composeView.setContent(composeContent)
        } else {
            val newComposeView = ComposeView(this)
            newComposeView.setParentCompositionContext(null)
            newComposeView.setContent(composeContent)
            val decorView = getWindow().getDecorView()
            if (kotlin.jvm.internal.o.k(decorView) == null) {
                kotlin.jvm.internal.o.s(decorView, this)
            }
            if (C_2.s(decorView) == null) {
                C_2.G(decorView, this)
            }
            if (kotlin.jvm.internal.o.j(decorView) == null) {
                kotlin.jvm.internal.o.r(decorView, this)
            }
            setContentView(newComposeView, c.f_2.a)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        if (this::apiClient.isInitialized && apiClient.isAuthorized()) {
            onAuthorized?.invoke()
        }
    }

    fun handleDeepLink(intent: Intent?) {
        val data = intent?.data ?: return
        val scheme = data.scheme

        if (scheme != null) {
            if (scheme == "happ") {
                val link = data.toString()
                if (k_2.r1(link, "happ://add/", false)) {
                    apiClient.setSavedSubscriptionUrl(k_2.i1("happ://add/", link))
                    Toast.makeText(this, "Подписка добавлена!", Toast.LENGTH_SHORT).show()
                }
            } else if (scheme == "yourmom" || (scheme == "https" && data.host == "portal.example")) {
                val token = data.getQueryParameter("token")
                if (token != null && !k_2.c1(token)) {
                    apiClient.setSessionToken(token)
                    authorizedState.value = true
                    Toast.makeText(this, "Авторизация в Nimbus Net выполнена!", Toast.LENGTH_SHORT).show()
                    onAuthorized?.invoke()
                }

                val url = data.getQueryParameter("url")
                if (url != null && !k_2.c1(url)) {
                    apiClient.setSavedSubscriptionUrl(url)
                }
            }
        }
    }

    fun startVpn(server: ServerItem?) {
        val targetServer = server ?: ServerItem(
            "Авто (Умный выбор)",
            "auto",
            "\u26a1\ufe0f",
            "Кластер Европы",
            "19 ms",
            "smart",
        )

        val intent = Intent(this, YourMomVpnService::class.java).apply {
            action = "click.yourmom.vpn.CONNECT"
            putExtra("server_country", targetServer.country)
            putExtra("server_code", targetServer.code)
            putExtra("server_flag", targetServer.flag)
            putExtra("server_city", targetServer.city)
            // Host for the selected country code.
            val host = when (targetServer.code.lowercase(Locale.ROOT)) {
                "se" -> "203.0.113.11.sslip.io"
                "fi" -> "203.0.113.12.sslip.io"
                "pl" -> "203.0.113.13.sslip.io"
                "ch" -> "203.0.113.14.sslip.io"
                else -> "portal.example"
            }
            putExtra("server_host", host)
            putExtra("user_uuid", apiClient.getSavedSubscriptionUrl() ?: "")
        }

        try {
            w.c_2.b(this, intent)
        } catch (e: Throwable) {
            Log.e("MainActivity", "Failed to start VPN service", e)
            Toast.makeText(this, "Не удалось включить VPN: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        @JvmStatic
        fun connectWithPermission(activity: MainActivity, server: ServerItem) {
            activity.selectedServer = server
            val intent = VpnService.prepare(activity)
            if (intent != null) {
                val launcher = activity.vpnPermissionLauncher
                val registry = launcher.c as g_2
                val key = launcher.a as String
                val requestCode = registry.b.get(key) as Int?
                val contract = launcher.b
                if (requestCode == null) {
                    throw IllegalStateException(
                        "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract +
                            " and input " + intent +
                            ". You must ensure the ActivityResultLauncher is registered before calling launch().",
                    )
                }
                registry.d.add(key)
                try {
                    registry.b(requestCode, contract as f0.i_2, intent)
                } catch (e: Exception) {
                    registry.d.remove(key)
                    throw e
                }
            } else {
                activity.startVpn(server)
            }
        }

        @JvmStatic
        fun stopVpn(activity: MainActivity) {
            try {
                val intent = Intent(activity, YourMomVpnService::class.java).apply {
                    action = "click.yourmom.vpn.DISCONNECT"
                }
                activity.startService(intent)
            } catch (e: Throwable) {
                Log.w("MainActivity", "Failed to stop VPN service: ${e.message}")
            }
        }
    }
}
