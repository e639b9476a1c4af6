/*
 * Creates one AppOpenManager when the process's Application starts and hands it out statically;
 * getAppOpenManager returns null until onCreate has run.
 */
package com.meldatra.smartapp.arm64;

import android.app.Application;

/**
 * The application: holds the one AppOpenManager that the launch screen uses.
 */
public class InitApp extends Application {
    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenManager = new AppOpenManager();
    }

    public static AppOpenManager getAppOpenManager() {
        return appOpenManager;
    }
}
