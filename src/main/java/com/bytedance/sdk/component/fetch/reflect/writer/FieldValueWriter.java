package com.bytedance.sdk.component.fetch.reflect.writer;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Writes the value held under a name into an object's field.
 */
public final class FieldValueWriter {
    private FieldValueWriter() {
    }

    /** A missing value, or one the field's type can't take, leaves the field as it is. */
    public static void write(Object target, Map<String, Object> values, Field field, String name) {
        if (values == null || !values.containsKey(name)) {
            return;
        }
        Object value = values.get(name);
        try {
            if (value == null ? !field.getType().isPrimitive() : isAssignable(field.getType(), value)) {
                field.set(target, value);
            }
        } catch (IllegalAccessException ignored) {
            // the caller made the field accessible: nothing else can refuse it
        }
    }

    private static boolean isAssignable(Class<?> type, Object value) {
        if (!type.isPrimitive()) {
            return type.isInstance(value);
        }
        Class<?> boxed = value.getClass();
        return (type == int.class && boxed == Integer.class) || (type == long.class && boxed == Long.class)
                || (type == boolean.class && boxed == Boolean.class) || (type == double.class && boxed == Double.class)
                || (type == float.class && boxed == Float.class) || (type == short.class && boxed == Short.class)
                || (type == byte.class && boxed == Byte.class) || (type == char.class && boxed == Character.class);
    }
}
