/*
 * Starts the VPN service in connect mode once the device finishes booting, but only when the saved
 * start_on_boot preference is true; the preference defaults to false when it is unset.
 */
package click.yourmom.vpn.vpn;

import R.AppSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

@StabilityInferred(parameters = 1)
public final class BootReceiver extends BroadcastReceiver {

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        // Any other broadcast delivered to this receiver is ignored.
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            if (AppSettings.Companion.get(context).prefs.getBoolean("start_on_boot", false)) {
                Intent serviceIntent = new Intent(context, YourMomVpnService.class);
                serviceIntent.setAction("click.yourmom.vpn.CONNECT");
                // A foreground-service start obliges the service to call startForeground promptly,
                // or the system stops it.
                context.startForegroundService(serviceIntent);
            }
        }
    }
}
