/*
 * Exposes string and byte encode and decode operations. Each one passes a fixed numeric selector
 * and its arguments to gdtadv.getobjresult, and the Java side only casts the result. A static
 * block runs once when the class loads: it formats one value and reads a config key from the
 * statistics store.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import yaq.gdtadv;

public class StringCodec {

    private static String getNativeKey() {
        // The result is cast to String; any other type of return would throw ClassCastException.
        return (String)gdtadv.getobjresult(385, 1);
    }

    public static String decodeString(String str) {
        // Pairs with encodeString, which uses the neighbouring selector.
        return (String)gdtadv.getobjresult(386, 1, str);
    }

    private static byte[] decryptBytes(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[])gdtadv.getobjresult(387, 1, new Object[]{data});
    }

    public static String encodeString(String str) {
        return (String)gdtadv.getobjresult(388, 1, str);
    }

    private static byte[] encryptBytes(byte[] data) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return (byte[])gdtadv.getobjresult(389, 1, new Object[]{data});
    }

    /**
     * Both fields are set once in the static block and never change afterwards.
     */
    private static final String formattedValue;
    private static final String configKey;

    static {
        String formatArg = decrypt_string.decrypt(new int[]{10923,238,232,233});
        // The decoded pattern is filled with formatArg once, at class load.
        formattedValue = String.format(decrypt_string.decrypt(new int[]{17085,252,248,238,146,152,206,146,237,246,254,238,138,237,220,217,217,212,211,218}), formatArg);
        // getStringOrNull may leave configKey null; the class still loads.
        configKey = PluginManager.getInstance().getStatistics().getStringOrNull(decrypt_string.decrypt(new int[]{61753,90,94,80,120,92,74,114,92,64,111,92,75}));
        TextUtils.isEmpty(configKey);
    }
}
