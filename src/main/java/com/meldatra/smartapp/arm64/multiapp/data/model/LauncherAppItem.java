/*
 * Holds one added app's package name, label and icon.
 */
package com.meldatra.smartapp.arm64.multiapp.data.model;

import android.graphics.drawable.Drawable;

/**
 * One app that the user added to the main screen.
 */
public class LauncherAppItem extends AppItem {
    /**
     * Read when launching and saving; createItem falls back to the package name as label and a
     * null icon when the package is not found.
     */
    public final String packageName;
    private final CharSequence label;
    private final Drawable icon;

    public LauncherAppItem(String packageName, CharSequence label, Drawable icon) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public CharSequence getTitle() {
        return label;
    }
}
