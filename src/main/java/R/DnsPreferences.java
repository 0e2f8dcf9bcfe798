package R;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.MergedCompanion;

public final class DnsPreferences {
    
    public static volatile DnsPreferences instance;

    public static final MergedCompanion Companion = new MergedCompanion();
    
    public final SharedPreferences prefs;
    
    public DnsPreferences(Context context) {
        // Mode 0 keeps the file private to this app; every instance reads and writes the same
        // settings file.
        SharedPreferences sharedPreferences = context.getSharedPreferences("yourmom_settings", 0);
        this.prefs = sharedPreferences;
    }
    
    
    public final void setSelectedDns(String dns) {
        SharedPreferences.Editor editor = this.prefs.edit();
        // apply() updates the in-memory value at once and writes the file in the background.
        editor.putString("selected_dns", dns).apply();
    }
}
