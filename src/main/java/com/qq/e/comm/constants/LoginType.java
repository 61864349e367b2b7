package com.qq.e.comm.constants;

/**
 * The account the app's user is signed in with, sent with ad requests; the value 0 means none.
 */
public enum LoginType {
    NONE(0),
    WECHAT(1),
    QQ(2);

    private final int value;

    LoginType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
