/*
 * Tests the picker end to end under Robolectric. Packages are installed by hand, and the
 * repository's loading thread and the main looper are run by hand. The picked app is checked after
 * its result Intent goes through a Parcel, as it would between processes.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfoLite;
import com.meldatra.smartapp.arm64.multiapp.data.model.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAppListTest {

    /**
     * Installs a package whose label, flags and APK path come from the arguments; the APK path
     * reappears as AppInfoLite.apkPath.
     */
    private static void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Runs the main looper, the repository's loading thread, then the main looper it reports to. */
    private static void idleAll() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items are the UserApp objects, so each label is read from one of them.
            labels.add(((UserApp) list.getItemAtPosition(i)).label);
        }
        return labels;
    }

    @Test
    public void pickingAnAppReturnsItToTheCaller() {
        install("com.example.notes", "Notes", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.maps", "Maps", 0);
        ActivityController<UserAppListActivity> picker = Robolectric.buildActivity(UserAppListActivity.class).setup();
        UserAppListActivity activity = picker.get();
        idleAll();
        ListView list = activity.findViewById(android.R.id.list);
        // System is left out because it has FLAG_SYSTEM.
        assertEquals(List.of("Notes", "Maps"), labels(list));

        // A message with what 2 loads the apps again.
        install("com.example.mail", "Mail", 0);
        UserAppListFragment fragment = (UserAppListFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        // Mail was installed before this message, so the reload after idleAll picks it up.
        fragment.handler.sendEmptyMessage(2);
        idleAll();
        assertEquals(List.of("Notes", "Maps", "Mail"), labels(list));

        // Position 1 is Maps in Notes, Maps, Mail.
        shadowOf(list).performItemClick(1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result crosses to the caller as a parcel.
        Parcel parcel = Parcel.obtain();
        shadowOf(activity).getResultIntent().writeToParcel(parcel, 0);
        // Rewinds so the Intent is read from the first byte written.
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        // Without the app's class loader the AppInfoLite extra could not be rebuilt from the
        // parcel.
        result.setExtrasClassLoader(AppInfoLite.class.getClassLoader());
        AppInfoLite picked = result.getParcelableExtra("extra_data");
        assertEquals("com.example.maps", picked.packageName);
        // apkPath comes from the sourceDir set in install.
        assertEquals("/data/app/com.example.maps/base.apk", picked.apkPath);
        assertEquals("Maps", picked.label);
        // The finished picker goes through the rest of its lifecycle, as on a device.
        picker.pause().stop().destroy();
    }

    @Test
    public void withNoAppsTheEmptyViewShowsAndBackFinishesWithoutResult() {
        UserAppListActivity activity = Robolectric.buildActivity(UserAppListActivity.class).setup().get();
        idleAll();
        // This test installs no packages, and the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty_view).getVisibility());

        // Tapping left finishes the picker without a result having been set, so the result code is
        // RESULT_CANCELED.
        activity.findViewById(R.id.left).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
