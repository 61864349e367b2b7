package com.bytedance.adsdk.ugeno.animation.keyframe;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.property.PropertyAnimation;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.util.NumberParser;

import java.util.List;
import java.util.Map;

/**
 * One number per keyframe.
 */
public class FloatPropertyAnimation extends PropertyAnimation {
    public FloatPropertyAnimation(Context context, BaseComponent component, String name, Map<Float, String> keyframeMap) {
        super(context, component, name, keyframeMap);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void addKeyframe(float fraction, String value) {
        keyframes.add(Keyframe.ofFloat(fraction, NumberParser.parseFloat(value, 0.0F)));
    }

    @Override
    public List<PropertyValuesHolder> createHolders() {
        loadName();
        holders.add(PropertyValuesHolder.ofKeyframe(animType.getPropertyName(), keyframes.toArray(new Keyframe[0])));
        return holders;
    }
}
