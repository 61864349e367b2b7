/*
 * An immutable GDTApk value handed to listeners. It holds display strings and the ApkDownloadTask
 * they came from, so that install can recover the task. ApkUtil.toApkInfo fills it: packageName
 * comes from the task's referer, title from its extra, desc from its extra id, appName from its
 * source and logoUrl from its download URL.
 */
package com.qq.e.comm.plugin.dfa;

import com.common.decrypt_string;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.ads.comm.plugin.apkmanager.ApkDownloadTask;

class ApkInfo implements GDTApk {
    private final String packageName;
    private final String title;
    private final String desc;
    private final String appName;
    private final String logoUrl;
    private final ApkDownloadTask task;

    public ApkInfo(String packageName, String title, String desc, String appName, String logoUrl,
                   ApkDownloadTask task) {
        this.packageName = packageName;
        this.title = title;
        this.desc = desc;
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.task = task;
    }

    /**
     * This getter is not part of GDTApk. ApkHandler.install reads it after an instanceof check, so
     * a GDTApk of any other class cannot be installed.
     */
    public ApkDownloadTask getTask() {
        return task;
    }


    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Lists the five strings, each closed by a single quote. The task is left out.
        return decrypt_string.decrypt(new int[]{62179, 162, 147, 136, 152, 147, 130, 128, 136, 130, 132, 134, 173, 130, 142, 134, 222, 196}) + packageName + '\'' +
                decrypt_string.decrypt(new int[]{7422, 210, 222, 138, 151, 138, 146, 155, 195, 217}) + title + '\'' +
                decrypt_string.decrypt(new int[]{16059, 151, 155, 223, 222, 200, 216, 134, 156}) + desc + '\'' +
                decrypt_string.decrypt(new int[]{25526, 154, 150, 215, 198, 198, 248, 215, 219, 211, 139, 145}) + appName + '\'' +
                decrypt_string.decrypt(new int[]{6653, 209, 221, 145, 146, 154, 146, 168, 143, 145, 192, 218}) + logoUrl + '\'' +
                '}';
    }
}
