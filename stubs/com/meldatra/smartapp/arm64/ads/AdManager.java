package com.meldatra.smartapp.arm64.ads;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the native ad service: there is no ad network here, so nothing is attached or
 * loaded.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void attachTo(Fragment fragment, View rootView) {
    }

    public boolean isLoading() {
        return false;
    }

    public void release() {
    }
}
