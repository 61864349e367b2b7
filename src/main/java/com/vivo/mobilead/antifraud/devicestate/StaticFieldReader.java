/*
 * Uses reflection to read the static field values of a class whose name is decoded at run time. It
 * keeps only fields whose lowercase name occurs in a decoded name list and returns their values as
 * strings keyed by that lowercase name. With isBuild true it first stores one extra static value
 * under a separate decoded key, and the flag also chooses which name list is used. Failures are
 * swallowed, so the map holds whatever was read before an error.
 */
package com.vivo.mobilead.antifraud.devicestate;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 通过反射读取某个类的静态字段，字段名（小写）出现在解码后的名单字符串中时记录其值。
 */
public final class StaticFieldReader {
	
	public static HashMap<String, String> readStaticFields(boolean isBuild) {

        HashMap<String, String> results = new HashMap<String, String>();
        Field[] fields;
        String className = com.common.decrypt_string.decrypt(new int[]{29828, 189, 225, 189, 181, 189, 230, 188, 224, 189, 180, 189, 178, 189, 230, 224, 181, 189, 180, 188, 231, 224, 181, 230, 224, 188, 229, 189, 178, 189, 183, 189, 230});
        try {
            // Names go through two stages, decrypt and then StringUtils.decode, and the field
            // array comes from ReflectInvoker.getFields. If either call throws, the outer catch
            // returns the map as it stands, which is empty at this point.
            className = com.vivo.mobilead.antifraud.util.StringUtils.decode(className);
            fields = com.vivo.mobilead.antifraud.util.ReflectInvoker.getFields(className);
            if (isBuild) {
                String buildClassName = com.common.decrypt_string.decrypt(new int[]{57816, 225, 224, 225, 185, 224, 186, 185, 187, 225, 185, 224, 188, 225, 238, 225, 189, 225, 235});
                try {
                    // The extra value is looked up on the same class by a second decoded name.
                    // Errors here are caught locally so the field scan below still runs, and this
                    // entry is overwritten if a scanned field's lowercase name equals its key.
                    Object tmp = com.vivo.mobilead.antifraud.util.ReflectInvoker.getStaticValue(className, com.vivo.mobilead.antifraud.util.StringUtils.decode(buildClassName));
                    String serial = com.common.decrypt_string.decrypt(new int[]{9863, 191, 228, 190, 230, 191, 227, 190, 177, 190, 226, 190, 180, 230, 183, 230, 225});
                    if (tmp != null) {
                        results.put(com.vivo.mobilead.antifraud.util.StringUtils.decode(serial), tmp.toString());
                    }
                } catch (Throwable t) {
                }
            }
            String paramsString = com.common.decrypt_string.decrypt(new int[]{5678, 23, 74, 23, 30, 23, 75, 22, 74, 23, 76, 74, 29, 23, 28, 23, 30, 23, 76, 23, 79, 23, 29, 74, 29, 22, 77, 23, 79, 22, 74, 23, 24, 23, 75, 23, 29, 74, 29, 23, 74, 22, 74, 23, 75, 23, 31, 23, 76, 74, 29, 23, 28, 23, 75, 23, 31, 22, 79, 23, 23, 23, 75, 23, 77, 22, 76, 22, 79, 22, 74, 23, 79, 22, 74, 74, 29, 23, 23, 23, 24, 23, 31, 23, 22, 23, 79, 22, 74, 22, 72, 22, 74, 23, 24, 23, 31, 22, 76, 74, 29, 23, 77, 22, 72, 22, 79, 79, 30, 23, 75, 23, 74, 23, 24, 74, 29, 23, 77, 22, 72, 22, 79, 79, 30, 23, 75, 23, 74, 23, 24, 77, 74});
            if (!isBuild) {
                paramsString = com.common.decrypt_string.decrypt(new int[]{34786, 219, 134, 219, 210, 219, 135, 218, 134, 219, 128, 134, 209, 219, 208, 219, 210, 219, 128, 219, 131, 219, 209, 134, 209, 219, 134, 218, 134, 219, 135, 219, 211, 219, 128, 134, 209, 219, 208, 219, 135, 219, 211, 218, 131, 219, 219, 219, 135, 219, 129, 218, 128, 218, 131, 218, 134, 219, 131, 218, 134, 134, 209, 219, 219, 219, 212, 219, 211, 219, 218, 219, 131, 218, 134, 218, 132, 218, 134, 219, 212, 219, 211, 218, 128, 134, 209, 219, 129, 218, 132, 218, 131, 131, 210, 219, 135, 219, 134, 219, 212, 134, 209, 219, 129, 218, 132, 218, 131, 131, 210, 219, 135, 219, 134, 219, 212, 129, 134});
            }
            String paramsSet = com.vivo.mobilead.antifraud.util.StringUtils.decode(paramsString);
            for (int i = 0; i < fields.length; i++) {
                fields[i].setAccessible(true);
                String key = fields[i].getName().toLowerCase();
                // Matching is a substring test on the whole decoded string, not an exact name
                // lookup: with a list "alpha,beta", a field named "ALP" becomes "alp" and matches.
                if (paramsSet.contains(key)) {
                    // get(null) works only on static fields. A matching instance field, or a null
                    // value at toString, throws. That field is then skipped and the loop goes on
                    // with the remaining fields.
                    try {
                        Object objVal = fields[i].get(null);
                        results.put(key, objVal.toString());
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        return results;
    }
}
