package com.qq.e.comm.plugin.apkmanager.helper;

/**
 * What is known about one app's download and install in this process, read into the APK reports:
 * the four state digits and the flag make ApkReporter's package score, the version digits its
 * version code. The other fields record how the download or install was started.
 */
public class PackageStats {
    public boolean highFlag;
    public int stateThousands;
    public int stateHundreds;
    public int stateTens;
    public int stateUnits;
    public int versionTens;
    public int versionHundreds;
    public int installCode;
    public int state;
    public int status;
    public int result;
    public int source;
    public int actionType;
    public int installStatus;
    public int installScene;
    public int triggerType;
    public int downloadMode;
}
