/*
 * Stateless static helpers: MD5 hashing with uppercase hex output, package-manager queries
 * (installed check, manifest meta-data, default launcher), store and launch intents, positioned
 * toasts, and scanning an APK's native library folders. Most helpers catch every exception and
 * fall back to null, false, an empty string or doing nothing, so callers must check those values
 * rather than expect exceptions. The toast helpers all chain down to showToast, which uses dpToPx
 * for its offset.
 */
package com.meldatra.smartapp.arm64.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppUtils {
    private static final String TAG = "AppUtils";

    private static int radix = 16;

    public static String md5Hex(byte[] buffer) {
        return toHex(md5(buffer));
    }

    /**
     * Returns null when the MD5 algorithm cannot be obtained, and md5Hex passes that through as
     * null because toHex returns null for null input.
     */
    public static byte[] md5(byte[] buffer) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (Exception e) {

        }
        if (digest != null) {
            digest.update(buffer);
            return digest.digest();
        } else {
            return null;
        }
    }

    public static String toHex(byte[] digest) {
        if (digest == null) {
            return null;
        }
        StringBuilder hash = new StringBuilder(2 * digest.length);
        for (int j = 0; j < digest.length; j++) {
            // The mask removes sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F is
            // 10, giving 'A'; then -85 & 0x0F is 11, giving 'B'.
            int b = (digest[j] >> 4) & 0x0F;
            hash.append("0123456789ABCDEF".charAt(b));
            b = (digest[j]) & 0x0F;
            hash.append("0123456789ABCDEF".charAt(b));
        }
        return hash.toString();
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            PackageManager pMgr = context.getPackageManager();
            if (pMgr == null) {
                return false;
            }
            // getPackageInfo throws NameNotFoundException for an unknown package, which lands in
            // the catch and yields false.
            PackageInfo info = pMgr.getPackageInfo(packageName, 0);
            return info != null;
        } catch (Exception ignore) {

        }
        return false;
    }

    public static String getMetaDataString(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            // The empty string comes back only when an exception occurs, such as the app having no
            // meta-data bundle; a missing key in an existing bundle yields null from
            // Bundle.getString.
            return bundle.getString(key);
        } catch (Exception e) {

        }
        return "";
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * scale + 0.5f);
    }


    public static String getHomePackage(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);

        try {
            List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            if (resolveInfoList == null) {
                return null;
            }

            // A single home activity is taken as the launcher; with several, the system default is
            // asked for instead.
            if (1 == resolveInfoList.size()) {
                return resolveInfoList.get(0).activityInfo.packageName;
            }

            ResolveInfo resInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // A result in the "android" package is the system's own resolver rather than a
            // launcher, so that case also yields null.
            if (resInfo != null && !"android".equals(resInfo.activityInfo.packageName)) {
                return resInfo.activityInfo.packageName;
            }
        } catch (Exception e) {

        }

        return null;
    }

    public static void openMarket(Context context, String pkgName) {
        try {
            // Any failure, such as no app handling market: links, is swallowed, so the caller is
            // not told the store did not open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }


    public static void launchApp(Context context, String pkgName) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent intent = manager.getLaunchIntentForPackage(pkgName);
            context.startActivity(intent);
        } catch (Exception ignore) {

        }
    }

    public static void showToastRes(Context context, int textId, int duration) {
        showToast(context, context.getString(textId), duration);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // Places the toast 120 dp above the bottom edge, centred horizontally, converted to pixels
        // for the current density.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, dpToPx(context, 120));
        toast.show();
    }

    public static void showShortToastRes(Context context, int textId) {
        showToastRes(context, textId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Collects the ABI directory names of the native libraries (lib/&lt;abi&gt;/*.so) in an APK.
     */
    public static Set<String> listAbis(String srcFilePath) {
        try (ZipFile file = new ZipFile(srcFilePath)) {
            Enumeration<? extends ZipEntry> entries = file.entries();
            Set<String> abiSet = new HashSet<String>();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // Skips names containing "../", entries outside lib/, directories and non-.so
                // files, so only native library files are counted.
                if (entryName.contains("../")) {
                    continue;
                }
                if (!entryName.startsWith("lib/")) {
                    continue;
                }
                if (entry.isDirectory() || !entryName.endsWith(".so")) {
                    continue;
                }
                // Takes the text between the first and last slash: "lib/arm64-v8a/libfoo.so" gives
                // "arm64-v8a"; the set collapses duplicates across libraries.
                abiSet.add(entryName.substring(entryName.indexOf("/") + 1, entryName.lastIndexOf("/")));
                Log.e("test", "has abi: " + entryName);
            }
            return abiSet;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null means the APK could not be opened or read; an APK without native libraries returns
        // an empty set instead.
        return null;
    }
}
