/*
 * Keeps one process-wide a_2 instance, returned by getSharedState, together with a Handler bound
 * to the main looper.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.os.Handler;
import android.os.Looper;

import org.a.a.a_2;

public class AppGlobals {
    private static final a_2 sharedState = new a_2();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static a_2 getSharedState() {
        return sharedState;
    }
}
