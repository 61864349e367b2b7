package com.valtevio.rhsdk;

import static org.junit.Assert.assertThrows;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The splash layout is looked up by a hidden name, which is not found here: the activity
     * cannot show it (a build with the SDK's layouts would).
     */
    @Test
    public void splashLayoutIsLookedUpByName() {
        assertThrows(Resources.NotFoundException.class, () -> Robolectric.buildActivity(SplashActivity.class).setup());
    }
}
