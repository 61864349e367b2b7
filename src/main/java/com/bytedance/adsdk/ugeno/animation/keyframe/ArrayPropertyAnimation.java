package com.bytedance.adsdk.ugeno.animation.keyframe;

import android.animation.ArgbEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.property.PropertyAnimation;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.util.ValueParser;

import java.util.List;
import java.util.Map;

/**
 * A colour per keyframe, blended as ARGB.
 */
public class ArrayPropertyAnimation extends PropertyAnimation {
    public ArrayPropertyAnimation(Context context, BaseComponent component, String name, Map<Float, String> keyframeMap) {
        super(context, component, name, keyframeMap);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofInt(fraction, ValueParser.parseColor(value)));
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        loadName();
        PropertyValuesHolder holder = PropertyValuesHolder.ofKeyframe(animType.getPropertyName(), keyframes.toArray(new Keyframe[0]));
        holder.setEvaluator(new ArgbEvaluator());
        holders.add(holder);
        return holders;
    }
}
