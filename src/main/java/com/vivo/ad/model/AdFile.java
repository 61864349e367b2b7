/*
 * Describes one file entry parsed from JSON: a URL, a bitrate, an md5 string and a size, plus a
 * raw string read under the plain key "data". Both ints default to -1 when their key is missing, a
 * value distinct from any size or bitrate of 0 or more. The strings use JsonParserUtil's
 * two-argument getString, so their value for a missing key is whatever that overload returns.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdFile implements Serializable {

    private String url;
    private int bitrate;
    private String md5;
    private int size;
    /** As the H5 page of a reward video: the data handed to the page. */
    private String data;

    public AdFile(JSONObject jSONObject) {
        this.url = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{45193, 236, 231, 253, 251, 240}), jSONObject);
        this.bitrate = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{22509, 140, 142, 153, 132, 155, 136, 185, 132, 128, 136}), jSONObject, -1);
        this.md5 = JsonParserUtil.getString(
                decrypt_string.decrypt(new int[]{45000, 173, 169, 187, 177, 152, 164, 169, 177, 169, 170, 164, 173}), jSONObject);
        this.size = JsonParserUtil.getInt(
                decrypt_string.decrypt(new int[]{18787, 12, 17, 10, 6, 13, 23, 2, 23, 10, 12, 13, 55, 26, 19, 6}), jSONObject, -1);
        // Unlike every other key in this constructor, this one is a literal rather than the result
        // of decrypt_string.decrypt.
        this.data = JsonParserUtil.getString("data", jSONObject);
    }

    public int getBitrate() {
        return this.bitrate;
    }


    public String getMd5() {
        return this.md5;
    }

    public String getUrl() {
        return this.url;
    }

    public int getSize() {
        return this.size;
    }

    public String getData() {
        return data;
    }
}
