/*
 * UGen component whose view is an InteractWebView that loads a page. createView builds a fresh web
 * view. bind passes the data source's params and the data source itself into the view, sets up the
 * web view and its JS bridge, then loads the url. The url is set through one attribute key in
 * setAttribute, with a fixed string used whenever it is empty at load time.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.common.decrypt_string;

import java.util.Map;

/**
 * 以InteractWebView作为视图的组件
 */
public class InteractWebComponent extends BaseComponent {
    /**
     * Changed only by setAttribute for the matching key or by the empty-url fallback in
     * applyListeners; read when the page is loaded.
     */
    private String url;
    /**
     * The data source's params, kept here and also handed to the view during bind.
     */
    private Map<String, Object> ugenExtraMap;

    public InteractWebComponent(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return applyTransform();
    }


    /**
     * Assigns the base class's view field and casts it back; later casts in bind and
     * applyListeners rely on view being this instance.
     */
    public InteractWebView applyTransform() {
        view = new InteractWebView(context);
        return (InteractWebView) view;
    }

    @Override
    public void bind() {
        super.bind();
        // The setters run before initWebView and initJsBridge, and loading happens last in
        // applyListeners, so the page is requested only after the view and bridge are set up.
        ugenExtraMap = dataSource.getParams();
        ((InteractWebView) view).setUGenExtraMap(ugenExtraMap);
        ((InteractWebView) view).setUGenContext(this.dataSource);
        ((InteractWebView) view).initWebView();
        ((InteractWebView) view).initJsBridge();
        applyListeners();
    }

    public void applyListeners() {
        // A null or empty url at load time falls back to a fixed string; the cast below requires
        // view to be the InteractWebView made by applyTransform.
        if (TextUtils.isEmpty(url)) {
            url = decrypt_string.decrypt(new int[]{11006, 150, 138, 138, 142, 141, 196, 209, 209, 157, 154, 144, 211, 138, 145, 141, 211, 157, 144, 208, 156, 135, 138, 155, 154, 159, 144, 157, 155, 208, 144, 155, 138, 209, 145, 156, 148, 209, 159, 140, 157, 150, 151, 209, 159, 154, 209, 142, 146, 159, 135, 211, 157, 145, 147, 142, 209, 142, 146, 159, 135, 159, 156, 146, 155, 211, 157, 145, 147, 142, 145, 144, 155, 144, 138, 211, 141, 154, 149, 209, 154, 155, 136, 209, 151, 144, 154, 155, 134, 208, 155, 157, 145, 147, 147, 155, 140, 157, 155, 208, 150, 138, 147, 146});
        }
        ((InteractWebView) view).loadPage(url);
    }

    @Override
    public void setAttribute(String key, String value) {
        super.setAttribute(key, value);
        if (key.equals(decrypt_string.decrypt(new int[]{49453, 94, 95, 78}))) {
            // The value is kept only when url is already non-empty and begins with a fixed prefix;
            // otherwise url becomes a fixed string. So on a first call, while url is still null,
            // the value is discarded.
            if (!TextUtils.isEmpty(url) && url.startsWith(decrypt_string.decrypt(new int[]{59414, 126, 98, 98, 102}))) {
                url = value;
            } else {
                url = decrypt_string.decrypt(new int[]{7322, 242, 238, 238, 234, 233, 160, 181, 181, 249, 254, 244, 183, 238, 245, 233, 183, 249, 244, 180, 248, 227, 238, 255, 254, 251, 244, 249, 255, 180, 244, 255, 238, 181, 245, 248, 240, 181, 251, 232, 249, 242, 243, 181, 251, 254, 181, 234, 246, 251, 227, 183, 249, 245, 247, 234, 181, 234, 246, 251, 227, 251, 248, 246, 255, 183, 249, 245, 247, 234, 245, 244, 255, 244, 238, 183, 233, 254, 241, 181, 254, 255, 236, 181, 243, 244, 254, 255, 226, 180, 255, 249, 245, 247, 247, 255, 232, 249, 255, 180, 242, 238, 247, 246});
            }
        }
    }

}
