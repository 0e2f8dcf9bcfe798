package click.yourmom.vpn.vpn

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import app.vpn.ConnectionState
import app.vpn.DisconnectedState
import app.vpn.ConnectingState
import app.vpn.startTunnel
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.R
import click.yourmom.vpn.api.ApiClient
import click.yourmom.vpn.api.ServerItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import libv2ray.CoreController
import libv2ray.Libv2ray

/**
 * The app's VPN service. CONNECT goes foreground and starts the tunnel (see startTunnel);
 * DISCONNECT stops the stats loop, the core and the tunnel. The state is shared through the
 * companion, so the UI and the tile read it without binding.
 */
class YourMomVpnService : VpnService() {
    val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    var loopJob: Job? = null
    var tunInterface: ParcelFileDescriptor? = null
    var coreController: CoreController? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> {
                // Without extras (tile, boot) the stored server choice is used.
                val code = intent.getStringExtra("server_code") ?: ApiClient(this).getSelectedServerCode()
                val server = ServerItem(
                    intent.getStringExtra("server_country") ?: code.uppercase(),
                    code,
                    intent.getStringExtra("server_flag") ?: "",
                    intent.getStringExtra("server_city") ?: "",
                    "",
                    "",
                )
                // A foreground start must be answered with startForeground promptly.
                startForeground(NOTIFICATION_ID, buildNotification("Подключение...", server))
                // A running stats loop would overwrite the connecting state; startTunnel starts a new one.
                loopJob?.cancel()
                connectionState.value = ConnectingState.INSTANCE
                val credential = intent.getStringExtra("user_uuid") ?: ""
                serviceScope.launch { startTunnel(this@YourMomVpnService, server, credential) }
            }
            ACTION_DISCONNECT -> {
                stopVpn()
                connectionState.value = DisconnectedState.INSTANCE
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Stops the stats loop, the core and the tunnel, then the service. The state is left to the
     * caller, so an error set before stays visible.
     */
    fun stopVpn() {
        isConnected = false
        loopJob?.cancel()
        loopJob = null
        try { coreController?.stopLoop() }
        catch (e: Exception) { Log.w("YourMomVpnService", "Error stopping core: ${e.message}") }
        try { tunInterface?.close() } catch (e: Exception) {}
        tunInterface = null
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }

    fun buildNotification(text: String, server: ServerItem): Notification {
        val openApp = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE,
        )
        return Notification.Builder(this, CHANNEL_ID)
            .setContentTitle(getString(R.string.app_name))
            .setContentText("$text: " + "${server.flag} ${server.country}".trim())
            .setSmallIcon(R.drawable.ic_logo)
            .setContentIntent(openApp)
            .setOngoing(true)
            .build()
    }

    override fun onDestroy() {
        // Also reached when the system revokes the VPN: a live tunnel is torn down as on DISCONNECT.
        if (isConnected || tunInterface != null) {
            stopVpn()
            connectionState.value = DisconnectedState.INSTANCE
        }
        serviceScope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val ACTION_CONNECT = "click.yourmom.vpn.CONNECT"
        private const val ACTION_DISCONNECT = "click.yourmom.vpn.DISCONNECT"
        private const val CHANNEL_ID = "yourmom_vpn_channel"
        private const val NOTIFICATION_ID = 1001

        val connectionState = MutableStateFlow<ConnectionState>(DisconnectedState.INSTANCE)

        /** Read-only view of connectionState for the UI and the tile. */
        @JvmField
        val connectionStateHolder: StateFlow<ConnectionState> = connectionState.asStateFlow()

        @Volatile
        var isConnected = false

        /** Points the core at the app's files and gives it the device id as its XUDP base key. */
        fun initLibv2ray(context: Context, deviceId: String) {
            Libv2ray.initCoreEnv(context.filesDir.absolutePath, deviceId)
        }
    }
}
