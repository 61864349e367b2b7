/*
 * Turns one JSON object into an ad's display content. The constructor reads a timestamp, title,
 * summary, action link, priority and an HTML body, each under a key produced by decrypt_string,
 * and wraps an optional nested object found under "attachment" in an AdExtra. The getters hand
 * back what was read, except getPlainText, which renders the HTML body as plain text. toString
 * joins the parsed fields into one string.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdDetail implements Serializable {
    private String title;

    private String summary;

    private String actionUrl;

    private long timestamp;

    private String html;

    private int priority;

    private AdExtra attachment;

    public AdDetail(JSONObject json) {
        this.timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{49773, 4, 9}), json);
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{57450, 4, 11, 7, 15}), json);
        this.summary = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54222, 175, 190, 190, 158, 175, 173, 165, 175, 169, 171}), json);
        this.actionUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18215, 78, 68, 72, 73, 114, 85, 75}), json);
        this.priority = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8531, 37, 54, 33, 32, 58, 60, 61, 16, 60, 55, 54}), json);
        this.html = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{42120, 236, 237, 251, 235, 250, 225, 248, 252, 225, 231, 230}), json);
        // The attachment is optional: when this lookup yields null, attachment stays null and
        // getAttachment returns null, so callers must check before using it.
        JSONObject attachmentJson = JsonParserUtil.getObject("attachment", json);
        if (attachmentJson != null) {
            this.attachment = new AdExtra(attachmentJson);
        }
    }

    /**
     * A resource that comes with the material (fetched ahead when marked for auto download); null
     * without one.
     */
    public AdExtra getAttachment() {
        return this.attachment;
    }

    public String getSummary() {
        return this.summary;
    }

    public String getPlainText() {
        // Html.fromHtml drops the markup, so "<b>Sale</b> now" comes back as "Sale now"; an empty
        // or null body skips parsing and returns the decrypt_string fallback instead.
        if (!TextUtils.isEmpty(this.html))
            return Html.fromHtml(this.html).toString();
        return decrypt_string.decrypt(new int[]{6203});
    }

    public String getActionUrl() {
        return this.actionUrl;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public String toString() {
        // Title, summary and action link are wrapped in single quotes, while timestamp, priority
        // and html are not; the attachment is left out of this text.
        return decrypt_string.decrypt(new int[]{51434, 171, 154, 154, 171, 142, 163, 132, 140, 133, 145, 131, 142, 215}) + this.timestamp + decrypt_string.decrypt(new int[]{27665, 61, 49, 127, 112, 124, 116, 44, 54}) + this.title + "'" + decrypt_string.decrypt(new int[]{30960, 220, 208, 145, 128, 128, 160, 145, 147, 155, 145, 151, 149, 205, 215}) + this.summary + "'" + decrypt_string.decrypt(new int[]{46231, 187, 183, 254, 244, 248, 249, 194, 229, 251, 170, 176}) + this.actionUrl + "'" + decrypt_string.decrypt(new int[]{35684, 72, 68, 18, 1, 22, 23, 13, 11, 10, 39, 11, 0, 1, 89}) + this.priority + decrypt_string.decrypt(new int[]{52465, 221, 209, 149, 148, 130, 146, 131, 152, 129, 133, 152, 158, 159, 204}) + this.html + '}';
    }
}
