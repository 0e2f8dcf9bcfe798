/*
 * Performs process-wide setup at application start. It hands the application context to the go.Seq
 * bridge, installs a CrashHandler that receives the previous default uncaught-exception handler,
 * and registers the notification channel used for VPN notifications. A failure in the go.Seq call
 * is logged as a warning and does not stop startup.
 */
package click.yourmom.vpn;

import app.ui.CrashHandler;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import androidx.compose.runtime.internal.StabilityInferred;

import kotlin.jvm.internal.Intrinsics;

import go.Seq;

@StabilityInferred(parameters = 1)
public final class YourMomApp extends Application {
    public static final int $stable = 0;

    @Override // android.app.Application
    public final void onCreate() {
        super.onCreate();
        try {
            // Catching Throwable rather than Exception also covers Errors thrown by this call.
            Seq.setContext(this);
        } catch (Throwable th) {
            Log.w("YourMomApp", "Seq.setContext error: " + th.getMessage());
        }
        // The previous default handler is read before it is replaced and then passed to
        // CrashHandler, so it stays reachable from there.
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultUncaughtExceptionHandler));
        String channelName = getString(R.string.vpn_channel_name);
        // These checks throw at once if the resource lookup returns null.
        Intrinsics.checkNotNullExpressionValue(channelName, "getString(...)");
        String channelDescription = getString(R.string.vpn_channel_description);
        Intrinsics.checkNotNullExpressionValue(channelDescription, "getString(...)");
        // The channel must exist before a foreground notification is posted on it. Low importance:
        // no sound.
        NotificationChannel notificationChannel = new NotificationChannel("yourmom_vpn_channel", channelName, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.setShowBadge(false);
        // Creating a channel whose id already exists does not add a duplicate, so running this on
        // every process start is fine.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        Intrinsics.checkNotNullExpressionValue(notificationManager, "getSystemService(...)");
        notificationManager.createNotificationChannel(notificationChannel);
    }
}
