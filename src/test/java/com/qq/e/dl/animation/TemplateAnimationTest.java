package com.qq.e.dl.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.layout.ViewFactory;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.model.Animation2;
import com.qq.e.dl.model.TemplateCache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The animations of a template's nodes: built by type when the template renders, grouped by name,
 * run by the host by that name. Template keys and node types are hidden strings: keyed here with
 * the stand-in's values for the same arrays.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateAnimationTest {
    private static final String TYPE = decrypt_string.decrypt(new int[]{39419, 202});
    private static final String CHILDREN = decrypt_string.decrypt(new int[]{61086, 172});
    private static final String ANIMS = decrypt_string.decrypt(new int[]{38951, 21, 16});
    private static final String ANIM_NAME = decrypt_string.decrypt(new int[]{53793, 19, 25});
    private static final String ANIM_TYPE = decrypt_string.decrypt(new int[]{1447, 148, 149});
    private static final String DURATION = decrypt_string.decrypt(new int[]{41442, 208, 219});
    private static final String VALUES = decrypt_string.decrypt(new int[]{38727, 116, 119});
    private static final String REPEATS = decrypt_string.decrypt(new int[]{47591, 212, 211});
    private static final String CONTAINER = decrypt_string.decrypt(new int[]{48426, 27});
    private static final String TEXT = decrypt_string.decrypt(new int[]{58003, 160});

    @Before
    public void initSdk() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void namedAnimationRunsOnItsNode() throws Exception {
        JSONObject fade = new JSONObject().put(ANIM_NAME, "fade").put(ANIM_TYPE, 1).put(DURATION, 100)
                .put(REPEATS, 0).put(VALUES, new JSONArray().put(1).put(0.25));
        // alpha values outside 0..1 make no animation
        JSONObject bad = new JSONObject().put(ANIM_NAME, "bad").put(ANIM_TYPE, 1).put(DURATION, 100)
                .put(VALUES, new JSONArray().put(0).put(5));
        JSONObject template = new JSONObject().put(TYPE, CONTAINER).put(CHILDREN, new JSONArray()
                .put(new JSONObject().put(TYPE, TEXT).put(ANIMS, new JSONArray().put(fade).put(bad))));
        RenderResult result = new ViewFactory().renderComponent(
                new RenderContext(host()), new TemplateCache().parse("a1", template.toString()));
        View text = ((ViewGroup) result.getRootView()).getChildAt(0);

        assertNull(result.findAnimation("bad"));
        assertNull(result.findAnimation("other"));
        // nothing runs until the host starts the animation by its name
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1f, text.getAlpha(), 0.001f);
        result.findAnimation("fade").start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0.25f, text.getAlpha(), 0.001f);
    }

    @Test
    public void aCancelledAnimationWithRepeatDelayStaysStopped() {
        Animation2.Builder config = new Animation2.Builder();
        config.repeatCount = 2;
        config.delayBeforeRepeat = 100;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
        animator.addListener(new RepeatDelayListener(config.build()));

        animator.start();
        animator.cancel();
        assertFalse(animator.isStarted());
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
}
