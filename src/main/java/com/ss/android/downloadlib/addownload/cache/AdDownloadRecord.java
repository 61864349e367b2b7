package com.ss.android.downloadlib.addownload.cache;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's compliance details as the compliance server gave them (DownloadComplianceManager), shown by
 * AppInfoDialog, AppDetailInfoActivity and AppPrivacyPolicyActivity; kept by AdRecordStore under its record id.
 */
public class AdDownloadRecord {
    public long adId;
    public long downloadId;
    public String name;
    public String url;
    public String logExtra;
    public String packageName;
    public String deepLink;
    public String webUrl;
    public String appName;
    public String developerName;
    public String versionName;
    public String privacyUrl;
    /** Permission name and description pairs. */
    public final List<Pair<String, String>> permissions = new ArrayList<>();

    /** The ad id when there is one, else the download id. */
    public static long buildRecordId(long adId, long downloadId) {
        return adId > 0 ? adId : downloadId;
    }

    /** This record's id (buildRecordId). */
    public long getAdId() {
        return buildRecordId(adId, downloadId);
    }
}
