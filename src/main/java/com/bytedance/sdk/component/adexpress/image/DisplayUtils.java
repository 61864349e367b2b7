/*
 * Static helpers that convert between dp and pixels, read screen sizes, pick a normalized language
 * code from the current locale and pack float colour channels into an ARGB int. Each method that
 * takes a Context uses the context held by AdExpressManager when given null. The three dp
 * conversions share getDensity for the scale factor. The only other state is the useReflection
 * switch that getDensity reads.
 */
package com.bytedance.sdk.component.adexpress.image;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {
    /**
     * The returned float already includes a 0.5 offset, so a caller that casts to int gets a
     * rounded value. For example, 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, which casts to 11.
     */
    public static float dpToPx(Context context, float dp) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }
        float density =getDensity(context);
        return dp * density + 0.5f;
    }

    /**
     * Divides by the density and rounds half up. A density at or below zero is treated as 1. For
     * example, 45 px at density 2.0 gives 22.5 + 0.5 = 23.0, which returns 23.
     */
    public static int pxToDp(Context context, float px) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }
        float density =getDensity(context);
        if (density <= 0) {
            density = 1.0f;
        }
        return (int) (px / density + 0.5f);
    }

    /**
     * Same scaling as dpToPx but without the 0.5 offset, for callers that keep fractional pixels.
     */
    public static float dpToPxFloat(Context context, float dp) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }
        float density =getDensity(context);
        return dp * density;
    }

    /**
     * When useReflection is true, loads a class by name through the context's class loader and
     * calls a declared method that returns an int dots-per-inch value. That value is divided by
     * the Android baseline of 160, so 320 becomes 2.0. Any exception falls through to the density
     * from the resource display metrics.
     */
    private static float getDensity(Context context) {
        try {
            if (useReflection) {
                java.lang.ClassLoader classLoader = context.getClassLoader();

                Class<?> loadedClass = classLoader.loadClass(decrypt_string.decrypt(new int[]{25004, 205, 194, 200, 222, 195, 197, 200, 130, 217, 216, 197, 192, 130, 232, 197, 223, 220, 192, 205, 213, 225, 201, 216, 222, 197, 207, 223
                })
                );
                Method densityMethod = loadedClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{15579, 188, 190, 175, 159, 190, 173, 178, 184, 190, 159, 190, 181, 168, 178, 175, 162}));
                densityMethod.setAccessible(true);
                int density = (int) densityMethod.invoke(loadedClass);
                return density / 160.0f;
            }
        } catch (Exception e) {
            // 反射失败时使用系统密度
        }
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Selects the reflective lookup in getDensity; it starts as false, so getDensity reads the
     * resource display metrics.
     */
    private static boolean useReflection = false;

    public static int getScreenWidth(Context context) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }
        // Width comes from resource display metrics, unlike getRealHeight, which asks the Display
        // itself.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 获得屏幕高度
     */
    public static int getRealHeight(Context context) {
        if (context == null) {
            context = AdExpressManager.getInstance().getContextHolder().getContext();
        }
        // Looks up a system service by a name built with decrypt_string.decrypt and casts it to
        // WindowManager.
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{26290, 197, 219, 220, 214, 221, 197}));
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // On API 17 and above, getRealMetrics gives the full physical display size; older versions
        // only offer getMetrics.
        if (Build.VERSION.SDK_INT >= 17) {
            //获取真实尺寸
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }
        return dm.heightPixels;
    }

    public static String getLanguageCode(Context context) {
        // This default is returned when reading the locale throws before language is reassigned.
        String language = decrypt_string.decrypt(new int[]{27248});
        try {
            Locale locale;
            // On API 24 and above, the first locale in the resource configuration is used; older
            // versions read the JVM default locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = ResourceUtils2.getResources(context).getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }

            language = locale.getLanguage();
            String country = locale.getCountry();

            // A locale whose country matches this code gets a fixed replacement language before
            // normalization.
            if (country.equals(decrypt_string.decrypt(new int[]{3803, 143, 140}))) {
                language = decrypt_string.decrypt(new int[]{44647, 29, 15, 47, 6, 9, 19});
            }
        } catch (Throwable ignored) {
        }

        return normalizeLanguage(language);
    }

    /**
     * Maps five specific language codes to replacement codes, checking them in order; any other
     * code is returned unchanged.
     */
    private static String normalizeLanguage(String language) {
        if (language.equals(decrypt_string.decrypt(new int[]{48694, 87, 68}))) {
            language = decrypt_string.decrypt(new int[]{32991, 190, 190});
        } else if (language.equals(decrypt_string.decrypt(new int[]{63661, 199, 204}))) {
            language = decrypt_string.decrypt(new int[]{53037, 71, 76, 93, 76, 67});
        } else if (language.equals(decrypt_string.decrypt(new int[]{39202, 73, 77}))) {
            language = decrypt_string.decrypt(new int[]{6977, 42, 46, 51, 36, 32});
        } else if (language.equals(decrypt_string.decrypt(new int[]{22438, 203, 213}))) {
            language = decrypt_string.decrypt(new int[]{33483, 166, 178});
        } else if (language.equals(decrypt_string.decrypt(new int[]{46468, 254, 236}))) {
            language = decrypt_string.decrypt(new int[]{48487, 4, 9});
        }

        return language;
    }

    /**
     * Each channel is expected in 0 to 1 and is scaled to 0 to 255 with rounding. For example, (1,
     * 0.5, 0, 1) gives a=255, r=(int)(127.5+0.5)=128, g=0, b=255, packed as 0xFF8000FF. Values
     * above 1 produce components over 255 that spill into the neighbouring byte.
     */
    public static int packColor(float alpha, float red, float green, float blue) {
        int a = (int) (0xFF * alpha + 0.5f);
        int r = (int) (0xFF * red + 0.5f);
        int g = (int) (0xFF * green + 0.5f);
        int b = (int) (0xFF * blue + 0.5f);
        return a << 24 | r << 16 | g << 8 | b;
    }
}
