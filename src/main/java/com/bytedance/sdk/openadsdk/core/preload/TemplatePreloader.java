/*
 * Gathers one template descriptor per usable ad and schedules a background save of each into
 * TemplateCache3. Null or invalid ads are skipped. Each remaining ad supplies its own template
 * when it has template info and a URL, otherwise its fallback template data, and ads with neither
 * are dropped. With no callback nothing happens. With no ads, or no descriptors left, onFailure is
 * called once on the calling thread. Otherwise one task is queued per descriptor, and the same
 * callback goes to every task.
 */
package com.bytedance.sdk.openadsdk.core.preload;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCache3;
import com.bytedance.sdk.component.adexpress.template.config.TemplateConfigManager;
import com.bytedance.sdk.component.adexpress.model.TemplateData;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class TemplatePreloader {

    /** The ad's render template as the template cache saves it (id, URL, version); null without one. */
    private static TemplateData primaryTemplate(AdInfo adInfo) {
        // Both the template info and a non-empty template URL are needed; otherwise the caller
        // falls back to getFallbackTemplateData().
        if (adInfo.getTemplateInfo() == null || TextUtils.isEmpty(adInfo.getTemplateUrl())) {
            return null;
        }
        TemplateData td = new TemplateData();
        td.tmpId = adInfo.getTemplateInfo().getId();
        td.url = adInfo.getTemplateUrl();
        td.version = adInfo.getTemplateVersion();
        return td;
    }

    public static void preload(List<AdInfo> ads, TemplateCache3.Callback2 cb) {
        if (cb == null) {
            return;
        }

        // A null list and an empty list both end in one synchronous onFailure.
        if (null == ads || ads.size() <= 0) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }

        List<TemplateData> templateMaterialList = new ArrayList<>();
        for (AdInfo adInfo : ads) {
            if (null == adInfo
                    || adInfo.isInvalid()) {
                continue;
            }

            TemplateData td = primaryTemplate(adInfo);
            if (td == null) {
                td = adInfo.getFallbackTemplateData();
                if (td == null) {
                    continue;
                }
            }

            templateMaterialList.add(td);
        }

        // Reached when every ad was null, invalid or had no template of either kind.
        if (templateMaterialList.size() <= 0) {
            cb.onFailure();
            return;
        }

        // The locals take the descriptor's id, url, version, packKey and md5 in that order and
        // pass them by position to saveTemplateWithCallback.
        for (TemplateData templateData : templateMaterialList) {
            final String tid = templateData.tmpId;
            final String tName = templateData.url;
            final String tUrl = templateData.version;
            final String checksum = templateData.packKey;
            final String md5 = templateData.md5;

            // An empty saveMode is replaced by the config manager's default key. A built-in value
            // is used instead when no config is loaded, and the config is looked up again for each
            // descriptor.
            String version = templateData.saveMode;
            String defaultVersion = "";
            if (TemplateConfigManager.getInstance().getConfig() != null) {
                defaultVersion = TemplateConfigManager.getInstance().getConfig().getDefaultKey();
            } else {
                defaultVersion = decrypt_string.decrypt(new int[]{27852});
            }

            if (TextUtils.isEmpty(version)) {
                version = defaultVersion;
            }

            final String ver = version;
            // Each save runs as its own named task on TaskExecutor with 10 as the second argument;
            // the final locals are what the task captures.
            TaskExecutor.execute(
                    new NamedRunnable(decrypt_string.decrypt(new int[]{35848, 123, 105, 126, 109, 92, 109, 101, 120, 100, 105,
                            124, 109})) {
                        @Override
                        public void run() {
                            TemplateCache3.getInstance().saveTemplateWithCallback(tid, tName, tUrl, checksum, md5, ver, cb);
                        }
                    },
                    10);
        }
    }
}
