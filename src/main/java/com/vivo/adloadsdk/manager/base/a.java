package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.AdTask;

import java.io.File;

/**
 * What the plugin loader needs from the host to update a plugin: be told of a task, ask the update
 * server which version to use, and download a version's file.
 */
public interface a {
    void a(AdTask task);

    void a(int versionCode, c callback);

    File a(Context context, AdTask task, b callback);
}
