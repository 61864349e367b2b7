package com.valtevio.rhsdk.bean;

/**
 * Identity data that a player enters for real-name authentication.
 */
public class IdentityInfo {
    private final String userId;
    private final String idCard;
    private final String idName;

    public IdentityInfo(String userId, String idCard, String idName) {
        this.userId = userId;
        this.idCard = idCard;
        this.idName = idName;
    }

    public String getUserId() {
        return userId;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIdName() {
        return idName;
    }
}
