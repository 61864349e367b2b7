package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.PluginDownloadCallback;
import com.vivo.adloadsdk.manager.check.UpdateCallback;
import com.vivo.adloadsdk.manager.entity.AdTask;

import java.io.File;

/**
 * What the plugin loader needs from the host to update a plugin: be told of a task, ask the update
 * server which version to use, and download a version's file.
 */
public interface UpdateHandler {
    void onNewTask(AdTask task);

    void queryUpdate(int versionCode, UpdateCallback callback);

    File downloadPlugin(Context context, AdTask task, PluginDownloadCallback callback);
}
