/*
 * Reads an error code and an error message from a JSON object and exposes them read-only.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ErrorInfo implements Serializable {
    private int errorCode;

    private String errorMessage;

    public ErrorInfo(JSONObject json) {
        // -1 is passed as the default code, unlike the 0 defaults used by most other parsers in
        // this package.
        this.errorCode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{62954, 136, 158, 132, 171, 132, 131, 135}), json, -1);
        this.errorMessage = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{29135, 173, 187, 161, 140, 160, 163, 160, 189}), json);
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
