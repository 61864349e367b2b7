/*
 * Returns the button drawable of a CompoundButton: on API 23 and later through the public getter,
 * and on older versions by reading a private field found by reflection. The Field is looked up
 * only once, guarded by the static initialized flag, and kept in a static cache that later calls
 * reuse. Any lookup or access failure is logged and yields null.
 */
package com.bytedance.adsdk.ugeno.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.common.decrypt_string;

import java.lang.reflect.Field;

public class CompoundButtonHelper {
    private static Field buttonDrawableField;
    private static boolean initialized;

    /**
     * 获取CompoundButton的ButtonDrawable
     * @param compoundButton CompoundButton
     * @return Drawable
     */
    public static Drawable getButtonDrawable(CompoundButton compoundButton) {
        // From API 23 the platform getter exists, so the reflection path is skipped entirely.
        if (Build.VERSION.SDK_INT >= 23) {
            return compoundButton.getButtonDrawable();
        }
        String tag = decrypt_string.decrypt(new int[]{21189,134,170,168,181,170,176,171,161,135,176,177,177,170,171,134,170,168,181,164,177});

        // 低版本通过反射读取私有字段
        if (!initialized) {
            String fieldName = decrypt_string.decrypt(new int[]{5904,125,82,101,100,100,127,126,84,98,113,103,113,114,124,117});
            try {
                buttonDrawableField = CompoundButton.class.getDeclaredField(fieldName);
                buttonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i(tag, decrypt_string.decrypt(new int[]{31248,86,113,121,124,117,116,48,100,127,48,98,117,100,98,121,117,102,117,48,125,82,101
                        ,100,100,127,126,84,98,113,103,113,114,124,117,48,118,121,117,124,116}), e);
            }
            // Set even when the lookup failed, so a missing field is not searched for again and
            // buttonDrawableField stays null.
            initialized = true;
        }

        if (buttonDrawableField != null) {
            try {
                return (Drawable) buttonDrawableField.get(compoundButton);
            } catch (IllegalAccessException e) {
                Log.i(tag, decrypt_string.decrypt(new int[]{13683,53,18,26,31,22,23,83,7,28,83,20,22,7,83,17,6,7,7,28,29,83,23,1,18,4,18,17,31
                        ,22,83,5,26,18,83,1,22,21,31,22,16,7,26,28,29}), e);
                // Dropping the cached Field makes every later call below API 23 return null
                // straight away.
                buttonDrawableField = null;
            }
        }
        return null;
    }
}
