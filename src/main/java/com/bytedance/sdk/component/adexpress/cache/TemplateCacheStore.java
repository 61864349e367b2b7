/*
 * Keeps one process-wide AdTemplate in a static field and links it to a file in the directory
 * returned by TemplateCache.getTemplateDir. loadTemplate reads that file as JSON and fills the
 * field; the save, match, update-check and clear methods read the field through the synchronized
 * getter and pass it to TemplateCache helpers. A failed load leaves whatever template was cached
 * before.
 */
package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.model.AdTemplate;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class TemplateCacheStore {

    /**
     * Null until a load or set succeeds, and null again after clearTemplate.
     */
    private static AdTemplate cachedTemplate;

    /**
     * Reads the template file from the template directory and caches it when it parses.
     */
    public static void loadTemplate() {
        InputStream inputStream = null;
        String TAG = decrypt_string.decrypt(new int[]{36150,96,83,68,69,95,89,88});
        try {
            File dir = TemplateCache.getTemplateDir();
            String fileName = decrypt_string.decrypt(new int[]{35106,86,71,79,82,125,82,73,69,125,75,76,68,77,12,72,81,77,76});
            File xmlFile = new File(dir, fileName);
            Long fileLen = xmlFile.length();
            // File.length() returns 0 for a missing file, so a missing or empty file is logged and
            // skipped without opening a stream.
            if (fileLen <= 0 || !xmlFile.exists() || !xmlFile.isFile()) {
                LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{18884,178,161,182,183,173,171,170,228,180,175,163,228,174,183,171,
                        170,228,162,173,168,161,228,160,171,161,183,228,170,171,176,228,161,188,173,183,176}));
            } else {
                // The buffer is sized to the file's length so one read can take in the whole file
                // before it is decoded into a string.
                byte[] buffer = new byte[fileLen.intValue()];
                inputStream = new FileInputStream(xmlFile);
                inputStream.read(buffer);
                String xmlStr = new String(buffer, decrypt_string.decrypt(new int[]{14775,194,195,209,154,143}));
                // The decoded text must form a single JSON object; anything else throws and is
                // caught below.
                AdTemplate template = AdTemplate.fromJsonObject(new JSONObject(xmlStr));
                // Only a successfully parsed template replaces the cached one
                if (template != null) {
                    cachedTemplate = template;
                    LogUtils.debug(TAG, decrypt_string.decrypt(new int[]{55625,38,37,45,105,63,44,59,58,32,38,39,105,59,44,40,45,105,58,60,42,42,44,58,58,115,105}) + cachedTemplate.getType());
                }
            }
        } catch (Throwable e) {
            // Catching Throwable covers I/O failures, bad JSON and parse errors alike, so loading
            // never throws to the caller.
            LogUtils.error(TAG, decrypt_string.decrypt(new int[]{4097,119,100,115,114,104,110,111,33,104,111,104,117,33,100,115,115,110,115}), e);
        } finally {
            // The stream is only opened on the read path, so it is closed here only when it
            // exists; close errors are ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Get cached template
     *
     * @return cached template, may be null
     */
    public static synchronized AdTemplate getCachedTemplate() {
        return cachedTemplate;
    }

    /**
     * Replaces the cached template when the given one is non-null and valid.
     *
     * @param template new template
     */
    public static synchronized void setCachedTemplate(AdTemplate template) {
        // Unlike loadTemplate, which only needs a non-null parse result, this setter also requires
        // isValid() before replacing the cached value.
        if (template != null && template.isValid()) {
            cachedTemplate = template;
        }
    }

    public static void saveTemplate() {
        File dir = TemplateCache.getTemplateDir();
        AdTemplate template = getCachedTemplate();
        String fileName = decrypt_string.decrypt(new int[]{62545,37,52,60,33,14,33,58,54,14,56,63,55,62,127,59,34,62,63});
        TemplateCache.saveTemplateText(dir, template, fileName);
    }

    public static boolean matchesTemplate(String templateId) {
        // The answer comes entirely from the TemplateCache helper, given the current cached
        // template and the id.
        return TemplateCache.isTemplateOutdated(getCachedTemplate(), templateId);
    }

    public static boolean needsUpdate(AdTemplate result) {
        return TemplateCache.needsUpdate(getCachedTemplate(), result);
    }

    /**
     * Hands the cached template to the template directory for removal and drops it from memory.
     */
    public static void clearTemplate() {
        File dir = TemplateCache.getTemplateDir();
        AdTemplate template = getCachedTemplate();
        String fileName = decrypt_string.decrypt(new int[]{9067,31,14,6,27,52,27,0,12,52,2,5,13,4,69,1,24,4,5});
        TemplateCache.deleteTemplateFiles(dir, template, fileName);
        // The in-memory template is dropped only after its files have been handed off for
        // deletion.
        cachedTemplate = null;
    }
}
