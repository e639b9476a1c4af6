/*
 * Tests MainActivity against a Notes app that the package manager lists as launchable. It adds the
 * app through a hand-made picker result, launches it and removes it by long press. After each
 * change a fresh MainActivity must show the same list from the saved preferences.
 */
package com.meldatra.smartapp.arm64.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfoLite;
import com.meldatra.smartapp.arm64.multiapp.ui.apps.UserAppListActivity;
import com.meldatra.smartapp.arm64.prefs.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final ComponentName NOTES = new ComponentName("com.example.notes", "com.example.notes.Home");

    @Before
    public void installNotes() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(NOTES);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter lets the package's launch intent resolve to NOTES.
        pm.addIntentFilterForActivity(NOTES, filter);
        // ApplicationInfo.loadLabel prefers nonLocalizedLabel, so the title shows as Notes.
        pm.getInternalMutablePackageInfo(NOTES.getPackageName()).applicationInfo.nonLocalizedLabel = "Notes";
    }

    private static List<String> titles(MainActivity activity) {
        // Idling runs pending layout passes, so the RecyclerView's children match the adapter's
        // items.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.app_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_app_name);
            // A child without the app name view is the empty slot and is recorded as "+".
            titles.add(name == null ? "+" : name.getText().toString());
        }
        return titles;
    }

    @Test
    public void addingAnAppThroughThePickerShowsTheDialogAndKeepsTheApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric gives each test fresh preferences, so only the empty slot shows.
        assertEquals(List.of("+"), titles(activity));

        RecyclerView list = activity.findViewById(R.id.app_list);
        list.getChildAt(0).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserAppListActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is not run; its result is built by hand under the same extra key MainActivity
        // reads.
        AppInfoLite picked = new AppInfoLite(NOTES.getPackageName(), "/data/app/notes.apk", true);
        picked.label = "Notes";
        // receiveResult calls onActivityResult with the request code of the intent that was
        // started for result.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_data", picked));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Notes", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The installing view is gone because MainActivity calls showInstallDone right after show.
        assertEquals(View.GONE, dialog.findViewById(R.id.installing).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.install_done).getVisibility());
        dialog.findViewById(R.id.btn_open).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(NOTES, shadowOf(activity).getNextStartedActivity().getComponent());
        // The picked app took the slot's place, and a new slot follows it.
        assertEquals(List.of("Notes", "+"), titles(activity));

        // A second activity rebuilds the list from preferences, which shows that saveApps stored
        // the pick.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("Notes", "+"), titles(again));
    }

    @Test
    public void anAddedAppOpensOnTapAndGoesOnLongPress() {
        // An app that was uninstalled since it was added is dropped.
        PrefsUtil.setString(RuntimeEnvironment.getApplication(), "added_apps", "com.example.gone,com.example.notes");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(List.of("Notes", "+"), titles(activity));

        RecyclerView list = activity.findViewById(R.id.app_list);
        list.getChildAt(0).performClick();
        assertEquals(NOTES, shadowOf(activity).getNextStartedActivity().getComponent());

        // A long press reaches the adapter's action listener, which removes the item and saves.
        list.getChildAt(0).performLongClick();
        assertEquals(List.of("+"), titles(activity));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The removal was saved as well.
        assertEquals(List.of("+"), titles(again));
    }
}
