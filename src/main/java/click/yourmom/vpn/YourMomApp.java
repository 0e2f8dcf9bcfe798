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
        // A failure here is only logged, so the app still starts without it.
        try {
            Seq.setContext(this);
        } catch (Throwable th) {
            Log.w("YourMomApp", "Seq.setContext error: " + th.getMessage());
        }
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The previous default handler is passed along so the new handler can chain to it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this, defaultUncaughtExceptionHandler));
        String string = getString(2131296351);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        String string2 = getString(2131296350);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // The channel must exist before a foreground notification is posted on it. Importance 2 is
        // low: no sound.
        NotificationChannel notificationChannel = new NotificationChannel("yourmom_vpn_channel", string, 2);
        notificationChannel.setDescription(string2);
        // No badge for this channel.
        notificationChannel.setShowBadge(false);
        Object systemService = getSystemService(NotificationManager.class);
        Intrinsics.checkNotNullExpressionValue(systemService, "getSystemService(...)");
        ((NotificationManager) systemService).createNotificationChannel(notificationChannel);
    }
}
