package com.bytedance.sdk.openadsdk.core.settings2;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.nativead.model.AdImage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A material entry of an ad: an image or resource (URL, size, duration, resource key), a labelled
 * name/value entry of the ad's template list, or the ad's render template (id and URL).
 */
public class AdTemplate {
    private String url;
    private int width;
    private int height;
    private double duration;
    private String type;
    private String label;
    private String name;
    private String value;
    private String resourceKey;
    private String templateId;
    private String templateUrl;

    public static AdImage create(int width, int height, String url, double duration) {
        return new AdImage(width, height, url, duration);
    }

    /** The entry as an API image, or null when there is no entry or it has no URL. */
    public static AdImage toImage(AdTemplate template) {
        if (template == null || !template.isValid()) {
            return null;
        }
        return create(template.width, template.height, template.url, template.duration);
    }

    /**
     * An entry read from the ad's JSON (url, width, height, duration, type, label, name, value,
     * resource key, template id and URL); null for null.
     */
    public static AdTemplate fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdTemplate template = new AdTemplate();
        template.url = json.optString("url", null);
        template.width = json.optInt("width");
        template.height = json.optInt("height");
        template.duration = json.optDouble("duration", 0);
        template.type = json.optString("type", null);
        template.label = json.optString("label", null);
        template.name = json.optString("name", null);
        template.value = json.optString("value", null);
        template.resourceKey = json.optString("resource_key", null);
        template.templateId = json.optString("template_id", null);
        template.templateUrl = json.optString("template_url", null);
        return template;
    }

    /** The entry as JSON, as fromJson reads it. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("url", url);
            json.put("width", width);
            json.put("height", height);
            json.put("duration", duration);
            json.putOpt("type", type);
            json.putOpt("label", label);
            json.putOpt("name", name);
            json.putOpt("value", value);
            json.putOpt("resource_key", resourceKey);
            json.putOpt("template_id", templateId);
            json.putOpt("template_url", templateUrl);
        } catch (JSONException ignored) {
            // the values are plain numbers and texts
        }
        return json;
    }

    /** An entry with a URL. */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getResourceKey() {
        return resourceKey;
    }

    public String getTemplateUrl() {
        return templateUrl;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
