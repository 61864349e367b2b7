package com.bytedance.adsdk.ugeno.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.widget.drawabletext.TextWidget;
import com.bytedance.adsdk.ugeno.widget.frame.UGFrameLayout;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A UGeno template built into its views by the registered widgets. The template's structural keys
 * (root, type, id, children) are hidden strings: the JSON is keyed with the stand-in's values for
 * the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewBuilderTest {
    private static final String ROOT = decrypt_string.decrypt(new int[]{33911, 26, 22, 30, 25, 40, 3, 18, 26, 7, 27, 22, 3, 18});
    private static final String TYPE = decrypt_string.decrypt(new int[]{153, 237, 224, 233, 252});
    private static final String ID = decrypt_string.decrypt(new int[]{55301, 108, 97});
    private static final String CHILDREN = decrypt_string.decrypt(new int[]{18692, 103, 108, 109, 104, 96, 118, 97, 106});

    @Test
    public void templateBuildsItsViewTree() throws Exception {
        JSONObject title = new JSONObject().put(TYPE, "text").put(ID, "title").put("text", "Hello").put("textColor", "#ff0000");
        JSONObject icon = new JSONObject().put(TYPE, "image").put(ID, "icon");
        JSONObject unknown = new JSONObject().put(TYPE, "no-such-widget").put(ID, "x");
        JSONObject root = new JSONObject().put(TYPE, "frame").put(ID, "root")
                .put(CHILDREN, new JSONArray().put(title).put(icon).put(unknown));

        BaseComponent<View> view = new ViewBuilder(RuntimeEnvironment.getApplication())
                .createView(new JSONObject().put(ROOT, root), new JSONObject(), null);

        UGFrameLayout layout = (UGFrameLayout) view.getView();
        // an unregistered type is left out
        assertEquals(2, layout.getChildCount());
        assertEquals("Hello", ((TextView) layout.getChildAt(0)).getText().toString());
        assertEquals(0xFFFF0000, ((TextView) layout.getChildAt(0)).getCurrentTextColor());
        assertTrue(layout.getChildAt(1) instanceof ImageView);
        assertTrue((Object) view.findById("title") instanceof TextWidget);
        assertNull(view.findById("x"));
    }
}
