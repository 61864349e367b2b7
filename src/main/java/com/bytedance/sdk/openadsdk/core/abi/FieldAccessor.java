/*
 * Looks up a named field on a class or any of its superclasses, makes it accessible, and reads its
 * value from an object. Found fields are kept in a shared map keyed by class and field name, with
 * access to the map synchronized. readFieldValue ties the lookup and the read together for callers
 * such as AbiResolver.
 */
package com.bytedance.sdk.openadsdk.core.abi;

import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class FieldAccessor {
    /**
     * Shared across threads, and guarded by synchronizing on the map itself.
     */
    private static Map<String, Field> fieldCache;

    static {
        fieldCache = new HashMap<>();
    }

    /**
     * The key joins the class's toString and the field name with a decrypted separator, so the
     * same name on different classes gets separate entries.
     */
    private static String buildKey(Class<?> clazz, String fieldName) {
        StringBuilder builder = new StringBuilder();
        builder.append(clazz.toString());
        builder.append(decrypt_string.decrypt(new int[]{19878, 133}));
        builder.append(fieldName);
        return builder.toString();
    }

    /**
     * getDeclaredField sees only fields declared by that exact class, so the loop climbs to
     * superclasses. A lookup that finds nothing returns null without caching, which means it
     * repeats the full walk next time.
     */
    public static Field findField(Class<?> clazz, String name) {
        Field field;
        final String key = buildKey(clazz, name);

        synchronized (fieldCache) {
            field = fieldCache.get(key);
        }
        if (field != null) {
            if (!field.isAccessible())
                field.setAccessible(true);
            return field;
        }

        // Walks up the class hierarchy until the field is found
        while (clazz != null) {
            try {
                field = clazz.getDeclaredField(name);

                if (!field.isAccessible())
                    field.setAccessible(true);

                synchronized (fieldCache) {
                    fieldCache.put(key, field);
                }
                return field;
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }

        return null;
    }

    public static Object readField(Field field, Object obj) throws IllegalAccessException {
        if (!field.isAccessible())
            field.setAccessible(true);

        return field.get(obj);
    }

    /**
     * Uses the object's runtime class. It returns null both when no field is found and when the
     * field holds null.
     */
    public static Object readFieldValue(Object obj, String name) throws IllegalAccessException {
        Field field = findField(obj.getClass(), name);
        if (field != null) {
            return readField(field, obj);
        }
        return null;
    }
}
