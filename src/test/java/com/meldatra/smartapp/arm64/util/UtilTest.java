/*
 * Tests AppUtils, SignatureChecker and DrawableCache under Robolectric, shaping the package
 * manager per test. It adds activities with intent filters and sets meta-data and signatures on
 * the app's own package. It also writes a small zip as an APK and clears a cache's soft reference
 * by hand.
 */
package com.meldatra.smartapp.arm64.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.multiapp.data.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowPackageManager pm = shadowOf(app.getPackageManager());

    /**
     * Registers packageName.Main with the given action and category plus CATEGORY_DEFAULT, which
     * an activity needs to receive implicit intents.
     */
    private ComponentName addActivity(String packageName, String action, String category) {
        ComponentName name = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(name);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(name, filter);
        return name;
    }

    /**
     * hdpi sets the density to 1.5, which the dpToPx example depends on.
     */
    @Test
    @Config(qualifiers = "hdpi")
    public void md5HexAndDpToPx() {
        // The expected value is the MD5 digest of "abc" in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", AppUtils.md5Hex("abc".getBytes()));
        // 3dp at density 1.5 is 4.5px, rounded to 5.
        assertEquals(5, AppUtils.dpToPx(app, 3));
    }

    @Test
    public void packagesAndMetaData() throws Exception {
        // The app's own package counts as installed; an unknown name does not.
        assertTrue(AppUtils.isPackageInstalled(app, app.getPackageName()));
        assertFalse(AppUtils.isPackageInstalled(app, "com.example.none"));

        PackageInfo self = pm.getInternalMutablePackageInfo(app.getPackageName());
        // A new bundle replaces any meta-data the package had and holds only the channel key.
        self.applicationInfo.metaData = new Bundle();
        self.applicationInfo.metaData.putString("channel", "store");
        assertEquals("store", AppUtils.getMetaDataString(app, "channel"));
        // A missing key gives null, not an empty string.
        assertNull(AppUtils.getMetaDataString(app, "absent"));
    }

    @Test
    public void homePackageIsTheSingleHomeApp() {
        // With no home activity registered there is no home package.
        assertNull(AppUtils.getHomePackage(app));
        addActivity("com.example.home", Intent.ACTION_MAIN, Intent.CATEGORY_HOME);
        assertEquals("com.example.home", AppUtils.getHomePackage(app));
    }

    @Test
    public void launchAppAndOpenMarketStartTheirIntents() {
        ComponentName notes = addActivity("com.example.notes", Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
        AppUtils.launchApp(app, "com.example.notes");
        assertEquals(notes, shadowOf(app).getNextStartedActivity().getComponent());
        // An unknown package starts nothing and throws nothing.
        AppUtils.launchApp(app, "com.example.none");
        assertNull(shadowOf(app).getNextStartedActivity());

        // openMarket is given an Activity, so its started intent is recorded on that activity's
        // shadow.
        Activity activity = Robolectric.setupActivity(Activity.class);
        AppUtils.openMarket(activity, "com.example.notes");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.notes", market.getDataString());
    }

    @Test
    public void toastsShowTheirText() {
        AppUtils.showShortToast(app, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // The string resource is looked up by id and shown as its text.
        AppUtils.showShortToastRes(app, R.string.b7y);
        assertEquals("Privacy Policy", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listAbisNamesTheFoldersOfNativeLibraries() throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            for (String name : new String[] {"lib/arm64-v8a/liba.so", "lib/x86/liba.so",
                    "lib/../evil/libb.so", "lib/armeabi/readme.txt", "assets/lib/mips/libc.so"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.closeEntry();
            }
        }
        // Only .so files directly under lib/<abi>/ count. The ".." folder, the readme and the
        // assets path are left out, leaving arm64-v8a and x86.
        assertEquals(Set.of("arm64-v8a", "x86"), AppUtils.listAbis(apk.getPath()));
        // A file that does not exist gives null rather than an empty set.
        assertNull(AppUtils.listAbis(new File(apk.getParent(), "missing.apk").getPath()));
    }

    @Test
    public void onlyAKnownCertificatePassesTheSignatureCheck() {
        // This build's signature, then none at all, then a certificate of another key.
        assertFalse(SignatureChecker.hasKnownSignature(app));
        PackageInfo self = pm.getInternalMutablePackageInfo(app.getPackageName());
        // Null signatures give false instead of throwing.
        self.signatures = null;
        assertFalse(SignatureChecker.hasKnownSignature(app));
        self.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        assertFalse(SignatureChecker.hasKnownSignature(app));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void drawableCacheLoadsAnIconOnceUntilItIsCollected() throws Exception {
        int[] loads = {0};
        // This subclass counts its loadIcon calls and returns a new drawable each time.
        AppInfo notes = new AppInfo(new ApplicationInfo()) {
            @Override
            public Drawable loadIcon(Context context) {
                loads[0]++;
                return new ColorDrawable();
            }
        };
        DrawableCache cache = new DrawableCache(app);
        Drawable icon = cache.getIcon(notes);
        // The second call returns the cached drawable, so loadIcon has run once.
        assertEquals(icon, cache.getIcon(notes));
        assertEquals(1, loads[0]);

        // What the collector does to a softly held icon: clear the reference and enqueue it.
        Field map = DrawableCache.class.getDeclaredField("iconMap");
        map.setAccessible(true);
        SoftReference<Drawable> ref = ((Map<AppInfo, SoftReference<Drawable>>) map.get(cache)).get(notes);
        ref.clear();
        ref.enqueue();
        // With the reference cleared the cache finds no drawable and loads the icon again.
        cache.getIcon(notes);
        assertEquals(2, loads[0]);
    }
}
