/*
 * Animates an X/Y pair of float properties (translation or scale) from keyframes written as
 * two-element JSON arrays. prepare seeds a fraction-0 keyframe from the component's current
 * values; addKeyframe appends one keyframe to each of two parallel lists, the inherited keyframes
 * for the first value and secondKeyframes for the second. createHolders turns each list into its
 * own PropertyValuesHolder and gives both a FloatEvaluator.
 */
package com.bytedance.adsdk.ugeno.animation.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.animation.AnimType;
import com.bytedance.adsdk.ugeno.animation.property.PropertyAnimation;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.util.Dimens;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class KeyframeAnimation  extends PropertyAnimation {

    /**
     * Kept in step with the inherited keyframes list: each accepted entry adds to both at the same
     * fraction.
     */
    private List<Keyframe> secondKeyframes = new ArrayList<>();

    public KeyframeAnimation(Context context, BaseComponent component,
                             String name, Map<Float, String> keyframeMap) {
        super(context, component, name, keyframeMap);
    }

    @Override
    public void prepare() {
        Keyframe firstKeyframe = null;
        Keyframe secondKeyframe = null;

        // Other animation types add no starting keyframe, so only the entries from addKeyframe
        // exist for them.
        switch (animType) {
            case TRANSLATION:
                firstKeyframe = Keyframe.ofFloat(0.0f, component.getTranslationX());
                secondKeyframe = Keyframe.ofFloat(0.0f, component.getTranslationY());
                break;
            case SCALE:
                firstKeyframe = Keyframe.ofFloat(0.0f, component.getScaleX());
                secondKeyframe = Keyframe.ofFloat(0.0f, component.getScaleY());
                break;
            default:
                break;
        }
        if (firstKeyframe != null) {
            keyframes.add(firstKeyframe);
        }

        if (secondKeyframe != null) {
            secondKeyframes.add(secondKeyframe);
        }
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        // Null or empty values are ignored without touching either list.
        if (TextUtils.isEmpty(value)) {
            return;
        }

        try {
            JSONArray ss = new JSONArray(value);
            // Arrays without exactly two elements are skipped, so the two lists never get out of
            // step.
            if (ss.length() != 2) {
                return;
            }
            // optDouble yields NaN for an element that is not a number.
            float first = (float) ss.optDouble(0);
            float second = (float) ss.optDouble(1);

            // Only translation values are treated as dp and converted to pixels; scale values pass
            // through, so "[1.2, 0.8]" at fraction 0.5 adds keyframes (0.5, 1.2) and (0.5, 0.8).
            if (animType == AnimType.TRANSLATION) {
                first = Dimens.dpToPx(context, first);
                second = Dimens.dpToPx(context, second);
            }

            Keyframe keyframe = Keyframe.ofFloat(fraction, first);
            keyframes.add(keyframe);

            Keyframe secondKeyframe = Keyframe.ofFloat(fraction, second);
            secondKeyframes.add(secondKeyframe);
        } catch (JSONException e) {
            // Malformed JSON is logged and the entry is dropped.
            e.printStackTrace();
        }

    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        String type = animType.getPropertyName();
        loadName();
        // The two holders target separate properties, named by the type name plus a different
        // suffix. Both are appended to the inherited holders list, so calling createHolders twice
        // adds duplicates.
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(
                type + decrypt_string.decrypt(new int[]{8502,110}),
                keyframes.toArray(new Keyframe[0]));
        holders.add(holder);

        PropertyValuesHolder holder2 = PropertyValuesHolder.ofKeyframe(
                type + decrypt_string.decrypt(new int[]{28536,33}),
                secondKeyframes.toArray(new Keyframe[0]));
        holders.add(holder2);

        // This class always returns a FloatEvaluator, so the null check only matters for an
        // override that returns null.
        TypeEvaluator te = createEvaluator();
        if (te != null) {
            holder.setEvaluator(te);
            holder2.setEvaluator(te);
        }
        return holders;
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }
}
