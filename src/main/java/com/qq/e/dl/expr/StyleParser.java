/*
 * Turns style values held in ActionData into Android colors, gravity masks, four-side dimensions
 * and number pairs. Colors parsed from text go into one static map shared by every caller, so
 * parseColor, parseColorAsync and parseFourColors reuse each other's results. parseArrayAsync
 * sends each entry of its color list through parseColorAsync and collects the answers by index.
 * Only when every color has answered does it hand the array to dispatchArrays, which builds the
 * four-element result for the callback. The dimension helpers resolve each entry through its
 * NodeValue against the parent size passed in.
 */
package com.qq.e.dl.expr;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;
import android.view.Gravity;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.ResourceLoader;
import com.qq.e.dl.runtime.DominantColorLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class StyleParser {

    private static final String tag = "n";

    /**
     * Looks the text up in colorCache and calls Color.parseColor only on a miss, storing the
     * result; the size check only skips the lookup while the cache is empty, and both branches end
     * the same way. Empty text gives 0. Text that Color.parseColor rejects makes it throw
     * IllegalArgumentException, which nothing here catches.
     */
    public static int parseColor(ActionData action) {
        String colorStr = action.toString();
        Integer color = null;
        if (!TextUtils.isEmpty(colorStr)) {
            if (colorCache.size() > 0) {
                color = colorCache.get(colorStr);
                if (color == null) {
                    color = Color.parseColor(colorStr);
                    colorCache.put(colorStr, color);
                }
            } else {
                color = Color.parseColor(colorStr);
                colorCache.put(colorStr, color);
            }
        }
        return color == null ? 0 : color.intValue();
    }

    /**
     * Calls the callback once: 0 for empty text, a failed parse or a null loader. A cache hit or
     * a '#' literal answers synchronously. Any other text goes through DominantColorLoader, and
     * its result is not cached here.
     */
    public static void parseColorAsync(ActionData action, ResourceLoader loader, final ColorCallback callback) {
        String colorStr = action.toString();
        if (TextUtils.isEmpty(colorStr)) {
            callback.onColor(0);
            return;
        }

        // The cache is shared with parseColor, so any string either method parsed before is
        // answered at once here.
        Integer color = colorCache.get(colorStr);
        if (color != null) {
            callback.onColor(color);
            return;
        }

        // Literal colors start with '#'; anything else is resolved through the loader
        if ('#' == colorStr.charAt(0)) {
            // The finally block makes the callback fire exactly once whether the parse succeeded
            // or threw; a failed parse leaves color null, reports 0 and caches nothing.
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception e) {
                Logger2.logMessage(tag, e.getMessage());
            } finally {
                if (color != null) {
                    colorCache.put(colorStr, color);
                    callback.onColor(color);
                } else {
                    callback.onColor(0);
                }
            }
            return;
        }
        if (loader == null) {
            callback.onColor(0);
            return;
        }
        // The loader's answer is passed on unchanged, and DominantColorLoader decides when the
        // callback runs.
        DominantColorLoader.loadColor(loader, colorStr, new DominantColorLoader.ColorCallback() {
            @Override
            public void onColor(int color) {
                callback.onColor(color);
            }
        });
    }

    /**
     * Expects an array, or JSON text of one, laid out as [colors, shape, radius, positions], with
     * at least two entries and at least two colors; anything else answers null at once. The
     * callback gets the dispatchArrays result only after every color has answered.
     */
    public static void parseArrayAsync(ActionData action, ResourceLoader loader, final ArrayCallback callback) {
        Object value = action.asObject();
        if (value instanceof String) {
            try {
                // Text that is not a valid JSON array is logged and left as a String, which the
                // next check turns into a null result.
                value = new JSONArray(value.toString());
            } catch (Throwable e) {
                Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{15388, 114, 115, 104, 60, 125, 60, 86, 79, 83, 82, 93, 110, 110, 125, 101}));
            }
        }
        if (!(value instanceof JSONArray)) {
            callback.onResult(null);
            return;
        }
        final JSONArray array = (JSONArray) value;
        if (array.length() < 2) {
            callback.onResult(null);
            return;
        }
        JSONArray colors = array.optJSONArray(0);
        if (colors == null || colors.length() < 2) {
            callback.onResult(null);
            return;
        }
        final int count = colors.length();
        // Keyed by color index, so answers arriving in any order land in the right slot, and the
        // size counts how many distinct indexes have answered.
        final SparseIntArray colorIntArray = new SparseIntArray(count);
        for (int i = 0; i < count; i++) {
            Object objectColor = colors.opt(i);
            if (objectColor == null) {
                callback.onResult(null);
                return;
            }
            final int index = i;
            parseColorAsync(ExpressionParser.parseConstant(objectColor), loader, new ColorCallback() {
                @Override
                public void onColor(int color) {
                    colorIntArray.put(index, color);
                    // With two colors, if index 1 answers first the size is 1 and nothing happens;
                    // when index 0 answers the size becomes 2, and valueAt walks keys 0 and 1 in
                    // order, giving {color0, color1}.
                    if (colorIntArray.size() == count) {
                        int[] intArray = new int[count];
                        for (int j = 0; j < count; j++) {
                            intArray[j] = colorIntArray.valueAt(j);
                        }
                        dispatchArrays(array, intArray, count, callback);
                    }
                }
            });
        }
    }

    /**
     * An array fills slots by position and ignores entries past the fourth; a single value fills
     * all four slots. Only positive results are written, so zero or negative entries leave 0, and
     * if nothing was positive the method returns null. Example: entries resolving to 4, 0 and 8
     * give {4, 0, 8, 0}.
     */
    public static int[] parseFourValues(ActionData action, int parentHeight, int parentWidth) {
        int[] values = new int[4];
        boolean parsed = false;
        if (action.asObject() instanceof JSONArray) {
            JSONArray array = (JSONArray) action.asObject();
            int len = Math.min(4, array.length());
            for (int i = 0; i < len; i++) {
                ActionData actionData = ExpressionParser.parseConstant(array.opt(i));
                int value = actionData.getNodeValue().resolve(parentHeight, parentWidth);
                if (value > 0) {
                    values[i] = value;
                    parsed = true;
                }
            }
        } else {
            int value = action.getNodeValue().resolve(parentHeight, parentWidth);
            if (value > 0) {
                values[3] = value;
                values[2] = value;
                values[1] = value;
                values[0] = value;
                parsed = true;
            }
        }
        if (!parsed) {
            values = null;
        }
        return values;
    }

    // Each set bit of the flags selects the gravity constant at the same index
    public static int parseFlags(ActionData flags) {
        // Example: 5 is binary 101, so bits 0 and 2 give Gravity.TOP | Gravity.LEFT. A zero or
        // negative value skips the loop and returns 0, and the loop stops after six bits, so
        // higher bits are never read.
        int value = flags.asInt();
        int result = 0;
        for (int i = 0; value > 0; value >>= 1) {
            if ((value & 0x1) > 0 && i < flagCount) {
                result |= flagValues[i];
            }
            i++;
            if (i >= flagCount) {
                break;
            }
        }
        return result;
    }

    /**
     * Builds {int[] colors, Integer shape, float[] radius or null, float[] positions or null}.
     * Shape is entry 1 read with optInt, so a missing or non-numeric entry gives 0. Radii are kept
     * only when their count equals the color count: three colors with two radii leave radiusValues
     * null. Positions keep any length, and optDouble turns non-numeric entries into NaN.
     */
    private static void dispatchArrays(JSONArray array, int[] colors, int colorCount, ArrayCallback callback) {
        int shape = array.optInt(1);
        JSONArray radius = array.optJSONArray(2);
        int radiusCount = radius == null ? 0 : radius.length();
        float[] radiusValues = null;
        if (radiusCount != colorCount) {
            radiusCount = 0;
        }
        if (radiusCount != 0) {
            radiusValues = new float[radiusCount];
        }
        if (radiusValues != null) {
            for (int i = 0; i < radiusCount; i++) {
                radiusValues[i] = (float) radius.optDouble(i);
            }
        }
        JSONArray positions = array.optJSONArray(3);
        float[] positionValues = null;
        if (positions != null) {
            int len = positions.length();
            if (len >= 0) {
                positionValues = new float[len];
                for (int i = 0; i < len; i++) {
                    positionValues[i] = (float) positions.optDouble(i);
                }
            }
        }
        callback.onResult(new Object[]{colors, shape, radiusValues, positionValues});
    }

    /**
     * Needs an array of exactly four entries: the first three are resolved as dimensions against
     * the parent size, and the fourth is parsed as a color through parseColor, so the cache
     * applies and bad color text throws. Any other input returns null.
     */
    public static int[] parseFourColors(ActionData action, int parentHeight, int parentWidth) {
        int[] values = new int[4];
        Object value = action.asObject();
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            if (array.length() != 4) {
                return null;
            }
            for (int i = 0; i < 3; i++) {
                ActionData actionData = ExpressionParser.parseConstant(array.opt(i));
                values[i] = actionData.getNodeValue().resolve(parentHeight, parentWidth);
            }
            values[3] = parseColor(ExpressionParser.parseConstant(array.opt(3)));
            return values;
        } else {
            return null;
        }
    }

    /**
     * An array gives (entry 0, entry 1), each defaulting to 1 when it is missing or not numeric,
     * so [2] yields (2, 1); an empty array returns null. A scalar is read with asFloat and used
     * for both halves.
     */
    public static Pair<Float, Float> parseFloatPair(ActionData action) {
        Object stepValue = action.asObject();
        if (stepValue instanceof JSONArray) {
            JSONArray array = (JSONArray) stepValue;
            int length = array.length();
            if (length == 0) {
                return null;
            }
            float x = (float) array.optDouble(0, 1);
            float y = (float) array.optDouble(1, 1);
            return new Pair<>(x, y);
        } else {
            float step = action.asFloat();
            return new Pair<>(step, step);
        }
    }

    /**
     * Follows the same rules as parseFloatPair, except that each half is the scale of the entry's
     * NodeValue rather than its plain number, and a missing second entry gets no default of 1.
     */
    public static Pair<Float, Float> parseScaledPair(ActionData action) {
        Object stepValue = action.asObject();
        if (stepValue instanceof JSONArray) {
            JSONArray array = (JSONArray) stepValue;
            int length = array.length();
            if (length == 0) {
                return null;
            }
            float x = (float) ExpressionParser.parseConstant(array.opt(0)).getNodeValue().getScale();
            float y = (float) ExpressionParser.parseConstant(array.opt(1)).getNodeValue().getScale();
            return new Pair<>(x, y);
        } else {
            Float step = (float) ((action.getNodeValue()).getScale());
            return new Pair<>(step, step);
        }
    }

    /**
     * Sets the bit order parseFlags uses, from bit 0 for TOP to bit 5 for CENTER_HORIZONTAL;
     * flagCount must equal this array's length, or parseFlags ignores entries or indexes past the
     * end.
     */
    private static final int[] flagValues = new int[]{Gravity.TOP, Gravity.BOTTOM, Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_VERTICAL, Gravity.CENTER_HORIZONTAL};
    private static final int flagCount = 6;
    /**
     * Maps color text to the parsed color for the whole process; nothing in this class removes
     * entries.
     */
    private static final Map<String, Integer> colorCache = new HashMap<>();


    /**
     * Gets one color per request, where 0 stands for empty text, a failed parse or a missing
     * loader.
     */
    public interface ColorCallback {
        void onColor(int color);
    }

    /**
     * Gets null for malformed input, otherwise the four-element array built by dispatchArrays.
     */
    public interface ArrayCallback {
        void onResult(Object values[]);
    }
}
