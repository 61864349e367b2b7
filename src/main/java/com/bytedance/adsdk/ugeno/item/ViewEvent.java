package com.bytedance.adsdk.ugeno.item;

import com.bytedance.adsdk.ugeno.container.BaseComponent;

/**
 * An event of the template's life (type 0: data bound again) and the component it is about.
 */
public class ViewEvent {
    private int type;
    private BaseComponent target;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BaseComponent getTarget() {
        return target;
    }

    public void setTarget(BaseComponent target) {
        this.target = target;
    }
}
