package com.qq.e.comm.plugin.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.loading.ProgressView;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.expr.JsonSource;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.layout.container.frame.FrameView;
import com.qq.e.dl.layout.image.ImageNode;
import com.qq.e.dl.layout.render.ComponentContainer;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The download package's template nodes: a template with the video and arc nodes renders into
 * their views; the controller finds its video node; the manager builds its image and panel node
 * types. Keys and node types are hidden strings: keyed here with
 * the stand-in's values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTemplateTest {
    private static final String TYPE = decrypt_string.decrypt(new int[]{39419, 202});
    private static final String CHILDREN = decrypt_string.decrypt(new int[]{61086, 172});
    private static final String CONTAINER = decrypt_string.decrypt(new int[]{48426, 27});
    private static final String WIDTH = decrypt_string.decrypt(new int[]{54161, 165});
    private static final String HEIGHT = decrypt_string.decrypt(new int[]{38059, 152});
    // AdItem's JSON keys (ConfigParser3)
    private static final String ITEM_ID = decrypt_string.decrypt(new int[]{7673, 144, 157});
    private static final String ITEM_CONTENT = decrypt_string.decrypt(new int[]{20031, 91, 94, 75, 94});
    // the tag the template's host finds the video node by (DynamicLayoutController.getPlayerView)
    private static final String PLAYER_TAG = decrypt_string.decrypt(
            new int[]{4609, 70, 69, 85, 69, 77, 87, 104, 101, 100, 110, 87, 104, 100, 118});
    // DynamicViewManager's node types: an image view, an image, a panel; ImageComponent's ad key
    private static final String IMAGE_VIEW = decrypt_string.decrypt(
            new int[]{16336, 151, 148, 132, 148, 156, 134, 191, 188, 165, 189, 181, 134, 185, 181, 167});
    private static final String IMAGE = decrypt_string.decrypt(
            new int[]{14557, 154, 153, 137, 153, 145, 156, 185, 145, 178, 186, 178, 139, 180, 184, 170});
    private static final String PANEL = decrypt_string.decrypt(
            new int[]{5623, 176, 179, 163, 179, 187, 180, 163, 182, 161, 158, 146, 128});
    private static final String MARK_AD = decrypt_string.decrypt(new int[]{4183, 54, 51, 26, 56, 51, 50, 59});

    @Before
    public void initSdk() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    private static AdItem item(String id, String content) throws Exception {
        return new AdItem(new JSONObject().put(ITEM_ID, id).put(ITEM_CONTENT, content));
    }

    @Test
    public void videoAndArcNodesRenderIntoTheirViews() throws Exception {
        ViewFactory factory = new ViewFactory();
        factory.register("video", new ConfigHolder.Factory());
        factory.register("arc", new ArcAttributeHandler.ArcViewFactory());
        JSONObject template = new JSONObject().put(TYPE, CONTAINER).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, "video"))
                .put(new JSONObject().put(TYPE, "arc").put(WIDTH, 100).put(HEIGHT, 60)));
        ComponentSpec spec = new TemplateCache().parse("t1", template.toString());

        RenderResult result = factory.renderComponent(new RenderContext(host()), spec);
        ViewGroup root = (ViewGroup) result.getRootView();
        assertEquals(2, root.getChildCount());
        // the host finds the video node by its tag; no player is in it until the host puts one
        View video = root.findViewWithTag(PLAYER_TAG);
        assertTrue(video instanceof ConfigHolder.ContentView);
        assertNull(((ConfigHolder.ContentView) video).getPlayer());

        // the arc measures itself by the node's size, within what its parent offers
        View arc = root.getChildAt(1);
        int bound = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        arc.measure(bound, bound);
        assertEquals(ScreenUtil.dp2px(100), arc.getMeasuredWidth());
        assertEquals(ScreenUtil.dp2px(60), arc.getMeasuredHeight());
        int small = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST);
        arc.measure(small, small);
        assertEquals(50, arc.getMeasuredWidth());
    }

    @Test
    public void theControllerOfAnAdsTemplateFindsItsVideoNode() throws Exception {
        ViewFactory factory = new ViewFactory();
        factory.register("video", new ConfigHolder.Factory());
        JSONObject template = new JSONObject().put(TYPE, CONTAINER).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, "video")));
        RenderResult result = factory.renderComponent(new RenderContext(host()),
                new TemplateCache().parse("t2", template.toString()));
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.SPLASH, new JSONObject(), null);

        DynamicLayoutController controller = new DynamicLayoutController(result, ad, null);
        ConfigHolder.ContentView video = controller.getPlayerView();
        assertSame(((ViewGroup) result.getRootView()).getChildAt(0), video);
        // no player in it yet: no player info, and no template logic hosts the ad here
        assertNull(controller.getPlayerInfo());
        assertFalse(controller.isTimerEnabled());
        controller.destroy();
        assertTrue(controller.isDestroyed());
    }

    @Test
    public void theManagersImageAndPanelTypesBuildTheirNodes() throws Exception {
        // the manager's own registry of node types (it has no accessor)
        Field registry = DynamicViewManager.class.getDeclaredField("viewFactory");
        registry.setAccessible(true);
        ViewFactory factory = (ViewFactory) registry.get(DynamicViewManager.getInstance());
        JSONObject template = new JSONObject().put(TYPE, PANEL).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, IMAGE_VIEW))
                .put(new JSONObject().put(TYPE, IMAGE)));
        RenderResult result = factory.renderComponent(new RenderContext(host()),
                new TemplateCache().parse("t3", template.toString()));
        // the panel holds its children, an image view node and an image node
        ViewGroup root = (ViewGroup) result.getRootView();
        assertTrue(root instanceof FrameView);
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ImageNode.ImageNodeView);
        assertTrue(root.getChildAt(1) instanceof ImageComponent.ImageComponentView);

        // an ad's mark: its images are hidden data, so none shows, and a mark that is no tag
        // takes no taps
        ImageComponent mark = (ImageComponent) ((ViewContainer) ((ComponentContainer) result).getRootComponent())
                .getChild(1);
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.SPLASH, new JSONObject(), null);
        mark.applyAttribute(MARK_AD, new JsonSource(ad));
        mark.onAttributesApplied();
        assertNull(mark.getView().getDrawable());
        assertTrue(mark.getActions().isEmpty());
    }

    /** The host context: service names looked up under hidden strings get the window service. */
    private static Context host() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                return service != null ? service : super.getSystemService("window");
            }
        };
    }
}
