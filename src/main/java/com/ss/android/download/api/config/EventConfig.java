package com.ss.android.download.api.config;

import org.json.JSONObject;

import java.io.File;

/** The host's step before a finished APK is completed: prepare the target file it is moved to. */
public interface EventConfig {
    void prepareTargetFile(String packageName, String filePath, File targetFile, JSONObject extra);
}
