/*
 * Shows the added apps in a four-column grid, rebuilt from a comma-separated package list in
 * preferences and saved again after every change. Tapping an app launches it, and tapping the
 * trailing empty slot opens UserAppListActivity for a result. onActivityResult puts the picked app
 * in the slot's place and shows an InstallProgressDialog, while a long press removes an item. The
 * items list always ends with one empty AppItem, which saveApps skips and onActivityResult
 * overwrites.
 */
package com.meldatra.smartapp.arm64.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.main.ui.dialog.InstallProgressDialog;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfoLite;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppItem;
import com.meldatra.smartapp.arm64.multiapp.data.model.LauncherAppItem;
import com.meldatra.smartapp.arm64.multiapp.ui.apps.AppListAdapter;
import com.meldatra.smartapp.arm64.multiapp.ui.apps.SpacingItemDecoration;
import com.meldatra.smartapp.arm64.multiapp.ui.apps.UserAppListActivity;
import com.meldatra.smartapp.arm64.prefs.PrefsUtil;
import com.meldatra.smartapp.arm64.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: the apps the user added, in the order added, then an empty slot that opens the
 * picker.
 */
public class MainActivity extends Activity {
    private static final int REQUEST_PICK_APP = 1;
    private static final String KEY_APPS = "added_apps";

    /**
     * Shared with the adapter through setItems; saveApps reads this list after the adapter's
     * removeItem, setItem and addItem, so those edits must land here for the saved order to follow
     * them.
     */
    private final List<AppItem> items = new ArrayList<>();
    private AppListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On a first start the empty default splits into no names, which leaves only the empty
        // slot.
        String saved = PrefsUtil.getString(this, KEY_APPS, "");
        for (String pkgName : TextUtils.split(saved, ",")) {
            // Apps uninstalled since they were added are dropped.
            if (AppUtils.isPackageInstalled(this, pkgName)) {
                items.add(createItem(pkgName));
            }
        }
        items.add(new AppItem());
        // Saving right away also drops uninstalled packages from the stored list: "gone,notes"
        // with gone uninstalled is stored as "notes".
        saveApps();

        adapter = new AppListAdapter(this);
        adapter.setItems(items);
        adapter.setClickListener((position, item) -> {
            if (item instanceof LauncherAppItem) {
                AppUtils.launchApp(this, ((LauncherAppItem) item).packageName);
            } else {
                startActivityForResult(new Intent(this, UserAppListActivity.class), REQUEST_PICK_APP);
            }
        });
        adapter.setActionListener((v, position, item) -> {
            adapter.removeItem(item);
            saveApps();
        });

        RecyclerView recyclerView = findViewById(R.id.app_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.addItemDecoration(new SpacingItemDecoration(this, R.dimen.app_spacing));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent leaves the screen unchanged.
        if (requestCode != REQUEST_PICK_APP || resultCode != RESULT_OK || data == null) {
            return;
        }
        AppInfoLite picked = data.getParcelableExtra("extra_data");
        if (picked == null) {
            return;
        }
        LauncherAppItem app = createItem(picked.packageName);
        // The app takes the empty slot's place, and a new empty slot follows it.
        adapter.setItem(items.size() - 1, app);
        // With [Notes, +], setItem(1, Maps) gives [Notes, Maps] and addItem gives [Notes, Maps,
        // +]; this relies on the slot being the last item.
        adapter.addItem(new AppItem());
        saveApps();

        InstallProgressDialog dialog = new InstallProgressDialog(this);
        dialog.setListener(new InstallProgressDialog.DialogListener() {
            @Override
            public void onOpen(AppItem info) {
                // The cast assumes the dialog passes back a LauncherAppItem, such as the one given
                // to setApp.
                AppUtils.launchApp(MainActivity.this, ((LauncherAppItem) info).packageName);
            }

            @Override
            public void onDone() {
            }
        });
        dialog.setApp(app);
        dialog.setMessage(picked.label);
        dialog.show();
        // Nothing is installed here, so the dialog goes straight from show to its done view with
        // the open button.
        dialog.showInstallDone();
    }

    /**
     * Uses the installed app's label and icon; if the package cannot be found, the package name
     * becomes the title and the icon is null.
     */
    private LauncherAppItem createItem(String pkgName) {
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0);
            return new LauncherAppItem(pkgName, info.loadLabel(pm), pm.getApplicationIcon(info));
        } catch (PackageManager.NameNotFoundException e) {
            return new LauncherAppItem(pkgName, pkgName, null);
        }
    }

    /**
     * Stores the LauncherAppItems' package names in list order, comma-joined as "com.a,com.b"; the
     * slot is left out, so an empty screen stores an empty string.
     */
    private void saveApps() {
        List<String> pkgNames = new ArrayList<>();
        for (AppItem item : items) {
            if (item instanceof LauncherAppItem) {
                pkgNames.add(((LauncherAppItem) item).packageName);
            }
        }
        PrefsUtil.setString(this, KEY_APPS, TextUtils.join(",", pkgNames));
    }
}
