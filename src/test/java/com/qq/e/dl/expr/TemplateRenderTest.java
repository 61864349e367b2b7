package com.qq.e.dl.expr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.model.ComponentSpec;
import com.qq.e.dl.model.TemplateCache;
import com.qq.e.dl.runtime.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout template described in JSON rendered into views, then bound to an ad's data. Template
 * keys and node types are hidden strings: keyed here with the stand-in's values for the same
 * arrays. The data-expression markers are hidden too, so the bound attribute is given as a path
 * expression the way the parser makes them.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateRenderTest {
    private static final String TYPE = decrypt_string.decrypt(new int[]{39419, 202});
    private static final String CHILDREN = decrypt_string.decrypt(new int[]{61086, 172});
    private static final String ACTIONS = decrypt_string.decrypt(new int[]{30086, 180, 183});
    private static final String ACTION_TYPE = decrypt_string.decrypt(new int[]{1255, 213, 213});
    private static final String ACTION_ARGS = decrypt_string.decrypt(new int[]{7257, 107, 108});
    private static final String ACTION_NAME = decrypt_string.decrypt(new int[]{21266, 97, 115, 117});
    private static final String CONTAINER = decrypt_string.decrypt(new int[]{48426, 27});
    private static final String TEXT = decrypt_string.decrypt(new int[]{58003, 160});
    private static final String IMAGE = decrypt_string.decrypt(new int[]{63009, 21});
    private static final String BUTTON = decrypt_string.decrypt(new int[]{60838, 148});
    // size attributes of LayoutAttributes (width, height)
    private static final String WIDTH = decrypt_string.decrypt(new int[]{54161, 165});
    private static final String HEIGHT = decrypt_string.decrypt(new int[]{38059, 152});

    @Before
    public void initSdk() {
        // templates render once the SDK is up (the render reads its settings)
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void templateRendersIntoViewsAndTakesTheData() throws Exception {
        JSONObject tap = new JSONObject().put(ACTION_TYPE, 1)
                .put(ACTION_ARGS, new JSONObject().put(ACTION_NAME, "open"));
        JSONObject template = new JSONObject().put(TYPE, CONTAINER).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, TEXT))
                .put(new JSONObject().put(TYPE, IMAGE).put(HEIGHT, 50))
                .put(new JSONObject().put(TYPE, BUTTON).put(ACTIONS, new JSONArray().put(tap)))
                .put(new JSONObject().put(TYPE, "unknown")));
        ComponentSpec spec = new TemplateCache().parse("t1", template.toString());
        // the text's width comes from the ad's data
        spec.data.children[0].dataSources.put(WIDTH, new PathExpression("w"));

        RenderResult result = new ViewFactory().renderComponent(new RenderContext(host()), spec);
        ViewGroup root = (ViewGroup) result.getRootView();
        // the unknown node type is left out
        assertEquals(3, root.getChildCount());
        TextView text = (TextView) root.getChildAt(0);
        assertTrue(root.getChildAt(1) instanceof ImageView);
        assertTrue(root.getChildAt(2) instanceof LinearLayout);
        assertEquals(ScreenUtil.dp2px(50), root.getChildAt(1).getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, text.getLayoutParams().width);

        result.setData(new JSONObject().put("w", 120));
        assertEquals(ScreenUtil.dp2px(120), text.getLayoutParams().width);

        // a tap on the button reaches the host with the template's action: reported, then run
        final List<ActionItem> clicks = new ArrayList<>();
        final List<ActionItem> runs = new ArrayList<>();
        result.setActionHandler(new Component.GestureListener() {
            @Override
            public boolean onIntercept(Component component, ActionItem item) {
                runs.add(item);
                return true;
            }

            @Override
            public void onViewShown(Component component, ActionItem item) {
            }

            @Override
            public void onClick(Component component, ActionItem item) {
                clicks.add(item);
            }

            @Override
            public void onScroll(Component component, ActionItem item, float value) {
            }
        });
        root.getChildAt(2).performClick();
        assertEquals(1, clicks.size());
        assertEquals("open", clicks.get(0).name);
        assertEquals(clicks, runs);
        assertFalse(root.getChildAt(0).performClick());
    }

    @Test
    public void aLazyNodeWithoutItsExpressionTakesTheData() throws Exception {
        // a node bound lazily (its navigation type 1) whose template gives no expression to wait on
        JSONObject template = new JSONObject().put(TYPE, CONTAINER).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, TEXT).put(decrypt_string.decrypt(new int[]{59027, 165, 171}), 1)));
        ComponentSpec spec = new TemplateCache().parse("t3", template.toString());
        spec.data.children[0].dataSources.put(WIDTH, new PathExpression("w"));
        RenderResult result = new ViewFactory().renderComponent(new RenderContext(host()), spec);
        ViewGroup root = (ViewGroup) result.getRootView();
        new LinearLayout(RuntimeEnvironment.getApplication()).addView(root);

        result.setData(new JSONObject().put("w", 120));
        assertEquals(ScreenUtil.dp2px(120), root.getChildAt(0).getLayoutParams().width);
    }

    // RenderContext looks the window service up by a hidden name: this host answers any name it
    // lacks with the window service
    private static Context host() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                return service != null ? service : super.getSystemService(WINDOW_SERVICE);
            }
        };
    }

    @Test
    public void templatesThatCannotRenderGiveNothing() throws Exception {
        TemplateCache cache = new TemplateCache();
        ComponentSpec unknownRoot = cache.parse("t2", new JSONObject().put(TYPE, "unknown").toString());
        RenderContext context = new RenderContext(host());
        assertNull(new ViewFactory().renderComponent(context, unknownRoot));
        assertNull(new ViewFactory().renderComponent(context, new ComponentSpec("", unknownRoot.data)));
        // a template that does not parse is not kept; its status says why
        assertNull(cache.parse("t3", "{\"broken\": "));
        assertEquals(100, cache.getStatus());
        assertNull(cache.get("t3"));
        assertTrue(cache.get("t2") == unknownRoot);
    }
}
