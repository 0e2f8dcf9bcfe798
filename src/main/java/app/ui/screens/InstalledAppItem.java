/*
 * Immutable value for one app in the picker list: package name, display label, system and
 * bank-or-government flags, and an optional icon. LoadInstalledAppsTask builds one per package,
 * and the sort comparators read appName and isRussianBankOrGov from it.
 */
package app.ui.screens;

import androidx.compose.ui.graphics.ImageBitmap;

import app.ui.ComposeHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class InstalledAppItem {

    public final String packageName;
    
    public final String appName;
    
    public final boolean isSystem;
    
    public final boolean isRussianBankOrGov;
    
    /**
     * Null when the loader could not fetch or convert the app's icon.
     */
    public final ImageBitmap iconBitmap;
    
    public InstalledAppItem(String packageName, String appName, boolean isSystem, boolean isRussianBankOrGov, ImageBitmap iconBitmap) {
        this.packageName = packageName;
        this.appName = appName;
        this.isSystem = isSystem;
        this.isRussianBankOrGov = isRussianBankOrGov;
        this.iconBitmap = iconBitmap;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InstalledAppItem)) {
            return false;
        }
        InstalledAppItem that = (InstalledAppItem) other;
        if (!Intrinsics.areEqual(this.packageName, that.packageName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.appName, that.appName)) {
            return false;
        }
        if (this.isSystem != that.isSystem) {
            return false;
        }
        if (this.isRussianBankOrGov != that.isRussianBankOrGov) {
            return false;
        }
        if (!Intrinsics.areEqual(this.iconBitmap, that.iconBitmap)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // packageName must be non-null here or this line throws, while a null icon simply adds 0.
        // The hash draws on the same five fields that equals compares.
        int result = this.packageName.hashCode() * 31;
        result = ComposeHelpers.hashString(this.appName, result, 31);
        result = ComposeHelpers.hashBoolean(this.isSystem, result, 31);
        result = ComposeHelpers.hashBoolean(this.isRussianBankOrGov, result, 31);
        return result + (this.iconBitmap == null ? 0 : this.iconBitmap.hashCode());
    }

    @Override
    public final String toString() {
        return "InstalledAppItem(packageName=" + this.packageName + ", appName=" + this.appName + ", isSystem=" + this.isSystem + ", isRussianBankOrGov=" + this.isRussianBankOrGov + ", iconBitmap=" + this.iconBitmap + ")";
    }
}
