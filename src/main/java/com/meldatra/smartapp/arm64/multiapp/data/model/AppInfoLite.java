/*
 * Carries a picked app's package name, APK path, a flag and a label inside an Intent as a
 * Parcelable; CREATOR rebuilds it through the Parcel constructor.
 */
package com.meldatra.smartapp.arm64.multiapp.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The app that the picker hands back to its caller.
 */
public class AppInfoLite implements Parcelable {
    public String packageName;
    public String apkPath;
    public boolean flag;
    public String label;

    public AppInfoLite(String packageName, String apkPath, boolean flag) {
        this.packageName = packageName;
        this.apkPath = apkPath;
        this.flag = flag;
    }

    protected AppInfoLite(Parcel in) {
        // Reads in the order writeToParcel writes: package name, APK path, flag as a byte, then
        // the label, which the three-argument constructor leaves null.
        this(in.readString(), in.readString(), in.readByte() != 0);
        label = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(apkPath);
        // The boolean travels as one byte: true as 1, false as 0.
        dest.writeByte((byte) (flag ? 1 : 0));
        dest.writeString(label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfoLite> CREATOR = new Creator<AppInfoLite>() {
        @Override
        public AppInfoLite createFromParcel(Parcel in) {
            return new AppInfoLite(in);
        }

        @Override
        public AppInfoLite[] newArray(int size) {
            return new AppInfoLite[size];
        }
    };
}
