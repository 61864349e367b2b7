/*
 * Captures a snapshot of one installed package from a PackageInfo and its PackageManager: package
 * name, version name, install and update times, whether it is a system app, and its display label.
 * The constructor fills every final field once, so each instance is fixed after creation.
 * DeviceUtils.getPackageInfo returns a PackageInfo as an Object that fits this constructor.
 */
package com.syraria;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.decrypt_string;

public class AppInfo {
/**
     应用名
     */
    public final String appName;
/**
     包名
     */
    public final String packageName;
/**
     版本名
     */
    public final String versionName;
/**
     首次安装时间
     */
    public final long firstInstallTime;
/**
     最后的更新时间
     */
    public final long lastUpdateTime;
/**
     应用类型
     -1 无法获取
     0 系统应用
     1 用户自己安装的应用
     */
    public final int appType;

    /**
     * Both arguments are typed Object but are cast directly. A null packageInfo, or one that is
     * not a PackageInfo, throws here before the label lookup. A failure in the label lookup alone
     * falls back to a fixed decrypted string.
     */
    public AppInfo(Object packageManager,Object packageInfo) {
        this.packageName = ((PackageInfo)packageInfo).packageName;
        this.versionName = ((PackageInfo)packageInfo).versionName;
        this.firstInstallTime =((PackageInfo) packageInfo).firstInstallTime;
        this.lastUpdateTime = ((PackageInfo)packageInfo).lastUpdateTime;
        this.appType = getAppType((PackageInfo) packageInfo);
        // 获取应用名称
        String label;
        try {
            label=String.valueOf(((PackageManager) packageManager).getApplicationLabel(((PackageInfo)packageInfo).applicationInfo));
        } catch (Throwable th) {
            label=decrypt_string.decrypt(new int[]{39943});
        }
        this.appName = label;
    }

    /**
     * 应用的三种类型，
     * -1：无法获取；
     * 0：系统应用；
     * 1：非系统应用
     */
    public final int getAppType(PackageInfo info) {
        // A package whose applicationInfo is null yields -1 and is never classed by flags.
        ApplicationInfo applicationInfo = info.applicationInfo;
        if (applicationInfo == null) {
            return -1;
        }

        //如果应用本身是一个系统应用，但是被更新过，则会出现flags&ApplicationInfo.FLAG_SYSTEM为0，但是实际是系统应用。
        //所以额外判断flags&ApplicationInfo.FLAG_UPDATED_SYSTEM_APP不为0时也视为系统应用。
        if ((applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) != 0) {
            //系统应用
            return 0;
        } else if ((applicationInfo.flags& ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            //系统应用
            return 0;
        } else {
            return 1;
        }

    }

}
