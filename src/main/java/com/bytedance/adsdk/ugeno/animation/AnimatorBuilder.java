/*
 * Turns an AnimatorConfig into one ObjectAnimator on the target component's view. build() converts
 * each keyframe track into PropertyValuesHolders through one of three animation classes, chosen by
 * the track's AnimType value type. It adds holders from an optional transform Decoration and
 * applies duration, repeat, delay, mode and interpolator through AnimatorConfigParser. build()
 * must run before start() and cancel(), which do nothing while no animator exists. draw() and
 * onSizeChanged() forward to the Decoration made in build(), so they return early until one has
 * been created.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.animation.decoration.Decoration;
import com.bytedance.adsdk.ugeno.animation.keyframe.ArrayPropertyAnimation;
import com.bytedance.adsdk.ugeno.animation.keyframe.FloatPropertyAnimation;
import com.bytedance.adsdk.ugeno.animation.keyframe.KeyframeAnimation;
import com.bytedance.adsdk.ugeno.animation.property.PropertyAnimation;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.json.JSONObject;

public class AnimatorBuilder {
    private AnimatorConfig config;
    private BaseComponent target;
    private ValueAnimator animator;
    private Decoration transformAnimation;
    /**
     * Repeat count in ValueAnimator terms, set by build(); start() declines to run when it holds
     * -2.
     */
    private int repeatCount;

    private Context context;

    public AnimatorBuilder(Context context, BaseComponent target, AnimatorConfig config) {
        this.target = target;
        this.config = config;
        this.context = context;
    }

    public void start() {
        if (animator == null) {
            return;
        }
        if (repeatCount == -2) {
            return;
        }
        animator.start();
    }

    public void cancel() {
        if (animator == null) {
            return;
        }
        animator.cancel();
    }

    public ValueAnimator build() {
        // Without a config or a target nothing is built and animator stays null, so start() and
        // cancel() remain no-ops.
        if (config == null || target == null) {
            return null;
        }

        Map<String, TreeMap<Float, String>> keyframes = config.getKeyframes();
        List<PropertyValuesHolder> propertyAnims = new ArrayList<>();
        if (!(keyframes == null || keyframes.isEmpty())) {
            Iterator<Entry<String, TreeMap<Float, String>>> it = keyframes.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String, TreeMap<Float, String>> valueEntry = it.next();
                if (valueEntry != null) {
                    PropertyAnimation anim = null;
                    String animName = valueEntry.getKey();
                    // The value type of the named animation decides the class; a type matching
                    // none of the three branches leaves anim null, and that track adds no holders.
                    String method = AnimType.parse(animName).getValueType();
                    if (method.equals(decrypt_string.decrypt(new int[]{44080, 89, 94, 68}))) {
                        anim = new FloatPropertyAnimation(context, target, animName, valueEntry.getValue());
                    } else if (method.equals(decrypt_string.decrypt(new int[]{671, 249, 243, 240, 254, 235}))) {
                        anim = new ArrayPropertyAnimation(context, target, animName, valueEntry.getValue());
                    } else if (method.equals(decrypt_string.decrypt(new int[]{61520, 32, 63, 57, 62, 36}))) {
                        anim = new KeyframeAnimation(context, target, animName, valueEntry.getValue());
                    }
                    if (anim != null) {
                        propertyAnims.addAll(anim.buildHolders());
                    }
                }
            }
        }
        JSONObject transformAnims = config.getTransformJson();
        if (transformAnims != null) {
            // The factory may return null for this JSON; then no decoration exists, and draw() and
            // onSizeChanged() keep returning early.
            transformAnimation = Decoration.Factory.create(target, transformAnims);
            if (transformAnimation != null) {
                List<PropertyValuesHolder> holders = transformAnimation.createHolders();
                propertyAnims.addAll(holders);
            }
        }
        // All holders drive a single animator on the view, so they share duration, delay, repeat
        // and interpolator; with no keyframes and no decoration the holder array is empty.
        ValueAnimator realAnim = ObjectAnimator.ofPropertyValuesHolder(
                target.getView(), propertyAnims.toArray(new PropertyValuesHolder[0])
        );
        // A config count of 3 becomes 2 here, giving three runs in all; 0 becomes 1 and any
        // negative count becomes -1.
        repeatCount = AnimatorConfigParser.repeatCountToInt(config.getRepeatCount());
        realAnim.setDuration(config.getDuration());
        if (repeatCount != -2) {
            realAnim.setRepeatCount(repeatCount);
        }
        realAnim.setStartDelay(config.getStartDelay());
        realAnim.setRepeatMode(AnimatorConfigParser.repeatModeToInt(config.getRepeatMode()));
        realAnim.setInterpolator(AnimatorConfigParser.createInterpolator(config.getInterpolator()));
        // Kept so that start(), cancel() and later calls act on the same animator that is returned
        // to the caller.
        animator = realAnim;
        return animator;
    }

    public void draw(Canvas canvas) {
        if (transformAnimation == null) {
            return;
        }
        transformAnimation.draw(canvas);
    }

    public void onSizeChanged(int width, int height) {
        if (transformAnimation == null) {
            return;
        }
        transformAnimation.onSizeChanged(width, height);
    }
}
