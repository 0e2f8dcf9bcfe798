package app.common;

import android.content.Context;

import R.DnsPreferences;

/**
 * Companion of DnsPreferences: hands out the one shared instance, created on first use.
 */
public final class MergedCompanion {

    public final DnsPreferences get(Context context) {
        DnsPreferences dnsPreferences = DnsPreferences.instance;
        if (dnsPreferences == null) {
            synchronized (this) {
                dnsPreferences = DnsPreferences.instance;
                if (dnsPreferences == null) {
                    dnsPreferences = new DnsPreferences(context);
                    DnsPreferences.instance = dnsPreferences;
                }
            }
        }
        return dnsPreferences;
    }
}
