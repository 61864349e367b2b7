/*
 * Carries the outcome of one unified sign-in: a success flag, the user and third-party
 * identifiers, the unified token, real-name and age data, extension fields and an error message.
 * The full constructor marks a token successful. A failed one is made with the no-arg constructor
 * and setErrorMsg, which returns the same object so the two calls can be chained.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

/**
 * 统一认证token
 */
public class UToken {
    /**
     * False for tokens built by the no-arg constructor and true for those built by the full
     * constructor, until setSuc changes it.
     */
    private boolean suc = false;
    private String userId;
    private String thirdUserId;
    private String thirdUserName;
    private String unifiedToken;
    private String extension;
    private int realNameAuthStatus;
    private int openRealNameAuth;
    private int age;
    private String errorMsg;
    /**
     * Kept as passed to the constructor or setBodyResult; toString does not print it.
     */
    private String bodyResult;
    /**
     * Also left out of toString.
     */
    private String busiExt;

    public UToken() {
    }

    /**
     * The parameter order differs from the field order: extension, thirdUserId, thirdUserName,
     * busiExt and bodyResult come after the three int values, so callers must match this order;
     * errorMsg stays null.
     */
    public UToken(String userId,
                  String unifiedToken,
                  int realNameAuthStatus,
                  int openRealNameAuth,
                  int age,
                  String extension,
                  String thirdUserId,
                  String thirdUserName,
                  String busiExt,
                  String bodyResult) {
        // Set regardless of the arguments, even when every string passed is null.
        this.suc = true;
        this.userId = userId;
        this.unifiedToken = unifiedToken;
        this.realNameAuthStatus = realNameAuthStatus;
        this.openRealNameAuth = openRealNameAuth;
        this.age = age;
        this.extension = extension;
        this.thirdUserId = thirdUserId;
        this.thirdUserName = thirdUserName;
        this.busiExt = busiExt;
        this.bodyResult = bodyResult;
    }

    public boolean isSuc() {
        return suc;
    }

    /**
     * Changes only the flag; the other fields keep their values.
     */
    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnifiedToken() {
        return unifiedToken;
    }

    public void setUnifiedToken(String unifiedToken) {
        this.unifiedToken = unifiedToken;
    }


    public String getBusiExt() {
        return busiExt;
    }

    public void setBusiExt(String busiExt) {
        this.busiExt = busiExt;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public void setThirdUserName(String thirdUserName) {
        this.thirdUserName = thirdUserName;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getBodyResult() {
        return bodyResult;
    }

    public void setBodyResult(String bodyResult) {
        this.bodyResult = bodyResult;
    }

    /**
     * Returns this, so new UToken().setErrorMsg(msg) gives a token with suc false and that message
     * in one expression.
     */
    public UToken setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    @Override
    public String toString() {
        // Prints suc, userId, thirdUserId, thirdUserName, unifiedToken, extension, both status
        // ints, age and errorMsg, each behind a label from decrypt_string; every string field is
        // followed by a closing quote.
        return decrypt_string.decrypt(new int[]{39288, 45, 44, 23, 19, 29, 22, 3, 11, 13, 27, 69}) + suc +
                decrypt_string.decrypt(new int[]{5238, 90, 86, 3, 5, 19, 4, 63, 18, 75, 81}) + userId + '\'' +
                decrypt_string.decrypt(new int[]{1969, 157, 145, 197, 217, 216, 195, 213, 228, 194, 212, 195, 248, 213,
                        140, 150}) + thirdUserId + '\'' +
                decrypt_string.decrypt(new int[]{21841, 125, 113, 37, 57, 56, 35, 53, 4, 34, 52, 35, 31, 48, 60, 52,
                        108, 118}) + thirdUserName + '\'' +
                decrypt_string.decrypt(new int[]{60907, 199, 203, 158, 133, 130, 141, 130, 142, 143, 191, 132, 128, 142,
                        133, 214, 204}) + unifiedToken + '\'' +
                decrypt_string.decrypt(new int[]{25031, 235, 231, 162, 191, 179, 162, 169, 180, 174, 168, 169, 250,
                        224}) + extension + '\'' +
                decrypt_string.decrypt(new int[]{2597, 9, 5, 87, 64, 68, 73, 107, 68, 72, 64, 100, 80, 81, 77, 118, 81,
                        68, 81, 80, 86, 24}) + realNameAuthStatus +
                decrypt_string.decrypt(new int[]{53542, 10, 6, 73, 86, 67, 72, 116, 67, 71, 74, 104, 71, 75, 67, 103,
                        83, 82, 78, 27}) + openRealNameAuth +
                decrypt_string.decrypt(new int[]{28895, 243, 255, 190, 184, 186, 226}) + age +
                decrypt_string.decrypt(new int[]{1561, 53, 57, 124, 107, 107, 118, 107, 84, 106, 126, 36, 62})
                + errorMsg + '\'' +
                '}';
    }
}
