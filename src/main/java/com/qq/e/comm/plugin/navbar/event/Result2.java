/*
 * Holds either data with code 0 or an error code with a message; isSuccess only tests code == 0,
 * so Result2(0, message) also counts as success.
 */
package com.qq.e.comm.plugin.navbar.event;

import com.common.decrypt_string;

public class Result2<T> {

    private T data;

    private String message;

    private int code;

    public Result2(int code, String message) {
        this.message = message;
        this.code = code;
        this.data = null;
    }

    public Result2(T data) {
        this.data = data;
        this.code = 0;
        // Always sets code 0 and a fixed message, so a result with null data still reports
        // success.
        this.message = decrypt_string.decrypt(new int[]{2989});
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
