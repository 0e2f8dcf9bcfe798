/*
 * Hosts the app's screen and links it to the VPN service. onCreate builds the API client, copies
 * whether a session exists into authorizedState, and applies any link the activity was opened
 * with. After a confirm dialog, incoming links store a subscription URL or a session token through
 * apiClient. connectWithPermission records the chosen server, then either asks for VPN permission
 * through the launcher registered at construction or calls startVpn, which sends a CONNECT intent
 * to the service; stopVpn sends DISCONNECT.
 */
package click.yourmom.vpn

import android.app.AlertDialog
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import app.ui.ScreenLambda
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.ServerItem
import click.yourmom.vpn.vpn.YourMomVpnService
import java.util.Locale
import ui.VpnPermissionCallback

class MainActivity : ComponentActivity() {
    lateinit var apiClient: ApiClient
    var selectedServer: ServerItem? = null
    /**
     * Hook set from outside; it runs after a link applies a token and on each resume while
     * authorized, and when null nothing runs.
     */
    var onAuthorized: (() -> Unit)? = null
    val authorizedState: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Assigned in init because registerForActivityResult must be called before the activity
     * reaches the started state.
     */
    val vpnPermissionLauncher: ActivityResultLauncher<Intent>

    init {
        // Registers the launcher that asks for the VPN permission.
        val contract = ActivityResultContracts.StartActivityForResult()
        val callback = VpnPermissionCallback(this)
        vpnPermissionLauncher = registerForActivityResult(contract, callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        apiClient = ApiClient(this)
        // Sets the Compose state before setContent, so the first frame already shows a stored
        // session.
        authorizedState.value = apiClient.isAuthorized()
        // Covers a cold start from a link; onNewIntent covers links that arrive while the activity
        // is alive.
        handleDeepLink(getIntent())

        setContent(null, ScreenLambda(this, 0).content)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Makes later getIntent calls return this link rather than the launch intent.
        this.setIntent(intent)
        handleDeepLink(intent)
    }

    override fun onResume() {
        super.onResume()
        // The isInitialized check keeps this from throwing if apiClient has not been assigned yet.
        if (this::apiClient.isInitialized && apiClient.isAuthorized()) {
            onAuthorized?.invoke()
        }
    }

    fun handleDeepLink(intent: Intent?) {
        // An intent without data, such as a normal launcher start, returns here and no dialog is
        // shown.
        val data = intent?.data ?: return
        val scheme = data.scheme

        // A link can come from any page or app, so it replaces the subscription or the session only
        // once the user agrees.
        if (scheme != null) AlertDialog.Builder(this)
            .setMessage("Применить ссылку? Она заменит подписку или вход в аккаунт.")
            .setNegativeButton("Отмена", null)
            .setPositiveButton("Применить") { _, _ ->
                if (scheme == "happ") {
                    val link = data.toString()
                    if (link.startsWith("happ://add/", false)) {
                        apiClient.setSavedSubscriptionUrl(link.removePrefix("happ://add/"))
                        Toast.makeText(this, "Подписка добавлена!", Toast.LENGTH_SHORT).show()
                    }
                } else if (scheme == "yourmom" || (scheme == "https" && data.host == "portal.example")) {
                    // Token and url are read independently, so a link may carry either or both,
                    // and null or blank values are skipped.
                    val token = data.getQueryParameter("token")
                    if (token != null && !token.isBlank()) {
                        apiClient.setSessionToken(token)
                        authorizedState.value = true
                        Toast.makeText(this, "Авторизация в Nimbus Net выполнена!", Toast.LENGTH_SHORT).show()
                        onAuthorized?.invoke()
                    }

                    val url = data.getQueryParameter("url")
                    if (url != null && !url.isBlank()) {
                        apiClient.setSavedSubscriptionUrl(url)
                    }
                }
            }.show()
    }

    fun startVpn(server: ServerItem?) {
        // A null server falls back to an auto entry whose code, auto, takes the else branch of the
        // host choice below.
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
            // The host depends only on the lowercased country code, so SE and se pick the same
            // host.
            putExtra("server_host", host)
            // An empty string is sent when no subscription URL is saved.
            putExtra("user_uuid", apiClient.getSavedSubscriptionUrl() ?: "")
        }

        try {
            // Failures are caught so a failed start shows a long toast with the error text instead
            // of crashing the activity.
            ContextCompat.startForegroundService(this, intent)
        } catch (e: Throwable) {
            Log.e("MainActivity", "Failed to start VPN service", e)
            Toast.makeText(this, "Не удалось включить VPN: ${e.localizedMessage}", Toast.LENGTH_LONG).show()
        }
    }

    companion object {
        @JvmStatic
        fun connectWithPermission(activity: MainActivity, server: ServerItem?) {
            activity.selectedServer = server
            // prepare returns null once the user has granted VPN permission, so the service starts
            // at once; otherwise the system dialog is launched, and selectedServer keeps the
            // choice until the result comes back.
            val intent = VpnService.prepare(activity)
            if (intent != null) {
                activity.vpnPermissionLauncher.launch(intent)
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
                // A failure here is only logged, and the user sees no toast.
                activity.startService(intent)
            } catch (e: Throwable) {
                Log.w("MainActivity", "Failed to stop VPN service: ${e.message}")
            }
        }
    }
}
