/*
 * Base for shapes drawn over a BaseComponent and configured from JSON. The constructor stores
 * owner and json, then loadName reads the name and calls the subclass's prepare, all before the
 * subclass constructor body and field initializers run. Factory picks the concrete subclass from a
 * type string in the same JSON.
 */
package com.bytedance.adsdk.ugeno.animation.decoration;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public abstract class Decoration {
    protected BaseComponent owner;
    protected JSONObject json;
    private String name;

    public Decoration(BaseComponent owner, JSONObject json) {
        this.json = json;
        this.owner = owner;
        // Must come after both assignments, because loadName reads json and prepare may use owner.
        loadName();
    }

    public void loadName() {
        // optString gives an empty string rather than null for a missing key, so getName never
        // returns null.
        name = json.optString(
                decrypt_string.decrypt(new int[]{37112,140,129,136,157}));
        prepare();
    }

    public String getName() {
        return name;
    }

    /**
     * Runs inside the base constructor, so implementations can rely on json and owner but not on
     * fields their own constructor sets.
     */
    public abstract void prepare();

    public abstract void onSizeChanged(int w, int h);

    public abstract void draw(Canvas canvas);

    public abstract List<PropertyValuesHolder> createHolders();

    public static class Factory {
        /**
         * Returns null when owner or json is null, or when the type matches neither known value,
         * so callers must check the result.
         */
        public static Decoration create(BaseComponent owner, JSONObject json) {
            if (owner == null || json == null) {
                return null;
            }
            Decoration decoration = null;
            String type = json.optString(
                    decrypt_string.decrypt(new int[]{26315,191,178,187,174}));
            if (type.equals(decrypt_string.decrypt(new int[]{48707,49,42,51,51,47,38}))) {
                decoration = new CircleRipple(owner, json);
            } else if (type.equals(decrypt_string.decrypt(new int[]{48540,239,244,245,242,249}))) {
                decoration = new GradientLine(owner, json);
            }
            return decoration;
        }
    }
}
