/*
 * Provides one shared mapper for classes annotated with MappableClass. recreateIfAnnotated returns
 * a fresh no-argument instance unless the annotation's scope equals a fixed value or creating it
 * fails. collectAnnotatedFields walks the declared fields of the class and its superclasses and
 * passes each MappableField to FieldValueWriter under the annotation's key, or under a name
 * derived from the field name.
 */
package com.bytedance.sdk.component.mapper;

import android.text.TextUtils;

import com.bytedance.sdk.component.request.annotation.MappableClass;
import com.bytedance.sdk.component.request.annotation.MappableField;
import com.bytedance.sdk.component.fetch.reflect.writer.FieldValueWriter;
import com.bytedance.sdk.component.fetch.request.base.ComponentBase;
import com.bytedance.sdk.component.url.SnakeCaseConverter;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Fills the MappableField fields of objects whose class carries MappableClass from name/value
 * entries, one entry per field.
 */
public class AnnotationMapper extends ObjectMapperBase {
    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile AnnotationMapper instance;

    private AnnotationMapper() {
    }

    public static AnnotationMapper getInstance() {
        if (instance != null) return instance;
        synchronized (AnnotationMapper.class) {
            if (instance != null) return instance;
            instance = new AnnotationMapper();
        }
        return instance;
    }


    @Override
    public ComponentBase recreateIfAnnotated(ComponentBase target) {
        try {
            Class<?> clazz = target.getClass();
            // Unannotated objects and objects whose scope matches the fixed value are returned as
            // they are, not copied.
            if (!clazz.isAnnotationPresent(MappableClass.class)) return target;
            MappableClass annotation = clazz.getAnnotation(MappableClass.class);
            if (decrypt_string.decrypt(new int[]{64107, 56, 34, 37, 44, 39, 46, 63, 36, 37}).equals(annotation.scope())) return target;
            // This needs an accessible no-argument constructor; any failure falls back to the
            // original object.
            return (ComponentBase) clazz.newInstance();
        } catch (Throwable t) {
            return target;
        }
    }

    @Override
    public void collectAnnotatedFields(Object obj, Map<String, Object> collector) {
        if (obj == null) return;
        Class<?> clazz = obj.getClass();
        if (!clazz.isAnnotationPresent(MappableClass.class)) return;
        collectFieldsInto(obj, collector, clazz);
    }

    private static void collectFieldsInto(Object obj, Map<String, Object> collector, Class<?> clazz) {
        Field[] fields = getAllDeclaredFields(clazz);
        for (Field field : fields) {
            if (field == null || !field.isAnnotationPresent(MappableField.class)) continue;
            MappableField annotation = field.getAnnotation(MappableField.class);
            if (annotation == null) continue;
            field.setAccessible(true);
            String name = annotation.key();
            // Without an explicit key, the first character is dropped and the rest is converted,
            // e.g. mUserId becomes UserId and then user_id.
            if (TextUtils.isEmpty(name)) name = SnakeCaseConverter.toSnakeCaseStripFirst(field.getName(), true);
            // Fields whose key comes out empty are not written.
            if (!TextUtils.isEmpty(name)) {
                FieldValueWriter.write(obj, collector, field, name);
            }
        }
    }

    public static Field[] getAllDeclaredFields(Class<?> clazz) {
        List<Field> fieldList = new ArrayList<Field>();
        // Fields are gathered from the subclass upward, stopping before Object. Private fields are
        // included, and a hidden field appears once for each class that declares it.
        while (clazz != null && clazz != Object.class) {
            fieldList.addAll(new ArrayList<Field>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
}
