package com.qq.e.comm.plugin.adinfo;

/**
 * The descriptive block of a download ad's app (AdDetail.getInfo): its name, version, publisher,
 * summary and extra info, as the app-info dialog and text show them.
 */
public class AdInfo {

    String name;
    String version;
    String publisher;
    String summary;
    String extraInfo;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getSummary() {
        return summary;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
