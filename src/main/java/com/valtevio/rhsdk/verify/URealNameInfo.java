/*
 * Holds one user's real-name verification state, age and birthday as a mutable bean with getters,
 * setters and a toString for logging.
 */
package com.valtevio.rhsdk.verify;

import com.common.decrypt_string;

/**
 * 实名认证信息
 */
public class URealNameInfo {
    /**
     * Starts false unless a constructor or setter changes it.
     */
    private boolean realname=false;
    private String userId;
    private String birthday;
    private int openRealNameAuth;
    private int realNameAuthStatus;
    private int age;

    /**
     * Leaves every int at 0, realname false and both strings null.
     */
    public URealNameInfo() {
    }

    /**
     * Leaves userId and birthday null and openRealNameAuth at 0.
     */
    public URealNameInfo(boolean realname, int realNameAuthStatus, int age) {
        this.realname = realname;
        this.realNameAuthStatus = realNameAuthStatus;
        this.age = age;
    }

    public boolean isRealname() {
        return realname;
    }

    public void setRealname(boolean realname) {
        this.realname = realname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getOpenRealNameAuth() {
        return openRealNameAuth;
    }

    public void setOpenRealNameAuth(int openRealNameAuth) {
        this.openRealNameAuth = openRealNameAuth;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    @Override
    public String toString() {
        // Builds a brace-enclosed list of labelled fields whose labels come from decrypt_string;
        // userId and birthday are followed by a closing quote, while the boolean and int fields
        // are not.
        return decrypt_string.decrypt(new int[]{21707, 158, 153, 174, 170, 167, 133, 170, 166, 174, 130, 165, 173, 164,
                176, 185, 174, 170, 167, 165, 170, 166, 174, 246}) + realname +
                decrypt_string.decrypt(new int[]{36008, 132, 136, 221, 219, 205, 218, 225, 204, 149, 143}) + userId + '\'' +
                decrypt_string.decrypt(new int[]{59922, 62, 50, 112, 123, 96, 102, 122, 118, 115, 107, 47, 53}) + birthday + '\'' +
                decrypt_string.decrypt(new int[]{50559, 83, 95, 16, 15, 26, 17, 45, 26, 30, 19, 49, 30, 18, 26, 62, 10,
                        11, 23, 66}) + openRealNameAuth +
                decrypt_string.decrypt(new int[]{58095, 195, 207, 157, 138, 142, 131, 161, 142, 130, 138, 174, 154, 155,
                        135, 188, 155, 142, 155, 154, 156, 210}) + realNameAuthStatus +
                decrypt_string.decrypt(new int[]{20820, 120, 116, 53, 51, 49, 105}) + age +
                '}';
    }
}
