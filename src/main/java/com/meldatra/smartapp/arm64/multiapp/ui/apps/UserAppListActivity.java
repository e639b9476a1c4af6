/*
 * Puts a UserAppListFragment into the window's content view unless one is already there, then
 * calls markReady on whichever fragment it has.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Hosts the app picker. The result set by UserAppListFragment goes back to the caller.
 */
public class UserAppListActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the picker.
        UserAppListFragment fragment = (UserAppListFragment) getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new UserAppListFragment();
            // commitNow adds the fragment before onCreate goes on, so markReady runs on a fragment
            // that is already attached.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment)
                    .commitNow();
        }
        // The list loads once the fragment's view shows.
        fragment.markReady();
    }
}
