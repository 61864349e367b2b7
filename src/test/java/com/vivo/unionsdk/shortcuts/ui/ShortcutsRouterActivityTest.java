package com.vivo.unionsdk.shortcuts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on one of the game's dynamic shortcuts: the router opens the game's launcher activity
 * with the shortcut's extras and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutsRouterActivityTest {

    @Test
    public void opensTheGameWithTheShortcutExtras() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), ShortcutsRouterActivity.class).putExtra("shortcut", "s1");

        ShortcutsRouterActivity router = Robolectric.buildActivity(ShortcutsRouterActivity.class, tap).setup().get();

        Intent launched = shadowOf(router).getNextStartedActivity();
        assertEquals("s1", launched.getStringExtra("shortcut"));
        assertTrue(launched.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(router.isFinishing());
    }
}
