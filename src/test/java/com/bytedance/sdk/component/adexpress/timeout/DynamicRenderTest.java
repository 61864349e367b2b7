package com.bytedance.sdk.component.adexpress.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.adexpress.dynamic.attribute.ElementInfo;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.TemplateConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicImageView;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicRoot;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicTextView;
import com.bytedance.sdk.component.adexpress.dynamic.factory.DynamicRenderManager;
import com.bytedance.sdk.component.adexpress.dynamic.layout.DynamicLoader;
import com.bytedance.sdk.component.adexpress.dynamic.renderer.DynamicRenderInfo;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A dynamic template rendered into widgets: the laid-out node tree (as DynamicTreeBuilder builds it;
 * the template keys and element type names are hidden strings, so the tree is put together here
 * with the stand-in's values) goes from the loader to DynamicRenderManager, which places a widget
 * per node and reports the rendered view.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicRenderTest {
    private static final String ROOT_TYPE = decrypt_string.decrypt(new int[]{8516, 54, 43, 43, 48});
    private static final String IMAGE_TYPE = decrypt_string.decrypt(new int[]{51558, 15, 11, 7, 1, 3});

    private static ViewNode node(String type, String text, float left, float top, float width, float height, ViewNode... children) {
        ViewNode node = new ViewNode();
        ElementInfo info = new ElementInfo();
        info.setType(type);
        info.setSuffix(text);
        info.setStyle(TemplateConfig.parse(new JSONObject()));
        node.setElementInfo(info);
        node.setLeft(left);
        node.setTop(top);
        node.setHeight(width);
        node.setPadding(height);
        node.setChildren(new ArrayList<>(Arrays.asList(children)));
        for (ViewNode child : children) {
            child.setParent(node);
        }
        return node;
    }

    private static DynamicRenderManager render(final ViewNode root, final List<String> results) throws Exception {
        TimeoutLoaderTest.Ad ad = new TimeoutLoaderTest.Ad(60000);
        ad.renderData = new JSONObject().put(decrypt_string.decrypt(new int[]{31188, 160, 177, 185, 164, 184, 181, 160, 177, 139, 132, 184, 161, 179, 189, 186}), "template");
        DynamicLoader loader = new DynamicLoader() {
            private DynamicRenderInfo renderInfo;

            @Override
            public void setRenderInfo(DynamicRenderInfo renderInfo) {
                this.renderInfo = renderInfo;
            }

            @Override
            public void onRender(AdInfo adInfo) {
                renderInfo.onViewTreeBuilt(root);
            }
        };
        DynamicRenderManager manager = new DynamicRenderManager(RuntimeEnvironment.getApplication(),
                new ThemeStatusBroadcastReceiver(), false, loader, ad, null);
        manager.render(new com.bytedance.sdk.component.adexpress.timeout.RenderCallback() {
            @Override
            public void onRenderSuccess(View view, RenderInfo info) {
                results.add("success " + info.getWidth() + "x" + info.getHeight());
            }

            @Override
            public void onRenderFail(int code, String message) {
                results.add("fail " + code);
            }
        });
        results.addAll(ad.tracker);
        return manager;
    }

    @Test
    public void treeIsRenderedIntoItsWidgets() throws Exception {
        ViewNode title = node("", "Hello", 10, 20, 100, 30);
        ViewNode icon = node(IMAGE_TYPE, "", 10, 60, 40, 40);
        ViewNode root = node(ROOT_TYPE, "", 0, 0, 300, 150, title, icon);
        List<String> results = new ArrayList<>();

        FrameLayout rootView = render(root, results).getView();

        assertEquals("[success 300.0x150.0, loadStart, parseEnd, renderStart]", results.toString());
        DynamicRoot rootWidget = (DynamicRoot) rootView.getChildAt(0);
        assertEquals(2, rootWidget.getChildCount());
        DynamicTextView text = (DynamicTextView) rootWidget.getChildAt(0);
        assertEquals("Hello", ((TextView) text.getChildAt(0)).getText().toString());
        // placed by the node, relative to its parent (in dp; the test device has density 1)
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) text.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(100, params.width);
        assertTrue(rootWidget.getChildAt(1) instanceof DynamicImageView);
    }

    /** A root element of a type without a widget (a Lottie one, with the extended widgets off) fails the render. */
    @Test
    public void rootWithoutAWidgetFails() throws Exception {
        List<String> results = new ArrayList<>();
        render(node(decrypt_string.decrypt(new int[]{27522, 238, 237, 246, 246, 235, 231}), "", 0, 0, 300, 150), results);
        assertEquals("fail 118", results.get(0));
    }
}
