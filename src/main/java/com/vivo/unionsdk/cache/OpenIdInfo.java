/*
 * Extends IdInfo with an openId that reads back as a fixed constant until a non-null value is set.
 */
package com.vivo.unionsdk.cache;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.IdInfo;

public class OpenIdInfo extends IdInfo {
    private String openId;

    public String getOpenId() {
        if (null == openId) {
            return decrypt_string.decrypt(new int[]{17040});
        } else {
            return openId;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
