package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.adview.NativeClickHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Template rendering: a template that yields no root component is a render failure (-1) told to
 * both the reporter and the render listener; no success is reported and nothing is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ComponentRendererTest {
    private int reporterCode;
    private boolean reporterSuccess;
    private int listenerCode;
    private BaseComponent<View> listenerRoot;

    @Test
    public void templateWithoutRootFailsWithMinusOne() {
        RenderReporter reporter = new RenderReporter() {
            @Override
            public void onRenderFail(int code, String msg) {
                reporterCode = code;
            }

            @Override
            public void onRenderSuccess(long time) {
                reporterSuccess = true;
            }
        };
        ComponentRenderer renderer = new ComponentRenderer(RuntimeEnvironment.getApplication(), reporter, "tpl", 0);

        // On the main thread the render runs inline.
        renderer.render(new JSONObject(), new JSONObject(), new NativeClickHandler() {
            @Override
            public void onRenderFail(int code, String msg) {
                listenerCode = code;
            }

            @Override
            public void onRenderSuccess(BaseComponent<View> root) {
                listenerRoot = root;
            }
        });

        assertEquals(-1, reporterCode);
        assertEquals(-1, listenerCode);
        assertFalse(reporterSuccess);
        assertNull(listenerRoot);
    }
}
