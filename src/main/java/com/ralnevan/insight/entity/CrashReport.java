package com.ralnevan.insight.entity;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A report ready to upload: where to (url), what (body JSON, or dump facts and an attached file).
 */
public class CrashReport {
    private String url;
    private JSONObject body;
    private boolean encrypt;
    private String filePath;
    private String name;
    private String label;
    private String detail;
    private List<String> tags = new ArrayList<>();

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUploadUrl() {
        return url;
    }

    public void setBody(JSONObject body) {
        this.body = body;
    }

    public JSONObject getJson() {
        return body;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public File getAttachment() {
        return new File(TextUtils.isEmpty(filePath) ? "" : filePath);
    }

    public File[] getFiles() {
        return TextUtils.isEmpty(filePath) ? new File[0] : new File[]{new File(filePath)};
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * The dump's facts as form fields.
     */
    public Map<String, String> getExtras() {
        Map<String, String> extras = new HashMap<>();
        extras.put("name", name);
        extras.put("label", label);
        extras.put("detail", detail);
        extras.put("tags", TextUtils.join(",", tags));
        return extras;
    }
}
