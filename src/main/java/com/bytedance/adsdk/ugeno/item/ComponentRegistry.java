package com.bytedance.adsdk.ugeno.item;

import android.view.View;

import com.bytedance.adsdk.lottie.wrapper.LottieView;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.recycler.RecyclerComponent;
import com.bytedance.adsdk.ugeno.widget.drawabletext.TextWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.bytedance.adsdk.ugeno.widget.framecontainer.FrameWidget;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.yoga.widget.YogaComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Template type name -> the factory of its component. This library's widgets are registered under
 * the names of their kinds; the host registers its own types. A type without a factory is not
 * built.
 */
public class ComponentRegistry {
    private static final Map<String, ViewFactory> FACTORIES = new HashMap<>();

    static {
        register("text", context -> component(new TextWidget(context)));
        register("image", context -> component(new ImageWidget(context)));
        register("frame", context -> component(new FrameWidget(context) {
            @Override
            public View createView() {
                UGFrameLayout layout = new UGFrameLayout(this.context);
                layout.bindComponent(this);
                return layout;
            }
        }));
        register("recycler", context -> component(new RecyclerComponent(context)));
        register("yoga", context -> component(new YogaComponent(context)));
        register("lottie", context -> component(new LottieView(context)));
    }

    @SuppressWarnings("unchecked")
    private static BaseComponent<View> component(BaseComponent<? extends View> component) {
        return (BaseComponent<View>) component;
    }

    public static synchronized void register(String type, ViewFactory factory) {
        FACTORIES.put(type, factory);
    }

    public static synchronized ViewFactory getFactory(String type) {
        return type == null ? null : FACTORIES.get(type);
    }
}
