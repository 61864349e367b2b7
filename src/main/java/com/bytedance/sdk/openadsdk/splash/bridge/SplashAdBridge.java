/*
 * Adapts a TTAdNative.CSJSplashAdListener to the Bridge interface. call receives an event code and
 * a ValueSet, maps the load and render success and failure codes to the matching listener method,
 * and wraps the Bridge found at slot 0, and for render failure slot 1, in SplashAdWrapper or
 * SplashAdError. After that, every code reaches dispatchOther, which does nothing here and can be
 * overridden by subclasses. values returns the set assigned in the constructor.
 */
package com.bytedance.sdk.openadsdk.splash.bridge;

import com.bykv.u.u.u.u.f;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashAdTask;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdError;
import com.bytedance.sdk.openadsdk.splash.bridge.model.SplashAdWrapper;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class SplashAdBridge implements Bridge {

    private final TTAdNative.CSJSplashAdListener listener;

    private ValueSet values;

    public SplashAdBridge(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;
        this.values = f.u;
    }

    /**
     * Runs after the built-in handling for every code, matched or not, except when the listener is
     * null.
     */
    protected void dispatchOther(int i, ValueSet valueSet, Class cls) {
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        // A null listener returns before any dispatch, dispatchOther included.
        if (this.listener == null) {
            return null;
        }
        if (i == SplashAdTask.LOAD_SUCCESS) {
            Bridge bridge = valueSet.objectValue(0, Bridge.class);
            SplashAdWrapper splashAdWrapper = new SplashAdWrapper(bridge);
            // A null bridge at slot 0 means no load-success callback at all, although the wrapper
            // has already been built.
            if (bridge != null) {
                try {
                    // A value of 5700 or more calls onSplashLoadSuccess with the wrapper, while
                    // 5699 takes the reflective path, which invokes a method with no arguments and
                    // passes no wrapper.
                    if (bridge.values().intValue(1) >= 5700) {
                        this.listener.onSplashLoadSuccess(splashAdWrapper);
                    } else {
                        // below version 5700 the listener's callback is looked up by name
                        Method declaredMethod = this.listener.getClass().getDeclaredMethod(decrypt_string.decrypt(new int[]{19636, 219, 218, 231, 196, 216, 213, 199, 220, 248, 219, 213, 208, 231, 193, 215, 215, 209, 199, 199}), (Class<?>[]) null);
                        // getDeclaredMethod only searches the listener's own class, not inherited
                        // methods, and throws NoSuchMethodException rather than returning null;
                        // the catch prints that exception.
                        if (declaredMethod != null) {
                            declaredMethod.invoke(this.listener);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (i == SplashAdTask.LOAD_FAIL) {
            // Unlike load success, the failure and render branches do not check the slot for null
            // before wrapping it.
            this.listener.onSplashLoadFail(new SplashAdError(valueSet.objectValue(0, Bridge.class)));
        } else if (i == SplashAdTask.RENDER_SUCCESS) {
            this.listener.onSplashRenderSuccess(new SplashAdWrapper(valueSet.objectValue(0, Bridge.class)));
        } else if (i == SplashAdTask.RENDER_FAIL) {
            this.listener.onSplashRenderFail(new SplashAdWrapper(valueSet.objectValue(0, Bridge.class)), new SplashAdError(valueSet.objectValue(1, Bridge.class)));
        }
        dispatchOther(i, valueSet, cls);
        // The result is always null, whatever class is requested.
        return null;
    }

    @Override
    public ValueSet values() {
        return this.values;
    }
}
