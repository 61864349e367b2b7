/*
 * Turns an exception and an optional error code into a flat array of alternating keys and values,
 * ready to pass as varargs-style parameters. Class name and message are always added. The stack
 * trace is added only when its text is non-empty, and the error code only when it is non-null.
 */
package com.welsavel.ignite.authenticator.utils.events;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.events.ErrorCode;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public final class ErrorEventParams {

    public static Object[] collectErrorDetails(Exception exception,
                                               ErrorCode errorCode) {
        // 3 is only the initial capacity; a fourth pair for the error code just grows the list.
        ArrayList<Pair<String, String>> errorData = new ArrayList<>(3);
        errorData.add(new Pair<>(decrypt_string.decrypt(new int[]{61709, 104, 117, 110, 104, 125, 121, 100, 98, 99, 82, 99, 108, 96, 104}), exception.getClass().getSimpleName()));
        // getMessage can return null, so the value in this pair may be null.
        errorData.add(new Pair<>(decrypt_string.decrypt(new int[]{26607, 139, 138, 156, 140, 157, 134, 159, 155, 134, 128, 129}), exception.getMessage()));

        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        String strStackTrace = sw.getBuffer().toString();
        if (!TextUtils.isEmpty(strStackTrace)) {
            errorData.add(new Pair<>(decrypt_string.decrypt(new int[]{49594, 201, 206, 219, 217, 209, 229, 206, 200, 219, 217, 223}), strStackTrace));
        }

        // Add error code if passed
        if (errorCode != null) {
            errorData.add(new Pair<>(decrypt_string.decrypt(new int[]{40322, 231, 240, 240, 237, 240, 221, 225, 237, 230, 231}), errorCode.getValue()));
        }

        // Convert list of pairs to a vararg style array
        Object[] tmp = new Object[errorData.size() * 2];
        // j walks the even slots and k the odd ones. With three pairs the array has six slots:
        // keys at 0, 2 and 4, values at 1, 3 and 5.
        for (int i = 0, j = 0, k = 1; i < errorData.size(); i++, j += 2, k += 2) {
            Pair<String, String> pair = errorData.get(i);
            tmp[j] = pair.first;
            tmp[k] = pair.second;
        }
        return tmp;
    }
}
