package com.qq.e.comm.plugin.nativeadunified;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The swipe-angle click filter of a native ad. An ad without a gesture rule (its rule and angle
 * keys are hidden strings) clicks on every release, and the listener can be switched off.
 */
@RunWith(RobolectricTestRunner.class)
public class AngleTouchListenerTest {

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void withoutARuleEveryReleaseClicks() {
        PluginManager.getInstance().initIfNeeded(RuntimeEnvironment.getApplication(), new JSONObject());
        AdRecord ad = new AdRecord("app", "pos-1", "name", "trace", AdType.NATIVE, new JSONObject(), null);
        View view = new View(RuntimeEnvironment.getApplication());
        final int[] clicks = {0};
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        AngleTouchListener listener = new AngleTouchListener(ad, 10, new AdViewHolder());

        // down and move go on to the view; the release is consumed and clicks
        assertFalse(listener.onTouch(view, event(MotionEvent.ACTION_DOWN, 10, 10)));
        assertFalse(listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 200, 10)));
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_UP, 200, 10)));
        assertEquals(1, clicks[0]);

        listener.disable();
        assertFalse(listener.onTouch(view, event(MotionEvent.ACTION_UP, 10, 10)));
        assertEquals(1, clicks[0]);
    }
}
