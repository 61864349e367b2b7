package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A payment request of the game: what is bought, for how much (in fen, as text), the game's
 * order number and signature, plus what the SDK adds (the channel order number, the payer).
 */
public class VivoPayInfo {
    private String appId;
    private String cpOrderNo;
    private String productName;
    private String productDesc;
    private String orderAmount;
    private String vivoSignature;
    private String extUid;
    private String notifyUrl;
    private String expireTime;
    private final Map<String, String> extParams = new HashMap<>();
    private String transNo;
    private String uid;
    private String token;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private String extInfo;

    public String getAppId() {
        return appId;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    /** The game's extra parameters. */
    public Map<String, String> getExtraMap() {
        return extParams;
    }

    /** The withhold agreement number, when the game passed one in the extra parameters. */
    public String getCpAgreementNo() {
        return extParams.get("cpAgreementNo");
    }

    /** A pay with an agreement number (a second order number) needs the newer service app. */
    public boolean hasSecondNum() {
        return !TextUtils.isEmpty(getCpAgreementNo());
    }

    /** The payer's open id, when the SDK set it. */
    public String getAccessOpenid() {
        return uid;
    }

    /** Older service apps take the amount in yuan: fen become yuan (1050 -> 10.50). */
    public void unitConvert() {
        try {
            orderAmount = new java.math.BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (RuntimeException e) {
            // not a number: left as it is
        }
    }

    /** Payments are told apart by the game's order number. */
    public String getCallbackKey() {
        return cpOrderNo;
    }

    /** Every field that is set, with the extra parameters, as request parameters. */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>(extParams);
        put(map, "appId", appId);
        put(map, "cpOrderNumber", cpOrderNo);
        put(map, "productName", productName);
        put(map, "productDesc", productDesc);
        put(map, "orderAmount", orderAmount);
        put(map, "vivoSignature", vivoSignature);
        put(map, "extUid", extUid);
        put(map, "notifyUrl", notifyUrl);
        put(map, "expireTime", expireTime);
        put(map, "extInfo", extInfo);
        put(map, "transNo", transNo);
        put(map, "uid", uid);
        put(map, "token", token);
        if (withHoldPay) {
            map.put("withHoldPay", "true");
        }
        if (pushBySdk) {
            map.put("pushBySdk", "true");
        }
        return map;
    }

    private static void put(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        return "VivoPayInfo" + toMapParams();
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder appendExtParams(String key, String value) {
            info.extParams.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}
