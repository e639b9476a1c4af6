/*
 * Wraps an ApplicationInfo and loads its icon through the package manager.
 */
package com.meldatra.smartapp.arm64.multiapp.data.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An installed app, the key under which DrawableCache keeps its icon.
 */
public class AppInfo {
    public ApplicationInfo appInfo;

    public AppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Returns null when the app has no icon of its own.
     */
    public Drawable loadIcon(Context context) {
        // An icon id of 0 means the app declares no icon, so null is returned without asking the
        // package manager.
        if (appInfo.icon == 0) {
            return null;
        }
        return context.getPackageManager().getApplicationIcon(appInfo);
    }
}
