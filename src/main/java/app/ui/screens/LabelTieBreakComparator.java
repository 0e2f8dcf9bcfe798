/*
 * LoadInstalledAppsTask uses this around AppSortComparator kind 0, so flagged apps come first and
 * each group is alphabetical.
 */
package app.ui.screens;

import java.util.Comparator;
import java.util.Locale;

import kotlin.comparisons.ComparisonsKt;

/** Uses the primary order and breaks ties by the lower-cased app name. */
public final class LabelTieBreakComparator implements Comparator {
    public final Comparator primary;

    public LabelTieBreakComparator(AppSortComparator primary) {
        this.primary = primary;
    }

    @Override
    public final int compare(Object a, Object b) {
        int cmp = this.primary.compare(a, b);
        if (cmp != 0) {
            return cmp;
        }
        InstalledAppItem itemA = (InstalledAppItem) a;
        InstalledAppItem itemB = (InstalledAppItem) b;
        // Locale.ROOT keeps lower-casing independent of the device language, so "Bank" and "bank"
        // tie on every device. The final order is plain String order on the lowered names.
        String labelA = itemA.appName.toLowerCase(Locale.ROOT);
        String labelB = itemB.appName.toLowerCase(Locale.ROOT);
        return ComparisonsKt.compareValues(labelA, labelB);
    }
}
