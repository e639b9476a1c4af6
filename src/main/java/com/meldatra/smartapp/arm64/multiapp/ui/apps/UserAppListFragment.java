/*
 * Shows installed user apps in a ListView and returns the chosen one to the hosting activity as
 * its result. onAttach creates a UserAppRepository and registers the fragment's FragmentHandler
 * with it, and the repository's messages then trigger reloads and refreshes. Apps are shown only
 * once the fragment is both ready and visible: onCreateView sets visible and calls markReady if
 * ready is already set, and markReady reloads when visible is true. Tapping a row packs the app's
 * package name, APK path and label into an AppInfoLite, sets it as the RESULT_OK extra and
 * finishes the activity.
 */
package com.meldatra.smartapp.arm64.multiapp.ui.apps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.ads.AdManager;
import com.meldatra.smartapp.arm64.main.ui.fragment.BaseFragment;
import com.meldatra.smartapp.arm64.main.ui.widget.ActionBar;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfoLite;
import com.meldatra.smartapp.arm64.multiapp.data.model.UserApp;
import com.meldatra.smartapp.arm64.multiapp.data.repository.UserAppRepository;

import java.util.ArrayList;

public class UserAppListFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "UserAppListFragment";
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * repository messages are handled on that thread.
     */
    final FragmentHandler handler = new FragmentHandler();
    private Activity activity;
    private Context appContext;
    private UserAppRepository loader = null;
    private UserAppAdapter adapter = null;
    private ListView listView = null;
    private AdManager adManager = AdManager.getInstance();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        loader = new UserAppRepository(this.appContext);
        // The handler is registered under 1, and FragmentHandler routes messages whose what is 1
        // to handleAppMessage.
        loader.register(handler, 1);
        // The repository and adapter receive the application context rather than the activity.
        adapter = new UserAppAdapter(appContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            // The handler is unregistered before the repository is stopped, and the ad manager is
            // released before the base class is torn down.
            loader.unregister(handler);
            loader.stop();
        }
        adManager.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_app_list, container, false);
        initViews(rootView);
        adManager.attachTo(this, rootView);
        // visible is set only here, so after onPause the list is not reloaded again until the view
        // is recreated.
        visible = true;
        if (ready) {
            // This covers the case where markReady ran before the view existed; at that point
            // visible was false, so no reload happened then.
            markReady();
        }
        return rootView;
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void markReady() {
        super.markReady();
        // If the view is not created or the fragment is paused, the reload waits until
        // onCreateView calls markReady again.
        if (visible) {
            reloadApps();
        }
    }


    private void initViews(View view) {
        ActionBar actionBar = view.findViewById(R.id.action_bar);
        actionBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                // The back button closes the activity with a left-to-right slide animation.
                activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        listView = view.findViewById(android.R.id.list);
        TextView emptyView = view.findViewById(R.id.list_empty_view);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserApp app = adapter.getApp(position);
        // getApp returns null when the list is not set or the position is past the end, so such
        // taps are ignored.
        if (app == null) {
            return;
        }

        // publicSourceDir is used when present, and sourceDir is the fallback when it is null.
        String apkPath = app.appInfo.publicSourceDir != null ?
                app.appInfo.publicSourceDir : app.appInfo.sourceDir;
        String pkgName = app.appInfo.packageName;
        AppInfoLite appinfo = new AppInfoLite(pkgName, apkPath, true);
        appinfo.label = app.label;

        // 把返回数据存入Intent
        Intent result = new Intent();
        // The picked app travels under the key extra_data, where the activity that started this
        // one can read it from the result Intent.
        result.putExtra("extra_data", appinfo);

        // 设置返回数据
        activity.setResult(Activity.RESULT_OK, result);
        // 关闭Activity
        activity.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
    }

    private void handleAppMessage(Message msg) {
        // Only arg1 == 2 triggers a reload, and every other value is ignored.
        switch (msg.arg1) {
            case 2:
                reloadApps();
                break;
            default:
                break;
        }
    }

    public void reloadApps() {
        if (loader != null) {
            // Each reload hands the repository's current list to the adapter, and setApps then
            // removes this app from that same list object.
            ArrayList<UserApp> apps = loader.getApps();
            adapter.setApps(apps);
            // setApps does not notify the ListView, so the redraw is requested here.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean isBusy() {
        // The fragment reports itself busy while the ad manager is loading.
        return adManager.isLoading();
    }


    class FragmentHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages whose what is 1 carry app events that are dispatched by arg1. Messages
            // whose what is 2 ask the repository to refresh, and any other what is ignored.
            switch (msg.what) {
                case 1:
                    handleAppMessage(msg);
                    break;
                case 2:
                    if (loader != null) {
                        loader.refresh();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
