/*
 * Drives a Compose text state with the current VPN connection's elapsed time, recomputed from its
 * start time every second until the coroutine is cancelled. A state that is not connected gets
 * zeros and an immediate return.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import app.vpn.ConnectedState
import app.vpn.ConnectionState
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

class ConnectionTimerJob(private val vpnState: ConnectionState, private val elapsedTime: MutableState<String>) {
    suspend operator fun invoke() {
        if (vpnState !is ConnectedState) {
            elapsedTime.value = "00:00:00"
            return
        }
        while (true) {
            val ms = System.currentTimeMillis() - vpnState.startTimeMillis
            // For 3,725,000 ms this gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds,
            // so "01:02:05". Hours are not wrapped.
            val h = TimeUnit.MILLISECONDS.toHours(ms)
            val m = TimeUnit.MILLISECONDS.toMinutes(ms) % 60
            val s = TimeUnit.MILLISECONDS.toSeconds(ms) % 60
            elapsedTime.value = "%02d:%02d:%02d".format(h, m, s)
            delay(1000)
        }
    }
}
