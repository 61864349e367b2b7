/*
 * Supplies the fixed list of interaction types as three HandlerType entries. Each entry pairs a
 * decrypted type key with a factory that builds a swipe, click or timer handler for a given
 * Context. A new list and new factory objects are made on every call.
 */
package com.bytedance.adsdk.ugeno.event;

import android.content.Context;

import com.bytedance.adsdk.ugeno.event.touch.ClickHandler;
import com.bytedance.adsdk.ugeno.event.touch.InteractionHandler;
import com.bytedance.adsdk.ugeno.touch.SwipeHandler;
import com.bytedance.adsdk.ugeno.touch.TimerTrigger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现交互类型注册的接口
 */
public class ActionFactoryRegistry implements HandlerTypeProvider {
    @Override
    public List<HandlerType> createActionTypes() {
        List<HandlerType> types = new ArrayList<>();
        // Each anonymous subclass only overrides create, so every create call builds a separate
        // handler rather than reusing one.
        types.add(new HandlerType(decrypt_string.decrypt(new int[]{53889, 242, 237,
                232, 229, 228})) {
            @Override
            public InteractionHandler create(Context context) {
                return new SwipeHandler(context);
            }
        });
        types.add(new HandlerType(decrypt_string.decrypt(new int[]{7096, 204, 217,
                200})) {
            @Override
            public InteractionHandler create(Context context) {
                return new ClickHandler(context);
            }
        });
        types.add(new HandlerType(decrypt_string.decrypt(new int[]{37796, 208, 205,
                201, 193, 214})) {
            @Override
            public InteractionHandler create(Context context) {
                return new TimerTrigger(context);
            }
        });
        return types;
    }
}
