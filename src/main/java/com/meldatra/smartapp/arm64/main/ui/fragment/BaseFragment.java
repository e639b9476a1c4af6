/*
 * A fragment base whose ready flag starts false and is set by markReady; isBusy reports false
 * unless a subclass overrides it.
 */
package com.meldatra.smartapp.arm64.main.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public boolean ready = false;
    public boolean visible = false;
    public void markReady(){
        ready = true;
    }
    public boolean isBusy(){
        return false;
    }
}
