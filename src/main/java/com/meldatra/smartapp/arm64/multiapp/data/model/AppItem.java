/*
 * Base type for the main screen's grid items; subclasses override the null icon and title.
 */
package com.meldatra.smartapp.arm64.multiapp.data.model;

import android.graphics.drawable.Drawable;

/**
 * An item of the main screen's list. A plain AppItem is the empty slot: no icon and no title.
 */
public class AppItem {
    public Drawable getIcon() {
        return null;
    }

    public CharSequence getTitle() {
        return null;
    }
}
