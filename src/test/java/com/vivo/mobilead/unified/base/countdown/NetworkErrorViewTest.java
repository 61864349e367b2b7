package com.vivo.mobilead.unified.base.countdown;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkErrorViewTest {

    private int retries;

    @Test
    public void retryTapReachesTheListener() {
        NetworkErrorView view = new NetworkErrorView(RuntimeEnvironment.getApplication());
        view.setReryClickListener(v -> retries++);
        // logo, title, retry button
        assertEquals(3, view.getChildCount());
        view.getChildAt(2).performClick();
        assertEquals(1, retries);
    }
}
