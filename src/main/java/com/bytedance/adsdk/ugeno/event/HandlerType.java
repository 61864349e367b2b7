package com.bytedance.adsdk.ugeno.event;

import android.content.Context;

import com.bytedance.adsdk.ugeno.event.touch.InteractionHandler;

/**
 * One kind of interaction handler, by name.
 */
public abstract class HandlerType {
    private final String name;

    public HandlerType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract InteractionHandler create(Context context);
}
