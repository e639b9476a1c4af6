package com.meldatra.smartapp.arm64;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the app-open ad service: there is no ad network here. A load answers later on the
 * main looper with a blank placeholder ad, and showing it has nothing to look at, so it is
 * dismissed at once.
 */
public class AppOpenManager {
    public interface OpenAdCallback {
        void onAdLoaded();
        void onAdLoadFailed();
        void onAdDismissed();
        void onAdShowFailed();
        void onAdShown();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OpenAdCallback callback;
    private boolean adLoaded = false;

    /** A null callback detaches the current one. */
    public void setAdCallback(OpenAdCallback callback) {
        this.callback = callback;
    }

    public void loadAd() {
        handler.post(() -> {
            adLoaded = true;
            if (callback != null) {
                callback.onAdLoaded();
            }
        });
    }

    public boolean isAdAvailable() {
        return adLoaded;
    }

    public void showAd() {
        if (!adLoaded) {
            if (callback != null) {
                callback.onAdShowFailed();
            }
            return;
        }
        adLoaded = false;
        if (callback != null) {
            callback.onAdShown();
            callback.onAdDismissed();
        }
    }
}
