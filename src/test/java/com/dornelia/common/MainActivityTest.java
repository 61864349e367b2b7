package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.RuntimeEnvironment;

import com.common.decrypt_string;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.valtevio.rhsdk.IActivityCallback;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.YDUserAdapter;
import com.valtevio.rhsdk.plugin.YDUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartHandsTheApplicationToTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApp);
        assertSame(app, YDSDK.getInstance().getApplication());
    }

    @Test
    public void gameScreenForwardsItsLifecycleAndTurnsMusicOnFromThePreference() {
        Context app = RuntimeEnvironment.getApplication();
        // the flag MainActivity.checkBgMusic reads (names as the code builds them)
        app.getSharedPreferences(app.getPackageName() + decrypt_string.decrypt(new int[]{47590, 200, 144, 212, 200, 150, 138, 135, 159, 131, 148, 150, 148, 131, 128, 149}), Context.MODE_PRIVATE)
                .edit().putBoolean(decrypt_string.decrypt(new int[]{29906, 176, 181, 191, 167, 161, 187, 177}), true).commit();
        List<String> events = new ArrayList<>();
        YDSDK.getInstance().setActivityCallback(new Recorder(events));

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            assertSame(activity, YDSDK.getInstance().getContext());
            assertSame(activity, YDUniAdSDK.getInstance().getContext());
            assertTrue(MainActivity.first);
            controller.pause().stop().destroy();
            assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), events);
        } finally {
            // the flag is static ("for the life of the process"): later tests start without music
            MainActivity.first = false;
        }
    }

    @Test
    public void backAsksTheChannelToExit() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        List<String> calls = new ArrayList<>();
        Field plugin = YDUser.class.getDeclaredField("userPlugin");
        plugin.setAccessible(true);
        plugin.set(YDUser.getInstance(), new YDUserAdapter() {
            @Override
            public boolean isSupportMethod(String methodName) {
                return true;
            }

            @Override
            public void exit() {
                calls.add("exit");
            }
        });
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("exit"), calls);
        } finally {
            plugin.set(YDUser.getInstance(), null);
            controller.pause().stop().destroy();
        }
    }

    private static class Recorder implements IActivityCallback {
        private final List<String> events;

        Recorder(List<String> events) {
            this.events = events;
        }

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { events.add("onActivityResult"); }
        @Override public void onBackPressed() { events.add("onBackPressed"); }
        @Override public void onCreate() { events.add("onCreate"); }
        @Override public void onStart() { events.add("onStart"); }
        @Override public void onPause() { events.add("onPause"); }
        @Override public void onResume() { events.add("onResume"); }
        @Override public void onNewIntent(Intent intent) { events.add("onNewIntent"); }
        @Override public void onStop() { events.add("onStop"); }
        @Override public void onDestroy() { events.add("onDestroy"); }
        @Override public void onRestart() { events.add("onRestart"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { events.add("onConfigurationChanged"); }
        @Override public void onSaveInstanceState(Bundle outState) { events.add("onSaveInstanceState"); }
        @Override public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { events.add("onRequestPermissionResult"); }
    }
}
