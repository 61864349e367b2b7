/*
 * Writes Log.i and Log.e messages under one fixed tag, joining the varargs into one string.
 * Nothing is logged when the static open flag is false.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.util.Log;

import com.common.decrypt_string;

/**
 * okhttp 模块 log 输出
 */
public class LogUtils {
    //是否打开log输出设置
    private static boolean open = true;

    private static final String TAG = "okhttpLib";

    public static void i(Object... obj) {
        if (open) {
            String msg = buildStr(obj);
            Log.i(decrypt_string.decrypt(new int[]{9561,54,50,49,45,45,41,21,48,59}), msg);
        }
    }


    public static void e(Object... obj) {
        if (open) {
            String msg = buildStr(obj);
            Log.e(decrypt_string.decrypt(new int[]{34858,69,65,66,94,94,90,102,67,72}), msg);
        }
    }

    /**
     * Logs the current thread's stack at info level by creating a Throwable that is never thrown.
     */
    public static void printCallStackByThrowable() {
        if (open) {
            Throwable tr = new Throwable();
            i(Log.getStackTraceString(tr));
        }
    }

    /**
     * Puts a fixed separator between items but not after the last one, so three items give two
     * separators and an empty array gives an empty string. A null item appends as "null".
     */
    private static String buildStr(Object... obj) {
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object o : obj) {
            sb.append(o);
            if (count < obj.length - 1) {
                sb.append(decrypt_string.decrypt(new int[]{25128,8,4,8}));
            }
            count++;
        }
        return sb.toString();
    }
}
