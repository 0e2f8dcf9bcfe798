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
import androidx.core.graphics.drawable.DrawableKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

/**
 * Collects the installed and launcher apps without duplicates, marks Russian bank and
 * government apps and publishes the sorted list.
 */
public final class LoadInstalledAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final MutableState<List<InstalledAppItem>> $installedApps$delegate;
    public final MutableState<Boolean> $isLoading$delegate;

    public LoadInstalledAppsTask(Context context, MutableState<List<InstalledAppItem>> mutableState, MutableState<Boolean> mutableState2, Continuation $completion) {
        super(2, $completion);
        this.$context = context;
        this.$installedApps$delegate = mutableState;
        this.$isLoading$delegate = mutableState2;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        // Each run gets a fresh task that holds the same context and state references and takes
        // the new completion.
        return new LoadInstalledAppsTask(this.$context, this.$installedApps$delegate, this.$isLoading$delegate, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Every call builds a new instance through create before running it, so runs never share a
        // task object.
        return ((LoadInstalledAppsTask) create((CoroutineScope) coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        List allApps;
        List emptyApps = CollectionsKt.emptyList();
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
        List allApps2 = CollectionsKt.plus(allApps, launcherApps);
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
            if (!Intrinsics.areEqual(it.packageName, this.$context.getPackageName())) {
                String str = it.packageName;
                if (!StringsKt.startsWith(str, "com.android.internal", false) && !Intrinsics.areEqual(it.packageName, "android")) {
                    filteredList.add(element);
                }
            }
        }
        ArrayList appItems = new ArrayList(filteredList.size());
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
            boolean isBankOrGov = StringsKt.contains(pkgNameLower2, "sber", false) || StringsKt.contains(pkgNameLower2, "tinkoff", false) || StringsKt.contains(pkgNameLower2, "tbank", false) || StringsKt.contains(pkgNameLower2, "alfabank", false) || StringsKt.contains(pkgNameLower2, "vtb", false) || StringsKt.contains(pkgNameLower2, "gosuslugi", false) || StringsKt.contains(pkgNameLower2, "raiffeisen", false) || StringsKt.contains(pkgNameLower2, "gazprombank", false) || StringsKt.contains(pkgNameLower2, "sovcom", false) || StringsKt.contains(pkgNameLower2, "openbank", false) || StringsKt.contains(pkgNameLower2, "rosbank", false) || StringsKt.contains(pkgNameLower2, "psbank", false) || StringsKt.contains(pkgNameLower2, "pochtabank", false) || StringsKt.contains(pkgNameLower2, "ozon.fintech", false) || StringsKt.contains(pkgNameLower2, "yandex.bank", false) || StringsKt.contains(pkgNameLower2, "nspk", false) || StringsKt.contains(pkgNameLower2, "mirpay", false) || StringsKt.contains(pkgNameLower2, "mos.ru", false) || StringsKt.contains(labelLower, "сбер", false) || StringsKt.contains(labelLower, "тинькофф", false) || StringsKt.contains(labelLower, "т-банк", false) || StringsKt.contains(labelLower, "альфа", false) || StringsKt.contains(labelLower, "втб", false) || StringsKt.contains(labelLower, "госуслуг", false) || StringsKt.contains(labelLower, "газпромбанк", false) || StringsKt.contains(labelLower, "райффайзен", false) || StringsKt.contains(labelLower, "мир pay", false) || StringsKt.contains(labelLower, "совком", false) || StringsKt.contains(labelLower, "открытие", false) || StringsKt.contains(labelLower, "росбанк", false) || StringsKt.contains(labelLower, "налог", false) || StringsKt.contains(labelLower, "мои документы", false);
            // Any throwable while loading or converting the icon leaves it null, and the row is
            // still added.
            ImageBitmap iconBitmap = null;
            try {
                Drawable applicationIcon = pm.getApplicationIcon(appInfo);
                iconBitmap = AndroidImageBitmap_androidKt.asImageBitmap(DrawableKt.toBitmap(applicationIcon, applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), null));
            } catch (Throwable th) {
                // the app is listed without an icon
            }
            String str2 = appInfo.packageName;
            appItems.add(new InstalledAppItem(str2, appName, isSystemApp, isBankOrGov, iconBitmap));
        }
        // The list is ordered by the bank flag first, then by lower-cased label.
        List appList = CollectionsKt.sortedWith(appItems, new LabelTieBreakComparator(new AppSortComparator(0)));
        // The list is published before the loading flag drops, so observers never see loading
        // finished with the old list.
        this.$installedApps$delegate.setValue(appList);
        this.$isLoading$delegate.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
