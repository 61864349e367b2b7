/*
 * Turns raw integer error codes into reported codes and readable messages. Each parseCode method
 * and getErrorCode put a fixed digit prefix in front of the decimal form of the code and parse the
 * result back into an int. If that parse fails, they return the unchanged code. getErrorText looks
 * codes up in a shared SparseArray that is filled on the first lookup. When no non-empty message
 * is stored, it returns a built-in fallback text or the caller's default.
 */
package com.vivo.mobilead.unified.base.codec;

import android.text.TextUtils;
import android.util.SparseArray;

import com.common.decrypt_string;

public class ErrorMessages {

    /**
     * Code-to-message table shared by both getErrorText overloads; it starts empty, and an empty
     * table is the signal to run initMessages.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * Concatenates the prefix with the code's decimal text, so a negative code or a result beyond
     * the int range throws NumberFormatException and the original code comes back; parseCodeB to
     * parseCodeF differ only in their prefix.
     */
    public static int parseCodeA(int error) {
        String prefix = decrypt_string.decrypt(new int[]{4239, 185, 191});
        try {
            return Integer.parseInt(prefix + error);
        } catch (Exception e) {
            return error;
        }
    }

    public static int parseCodeB(int error) {
        String prefix = decrypt_string.decrypt(new int[]{3279, 248, 255});
        try {
            return Integer.parseInt(prefix + error);
        } catch (Exception e) {
            return error;
        }
    }

    public static int parseCodeC(int error) {
        String prefix = decrypt_string.decrypt(new int[]{17530, 79, 74});
        try {
            return Integer.parseInt(prefix + error);
        } catch (Exception e) {
            return error;
        }
    }

    public static int parseCodeD(int error) {
        String prefix = decrypt_string.decrypt(new int[]{49242, 110, 106, 107});
        try {
            return Integer.parseInt(prefix + error);
        } catch (Exception e) {
            return error;
        }
    }

    public static int parseCodeF(int error) {
        String prefix = decrypt_string.decrypt(new int[]{62785, 117, 113, 115, 115});
        try {
            return Integer.parseInt(prefix + error);
        } catch (Exception e) {
            return error;
        }
    }


    /**
     * Same scheme as parseCodeA, with the prefix that pairs raw codes 2 to 5 with the reported codes
     * 4012 to 4015 (AdErrorNotifier.setErrorInfo treats each pair as one case).
     */
    public static int getErrorCode(int error) {
        // Example: error 5 gives the text "4015" and returns 4015; error -1 gives "401-1" and
        // error 1234567890 gives a number past Integer.MAX_VALUE, so both of those return the
        // input unchanged.
        try {
            return Integer.parseInt("401" + error);
        } catch (Exception e) {
            return error;
        }
    }

    public static String getErrorText(int errorCode) {
        // Lazy fill: the table is populated on the first call and nothing in this class removes
        // entries, so later calls skip this.
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(errorCode);

        // TextUtils.isEmpty covers both a code with no entry (SparseArray.get returns null) and an
        // empty message, and either yields the fixed fallback text.
        if (TextUtils.isEmpty(msg)) {
            return decrypt_string.decrypt(new int[]{23664, 78033, 80761, 66063, 67642, 80128, 81694, 107388, 66186,
                    120798, 75389, 67710, 118205, 120741});
        }
        return msg;
    }

    /**
     * Same lookup as the one-argument overload, but a missing or empty message yields defaultMsg,
     * which may itself be null.
     */
    public static String getErrorText(int errorCode, String defaultMsg) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(errorCode);

        if (TextUtils.isEmpty(msg)) {
            return defaultMsg;
        }
        return msg;
    }

    /**
     * Registers messages for raw codes 2, 4 and 5 and for 20001 to 20007 except 20004; any other
     * code falls through to the fallback in getErrorText.
     */
    private static void initMessages() {
        messages.put(2, decrypt_string.decrypt(new int[]{44780, 75035, 116268, 117001, 123111, 127123, 129702, 123297, 133,
                136, 116931, 129738, 128436, 129476}));
        messages.put(4, decrypt_string.decrypt(new int[]{26183, 79928, 78349, 126384, 68101, 66647, 79064, 104779, 76033,
                79272, 124602, 66471, 79928, 78349, 81452, 79618, 104779, 80061, 126441, 81757, 78960, 79783, 68966}));
        messages.put(5, decrypt_string.decrypt(new int[]{24208, 65775, 68314, 120167, 78546, 69482, 77088, 65938, 65704,
                106908, 65642, 120126, 118621, 120133, 69488, 118493}));
        messages.put(20001, decrypt_string.decrypt(new int[]{64625, 108259, 111394, 24, 21, 104849, 104761}));
        messages.put(20002, decrypt_string.decrypt(new int[]{55363, 99025, 104208, 101190, 101454, 101583, 111787, 100815,
                101190, 101454, 104014, 104003, 88503}));
        messages.put(20003, decrypt_string.decrypt(new int[]{37558, 117961, 116476, 122363, 223, 210, 116282, 117961,
                116476, 126669, 116029, 122043, 115087, 66555}));
        messages.put(20005, decrypt_string.decrypt(new int[]{36149, 67211, 119858, 122551, 120947, 115512, 124954, 126516,
                94777, 67266, 124405, 125648, 126846, 125455, 122551, 120947}));
        messages.put(20006, decrypt_string.decrypt(new int[]{25155, 125364, 69121, 126340, 80729, 105807, 125364, 128019,
                77941, 67980, 80746, 70855, 125364, 69121, 127884}));
        messages.put(20007, decrypt_string.decrypt(new int[]{20613, 121714, 79941, 79712, 79530, 66723, 79756, 119602,
                66387, 236, 232, 224, 236, 79814, 116437, 110473, 80932, 79756, 80865, 79814, 116437, 110473, 79205,
                80976, 119602, 66387, 69370, 66767}));
    }
}
