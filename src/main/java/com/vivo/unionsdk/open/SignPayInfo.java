package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to sign a withhold agreement: the game's app id and agreement number, its signature,
 * and the payer (filled in by the SDK when the game leaves it empty).
 */
public class SignPayInfo {
    private final String appId;
    private final String cpAgreementNo;
    private final String signature;
    private String uid;

    public SignPayInfo(String appId, String cpAgreementNo, String signature) {
        this.appId = appId;
        this.cpAgreementNo = cpAgreementNo;
        this.signature = signature;
    }

    /** Whether the request can be sent: app id, agreement number and signature are all given. */
    public boolean check() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(cpAgreementNo) && !TextUtils.isEmpty(signature);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("signature", signature);
        if (uid != null) {
            map.put("uid", uid);
        }
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}
