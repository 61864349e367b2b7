package com.qq.e.comm.plugin.reflect;

import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.download.DynamicLayoutController;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.dl.layout.render.RenderResult;

import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * The ad's own business logic that a rendered template hosts: the ad's biz object (IGDTBiz), whose
 * methods the template's actions call by name (invoke), and its delegate, told of bound data and
 * started animations. That logic is code shipped with an ad's template; no loader for it is in this
 * build, so create() finds none and the controller runs without a host.
 */
public class BizHost {

    public interface Delegate {
        void onBindData(JSONObject data);

        void onStartAnimation(String name);
    }

    private final IGDTBiz gdtBiz;
    private final Delegate delegate;

    private BizHost(IGDTBiz gdtBiz, Delegate delegate) {
        this.gdtBiz = gdtBiz;
        this.delegate = delegate;
    }

    // The host of the ad's logic for this template; null when the ad brings none
    public static BizHost create(DynamicLayoutController controller, RenderResult view, AdRecord adInfo, AdItem adParams) {
        return null;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public IGDTBiz getGdtBiz() {
        return gdtBiz;
    }

    /**
     * Calls the biz object's public method of that name taking the given arguments; null when the
     * biz has no such method or the call fails. The biz name picks nothing here: one biz object is
     * hosted.
     */
    public Object invoke(String bizName, String methodName, Object... params) {
        if (gdtBiz == null || methodName == null) {
            return null;
        }
        for (Method method : gdtBiz.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == params.length) {
                try {
                    return method.invoke(gdtBiz, params);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    // The template's timer: the hosted logic hears it through its biz (see DynamicLayoutController)
    public void onTimerTick(long timeCount) {
    }

    public void destroy() {
    }
}
