/*
 * Routes an object, or a Class, by the value of its TTC annotation. One tag hands it to LogAdapter
 * as a TTILog logger; another scans its TTM-annotated methods into a fresh JsBridgeApi stored in
 * JsBridgeApi.activeBridge. invokeSafely is the entry point and turns any failure into a log line.
 * getBridge later hands the stored bridge to callers, and unregister or clearBridge drop it. The
 * bridge lives in a single static slot, so each new registration replaces the previous one.
 */
package com.bytedance.sdk.openadsdk.bridge;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.TTC;
import com.bytedance.sdk.openadsdk.TTM;
import com.bytedance.sdk.openadsdk.api.TTILog;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class BridgeDispatcher {


    /**
     * 按对象上 @TTC 注解的标识分发处理，异常只记录日志
     */
    public static void invokeSafely(Object invokable){
        try {
            // Any throwable from handling, such as a failing setAccessible during registration, is
            // caught here and logged with the object and its message.
            handleEvent(invokable);
        } catch (Throwable e){
            String msg = decrypt_string.decrypt(new int[]{63840, 18, 5, 7, 9, 19, 20, 5, 18, 64, 15, 2, 10, 5, 3, 20,
                    64, 64}) + invokable + decrypt_string.decrypt(new int[]{37322, 234, 172, 171, 163, 166, 175, 174,
                    234, 172, 165, 184, 240, 234}) + e.getMessage();
            LogUtils.log(decrypt_string.decrypt(new int[]{1869, 5, 34, 34, 38, 2, 47, 39, 40, 46, 57}), msg);
        }
    }

    private static void handleEvent(Object invokable){
        if (invokable == null){
            return;
        }
        // An object whose tag matches neither decoded constant falls through both branches and is
        // only logged.
        String engineTag = getBridgeName(invokable);
        if (engineTag.equals(decrypt_string.decrypt(new int[]{45633, 45, 46, 38}))) {
            applyLogSettings(invokable);
        } else if (engineTag.equals(decrypt_string.decrypt(new int[]{2290, 156, 151, 134}))) {
            registerAnnotatedMethods(invokable);
        }
        // This log line runs whether or not a branch matched.
        String msg = decrypt_string.decrypt(new int[]{61047, 5, 18, 16, 30, 4, 3, 18, 5, 87, 24, 21, 29, 18, 20, 3,
                87, 87}) + invokable + decrypt_string.decrypt(new int[]{49199, 15, 92, 90, 76, 76, 74, 92, 92, 74, 75,
                81, 15});
        LogUtils.log(decrypt_string.decrypt(new int[]{34372, 12, 43, 43, 47, 11, 38, 46, 33, 39, 48}), msg);
    }


    private static void applyLogSettings(Object config) {
            // An object with this tag that is not a TTILog is ignored without any log.
            if (!(config instanceof TTILog)) {
                return;
            }
        LogAdapter.setLogger((TTILog) config, true);
    }

    private static void registerAnnotatedMethods(Object target) {
        // Registration only happens when debug logging is on; otherwise activeBridge keeps
        // whatever it held before, null or an earlier bridge.
        if (!LogUtils.isDebugEnabled()){
            return;
        }
        BridgeInvoker bridge = new JsBridgeApi();
        // The bridge is published before its methods and target are set, so a call made in between
        // gets null from BridgeBase.call.
        JsBridgeApi.activeBridge = bridge;
        // 扫描并注册目标类中带有 @TTM 注解的方法
        for (Method method : (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredMethods()) {
            TTM ttm = method.getAnnotation(TTM.class);
            if (ttm != null) {
                method.setAccessible(true);
                // The TTM value becomes the id that JsBridgeApi passes to call (1 for fetch
                // rewriting, 2 and 3 for reports); a duplicate id overwrites the earlier method.
                bridge.registerMethod(ttm.value(), method);  // 注册方法
            }
        }

        // 设置方法调用的目标对象
        bridge.setTarget(target);
    }


    /**
     * Returns the TTC value, or a decoded fallback when the object is null or its class carries no
     * TTC annotation.
     */
    private static String getBridgeName(Object invokable) {
        String engineTag = decrypt_string.decrypt(new int[]{27106});
        if (invokable == null) {
            return engineTag;
        }

        TTC engine = null;
        // 如果传入的对象是类的 Class 对象，则直接获取类上的注解
        if (invokable instanceof Class) {
            engine = ((Class<?>) invokable).getAnnotation(TTC.class);
        } else {
            // 获取对象的类，然后获取类上 @TTC 注解
            engine = invokable.getClass().getAnnotation(TTC.class);
        }

        // 如果类上有 @TTC 注解，获取其标识符
        if (null == engine) {
            return engineTag;
        }
        return engine.value();
    }


    /**
     * Only an object whose tag equals the constant checked in clearBridge empties the slot; any
     * other tag does nothing.
     */
    public static void unregister(Object invokerModel) {
        String name = getBridgeName(invokerModel);
        clearBridge(name);
    }

    public static void clearBridge(String name) {
        if (name.equals(decrypt_string.decrypt(new int[]{2084, 74, 65, 80}))) {
            JsBridgeApi.activeBridge = null;
        }
    }

    public static BridgeInvoker getBridge(String name) {
        // Any other name yields null, because there is only the one bridge slot.
        if (!name.equals(decrypt_string.decrypt(new int[]{10899, 253, 246, 231}))) {
            return null;
        }
        return JsBridgeApi.activeBridge;
    }

}
