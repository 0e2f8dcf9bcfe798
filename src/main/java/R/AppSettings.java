package R;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.AppSettingsCompanion;

public final class AppSettings {
    
    public static volatile AppSettings instance;

    public static final AppSettingsCompanion Companion = new AppSettingsCompanion();
    
    public final SharedPreferences prefs;
    
    public AppSettings(Context context) {
        // MODE_PRIVATE keeps the file private to this app; every instance reads and writes the same
        // settings file.
        this.prefs = context.getSharedPreferences("yourmom_settings", Context.MODE_PRIVATE);
    }
    
    
    public final void setSelectedDns(String dns) {
        // apply() updates the in-memory value at once and writes the file in the background.
        this.prefs.edit().putString("selected_dns", dns).apply();
    }
}
