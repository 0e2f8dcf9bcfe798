package app.ui.screens;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.AndroidImageBitmap_androidKt;
import androidx.compose.ui.graphics.ImageBitmap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Collects the installed and launcher apps without duplicates, marks Russian bank and
 * government apps and publishes the sorted list.
 */
public final class LoadInstalledAppsTask extends l0.i_2 implements q0.e_2 {
    public final Context $context;
    public final MutableState<List<InstalledAppItem>> $installedApps$delegate;
    public final MutableState<Boolean> $isLoading$delegate;

    public LoadInstalledAppsTask(Context context, MutableState<List<InstalledAppItem>> mutableState, MutableState<Boolean> mutableState2, j0.e_2 $completion) {
        super(2, $completion);
        this.$context = context;
        this.$installedApps$delegate = mutableState;
        this.$isLoading$delegate = mutableState2;
    }

    @Override
    public final j0.e_2 create(Object value, j0.e_2 $completion) {
        // Each run gets a fresh task that holds the same context and state references and takes
        // the new completion.
        return new LoadInstalledAppsTask(this.$context, this.$installedApps$delegate, this.$isLoading$delegate, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Every call builds a new instance through create before running it, so runs never share a
        // task object.
        return ((LoadInstalledAppsTask) create((z0.z_2) coroutineScope, (j0.e_2) continuation)).invokeSuspend(f0.o.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        List allApps;
        List emptyApps = g0.y_2.e;
        PackageManager pm = this.$context.getPackageManager();
        // Launcher activities are queried on their own and merged in, so apps with a launcher
        // entry still appear when getInstalledApplications fails.
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        List<ApplicationInfo> launcherApps = new ArrayList<>();
        try {
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfos) {
                ActivityInfo activityInfo = info.activityInfo;
                ApplicationInfo applicationInfo = activityInfo == null ? null : activityInfo.applicationInfo;
                if (applicationInfo != null) {
                    launcherApps.add(applicationInfo);
                }
            }
        } catch (Exception e) {
            launcherApps = emptyApps;
        }
        try {
            // 128 is PackageManager.GET_META_DATA. If that call throws, the query is retried with
            // no flags before falling back.
            List installedAppsList = pm.getInstalledApplications(128);
            allApps = installedAppsList;
        } catch (Exception e2) {
            try {
                List installedAppsList2 = pm.getInstalledApplications(0);
                allApps = installedAppsList2;
            } catch (Exception e3) {
                allApps = emptyApps;
            }
        }
        ArrayList allApps2 = g0.w_2.p1(allApps, launcherApps);
        // The first entry for each package name is kept, so the order of allApps2 decides which
        // ApplicationInfo survives.
        Set seenPackages = new HashSet();
        List uniqueApps = new ArrayList<>();
        for (Object app : allApps2) {
            if (seenPackages.add(((ApplicationInfo) app).packageName)) {
                uniqueApps.add(app);
            }
        }
        // skip this app and core system packages
        List filteredList = new ArrayList();
        for (Object element : uniqueApps) {
            ApplicationInfo it = (ApplicationInfo) element;
            if (!f0.i_2.a(it.packageName, this.$context.getPackageName())) {
                String str = it.packageName;
                if (!y0.k_2.r1(str, "com.android.internal", false) && !f0.i_2.a(it.packageName, "android")) {
                    filteredList.add(element);
                }
            }
        }
        ArrayList appItems = new ArrayList(g0.t_2.t0(filteredList));
        for (Object item : filteredList) {
            ApplicationInfo appInfo = (ApplicationInfo) item;
            String appName = appInfo.packageName;
            try {
                appName = pm.getApplicationLabel(appInfo).toString();
            } catch (Exception e4) {
                // the package name stays as the label
            }
            // Bit 1 is ApplicationInfo.FLAG_SYSTEM, which updated system apps also keep.
            boolean isSystemApp = (appInfo.flags & 1) != 0;
            String pkgNameLower = appInfo.packageName;
            // Locale.ROOT makes the lower-casing independent of the device language, so matches
            // don't change with it.
            String pkgNameLower2 = pkgNameLower.toLowerCase(Locale.ROOT);
            String labelLower = appName.toLowerCase(Locale.ROOT);
            // matched by package name or by the Russian app label
            boolean isBankOrGov = y0.k_2.Q0(pkgNameLower2, "sber", false) || y0.k_2.Q0(pkgNameLower2, "tinkoff", false) || y0.k_2.Q0(pkgNameLower2, "tbank", false) || y0.k_2.Q0(pkgNameLower2, "alfabank", false) || y0.k_2.Q0(pkgNameLower2, "vtb", false) || y0.k_2.Q0(pkgNameLower2, "gosuslugi", false) || y0.k_2.Q0(pkgNameLower2, "raiffeisen", false) || y0.k_2.Q0(pkgNameLower2, "gazprombank", false) || y0.k_2.Q0(pkgNameLower2, "sovcom", false) || y0.k_2.Q0(pkgNameLower2, "openbank", false) || y0.k_2.Q0(pkgNameLower2, "rosbank", false) || y0.k_2.Q0(pkgNameLower2, "psbank", false) || y0.k_2.Q0(pkgNameLower2, "pochtabank", false) || y0.k_2.Q0(pkgNameLower2, "ozon.fintech", false) || y0.k_2.Q0(pkgNameLower2, "yandex.bank", false) || y0.k_2.Q0(pkgNameLower2, "nspk", false) || y0.k_2.Q0(pkgNameLower2, "mirpay", false) || y0.k_2.Q0(pkgNameLower2, "mos.ru", false) || y0.k_2.Q0(labelLower, "сбер", false) || y0.k_2.Q0(labelLower, "тинькофф", false) || y0.k_2.Q0(labelLower, "т-банк", false) || y0.k_2.Q0(labelLower, "альфа", false) || y0.k_2.Q0(labelLower, "втб", false) || y0.k_2.Q0(labelLower, "госуслуг", false) || y0.k_2.Q0(labelLower, "газпромбанк", false) || y0.k_2.Q0(labelLower, "райффайзен", false) || y0.k_2.Q0(labelLower, "мир pay", false) || y0.k_2.Q0(labelLower, "совком", false) || y0.k_2.Q0(labelLower, "открытие", false) || y0.k_2.Q0(labelLower, "росбанк", false) || y0.k_2.Q0(labelLower, "налог", false) || y0.k_2.Q0(labelLower, "мои документы", false);
            // Any throwable while loading or converting the icon leaves it null, and the row is
            // still added.
            ImageBitmap iconBitmap = null;
            try {
                Drawable applicationIcon = pm.getApplicationIcon(appInfo);
                iconBitmap = AndroidImageBitmap_androidKt.asImageBitmap(z0.C_2.P(applicationIcon));
            } catch (Throwable th) {
                // the app is listed without an icon
            }
            String str2 = appInfo.packageName;
            appItems.add(new InstalledAppItem(str2, appName, isSystemApp, isBankOrGov, iconBitmap));
        }
        // The list is ordered by the bank flag first, then by lower-cased label.
        List appList = g0.w_2.s1(appItems, new LabelTieBreakComparator(new AppSortComparator(0)));
        // The list is published before the loading flag drops, so observers never see loading
        // finished with the old list.
        this.$installedApps$delegate.setValue(appList);
        this.$isLoading$delegate.setValue(Boolean.FALSE);
        return f0.o.a;
    }
}
