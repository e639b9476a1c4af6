/*
 * Adds a list id and a display label to AppInfo.
 */
package com.meldatra.smartapp.arm64.multiapp.data.model;

import android.content.pm.ApplicationInfo;

/**
 * A user app of the device as the picker lists it.
 */
public class UserApp extends AppInfo {
    /**
     * UserAppRepository.load sets this to the app's index in that load: 0, 1, 2.
     */
    public long id;
    public String label;

    public UserApp(long id, ApplicationInfo appInfo, String label) {
        super(appInfo);
        this.id = id;
        this.label = label;
    }
}
