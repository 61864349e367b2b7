/*
 * Stores strings and Java-serialized objects in one SharedPreferences file, keeping each object as
 * Base64 text of its ObjectOutputStream bytes. A list first goes through listToString to a Base64
 * string. saveSharedPreferencesByObject then serializes and Base64-encodes that string again under
 * listKEY. getDataByList undoes both layers through getSharedPreferencesByObject and StringToList.
 * The methods that touch storage all open the same file with the multi-process flag and write with
 * commit, so each write is finished before the method returns, and most failures are logged
 * through YDLogger rather than thrown.
 */
package com.valtevio.rhsdk.utils.sp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferencess {
    private final static int MODE_MULTI_PROCESS = 0x0004;
    /**
     * Preference key holding the list written by saveDataByList and read by getDataByList.
     */
    private static String listKEY = "afsze4as";
    /**
     * Name of the single preference file that every storage method here opens.
     */
    private static String preferenceName = "androidR";

    private SharedPreferencess() {
        /* cannot be instantiated */
    }

    // -----------------------------------list--------------------------------------------
    public static void saveDataByList(Context context, List<?> dataList) throws Exception {
        String strList;
        // The list becomes Base64 text of its serialized form; a null list still serializes, as a
        // null reference.
        strList = listToString(dataList);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{10958, 94614, 96870, 130, 135, 157, 154,
                120276}) + strList);

        // An empty encoding is replaced by a fixed fallback string before it is stored.
        if (TextUtils.isEmpty(strList)) {
            strList = decrypt_string.decrypt(new int[]{46905});
        }

        // The Base64 string is itself Serializable, so here it is serialized and encoded a second
        // time.
        SharedPreferencess.saveSharedPreferencesByObject(context, listKEY, strList);
    }

    public static List<?> getDataByList(Context context) throws StreamCorruptedException, ClassNotFoundException,
            IOException {
        List<?> dataList = null;
        // The stored object is cast to String; any other type under listKEY would throw
        // ClassCastException.
        String strList = (String) SharedPreferencess.getSharedPreferencesByObject(context, listKEY);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{4881, 82119, 82733, 93, 88, 66, 69, 125963}) + strList);
        // Starts as an empty list, so an unreadable entry, for which getSharedPreferencesByObject
        // returns null, yields an empty list rather than null.
        dataList = new ArrayList();
        if (!TextUtils.isEmpty(strList)) {
            dataList = StringToList(strList);
        }

        return dataList;
    }

    /**
     * Writes one string under key and commits synchronously; exceptions from logging, putString or
     * commit are logged and not rethrown, and commit's boolean result is not checked.
     */
    public static void saveSharedPreferences(Context context, String key, String value) throws Exception {
        @SuppressLint({
                "WrongConstant",
                "WorldReadableFiles"
        })
        SharedPreferences setPreferences = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);

        SharedPreferences.Editor setEditor = setPreferences.edit();
        try {
            // Both the key and the value go to the info log.
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{27895, 218, 218, 132, 150, 129, 146, 164, 159,
                    150, 133, 146, 147, 167, 133, 146, 145, 146, 133, 146, 153, 148, 146, 132, 215, 156, 146, 142,
                    215}) + key + decrypt_string.decrypt(new int[]{31905, 129, 215, 192, 205, 212, 196, 210, 129})
                    + value);

            setEditor.putString(key, value);
            setEditor.commit();
        } catch (Exception eeeeee) {
            YDLogger.getInstance().i(eeeeee.getMessage());
        }
    }

    public static String getSharedPreferences(Context context, String key, String defaultValue) {
        @SuppressLint({
                "WrongConstant",
                "WorldReadableFiles"
        })
        SharedPreferences getPreferences = context.getSharedPreferences(
                preferenceName, MODE_MULTI_PROCESS);
        // Returns defaultValue when the key is absent; a non-string value stored under the key
        // would make getString throw ClassCastException.
        String rtnValue = getPreferences.getString(key, defaultValue);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{12946, 191, 191, 245, 247, 230, 193, 250, 243, 224,
                247, 246, 194, 224, 247, 244, 247, 224, 247, 252, 241, 247, 225, 178, 249, 247, 235, 178}) + key
                + decrypt_string.decrypt(new int[]{63792, 16, 70, 81, 92, 69, 85, 67, 16}) + rtnValue);
        return rtnValue;
    }

    public static boolean removeByKey(Context context, String key) throws Exception {
        @SuppressLint({
                "WrongConstant",
                "WorldReadableFiles"
        }) SharedPreferences removePref = context.getSharedPreferences(
                preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor removeEditor = removePref.edit();
        try {
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{37062, 235, 235, 180, 163, 171, 169, 176, 163,
                    132, 191, 141, 163, 191, 230, 173, 163, 191, 230}) + key);
            removeEditor.remove(key);
            // Returns commit's result: true once the removal reached storage, false when commit
            // failed or an exception was caught.
            return removeEditor.commit();
        } catch (Exception eeeeee) {
            YDLogger.getInstance().i(eeeeee.getMessage());
        }
        return false;
    }

    // -----------------------------------Object对象存储--------------------------------------------
    public static void saveSharedPreferencesByObject(Context context, String key, Object object) throws
            Exception {
        // A null object also fails this check, so null is rejected with an exception as well.
        if (!(object instanceof Serializable)) {
            throw new Exception(decrypt_string.decrypt(new int[]{55420, 41, 15, 25, 14, 92, 17, 9, 15, 8, 92, 21, 17,
                    12, 16, 25, 17, 25, 18, 8, 15, 92, 47, 25, 14, 21, 29, 16, 21, 6, 29, 30, 16, 25}));
        }

        @SuppressLint({
                "WrongConstant",
                "WorldReadableFiles"
        })
        SharedPreferences saveObjectPre = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);

        SharedPreferences.Editor saveObjectEditor = saveObjectPre.edit();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;

        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);

            // Base64.DEFAULT breaks the output into lines, and decoding with the same flag accepts
            // them.
            String oString = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

            saveObjectEditor.putString(key, oString);
            saveObjectEditor.commit();
        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
            // Serialization failures, including NotSerializableException from a non-serializable
            // field inside the object, are logged and rethrown.
            throw e;
        }
    }

    public static Object getSharedPreferencesByObject(Context context, String key) {
        @SuppressLint({
                "WorldReadableFiles",
                "WrongConstant"
        })
        SharedPreferences getObjectPre = context.getSharedPreferences(preferenceName, MODE_MULTI_PROCESS);

        // A missing key yields a fixed default string, which is then decoded like stored data.
        String oenc = getObjectPre.getString(key, decrypt_string.decrypt(new int[]{48185}));

        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(oenc.getBytes(), Base64.DEFAULT));

        ObjectInputStream ois = null;
        Object rtnObject = null;
        try {
            ois = new ObjectInputStream(bais);

            // Returns the stored object as a plain Object; the caller must cast it to the type it
            // expects.
            rtnObject = ois.readObject();


        } catch (IOException e) {
            YDLogger.getInstance().i(e.getMessage());
        } catch (ClassNotFoundException e) {
            YDLogger.getInstance().i(e.getMessage());
        }

        // Null when the bytes could not be deserialized or their class is unknown; a Base64
        // decoding error on the earlier line is not caught here.
        return rtnObject;
    }

    private static boolean removeSharedPreferencesByObject(Context context, String key) {
        @SuppressLint({
                "WrongConstant",
                "WorldReadableFiles"
        }) SharedPreferences removePref = context.getSharedPreferences(
                preferenceName, MODE_MULTI_PROCESS);
        SharedPreferences.Editor removeEditor = removePref.edit();
        boolean x = false;
        try {
            removeEditor.remove(key);
            // x stays false if commit fails or remove throws.
            x = removeEditor.commit();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{20255, 50, 50, 109, 122, 114, 112, 105, 122, 93,
                    102, 80, 125, 117, 122, 124, 107, 63, 108, 106, 124, 37, 63}) + x);
        } catch (Exception eeeeee) {
            YDLogger.getInstance().i(eeeeee.getMessage());
        }
        return x;
    }

    public static String listToString(List<?> dataList) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        // The list and every element in it must be Serializable, or writeObject throws
        // NotSerializableException.
        objectOutputStream.writeObject(dataList);
        String strList = new String(Base64.encode(byteArrayOutputStream
                .toByteArray(), Base64.DEFAULT));
        objectOutputStream.close();
        return strList;
    }

    @SuppressWarnings("unchecked")
    public static List<?> StringToList(String strList) throws StreamCorruptedException,
            IOException, ClassNotFoundException {
        List<?> dataList;
        // Base64.decode throws IllegalArgumentException on malformed text.
        byte[] mobileBytes = Base64.decode(strList.getBytes(),
                Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(
                byteArrayInputStream);
        // Any serialized List can be read back. Any other serialized type
        // fails here with ClassCastException.
        dataList = (List<?>) objectInputStream.readObject();
        objectInputStream.close();
        return dataList;
    }
}
