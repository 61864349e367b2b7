package com.bytedance.adsdk.ugeno.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.adsdk.ugeno.container.ViewContainer;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.adsdk.ugeno.widget.text.TextBaseWidget;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewBuilderTest {

    @Test
    public void templateKeysAreHiddenSoNothingIsBuiltButComponentsBindIntoViews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the template's root and node keys are hidden strings: the builder finds no root and the
        // host takes its render-failure path
        ViewBuilder builder = new ViewBuilder(context);
        JSONObject template = new JSONObject("{\"main\":{\"type\":\"Text\",\"id\":\"title\",\"text\":\"Hello\"}}");
        assertNull(builder.createRootView(template));

        // the components themselves: attributes bound onto their views inside a container
        ViewContainer<FrameLayout> root = new ViewContainer<FrameLayout>(context) {
            @Override
            public View createView() {
                return new FrameLayout(context);
            }
        };
        TextBaseWidget text = new TextBaseWidget(context);
        text.setContainer(root);
        text.setTag("title");
        text.setAttributes(new JSONObject().put("text", "Hello").put("textColor", "#ff0000"));
        text.applyAttributes(new JSONObject());
        ImageWidget image = new ImageWidget(context);
        image.setContainer(root);
        image.setAttribute("src", "http://127.0.0.1:1/none.png");
        root.addChild(text);
        root.addChild(image);
        text.bind();
        image.bind();

        FrameLayout rootView = (FrameLayout) root.getView();
        assertEquals(2, rootView.getChildCount());
        assertEquals("Hello", ((TextView) rootView.getChildAt(0)).getText().toString());
        assertEquals(0xFFFF0000, ((TextView) rootView.getChildAt(0)).getCurrentTextColor());
        // without a host image loader the image stays empty
        assertNull(image.getView().getDrawable());
        assertSame(text, root.findById("title"));
    }
}
