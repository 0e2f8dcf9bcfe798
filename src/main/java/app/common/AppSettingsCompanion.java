package app.common;

import android.content.Context;

import R.AppSettings;

/**
 * Companion of AppSettings: hands out the one shared instance, created on first use.
 */
public final class AppSettingsCompanion {

    public final AppSettings get(Context context) {
        AppSettings settings = AppSettings.instance;
        if (settings == null) {
            synchronized (this) {
                settings = AppSettings.instance;
                if (settings == null) {
                    settings = new AppSettings(context);
                    AppSettings.instance = settings;
                }
            }
        }
        return settings;
    }
}
