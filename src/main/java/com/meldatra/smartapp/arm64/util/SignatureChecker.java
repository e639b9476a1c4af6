/*
 * Lets the app check its own signing certificates against fixed fingerprints, hashing each
 * certificate with AppUtils.md5Hex and returning true on the first match.
 */
package com.meldatra.smartapp.arm64.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class SignatureChecker {
    private static final String logTag = "b";

    /**
     * Returns true if the app is signed with one of the expected certificates (by MD5 of the signature).
     */
    public static boolean hasKnownSignature(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = pkgInfo.signatures;
            if (sigs != null && sigs.length > 0) {
                for (Signature sig : sigs) {
                    String sigHash = AppUtils.md5Hex(sig.toByteArray());
                    // md5Hex emits uppercase hex, so the constants must be uppercase for equals to
                    // match; each signature is compared with both constants before the next one is
                    // tried.
                    if ("B82B72BE11FD3004B442EF5B2D5EC28A".equals(sigHash)) {
                        return true;
                    }
                    if ("28E70379F462CDC9D5AC96A0826362ED".equals(sigHash)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Reached when no signature matches, none is present, or any lookup throws.
        return false;
    }
}
