package com.bytedance.adsdk.ugeno.animation.property;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimType;
import com.bytedance.adsdk.ugeno.container.BaseComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keyframes of one animated property (fraction -> value text) turned into value holders for the
 * component's animator.
 */
public abstract class PropertyAnimation {
    protected final Context context;
    protected final BaseComponent component;
    protected final String name;
    protected final Map<Float, String> keyframeMap;
    protected final AnimType animType;
    protected final List<Keyframe> keyframes = new ArrayList<>();
    protected final List<PropertyValuesHolder> holders = new ArrayList<>();

    public PropertyAnimation(Context context, BaseComponent component, String name, Map<Float, String> keyframeMap) {
        this.context = context;
        this.component = component;
        this.name = name;
        this.keyframeMap = keyframeMap;
        this.animType = AnimType.parse(name);
    }

    /** Adds the start keyframes (the component's current values). */
    public abstract void prepare();

    public abstract void addKeyframe(float fraction, String value);

    public abstract List<PropertyValuesHolder> createHolders();

    public TypeEvaluator createEvaluator() {
        return null;
    }

    /** Reads the keyframes of the map into keyframes, in fraction order. */
    public void loadName() {
        keyframes.clear();
        holders.clear();
        prepare();
        if (keyframeMap != null) {
            for (Map.Entry<Float, String> entry : keyframeMap.entrySet()) {
                addKeyframe(entry.getKey(), entry.getValue());
            }
        }
    }

    public List<PropertyValuesHolder> buildHolders() {
        return createHolders();
    }
}
