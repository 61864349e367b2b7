/*
 * Dispatches integer-keyed calls to reflected methods registered on it, running them on one shared
 * target object, or statically when the target is a Class. Both registerMethod and setTarget must
 * have run before call can return anything. A missing method or target, or any exception from the
 * invoked method, is logged under getName() and turns into a null result.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.util.SparseArray;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public abstract class BridgeBase implements BridgeInvoker {
    /**
     * Maps ids to methods; registering the same id twice keeps the later method.
     */
    private SparseArray<Method> methods = new SparseArray();
    private Object target;


    @Override
    public <T> T call(int id,Object... args) {
        Method m = this.methods.get(id);
        if (m == null || this.target == null) {
            String msg = decrypt_string.decrypt(new int[]{44966, 197, 199, 202, 202, 134, 203, 195, 210, 206, 201, 194,
                    134}) + id + decrypt_string.decrypt(new int[]{11251, 211, 149, 146, 154, 159, 150, 151, 211, 149,
                    156, 129, 211, 157, 134, 159, 159, 211});
            LogUtils.log(getName(), msg);
            return null;
        }

        try {
            // A Class target means the registered methods are static, so invoke gets a null
            // receiver.
            if (this.target instanceof Class) {
                return (T) m.invoke(null, args);
            }

            return (T) m.invoke(this.target, args);
        } catch (Throwable tx) {
            String msg = decrypt_string.decrypt(new int[]{44966, 197, 199, 202, 202, 134, 203, 195, 210, 206, 201, 194,
                    134}) + id + decrypt_string.decrypt(new int[]{15117, 45, 107, 108, 100, 97, 104, 105, 55, 45})
                    + tx.getMessage();
            LogUtils.log(getName(), msg);
        }

        return null;
    }

    @Override
    public void registerMethod(int id, Method method) {
        this.methods.put(id, method);
    }

    @Override
    public void setTarget(Object target) {
        this.target = target;
    }

    public abstract String getName();
}
