package com.zk.adengine;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.zk.adengine.bitmap.BitmapManager;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_interfaces.AdListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helpers for the engine tests: scene folders written by the test, and a host that records what
 * the engine asks of it.
 *
 * Tag and attribute names of a scene are hidden strings in the engine. Under the decrypt_string
 * stand-in each is a placeholder, so a test scene names its tags and attributes with the same
 * placeholders, computed from the engine's own tables (name(...)).
 */
public final class Scenes {
    /** The separator the engine appends to a scene path, and the default layout file name. */
    public static final String SEPARATOR = name(44707, 140);
    public static final String LAYOUT_FILE = name(40176, 157, 145, 158, 153, 150, 149, 131, 132, 222, 136, 157, 156);

    private Scenes() {
    }

    /** The placeholder that the stand-in gives for this table of the engine. */
    public static String name(int... table) {
        return decrypt_string.decrypt(table);
    }

    /**
     * A context whose unknown system service names give the window manager: the engine asks for
     * it under a hidden name, which the stand-in cannot resolve (the code casts it to
     * WindowManager).
     */
    public static Context hostContext() {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                Object service = super.getSystemService(name);
                return service != null ? service : super.getSystemService(Context.WINDOW_SERVICE);
            }
        };
    }

    /** Writes the layout file of the scene shown from path. */
    public static void writeScene(String path, String xml) throws IOException {
        write(new File(path + SEPARATOR + LAYOUT_FILE), xml.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes a PNG of the given size as file name of the scene shown from path. */
    public static void writeImage(String path, String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(path + SEPARATOR + name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** A host that loads images for real and records everything else. */
    public static class RecordingHost implements AdListener {
        public final BitmapManager bitmaps = new BitmapManager();
        public final List<String> events = new ArrayList<>();
        public final List<Intent> intents = new ArrayList<>();

        @Override
        public AdImage requestImage(String path, float scale, int flags) {
            return bitmaps.requestImage(path, scale, flags);
        }

        @Override
        public AdImage createImage(int width, int height, Bitmap.Config config) {
            return bitmaps.createImage(width, height, config);
        }

        @Override
        public void onLoadStarted() {
            events.add("loadStarted");
        }

        @Override
        public void onLoadFinished() {
            events.add("loadFinished");
        }

        @Override
        public void onEvent(long milliseconds) {
            events.add("vibrate " + milliseconds);
        }

        @Override
        public void onAnimationsAdvanced() {
        }

        @Override
        public void recycleBitmaps() {
        }

        @Override
        public void startIntent(Intent intent) {
            intents.add(intent);
        }

        @Override
        public void loadSound(String path) {
        }

        @Override
        public void playSound(String path, float volume, boolean loop, boolean keepPrevious) {
        }

        @Override
        public void addArrayVariable(String name, String[] values) {
        }

        @Override
        public void addExpressionVariable(String value, String[] inputNames, String output, String[] outputNames,
                                          String fallback, String formula, String[] entryNames, String[] entryValues) {
        }

        @Override
        public void onScriptEvent(String event, int index, String source) {
            events.add("script " + event);
        }

        @Override
        public void onVideoStart(String videoId, int position, int duration, Map extras) {
        }

        @Override
        public void onVideoProgress(String videoId, int position, int progress, int duration, Map extras) {
        }

        @Override
        public void onVideoPause(String videoId, int position, int progress, int duration, Map extras) {
        }

        @Override
        public void onVideoComplete(String videoId, int position, int progress, int duration, Map extras) {
        }

        @Override
        public void a(View view, Map response) {
        }

        @Override
        public void onTouchDown(MotionEvent event, int x, int y) {
            events.add("down " + x + "," + y);
        }

        @Override
        public void onTouchMove(MotionEvent event, int x, int y) {
        }

        @Override
        public void onTouchUp(MotionEvent event, int x, int y) {
            events.add("up " + x + "," + y);
        }

        @Override
        public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        }
    }

    /** Waits for the engine's loader thread (no sleeping: it is joined). */
    public static void joinLoader() throws InterruptedException {
        String loaderName = name(35801, 181, 182, 184, 189, 134, 175, 176, 188, 174);
        Set<Thread> threads = Thread.getAllStackTraces().keySet();
        for (Thread thread : threads) {
            if (thread.getName().equals(loaderName)) {
                thread.join(10000);
            }
        }
    }

    /** Records the scene events a view hears. */
    public static class RecordingEvents implements AdEventListener {
        public final List<String> events = new ArrayList<>();

        @Override
        public void onLoadFinished() {
            events.add("finished");
        }

        @Override
        public void onSceneReady() {
            events.add("ready");
        }

        @Override
        public void onLoadError(String message) {
            events.add("error");
        }

        @Override
        public void onTouchDown(MotionEvent event, int x, int y) {
        }

        @Override
        public void onTouchUp(MotionEvent event, int x, int y) {
        }

        @Override
        public void onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        }

        @Override
        public void a(View view, Map report) {
        }

        @Override
        public void onScriptEvent(String event, int index, String source) {
        }

        @Override
        public void onVideoStart(String videoId, int position, int duration, Map extras) {
        }

        @Override
        public void onVideoProgress(String videoId, int position, int progress, int duration, Map extras) {
        }

        @Override
        public void onVideoPause(String videoId, int position, int progress, int duration, Map extras) {
        }

        @Override
        public void onVideoComplete(String videoId, int position, int progress, int duration, Map extras) {
        }
    }
}
