/*
 * Each load runs on the HandlerThread through loadHandler and is handed back on the main looper.
 * There, apps is replaced and every registered handler gets a message. The handlers map is
 * iterated on the main thread, so register and unregister must run there too.
 */
package com.meldatra.smartapp.arm64.multiapp.data.repository;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.meldatra.smartapp.arm64.multiapp.data.model.UserApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Loads the device's user apps (those without FLAG_SYSTEM) on its own thread, when it is created
 * and on refresh, and tells each registered handler after every load: a message with the handler's
 * what and arg1 = 2.
 */
public class UserAppRepository {
    private final Context context;
    private final HandlerThread thread = new HandlerThread("user-apps");
    private final Handler loadHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Handler, Integer> handlers = new HashMap<>();
    /**
     * Each load replaces this with a new list instead of changing it, so a list already taken from
     * getApps keeps its contents.
     */
    private ArrayList<UserApp> apps = new ArrayList<>();

    public UserAppRepository(Context context) {
        this.context = context;
        // The thread must be started before getLooper, which gives null for a thread that is not
        // running.
        thread.start();
        loadHandler = new Handler(thread.getLooper());
        refresh();
    }

    public void refresh() {
        loadHandler.post(() -> {
            ArrayList<UserApp> loaded = load();
            // Handed over on the main thread, where handlers register, so none that registered
            // right after creation misses the first load.
            mainHandler.post(() -> {
                apps = loaded;
                for (Map.Entry<Handler, Integer> entry : handlers.entrySet()) {
                    // The message's what is the value given at register, and arg1 is 2; a handler
                    // registered twice keeps only its last what.
                    entry.getKey().obtainMessage(entry.getValue(), 2, 0).sendToTarget();
                }
            });
        });
    }

    private ArrayList<UserApp> load() {
        PackageManager pm = context.getPackageManager();
        ArrayList<UserApp> list = new ArrayList<>();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // The id counts user apps only: with A (user), B (system) and C (user), A gets 0
                // and C gets 1.
                list.add(new UserApp(list.size(), info, info.loadLabel(pm).toString()));
            }
        }
        return list;
    }

    /**
     * The last loaded list, empty before the first load.
     */
    public ArrayList<UserApp> getApps() {
        return apps;
    }

    public void register(Handler handler, int what) {
        handlers.put(handler, what);
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public void stop() {
        // After quit, loads posted by a later refresh are not run.
        thread.quit();
    }
}
