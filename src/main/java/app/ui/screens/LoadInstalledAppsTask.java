/*
 * Runs as a coroutine body that asks the PackageManager for launcher activities and installed
 * applications, turns each distinct package into an InstalledAppItem, and writes the sorted result
 * into the installedApps state before clearing isLoading. invokeSuspend has no suspension points,
 * so once started it does every query, label lookup and icon conversion in one pass, on whatever
 * thread the caller's dispatcher provides. Each PackageManager call is wrapped so that a failure
 * shrinks the list or drops a label or icon instead of ending the task. create copies the three
 * captured fields into a fresh instance, and invoke runs that copy.
 */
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

/**
 * Collects the installed and launcher apps without duplicates, marks Russian bank and
 * government apps and publishes the sorted list.
 */
public final class LoadInstalledAppsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final MutableState<List<InstalledAppItem>> installedApps;
    public final MutableState<Boolean> isLoading;

    public LoadInstalledAppsTask(Context context, MutableState<List<InstalledAppItem>> installedApps, MutableState<Boolean> isLoading, Continuation $completion) {
        super(2, $completion);
        this.context = context;
        this.installedApps = installedApps;
        this.isLoading = isLoading;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new LoadInstalledAppsTask(this.context, this.installedApps, this.isLoading, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a new instance through create, so one task object can be invoked
        // repeatedly without sharing coroutine state between runs.
        return ((LoadInstalledAppsTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        List allApps;
        // One empty list serves as the fallback for both queries below. Nothing is ever added to
        // it, because launcherApps stops growing once it has been replaced.
        List emptyApps = CollectionsKt.emptyList();
        PackageManager pm = this.context.getPackageManager();
        // A MAIN intent with the LAUNCHER category matches launcher activities. Their
        // ApplicationInfo entries are merged with the installed list below.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApplicationInfo> launcherApps = new ArrayList<>();
        try {
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
            for (ResolveInfo info : resolveInfos) {
                ActivityInfo activityInfo = info.activityInfo;
                // Entries with no activity, or an activity without application info, are skipped
                // rather than failing the loop.
                ApplicationInfo applicationInfo = activityInfo == null ? null : activityInfo.applicationInfo;
                if (applicationInfo != null) {
                    launcherApps.add(applicationInfo);
                }
            }
        } catch (Exception e) {
            // If the query or the loop throws partway through, the entries already added are
            // discarded and no launcher apps are used.
            launcherApps = emptyApps;
        }
        try {
            // If that call throws, the query is retried with no flags before falling back.
            allApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        } catch (Exception e2) {
            try {
                allApps = pm.getInstalledApplications(0);
            } catch (Exception e3) {
                allApps = emptyApps;
            }
        }
        // allApps comes first, so for a package present in both lists, the entry from
        // getInstalledApplications is the one kept.
        List mergedApps = CollectionsKt.plus(allApps, launcherApps);
        // The first entry for each package name is kept, so the order of mergedApps decides which
        // ApplicationInfo survives.
        Set seenPackages = new HashSet();
        List uniqueApps = new ArrayList<>();
        for (Object app : mergedApps) {
            if (seenPackages.add(((ApplicationInfo) app).packageName)) {
                uniqueApps.add(app);
            }
        }
        // skip this app and core system packages
        List filteredList = new ArrayList();
        for (Object element : uniqueApps) {
            ApplicationInfo appInfo = (ApplicationInfo) element;
            if (!Intrinsics.areEqual(appInfo.packageName, this.context.getPackageName())) {
                // The prefix check is case-sensitive and the "android" check is exact, so
                // "android.foo" or "com.android.settings" still pass.
                if (!StringsKt.startsWith(appInfo.packageName, "com.android.internal", false) && !Intrinsics.areEqual(appInfo.packageName, "android")) {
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
            // Updated system apps keep FLAG_SYSTEM too.
            boolean isSystemApp = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            String pkgNameLower = appInfo.packageName.toLowerCase(Locale.ROOT);
            // Both strings are lowered with Locale.ROOT first, so the substring checks below pass
            // ignoreCase false yet still match any casing, Cyrillic labels included. Each term
            // matches anywhere in the package or label, so "vtb" inside "com.example.vtb.app" sets
            // the flag.
            String labelLower = appName.toLowerCase(Locale.ROOT);
            // matched by package name or by the Russian app label
            boolean isBankOrGov = StringsKt.contains(pkgNameLower, "sber", false) || StringsKt.contains(pkgNameLower, "tinkoff", false) || StringsKt.contains(pkgNameLower, "tbank", false) || StringsKt.contains(pkgNameLower, "alfabank", false) || StringsKt.contains(pkgNameLower, "vtb", false) || StringsKt.contains(pkgNameLower, "gosuslugi", false) || StringsKt.contains(pkgNameLower, "raiffeisen", false) || StringsKt.contains(pkgNameLower, "gazprombank", false) || StringsKt.contains(pkgNameLower, "sovcom", false) || StringsKt.contains(pkgNameLower, "openbank", false) || StringsKt.contains(pkgNameLower, "rosbank", false) || StringsKt.contains(pkgNameLower, "psbank", false) || StringsKt.contains(pkgNameLower, "pochtabank", false) || StringsKt.contains(pkgNameLower, "ozon.fintech", false) || StringsKt.contains(pkgNameLower, "yandex.bank", false) || StringsKt.contains(pkgNameLower, "nspk", false) || StringsKt.contains(pkgNameLower, "mirpay", false) || StringsKt.contains(pkgNameLower, "mos.ru", false) || StringsKt.contains(labelLower, "сбер", false) || StringsKt.contains(labelLower, "тинькофф", false) || StringsKt.contains(labelLower, "т-банк", false) || StringsKt.contains(labelLower, "альфа", false) || StringsKt.contains(labelLower, "втб", false) || StringsKt.contains(labelLower, "госуслуг", false) || StringsKt.contains(labelLower, "газпромбанк", false) || StringsKt.contains(labelLower, "райффайзен", false) || StringsKt.contains(labelLower, "мир pay", false) || StringsKt.contains(labelLower, "совком", false) || StringsKt.contains(labelLower, "открытие", false) || StringsKt.contains(labelLower, "росбанк", false) || StringsKt.contains(labelLower, "налог", false) || StringsKt.contains(labelLower, "мои документы", false);
            ImageBitmap iconBitmap = null;
            try {
                Drawable applicationIcon = pm.getApplicationIcon(appInfo);
                // The icon is rendered at its intrinsic size. A drawable that reports no intrinsic
                // size gives -1 and bitmap creation can fail; the catch below absorbs that, along
                // with any Error such as running out of memory.
                iconBitmap = AndroidImageBitmap_androidKt.asImageBitmap(DrawableKt.toBitmap(applicationIcon, applicationIcon.getIntrinsicWidth(), applicationIcon.getIntrinsicHeight(), null));
            } catch (Throwable th) {
                // the app is listed without an icon
            }
            appItems.add(new InstalledAppItem(appInfo.packageName, appName, isSystemApp, isBankOrGov, iconBitmap));
        }
        // Kind 0 puts flagged apps first, and the tie-breaker orders each group by lowered label.
        // sortedWith is stable, so two items with the same lowered label keep their merged order.
        List appList = CollectionsKt.sortedWith(appItems, new LabelTieBreakComparator(new AppSortComparator(0)));
        // The list is published before isLoading is cleared, so the flag never reads false while
        // the previous list is still in place.
        this.installedApps.setValue(appList);
        this.isLoading.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
