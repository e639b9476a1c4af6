/*
 * Keeps each app's icon softly reachable so it can be reclaimed under memory pressure. getIcon is
 * the entry point: it first prunes map entries whose references the queue reports as cleared, then
 * reloads an icon through AppInfo when it is missing or was reclaimed.
 */
package com.meldatra.smartapp.arm64.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfo;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Caches app icons through soft references, dropping entries whose icons were collected.
 */
public class DrawableCache {
    private final Context context;
    private HashMap<AppInfo, DrawableRef> iconMap;
    private ReferenceQueue<Drawable> queue;

    /**
     * Carries its AppInfo so that a reference taken from the queue can be mapped back to the key
     * that must be removed.
     */
    private class DrawableRef extends SoftReference<Drawable> {
        public AppInfo appInfo = null;

        public DrawableRef(AppInfo ai, Drawable d, ReferenceQueue<Drawable> q) {
            super(d, q);
            this.appInfo = ai;
        }
    }

    public DrawableCache(Context ctx) {
        this.context = ctx;
        iconMap = new HashMap<AppInfo, DrawableRef>();
        queue = new ReferenceQueue<Drawable>();
    }

    public Drawable cacheIcon(AppInfo ai) {
        Drawable d = ai.loadIcon(context);
        DrawableRef ref = new DrawableRef(ai, d, queue);
        iconMap.put(ai, ref);
        return d;
    }

    public Drawable getIcon(AppInfo ai) {
        evictCleared();
        // get() returns null once the icon was reclaimed, which takes the same reload path as a
        // missing key.
        Drawable d = iconMap.containsKey(ai) ? iconMap.get(ai).get() : null;
        if (d == null) {
            return cacheIcon(ai);
        } else {
            return d;
        }
    }

    public void evictCleared() {
        DrawableRef ref;
        while ((ref = (DrawableRef) queue.poll()) != null) {
            iconMap.remove(ref.appInfo);
        }
    }
}
