package com.zk.adengine.lk_sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.zk.adengine.lk_animation.Animation2;
import com.zk.adengine.lk_animation.AnimationManager;
import com.zk.adengine.lk_animation.TimestampAnimation;
import com.zk.adengine.lk_command.ActionCommand;
import com.zk.adengine.lk_command.CommandList;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_interfaces.AdImage;
import com.zk.adengine.lk_interfaces.AdListener;
import com.zk.adengine.lk_interfaces.MediaController;
import com.zk.adengine.lk_interfaces.TouchEventListener;
import com.zk.adengine.lk_sdk.interfaces.Activatable;
import com.zk.adengine.lk_sdk.interfaces.Animatable;
import com.zk.adengine.lk_sdk.interfaces.ParserCallback;
import com.zk.adengine.lk_sdk.interfaces.Extension;
import com.zk.adengine.lk_sdk.interfaces.Ticker;
import com.zk.adengine.lk_sdk.interfaces.TouchListener;
import com.zk.adengine.lk_unlock.UnlockItem;
import com.zk.adengine.lk_variable.ValueSource;
import com.zk.adengine.lk_variable.Variable;
import com.zk.adengine.lk_variable.VariableGroupParser;
import com.zk.adengine.lk_variable.VariableSetParser;
import com.zk.adengine.lk_variable.VariableStore;
import com.zk.adengine.lk_view.AdLayoutGroup;
import com.zk.adengine.lk_view.BaseView;
import com.zk.adengine.lk_view.ContainerElement;
import com.zk.adengine.lk_view.DigitView;
import com.zk.adengine.lk_view.ElementView;
import com.zk.adengine.lk_view.ScratchView;
import com.zk.adengine.lk_view.TouchLayout;
import com.zk.adengine.lk_view.TouchView;
import com.zk.adengine.lk_view.Toggle;
import com.zk.adengine.lk_view.ViewGroupElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class LockScreenEngine {
    /**
     * Key bytes for the XOR decoding in openDecryptedStream, built once per class load from
     * decrypt_string and encoded with the platform default charset; its length sets how often the
     * key repeats.
     */
    private static final byte[] xorKey =
            decrypt_string.decrypt(new int[]{41687, 239, 241, 145, 224, 148, 182, 243, 155, 173, 164, 162, 242, 189, 153, 141, 239, 149, 164, 180, 141, 150, 246, 161, 175, 255, 180, 188, 145, 180, 186, 179, 150, 135, 227, 142, 227, 253, 230, 244, 159, 136, 225, 184, 238, 167, 146, 158, 137, 191, 131, 162, 180, 253, 241, 143, 175, 136, 185, 246, 239, 151, 165, 164, 173}).getBytes(Charset.defaultCharset());

    /**
     * Static, so every engine instance shares them, and the most recent parseScreenSettings call
     * decides both values.
     */
    public static float logicalWidth, logicalHeight;

    public Context context;
    private boolean visible;
    public boolean ready;
    /**
     * Delay between frames in milliseconds; parseScreenSettings replaces it with 1000 divided by
     * the frame-rate attribute, so 30 gives 33 and 60 gives 16.
     */
    public long frameIntervalMs;
    /**
     * Volatile because destroy writes it on the caller's thread while the loader thread reads it
     * between XML events.
     */
    public volatile boolean destroyed;
    private boolean loadFailed;
    /**
     * Held while locale variables load, while each tag handler runs, and for all of destroy, so
     * destroy either waits for a handler to finish or makes the loader stop before the next one.
     */
    private final Object loadLock = new Object();
    /**
     * Starts at 2000; setTimeoutMs ignores zero and negative values.
     */
    public int timeoutMs;
    public VariableStore variables;
    public AnimationManager animations;
    public AdListener host;
    public boolean wideScreen;
    /**
     * Every parsed element that has a non-null name, keyed by that name; a later element with the
     * same name replaces the earlier entry.
     */
    public HashMap<String, Activatable> namedViews;
    public String presetName;
    public String basePath;
    public int presetIndex = 0;

    /**
     * Commands, unlock items and touch views in parse order; the copy-on-write list lets readers
     * iterate while the loader appends.
     */
    public CopyOnWriteArrayList<TouchListener> commandList;
    public ArrayList<UnlockItem> unlockItems;
    /**
     * Maps each image returned by host.requestImage to the views that draw it, filled by loadImage
     * and read by invalidateView to redraw them all at once.
     */
    public HashMap<AdImage, HashSet<View>> viewsByTask;

    /**
     * Recycled and cleared by releaseResources.
     */
    public ArrayList<Bitmap> bitmaps;
    public ArrayList<ScratchView> elements;
    private Extension extension;
    public MediaController variableListener;
    public TouchEventListener touchEventListener;
    public TouchLayout rootLayer;
    private View rootView;
    private boolean animationEnabled;
    public boolean videoMuted;

    /**
     * Set in parseScreenSettings from the screen size divided by scale, unless the layout gives
     * explicit design sizes.
     */
    public int designWidth;
    public int designHeight;
    private AdEventListener callback;
    /**
     * Set while a load is in progress: prepareBasePath sets it and sends onLoadStarted, and start
     * clears it and sends onLoadFinished. While it is set, pause and resume skip pauseViews and
     * resumeViews.
     */
    public boolean loaderActive;
    /**
     * Only elements produced by parseView; setViewSound, playViewEffect, setViewFlags and
     * setAllVideoMute look up their targets here.
     */
    private HashMap<String, BaseView> viewsByName;
    /**
     * Tag name to parser callback; filled once in the constructor and emptied by releaseResources.
     */
    private HashMap<String, ParserCallback<XmlPullParser, Void>> tagHandlers;

    /**
     * Created by startClock on the main looper; message 0 updates the seconds value and
     * reschedules itself one second later.
     */
    private Handler tickHandler;
    private BroadcastReceiver timeReceiver;
    private Time currentTime;
    public Looper mainLooper;
    public Thread mainThread;
    public Handler mainHandler;

    /**
     * Global variable name to the set of names its expression reads, kept flattened by
     * addDependency so that no stored set names another registered global.
     */
    private HashMap<String, HashSet<String>> dependencies;
    private ArrayList<Ticker> tickers;

    /**
     * Last values written by refreshTime; -1 forces the first call to write every field, after
     * which a field is rewritten only when it changes.
     */
    private int lastMinute;
    private int lastHour;
    private int lastWeekDay;
    private int lastMonthDay;
    private int lastMonth;
    private int lastYear;
    private CommandList commandHandler;
    /**
     * Screen width divided by the layout's reference width; getFloatVariable and createTask scale
     * by it.
     */
    public float scale;
    /**
     * Set by refreshClock from the system time format and read by refreshTime when the hour
     * changes.
     */
    public boolean is12Hour;
    // Guards against starting a second layout load while one is running.
    private boolean initializing;
    /**
     * Both static and measured so that width is never larger than height, whatever the device
     * orientation.
     */
    public static int screenWidth;
    public static int screenHeight;

    public LockScreenEngine(Context context, AdListener host) {
        this.frameIntervalMs = 16L;
        this.destroyed = false;
        this.loadFailed = false;
        this.timeoutMs = 2000;
        this.context = context;
        this.host = host;
        this.touchEventListener = host;
        // Measurement must come first because the wide-screen test below and later
        // parseScreenSettings use the static sizes.
        measureScreen();
        // Width over height decides wideScreen: 1080x1920 gives 0.5625, which is wide; 1080x2340
        // gives about 0.4615, which is not.
        if ((float) screenWidth / screenHeight >= 0.5620000000000000217520495696337593f) {
            wideScreen = true;
        }
        variables = new VariableStore(this);
        animations = new AnimationManager(this);
        namedViews = new HashMap<>();
        viewsByName = new HashMap<>();
        commandList = new CopyOnWriteArrayList<>();
        unlockItems = new ArrayList<>();
        viewsByTask = new HashMap<>();
        bitmaps = new ArrayList<>();
        elements = new ArrayList<>();
        dependencies = new HashMap<>();

        // Handlers bound to the main looper; the loader thread posts the start sequence, errors
        // and variable writes through mainHandler.
        mainLooper = Looper.getMainLooper();
        mainThread = mainLooper.getThread();
        mainHandler = new Handler(mainLooper);
        tickers = new ArrayList<>();
        // -1 for every cached date field so the first refreshTime call publishes all of them.
        lastMinute = -1;
        lastHour = -1;
        lastWeekDay = -1;
        lastMonthDay = -1;
        lastMonth = -1;
        lastYear = -1;
        // Registered last, after the stores the parsers write into have been created.
        registerTagHandlers();
    }

    // Reads the whole file into memory; files starting with an "enc" header are XOR-decoded with xorKey.
    private InputStream openDecryptedStream(String path) {
        // The XOR key position cycles with this length: the n-th byte after the header is XORed
        // with key index n modulo the length.
        int keyLength = xorKey.length;
        byte[] buffer = new byte[512];
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            inputStream = new FileInputStream(new File(path));
            // The initial count of 3 makes the plain branch first write the three bytes already
            // read for the header test.
            int count = 3;
            // Only a file whose first three bytes are 'e', 'n', 'c' is decoded; those header bytes
            // are dropped from the output.
            if (inputStream.read(buffer, 0, 3) != -1 && buffer[0] == 'e' && buffer[1] == 'n' && buffer[2] == 'c') {
                int keyIndex = 0;
                int read;
                // keyIndex is kept across reads, so a 512-byte chunk boundary does not restart the
                // key.
                while ((read = inputStream.read(buffer)) != -1) {
                    for (int i = 0; i < read; ++i) {
                        buffer[i] ^= xorKey[keyIndex];
                        outputStream.write(buffer[i]);
                        if (++keyIndex == keyLength) {
                            keyIndex = 0;
                        }
                    }
                }
            } else {
                // Plain files are copied unchanged, starting with the bytes already in the buffer.
                do {
                    outputStream.write(buffer, 0, count);
                    count = inputStream.read(buffer);
                } while (count != -1);
            }
            // The whole content is held in memory so the file can be closed before parsing begins.
            ByteArrayInputStream result = new ByteArrayInputStream(outputStream.toByteArray());
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
            return result;
        } catch (Throwable e) {
            try {
                inputStream.close();
            } catch (Throwable ignored) {
            }
            return null;
        }
    }

    /**
     * Appends the tens digit and then the units digit after a fixed prefix, so 7 becomes prefix
     * plus "07", 45 becomes prefix plus "45", and 123 becomes prefix plus "123".
     */
    private String formatTimeDigits(int value) {
        return decrypt_string.decrypt(new int[]{10063}) + (value / 10) + ((value % 10));
    }

    /**
     * Looks up a class by a fixed name, calls a static no-argument method on it, then calls a
     * method taking int 0 on the result and returns its toString; any failure along the way
     * returns null.
     */
    private static String getSystemLocale() {
        String className = decrypt_string.decrypt(new int[]{40222, 127, 112, 122, 108, 113, 119, 122, 48, 113, 109, 48, 82, 113, 125, 127, 114, 123, 82, 119, 109, 106});
        String locale = null;
        try {
            Class<?> localeListClass = Class.forName(className);
            String defaultMethodName = decrypt_string.decrypt(new int[]{49842, 213, 215, 198, 246, 215, 212, 211, 199, 222, 198});
            Method defaultMethod = localeListClass.getDeclaredMethod(defaultMethodName);
            // setAccessible lets the reflective call succeed even when the declared method is not
            // public.
            defaultMethod.setAccessible(true);
            Object localeList = defaultMethod.invoke(null);
            String getMethodName = decrypt_string.decrypt(new int[]{23718, 193, 195, 210});
            locale = localeListClass.getDeclaredMethod(getMethodName, int.class).invoke(localeList, 0).toString();
        } catch (Throwable ignored) {
        }
        return locale;
    }

    /**
     * Maps each start-tag name to one parse method; tags not in the map are skipped by loadLayout.
     */
    private void registerTagHandlers() {
        HashMap<String, ParserCallback<XmlPullParser, Void>> map = new HashMap<>();
        tagHandlers = map;
        // This name and the next one both route to parseScreenSettings.
        map.put(decrypt_string.decrypt(new int[]{4261, 233, 202, 198, 206, 214, 198, 215, 192, 192, 203}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseScreenSettings(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{30645, 231, 218, 218, 193}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseScreenSettings(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{48111, 185, 142, 157}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseVariable(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{46379, 110, 83, 95, 78, 89, 69, 74, 71, 104, 68, 70, 70, 74, 69, 79, 88}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseCommandHandler(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{41798, 16, 39, 52, 7, 52, 52, 39, 63}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseVariables(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{6367, 152, 173, 176, 170, 175}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseShape(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{44666, 51, 23, 27, 29, 31}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseGroup(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{4981, 51, 7, 20, 24, 16}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseLabel(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{21194, 131, 167, 171, 173, 175, 132, 191, 167, 168, 175, 184}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseList(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{16251, 47, 30, 3, 15}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseVideo(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{62612, 214, 225, 224, 224, 251, 250}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseCommand(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{44814, 93, 98, 103, 106, 107, 124}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseUnlock(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{35980, 218, 237, 254, 229, 237, 238, 224, 233, 206, 229, 226, 232, 233, 254, 255}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseVariableSet(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{14280, 157, 166, 164, 167, 171, 163, 173, 186, 158, 161, 173, 191}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parsePlugin(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{29638, 144, 175, 162, 163, 169}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseView(p); return null;
            }
        });
        tagHandlers.put(decrypt_string.decrypt(new int[]{45253, 149, 164, 183, 177, 172, 166, 169, 160, 147, 172, 160, 178}), new ParserCallback<XmlPullParser, Void>() {
            @Override
            public Void handle(XmlPullParser p) {
                parseLayoutItem(p); return null;
            }
        });
    }

    /**
     * True when any of three fixed variables exists in the store; start uses this and the next two
     * checks to decide whether to start time tracking.
     */
    private boolean hasNavigationAssets() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{16642, 123, 103, 99, 112})) != null
                || variables.getVariable(decrypt_string.decrypt(new int[]{11188, 217, 219, 218, 192, 220})) != null
                || variables.getVariable(decrypt_string.decrypt(new int[]{7832, 252, 249, 236, 253})) != null;
    }

    /**
     * True when any of three fixed variables exists; used only as part of the time-tracking test
     * in start.
     */
    private boolean hasRequiredResources() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{31, 119, 112, 106, 109})) != null
                || variables.getVariable(decrypt_string.decrypt(new int[]{6749, 53, 50, 40, 47, 111, 105})) != null
                || variables.getVariable(decrypt_string.decrypt(new int[]{9284, 44, 43, 49, 54, 117, 118})) != null;
    }

    /**
     * True when either of two fixed variables exists; also part of the time-tracking test in
     * start.
     */
    private boolean hasOptionalResources() {
        return variables.getVariable(decrypt_string.decrypt(new int[]{33541, 97, 100, 124, 90, 106, 99, 90, 114, 96, 96, 110})) != null
                || variables.getVariable(decrypt_string.decrypt(new int[]{3699, 30, 26, 29, 6, 7, 22})) != null;
    }

    // Picks the numbered layout file with the highest index in the range 100..109.
    private String findBestResource(String dirPath, String defaultName) {
        // listFiles returns null when the path is not a readable directory, and the default name
        // is used then.
        File[] children = new File(dirPath).listFiles();
        if (children == null) {
            return defaultName;
        }
        File best = null;
        int maxVal = 0;
        for (File child : children) {
            if (!child.isDirectory()) {
                String name = child.getName();
                if (name.startsWith(decrypt_string.decrypt(new int[]{38889, 132, 136, 135, 128, 143, 140, 154, 157}))) {
                    String suffix = decrypt_string.decrypt(new int[]{28105, 231, 177, 164, 165});
                    // A file qualifies only if it is a regular file with the fixed prefix and
                    // suffix and is not the default-named file.
                    if (name.endsWith(suffix) && !name.equals(decrypt_string.decrypt(new int[]{7831, 250, 246, 249, 254, 241, 242, 228, 227, 185, 239, 250, 251}))) {
                        try {
                            // The digits run from offset 9 up to the suffix; a name without digits
                            // there throws and is skipped.
                            int val = Integer.parseInt(name.substring(9, name.indexOf(suffix)));
                            // The three tests accept only 100 to 109: 105 is taken, while 99 and
                            // 110 are rejected. Strictly greater means the first file with the
                            // highest index wins.
                            if (val < 110 && val / 100 == 1 && maxVal < val) {
                                best = child;
                                maxVal = val;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
        // Only the file name is returned; callers prepend the directory.
        return best != null ? best.getName() : defaultName;
    }

    // Picks the layout file whose aspect ratio is closest to the screen's; ties go to the higher index.
    private String findClosestAspectFile(String dirPath, String defaultName) {
        // Keeps files whose name contains the marker somewhere other than at the start and that
        // end with the fixed suffix.
        File[] files = new File(dirPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                String name = file.getName();
                String marker = decrypt_string.decrypt(new int[]{45717, 248, 244, 251, 252, 243, 240, 230, 225});
                return !name.startsWith(marker) && name.contains(marker)
                        && name.endsWith(decrypt_string.decrypt(new int[]{60016, 94, 8, 29, 28}));
            }
        });
        if (files != null && files.length > 0) {
            // Height over width, e.g. 1080x2340 gives about 2.1667.
            float screenRatio = (float) screenHeight / screenWidth;
            // The starting best difference is measured against the fixed ratio 1.7777778, so a
            // file is chosen only if it comes strictly closer to the screen than that, or exactly
            // as close with a higher index.
            float bestDiff = Math.abs(screenRatio - 1.7777778F);
            String best = defaultName;
            for (File child : files) {
                try {
                    String name = child.getName();
                    String marker = decrypt_string.decrypt(new int[]{63836, 49, 61, 50, 53, 58, 57, 47, 40});
                    // The dimension part is everything before the marker except the single
                    // character right in front of it.
                    String prefix = name.substring(0, name.indexOf(marker) - 1);
                    String[] dims = prefix.split(decrypt_string.decrypt(new int[]{20904, 247}));
                    // The prefix splits into two numbers whose quotient is the file's ratio. With
                    // a screen ratio of 2.1667, parts 20 and 9 give 2.2222 and a difference of
                    // 0.0556, which beats the baseline of 0.3889.
                    float diff = Math.abs(screenRatio - Float.parseFloat(dims[0]) / Float.parseFloat(dims[1]));
                    if (diff < bestDiff) {
                        best = child.getName();
                        bestDiff = diff;
                    } else if (diff == bestDiff) {
                        // For equal differences, the file with the higher parseResourceIndex wins.
                        int cur = parseResourceIndex(best);
                        if (parseResourceIndex(child.getName()) > cur) {
                            best = child.getName();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            // Null means nothing beat the baseline, so resolveResourceFile moves on to its next
            // choice.
            if (!best.equals(defaultName)) {
                return best;
            }
        }
        return null;
    }

    /**
     * Returns the number between the prefix (offset 9 from where it starts) and the suffix; 0 when
     * the marker is absent or the digits do not parse.
     */
    public static int parseResourceIndex(String name) {
        String marker = decrypt_string.decrypt(new int[]{43399, 234, 230, 233, 238, 225, 226, 244, 243, 216});
        if (name.contains(marker)) {
            String prefix = decrypt_string.decrypt(new int[]{15149, 64, 76, 67, 68, 75, 72, 94, 89});
            try {
                String tail = name.substring(name.indexOf(prefix));
                String suffix = decrypt_string.decrypt(new int[]{29227, 5, 83, 70, 71});
                return Integer.parseInt(tail.substring(9, tail.indexOf(suffix)));
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    /**
     * Empties every collection and drops commandHandler and extension, so pauseViews and
     * resumeViews skip them afterwards. tagHandlers is cleared too, so no tag is handled after
     * this.
     */
    private void releaseResources() {
        variables.clear();
        animations.clear();
        namedViews.clear();
        viewsByName.clear();
        commandList.clear();
        unlockItems.clear();
        viewsByTask.clear();
        commandHandler = null;
        extension = null;
        // Bitmaps are recycled before the list is cleared, so nothing may draw them after destroy.
        for (Bitmap b : bitmaps) {
            b.recycle();
        }
        bitmaps.clear();
        tagHandlers.clear();
        for (int i = 0; i < elements.size(); ++i) {
            if (elements.get(i) != null) {
                elements.get(i).release();
            }
        }
        elements.clear();
    }

    /**
     * Tries three choices in order: the closest aspect-ratio file, then a fixed file with index
     * 110 if it exists, then the highest index from 100 to 109, and finally the default name.
     */
    private String resolveResourceFile(String dirPath) {
        String defaultName = decrypt_string.decrypt(new int[]{40176, 157, 145, 158, 153, 150, 149, 131, 132, 222, 136, 157, 156});
        String closest = findClosestAspectFile(dirPath, defaultName);
        if (!TextUtils.isEmpty(closest)) {
            return closest;
        }
        // dirPath already ends with the separator that prepareBasePath appended.
        File preferred = new File(dirPath + decrypt_string.decrypt(new int[]{24121, 84, 88, 87, 80, 95, 92, 74, 77, 102}) + "110"
                + decrypt_string.decrypt(new int[]{60027, 85, 3, 22, 23}));
        if (preferred.exists()) {
            return preferred.getName();
        }
        return findBestResource(dirPath, defaultName);
    }

    /**
     * loadLayout normally runs on the loader thread, so start is usually posted to the main
     * thread.
     */
    private void finishLoading() {
        if (destroyed) return;
        if (Thread.currentThread() == mainThread) {
            start();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    start();

                    // Only the posted path resumes the views here: while loaderActive was set,
                    // resume() skipped resumeViews, and start has just cleared that flag.
                    if (visible) {
                        resumeViews();
                    }
                }
            });
        }
    }

    /**
     * Stops animations and the seconds tick, sends a fixed command to the command handler, then
     * pauses the views, extension and tickers in that order.
     */
    private void pauseViews() {
        animations.pause();
        // Fields are copied to locals before the null tests so a concurrent releaseResources
        // cannot null them between test and call.
        Handler handler = tickHandler;
        if (handler != null) {
            // Removing pending message 0 ends the self-rescheduling seconds tick until resumeViews
            // sends it again.
            handler.removeMessages(0);
        }
        CommandList cmdList = commandHandler;
        if (cmdList != null) {
            cmdList.dispatch(decrypt_string.decrypt(new int[]{22374, 22, 7, 19, 21, 3}));
        }

        for (Map.Entry<String, BaseView> entry : viewsByName.entrySet()) {
            entry.getValue().onPause();
        }
        Extension ext = extension;
        if (ext != null) {
            ext.onPause();
        }
        for (Ticker ticker : tickers) {
            ticker.onPause();
        }
    }

    /**
     * Mirror of pauseViews with resume calls and a different fixed command; does nothing after
     * destroy.
     */
    private void resumeViews() {
        if (destroyed) return;
        animations.resume();
        Handler handler = tickHandler;
        if (handler != null) {
            // Sending message 0 immediately updates the seconds value, and the handler then
            // reschedules itself every 1000 ms.
            handler.sendEmptyMessage(0);
        }
        CommandList cmdList = commandHandler;
        if (cmdList != null) {
            cmdList.dispatch(decrypt_string.decrypt(new int[]{10749, 143, 152, 142, 136, 144, 152}));
        }
        for (Map.Entry<String, BaseView> entry : viewsByName.entrySet()) {
            entry.getValue().onResume();
        }
        Extension ext = extension;
        if (ext != null) {
            ext.onResume();
        }
        for (Ticker ticker : tickers) {
            ticker.onResume();
        }
    }

    /**
     * Must run after parsing, because its choices depend on which variables the layout defined.
     */
    private void start() {
        if (destroyed) return;
        AdEventListener listener = callback;
        if (listener != null) {
            listener.onSceneReady();
        }
        // Time tracking starts only if the layout defines at least one of the variables tested by
        // the three helpers.
        if (hasNavigationAssets() || hasRequiredResources() || hasOptionalResources()) {
            startTimeTracking();
        }
        String s = decrypt_string.decrypt(new int[]{43275, 120, 110, 104, 100, 101, 111});
        // The seconds clock is created only when this variable exists; ticking begins once
        // resumeViews sends the first message.
        if (variables.getVariable(s) != null) {
            startClock();
        }
        s = decrypt_string.decrypt(new int[]{5096, 156, 129, 133, 141});
        // A timestamp animation is added only when the layout defines this variable.
        if (variables.getVariable(s) != null) {
            TimestampAnimation anim = new TimestampAnimation(this);
            animations.add(anim);
        }
        CommandList cmdList = commandHandler;
        if (cmdList != null) {
            cmdList.dispatch(decrypt_string.decrypt(new int[]{62986, 122, 107, 127, 121, 111}));
        }
        // onLoadFinished is sent once per load and clears loaderActive, which lets pause and
        // resume reach the views again.
        if (loaderActive) {
            loaderActive = false;
            host.onLoadFinished();
        }
    }

    private void loadLayout() {
        // Locale variables are created first, so a later variable tag with the same name reparses
        // the existing Variable instead of creating a new one.
        synchronized (loadLock) {
            if (destroyed) return;
            loadVariablesFrom(this, basePath, context, variables);
        }
        String s = resolveResourceFile(basePath);
        InputStream stream = null;
        // extension is reset so a plugin from an earlier load does not survive if the new layout
        // has none.
        extension = null;
        loadFailed = false;
        try {
            XmlPullParserFactory xmlFactory = XmlPullParserFactory.newInstance();
            String feature = decrypt_string.decrypt(new int[]{44309, 125, 97, 97, 101, 47, 58, 58, 109, 120, 121, 101, 96, 121, 121, 59, 122, 103, 114, 58, 99, 36, 58, 113, 122, 118, 58, 115, 112, 116, 97, 96, 103, 112, 102, 59, 125, 97, 120, 121, 54, 101, 103, 122, 118, 112, 102, 102, 56, 113, 122, 118, 113, 112, 118, 121});
            // A fixed parser feature is switched off before the parser is created.
            xmlFactory.setFeature(feature, false);
            XmlPullParser xmlParser = xmlFactory.newPullParser();
            // The stream may be XOR-decoded; a null result makes setInput fail, and that failure
            // is caught below.
            stream = openDecryptedStream(basePath + s);
            String encoding = decrypt_string.decrypt(new int[]{43385, 12, 13, 31, 84, 65});
            xmlParser.setInput(stream, encoding);
            // Tags with no handler are skipped, and setting destroyed stops the loop early.
            for (int i = xmlParser.getEventType(); i != XmlPullParser.END_DOCUMENT && !destroyed; i = xmlParser.next()) {
                if (i == XmlPullParser.START_TAG) {
                    synchronized (loadLock) {
                        // Checked again inside the lock because destroy may have set the flag
                        // while this thread was waiting for it.
                        if (destroyed) break;
                        ParserCallback<XmlPullParser, Void> handler = tagHandlers.get(xmlParser.getName());
                        if (handler != null) {
                            handler.handle(xmlParser);
                        }
                    }
                }
            }
        } catch (Throwable e1) {
            // After a failure finishLoading never runs, so neither the layout-ready event nor
            // onLoadFinished is sent and loaderActive stays set. The error reaches the callback
            // through notifyError instead.
            loadFailed = true;
            e1.printStackTrace();
            notifyError(e1.getMessage());
            try {
                stream.close();
            } catch (Throwable ignored) {
            }
            return;
        }
        try {
            stream.close();
        } catch (Throwable ignored) {
        }
        // loadFailed is reset at the start of each load and only the catch block sets it.
        if (!loadFailed) {
            finishLoading();
        }
    }

    /**
     * The receiver is created and registered once; later calls do nothing while it is still
     * registered.
     */
    private void registerTimeReceiver() {
        if (timeReceiver == null) {
            timeReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String s = decrypt_string.decrypt(new int[]{17270, 23, 24, 18, 4, 25, 31, 18, 88, 31, 24, 2, 19, 24, 2, 88, 23, 21, 2, 31, 25, 24, 88, 34, 63, 59, 51, 41, 34, 63, 53, 61});
                    // Any of the three actions also listed in the filter below triggers
                    // refreshTime.
                    if (s.equals(intent.getAction()) || decrypt_string.decrypt(new int[]{43390, 31, 16, 26, 12, 17, 23, 26, 80, 23, 16, 10, 27, 16, 10, 80, 31, 29, 10, 23, 17, 16, 80, 42, 55, 51, 59, 33, 45, 59, 42}).equals(intent.getAction()) || decrypt_string.decrypt(new int[]{22280, 105, 102, 108, 122, 103, 97, 108, 38, 97, 102, 124, 109, 102, 124, 38, 105, 107, 124, 97, 103, 102, 38, 92, 65, 69, 77, 82, 71, 70, 77, 87, 75, 64, 73, 70, 79, 77, 76}).equals(intent.getAction())) {
                        refreshTime();
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(decrypt_string.decrypt(new int[]{580, 37, 42, 32, 54, 43, 45, 32, 106, 45, 42, 48, 33, 42, 48, 106, 37, 39, 48, 45, 43, 42, 106, 16, 13, 9, 1, 27, 16, 13, 7, 15}));
            intentFilter.addAction(decrypt_string.decrypt(new int[]{3782, 167, 168, 162, 180, 169, 175, 162, 232, 175, 168, 178, 163, 168, 178, 232, 167, 165, 178, 175, 169, 168, 232, 146, 143, 139, 131, 153, 149, 131, 146}));
            intentFilter.addAction(decrypt_string.decrypt(new int[]{64975, 174, 161, 171, 189, 160, 166, 171, 225, 166, 161, 187, 170, 161, 187, 225, 174, 172, 187, 166, 160, 161, 225, 155, 134, 130, 138, 149, 128, 129, 138, 144, 140, 135, 142, 129, 136, 138, 139}));
            Context context1 = context;
            // Without a context nothing is registered, although timeReceiver stays set.
            if (context1 != null) {
                context1.registerReceiver(timeReceiver, intentFilter);
            }
        }
    }

    /**
     * Runs from destroy after the stores are cleared.
     */
    private void unregisterTimeReceiver() {
        BroadcastReceiver broadcastReceiver;
        Context context1 = context;
        if (context1 != null && (broadcastReceiver = timeReceiver) != null) {
            try {
                context1.unregisterReceiver(broadcastReceiver);
                // The field is cleared only when unregistering succeeds, so a failure leaves it
                // set and registerTimeReceiver will not register a second receiver.
                timeReceiver = null;
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Requires currentTime, which startTimeTracking creates before the receiver can fire.
     */
    private void refreshTime() {
        currentTime.setToNow();
        int previousYear = lastYear;
        String s = decrypt_string.decrypt(new int[]{43950});
        // Each field is published only when it differs from its cached value: a refresh at 10:16
        // after one at 10:15 rewrites only the minute value.
        if (previousYear != currentTime.year) {
            lastYear = currentTime.year;
            variables.setValue(decrypt_string.decrypt(new int[]{39278, 23, 11, 15, 28}), s + currentTime.year);
        }
        if (lastMonth != currentTime.month) {
            lastMonth = currentTime.month;
            variables.setValue(decrypt_string.decrypt(new int[]{55552, 109, 111, 110, 116, 104}), s + currentTime.month);
        }
        if (lastMonthDay != currentTime.monthDay) {
            lastMonthDay = currentTime.monthDay;
            variables.setValue(decrypt_string.decrypt(new int[]{7714, 70, 67, 86, 71}), s + currentTime.monthDay);
        }
        // Time.weekDay runs 0 to 6 from Sunday, so the published value runs 1 to 7.
        if (lastWeekDay != currentTime.weekDay) {
            lastWeekDay = currentTime.weekDay;
            variables.setValue(decrypt_string.decrypt(new int[]{24996, 192, 197, 221, 251, 203, 194, 251, 211, 193, 193, 207}), s + (currentTime.weekDay + 1));
        }
        // refreshClock sets lastHour itself, so right after startTimeTracking this branch is
        // skipped and the hour values come from refreshClock.
        if (lastHour != currentTime.hour) {
            lastHour = currentTime.hour;
            variables.setValue(decrypt_string.decrypt(new int[]{21696, 168, 175, 181, 178}), s + currentTime.hour);
            // In 12-hour mode hour 15 is formatted from 3 as prefix plus "03"; a result equal to
            // one fixed string is swapped for another before both hour keys are set.
            if (is12Hour) {
                String value = formatTimeDigits(currentTime.hour % 12);
                if (value.equals(decrypt_string.decrypt(new int[]{23841, 17, 17}))) {
                    value = decrypt_string.decrypt(new int[]{34641, 96, 99});
                }
                variables.setValue(decrypt_string.decrypt(new int[]{49967, 71, 64, 90, 93, 29, 27}), value);
                variables.setValue(decrypt_string.decrypt(new int[]{37534, 246, 241, 235, 236, 175, 172}), value);
            } else {
                String value = formatTimeDigits(currentTime.hour);
                variables.setValue(decrypt_string.decrypt(new int[]{49967, 71, 64, 90, 93, 29, 27}), value);
                variables.setValue(decrypt_string.decrypt(new int[]{37534, 246, 241, 235, 236, 175, 172}), value);
            }
        }
        // The minute value is zero-padded the same way, e.g. 5 becomes prefix plus "05".
        if (lastMinute != currentTime.minute) {
            lastMinute = currentTime.minute;
            String value = formatTimeDigits(currentTime.minute);
            variables.setValue(decrypt_string.decrypt(new int[]{54252, 129, 133, 130, 153, 152, 137}), value);
        }
    }

    /**
     * Stores the display size in screenWidth and screenHeight, swapped if needed so that width is
     * not larger than height.
     */
    private void measureScreen() {
        WindowManager manager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{21856, 23, 9, 14, 4, 15, 23}));
        Display display = manager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // These metrics are the fallback when both reflective paths below are skipped or fail.
        int w = metrics.widthPixels, h = metrics.heightPixels;
        // On API 14 to 16 two reflected no-argument methods replace the width and height; on
        // failure the metric values stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                String methodName = decrypt_string.decrypt(new int[]{13961, 238, 236, 253, 219, 232, 254, 222, 224, 237, 253, 225});
                Method widthMethod = Display.class.getMethod(methodName);
                w = (Integer) widthMethod.invoke(display);
                methodName = decrypt_string.decrypt(new int[]{22290, 117, 119, 102, 64, 115, 101, 90, 119, 123, 117, 122, 102});
                Method heightMethod = Display.class.getMethod(methodName);
                h = (Integer) heightMethod.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // From API 17 a reflected method fills a Point with the display size, replacing any
        // earlier values; on failure the earlier values stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point size = new Point();
                String methodName = decrypt_string.decrypt(new int[]{59094, 177, 179, 162, 132, 179, 183, 186, 133, 191, 172, 179});
                Method realSizeMethod = Display.class.getMethod(methodName, Point.class);
                realSizeMethod.invoke(display, size);
                w = size.x;
                h = size.y;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A landscape reading such as 2340x1080 is stored as 1080x2340.
        if (w > h) {
            int temp = w;
            w = h;
            h = temp;
        }
        screenWidth = w;
        screenHeight = h;
    }

    /**
     * Reports a load error to callback on the main thread, prefixed with a fixed string; a null
     * message is appended as "null" by string concatenation.
     */
    private void notifyError(String s) {
        try {
            Runnable errorRunnable = new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        String err = decrypt_string.decrypt(new int[]{54873, 41, 56, 43, 42, 60, 43, 121, 60, 43, 43, 54, 43, 99});

                        callback.onLoadError(err + s);
                    }
                }
            };
            // Called from the loader thread during loadLayout, so the callback is posted; on the
            // main thread it runs inline.
            if (Thread.currentThread() != mainThread) {
                mainHandler.post(errorRunnable);
            } else {
                errorRunnable.run();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Derives scale and the logical and design sizes from the screen and the reference width, then
     * reads frame rate, animation, mute and preset attributes. A malformed number throws
     * NumberFormatException out of the handler, which fails the whole load.
     */
    private void parseScreenSettings(XmlPullParser p) {
        String refScreenWidthStr = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{20124, 239, 255, 238, 249, 249, 242, 203, 245, 248, 232, 244}));
        // 720 is used when the reference-width attribute is missing.
        int refWidth = 720;
        if (refScreenWidthStr != null) {
            refWidth = Integer.parseInt(refScreenWidthStr);
        }
        // Swapped again so width is the shorter side even if the statics were changed elsewhere.
        int screenW = screenWidth;
        int screenH = screenHeight;
        if (screenW > screenH) {
            screenW = screenH;
            screenH = screenWidth;
        }
        int logicalHeightValue = screenH;
        // On wide screens the logical height comes from the width: 1200x1920 gives 1200*16/9 =
        // 2133 in integer division.
        if (wideScreen) {
            logicalHeightValue = screenW * 16 / 9;
        }
        // With screen width 1200 and reference width 720, scale is about 1.6667, logicalWidth is
        // 720 and logicalHeight is 2133/1.6667, about 1279.8.
        float scaleFactor = (float) screenW / (float) refWidth;
        scale = scaleFactor;
        logicalWidth = (float) screenW / scaleFactor;
        logicalHeight = (float) logicalHeightValue / scaleFactor;
        String refW = decrypt_string.decrypt(new int[]{22242});
        String refH = refW + logicalWidth;
        variables.setValue(decrypt_string.decrypt(new int[]{33908, 7, 23, 6, 17, 17, 26, 43, 3, 29, 16, 0, 28}), refH);
        refH = refW + logicalHeight;
        variables.setValue(decrypt_string.decrypt(new int[]{52584, 27, 11, 26, 13, 13, 6, 55, 0, 13, 1, 15, 0, 28}), refH);
        // designWidth equals the reference width up to float rounding unless the attribute below
        // overrides it.
        designWidth = (int) ((float) screenW / scale);
        designHeight = (int) ((float) logicalHeightValue / scale);
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{12591, 75, 70, 92, 95, 67, 78, 86, 120, 70, 75, 91, 71}));
        if (refW != null) {
            designWidth = Integer.parseInt(refW);
        }
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{37921, 69, 72, 82, 81, 77, 64, 88, 105, 68, 72, 70, 73, 85}));
        if (refW != null) {
            designHeight = Integer.parseInt(refW);
        }
        // The frame interval changes only when the attribute differs from a fixed string; 1000
        // divided by 30 gives 33 ms.
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{45237, 211, 199, 212, 216, 208, 231, 212, 193, 208}));
        if (refW != null) {
            String emptyStr = decrypt_string.decrypt(new int[]{19793, 97});
            if (!refW.equals(emptyStr)) {
                frameIntervalMs = (long) (1000 / Integer.parseInt(refW));
            }
        }
        p.getAttributeValue(null, decrypt_string.decrypt(new int[]{29669, 140, 129}));
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{2041, 143, 144, 155, 139, 152, 141, 156}));
        boolean enabled = true;
        if (refW != null) {
            enabled = Boolean.parseBoolean(refW);
        }
        // animationEnabled stays false until a screen-settings tag is parsed. Without that tag,
        // advanceAnimations() drops every event.
        animationEnabled = enabled;
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{39787, 27, 25, 14, 24, 24, 30, 25, 14}));
        if (refW != null) {
            videoMuted = Boolean.parseBoolean(refW);
        }
        // presetName is read only when the preset index attribute is present.
        refW = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{56445, 30, 17, 18, 14, 24, 41, 4, 13, 24}));
        if (refW != null) {
            int presetValue = Integer.parseInt(refW);
            presetIndex = presetValue;
            presetName = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{35686, 5, 10, 9, 21, 3, 54, 7, 20, 7, 11}));
        }
    }

    /**
     * Loads the class named by an attribute through this class's loader without initializing it,
     * requires it to implement Extension, creates it with its no-argument constructor, and adds
     * its view to rootLayer. Failures are printed and the tag is skipped.
     */
    private void parsePlugin(XmlPullParser p) {
        try {
            Class<?> pluginClass = Class.forName(p.getAttributeValue(null, decrypt_string.decrypt(new int[]{45334, 117, 122, 119, 101, 101})), false, LockScreenEngine.class.getClassLoader());
            extension = pluginClass.asSubclass(Extension.class).newInstance();
            // rootLayer exists here because showScreen creates it before starting the loader
            // thread.
            rootLayer.addElement(extension.createView(p.getAttributeValue(null, decrypt_string.decrypt(new int[]{19514, 74, 91, 72, 91, 87, 73})), this));
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Only a BaseView that parses successfully is attached; a named one goes into both viewsByName
     * and namedViews, which makes it reachable by the setView* methods.
     */
    private void parseView(final XmlPullParser p) {
        BaseView view = new BaseView(this);
        if (view.parse(p, decrypt_string.decrypt(new int[]{56892, 106, 85, 88, 89, 83}))) {
            rootLayer.addChildView(view);
            if (view.getName() != null) {
                viewsByName.put(view.getName(), view);
                namedViews.put(view.getName(), view);
            }
        }
    }

    /**
     * This and the next four parsers follow one pattern: create the element, attach it to
     * rootLayer only if its parse succeeds, and record it in namedViews only when it has a name.
     */
    private void parseVideo(final XmlPullParser p) {
        Toggle toggle = new Toggle(this);
        if (toggle.parseXml(p, decrypt_string.decrypt(new int[]{25242, 206, 255, 226, 238}))) {
            rootLayer.addElement((Animatable) toggle);
            if (toggle.getName() != null) {
                namedViews.put(toggle.getName(), toggle);
            }
        }
    }

    private void parseList(final XmlPullParser p) {
        DigitView view = new DigitView(this);
        if (view.parseXml(p, decrypt_string.decrypt(new int[]{28916, 189, 153, 149, 147, 145, 186, 129, 153, 150, 145, 134}))) {
            rootLayer.addElement((Animatable) view);
            if (view.getName() != null) {
                namedViews.put(view.getName(), view);
            }
        }
    }

    private void parseGroup(XmlPullParser p) {
        ContainerElement container = new ContainerElement(this);
        if (container.parseXml(p, decrypt_string.decrypt(new int[]{20767, 86, 114, 126, 120, 122}))) {
            rootLayer.addElement((Animatable) container);
            if (container.getName() != null) {
                namedViews.put(container.getName(), container);
            }
        }
    }

    private void parseLabel(final XmlPullParser p) {
        AdLayoutGroup group = new AdLayoutGroup(this);
        if (group.parseXml(p, decrypt_string.decrypt(new int[]{34338, 100, 80, 67, 79, 71}))) {
            rootLayer.addElement((Animatable) group);
            if (group.getName() != null) {
                namedViews.put(group.getName(), group);
            }
        }
    }

    private void parseShape(final XmlPullParser p) {
        ViewGroupElement element = new ViewGroupElement(this);
        if (element.parseFromXml(p, decrypt_string.decrypt(new int[]{50527, 24, 45, 48, 42, 47}))) {
            rootLayer.addElement(element);
            if (element.getName() != null) {
                namedViews.put(element.getName(), element);
            }
        }
    }

    /**
     * Group parsing is left entirely to VariableGroupParser, which receives this engine.
     */
    private void parseVariables(XmlPullParser p) {
        new VariableGroupParser(this).parse(p);
    }

    /**
     * An existing variable, for example one created from the locale file, is reused and reparsed,
     * so the layout can refine it.
     */
    private void parseVariable(final XmlPullParser p) {
        String name = p.getAttributeValue(null, decrypt_string.decrypt(new int[]{12193, 207, 192, 204, 196}));
        Variable variable = variables.getVariable(name);
        if (variable == null) {
            variable = new Variable(this, name);
            variables.addVariable(variable);
        }
        variable.parse(p);
    }

    /**
     * Commands go into commandList rather than the view tree, and are also named when they carry a
     * name.
     */
    private void parseCommand(final XmlPullParser p) {
        ActionCommand actionCommand = new ActionCommand(this);
        if (actionCommand.parseBody(p, decrypt_string.decrypt(new int[]{60518, 36, 19, 18, 18, 9, 8}))) {
            commandList.add(actionCommand);
            if (actionCommand.getName() != null) {
                namedViews.put(actionCommand.getName(), actionCommand);
            }
        }
    }

    /**
     * Unlock items are added to commandList and namedViews like commands.
     */
    private void parseUnlock(XmlPullParser p) {
        UnlockItem unlock = new UnlockItem(this);
        if (unlock.parseElement(p, decrypt_string.decrypt(new int[]{46328, 171, 148, 145, 156, 157, 138}))) {
            commandList.add(unlock);
            if (unlock.getName() != null) {
                namedViews.put(unlock.getName(), unlock);
            }
        }
    }

    /**
     * Touch views are added to commandList only; they are not registered by name.
     */
    private void parseLayoutItem(final XmlPullParser p) {
        TouchView touchView = new TouchView(this);
        if (touchView.parseAttributes(p, decrypt_string.decrypt(new int[]{3085, 93, 108, 127, 121, 100, 110, 97, 104, 91, 100, 104, 122}))) {
            commandList.add(touchView);
        }
    }

    /**
     * Variable sets are parsed by VariableSetParser with a fixed tag name.
     */
    private void parseVariableSet(XmlPullParser p) {
        new VariableSetParser(this).parse(p, decrypt_string.decrypt(new int[]{65194, 252, 203, 216, 195, 203, 200, 198, 207, 232, 195, 196, 206, 207, 216, 217}));
    }

    /**
     * A later tag of this kind replaces the earlier handler; on a failed parse the field is null,
     * so the dispatch calls in start, pauseViews and resumeViews are skipped.
     */
    private void parseCommandHandler(XmlPullParser p) {
        commandHandler = new CommandList(this);
        if (!commandHandler.parseChildren(p, decrypt_string.decrypt(new int[]{21764, 65, 124, 112, 97, 118, 106, 101, 104, 71, 107, 105, 105, 101, 106, 96, 119}))) {
            commandHandler = null;
        }
    }

    /**
     * Sends onLoadStarted only when no load is already active, then makes basePath end with a
     * fixed separator so later plain concatenations form valid paths.
     */
    private void prepareBasePath() {
        if (!loaderActive) {
            loaderActive = true;
            host.onLoadStarted();
        }

        String s = decrypt_string.decrypt(new int[]{44707, 140});
        if (!basePath.endsWith(s)) {
            basePath += s;
        }
    }

    /**
     * Returns the locale-specific file name when the directory lists exactly that name, and a
     * fixed fallback name otherwise.
     */
    private static String findLocaleFile(File srcPath, String localeTag) {
        String[] files = srcPath.list();
        if (files != null) {
            for (String s : files) {
                // The candidate is built from a fixed prefix, the locale tag and a fixed suffix;
                // it is the same on every pass, so the loop only tests whether it is present.
                String candidate = decrypt_string.decrypt(new int[]{23985, 194, 197, 195, 216, 223, 214, 194, 238}) + localeTag + decrypt_string.decrypt(new int[]{35318, 216, 142, 155, 154});
                if (s.equals(candidate)) {
                    return candidate;
                }
            }
        }
        return decrypt_string.decrypt(new int[]{62257, 66, 69, 67, 88, 95, 86, 66, 31, 73, 92, 93});
    }

    /**
     * Reads a locale file from a fixed subdirectory of path and sets the value attribute of each
     * matching tag on the named variable, creating the variable if it does not exist yet.
     */
    public void loadVariablesFrom(LockScreenEngine engine, String path, Context context, VariableStore variableStore) {
        String s7 = decrypt_string.decrypt(new int[]{7603, 192, 199, 193, 218, 221, 212, 192});
        File srcPath = new File(path + s7);

        // With no such directory, or no matching file, nothing is loaded and the layout's own
        // values apply.
        if (srcPath.exists() && srcPath.isDirectory()) {
            File destPath = new File(path + s7 + decrypt_string.decrypt(new int[]{57852, 211}) + findLocaleFile(srcPath, getLocaleTag(context)));
            if (destPath.exists()) {
                InputStream inputStream = null;
                try {
                    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                    inputStream = new FileInputStream(destPath);
                    String s = decrypt_string.decrypt(new int[]{26223, 26, 27, 9, 66, 87});
                    parser.setInput(inputStream, s);

                    // Any parse error ends reading silently; values set before the error are kept.
                    for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                        if (eventType == XmlPullParser.START_TAG && parser.getName().equals(decrypt_string.decrypt(new int[]{52388, 215, 208, 214, 205, 202, 195}))) {
                            s = decrypt_string.decrypt(new int[]{13086, 112, 127, 115, 123});
                            String name = parser.getAttributeValue(null, s);
                            Variable variable = variableStore.getVariable(name);
                            if (variable == null) {
                                variable = new Variable(engine, name);
                                variableStore.addVariable(variable);
                            }
                            s = decrypt_string.decrypt(new int[]{24109, 91, 76, 65, 88, 72});
                            variable.setValue(parser.getAttributeValue(null, s));
                        }
                    }
                } catch (Throwable ignored) {
                } finally {
                    try {
                        inputStream.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Uses the configuration locale, or from API 24 the reflective result when it is non-null. Any
     * locale containing a fixed key maps to that key alone, so those locales share one file.
     */
    private static String getLocaleTag(Context context) {
        String locale = context.getResources().getConfiguration().locale.toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String localeTag = getSystemLocale();
            if (localeTag != null) {
                locale = localeTag;
            }
        }
        String key = decrypt_string.decrypt(new int[]{15287, 205, 223, 232, 244, 249});
        if (locale.contains(key)) {
            return key;
        } else {
            return locale;
        }
    }

    /**
     * Records that global name reads the names in set, and refuses (false) when that would create
     * a cycle. Example: register a reading {b}, then b reading {c}; a's set becomes {c}.
     * Registering c reading {a} then fails, because a's set contains c.
     */
    public boolean addDependency(String name, HashSet<String> set) {
        // A direct self-reference is rejected at once.
        if (set != null && set.contains(name)) return false;
        HashSet<String> childDeps = new HashSet<>();
        // Any referenced global whose flattened set already contains name would close a cycle.
        for (String s : set) {
            if (dependencies.containsKey(s)) {
                if (dependencies.get(s).contains(name)) return false;
                childDeps.add(s);
            }
        }
        // Each referenced global is replaced by its own flattened set, so set ends up holding only
        // names that are not globals.
        for (String s : childDeps) {
            HashSet<String> deps = dependencies.get(s);
            set.remove(s);
            set.addAll(deps);
        }
        childDeps.clear();
        // Globals that read name would form a cycle if name now reads them; otherwise they are
        // collected for rewriting.
        for (Map.Entry<String, HashSet<String>> entry : dependencies.entrySet()) {
            if (entry.getValue().contains(name)) {
                if (set.contains(entry.getKey())) return false;
                childDeps.add(entry.getKey());
            }
        }
        // In those globals, name is replaced by its new flattened set, which keeps every stored
        // set free of global names.
        for (String s : childDeps) {
            HashSet<String> deps = dependencies.get(s);
            deps.remove(name);
            deps.addAll(set);
        }
        // The caller's set object itself is stored and modified later, so it must not be reused
        // afterwards.
        dependencies.put(name, set);
        return true;
    }

    /**
     * Acts only on the change from visible to hidden; repeated calls do nothing.
     */
    public void pause() {
        if (visible) {
            visible = false;
            // When rootView is set, only its visibility changes; otherwise the views are paused
            // unless a load is still running.
            if (rootView != null) {
                rootView.setVisibility(View.INVISIBLE);
            } else if (!loaderActive) {
                pauseViews();
            }
        }
    }

    public void resume() {
        // Re-reading the clock first picks up an hour change or a 12/24-hour setting change made
        // while paused.
        if (tickHandler != null) {
            refreshClock();
        }
        if (!visible) {
            visible = true;
            if (rootView != null) {
                rootView.setVisibility(View.VISIBLE);
            } else if (!loaderActive) {
                resumeViews();
            }
        }
    }

    public void destroy() {
        // Set before taking the lock so the loader thread stops at its next check instead of
        // handling further tags.
        destroyed = true;
        // Waits for any tag handler that is running; pause runs first so views are paused before
        // they are released.
        synchronized (loadLock) {
            pause();
            if (variableListener != null) {
                for (Map.Entry<String, BaseView> entry : viewsByName.entrySet()) {
                    variableListener.onViewDestroyed();
                }
            }
            Extension extension = this.extension;
            if (extension != null) {
                extension.onDestroy();
            }
            try {
                for (Map.Entry<String, BaseView> entry : viewsByName.entrySet()) {
                    entry.getValue().release();
                }
            } catch (Throwable ignored) {
            }
            releaseResources();
            unregisterTimeReceiver();
        }
    }

    /**
     * Registers a global variable computed from an expression. Refused (false) when the expression
     * does not parse or reads the variable itself, directly or through other globals.
     */
    public boolean registerGlobal(String name, Expression.Node root) {
        if (root == null) return false;
        HashSet<String> names = new HashSet<>();
        root.collect(names);
        return addDependency(name, names);
    }

    public void addAnimation(Animation2 anim) {
        animations.add(anim);
    }

    /**
     * A completed item receives one fixed command and every other item another; when it is not
     * complete, every item, including this one, receives the first command.
     */
    public void updateUnlockStates(UnlockItem unlockItem) {
        boolean complete = unlockItem.isComplete();
        String s = decrypt_string.decrypt(new int[]{36666, 78, 72, 79, 95});
        if (complete) {
            unlockItem.onStateCommand(s);
            for (int i = 0; i < unlockItems.size(); ++i) {
                UnlockItem unlock = unlockItems.get(i);
                if (unlock != unlockItem) {
                    unlock.onStateCommand(decrypt_string.decrypt(new int[]{37467, 61, 58, 55, 40, 62}));
                }
            }
        } else {
            for (int i = 0; i < unlockItems.size(); ++i) {
                unlockItems.get(i).onStateCommand(s);
            }
        }
    }

    public void setViewSound(String name, float value) {
        BaseView baseView = viewsByName.get(name);
        if (baseView != null) {
            baseView.setSound(value);
        }
    }

    public void playViewEffect(String name, String effect, String param, int flag, String option, String value) {
        BaseView baseView = viewsByName.get(name);
        if (baseView != null) {
            baseView.playEffect(effect, flag, param, option, value);
        }
    }

    public void setViewFlags(String name, boolean flag1, boolean flag2) {
        BaseView baseView = viewsByName.get(name);
        if (baseView != null) {
            baseView.setState(flag1, flag2);
        }
    }

    public float getFloatVariable(String variable) {
        variable = variables.resolveValue(variable);
        if (variable == null) return 0.0f;
        // The resolved string is parsed as a float and multiplied by scale: "100" with scale 1.5
        // gives 150. A missing value gives 0, and a non-numeric one throws NumberFormatException.
        return Float.parseFloat(variable) * scale;
    }

    public float getLogicalWidth() {
        return logicalWidth;
    }

    public float getLogicalHeight() {
        return logicalHeight;
    }

    /**
     * Redraws every view registered for the image through loadImage; an unknown image does
     * nothing.
     */
    public void invalidateView(AdImage task) {
        HashSet<View> viewList = viewsByTask.get(task);
        if (viewList != null) {
            for (View view : viewList) {
                view.invalidate();
            }
        }
    }

    /**
     * Requests the image relative to basePath and records the view against it, so one image shared
     * by several views collects all of them for invalidateView.
     */
    public AdImage loadImage(String name, View view, float imageScale, int flags) {
        AdImage image = host.requestImage(basePath + name, imageScale, flags);
        HashSet<View> views = viewsByTask.get(image);
        if (views == null) {
            views = new HashSet<>();
            viewsByTask.put(image, views);
        }
        views.add(view);
        return image;
    }

    /**
     * Same as loadImage with the engine's current scale.
     */
    public AdImage createTask(String name, View view, int flags) {
        return loadImage(name, view, scale, flags);
    }

    /**
     * Events reach the host only when the screen-settings tag enabled animation.
     */
    public void advanceAnimations(long value) {
        if (animationEnabled) {
            host.onEvent(value);
        }
    }

    /**
     * Returns the root layer at once; it is filled asynchronously by the loader thread, and start
     * runs on the main thread when loading succeeds.
     */
    public View showScreen(String path, AdEventListener callback) {
        // A call made while a load is running returns null and changes nothing.
        if (initializing) return null;
        initializing = true;
        this.callback = callback;
        rootLayer = new TouchLayout(this);
        basePath = path;
        prepareBasePath();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadLayout();
                // Cleared after loadLayout returns, whether it succeeded, failed or stopped early
                // because of destroy.
                initializing = false;
            }
        };
        Thread thread = new Thread(decrypt_string.decrypt(new int[]{35801, 181, 182, 184, 189, 134, 175, 176, 188, 174})) {
            @Override
            public void run() {
                runnable.run();
            }
        };
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        return rootLayer;
    }

    /**
     * Every VariableStore write from this method happens on the main thread; calls from other
     * threads are posted and applied later.
     */
    public void setVariable(final String name, final String value) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                variables.setValue(name, value);
            }
        };
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * Only BaseView entries are muted; elements registered only in namedViews are not affected.
     * Exceptions are swallowed.
     */
    public void setAllVideoMute(boolean mute) {
        try {
            if (viewsByName != null) {
                for (Map.Entry<String, BaseView> entry : viewsByName.entrySet()) {
                    BaseView baseView = entry.getValue();
                    baseView.setVideoMute(mute);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Searches only the direct children of rootLayer and returns the first Activatable whose name
     * matches, or null.
     */
    public View findViewByName(String name) {
        if (rootLayer == null) return null;
        for (int i = 0; i < rootLayer.getMyChildCount(); ++i) {
            View view = rootLayer.getChildView(i);
            if (view instanceof Activatable) {
                String viewName = ((Activatable) view).getName();
                if (viewName != null && viewName.equals(name)) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Coordinates are truncated to int: x 10.7 and width 20.6 give left 10 and right (int) 30.6 =
     * 30.
     */
    public Rect getBounds(ElementView view) {
        Rect bounds = new Rect();
        bounds.left = (int) view.getX();
        bounds.top = (int) view.getY();
        bounds.right = (int) (bounds.left + view.getWidthValue());
        bounds.bottom = (int) (bounds.top + view.getHeightValue());
        return bounds;
    }

    public Rect getBounds(BaseView view) {
        Rect bounds = new Rect();
        bounds.left = (int) view.getXValue();
        bounds.top = (int) view.getYValue();
        bounds.right = (int) (bounds.left + view.getWidthValue());
        bounds.bottom = (int) (bounds.top + view.getHeightValue());
        return bounds;
    }

    /**
     * Non-positive values are ignored and the previous timeout, 2000 by default, stays.
     */
    public void setTimeoutMs(int timeout) {
        if (timeout > 0) {
            timeoutMs = timeout;
        }
    }

    public void onLayoutChange(int changeLayout) {
    }

    public void sendFloatEvent(String index, float value) {
        if (variableListener != null) {
            variableListener.onFloatEvent(index, value);
        }
    }

    /**
     * Registers valueEx with the store under name through bindListener.
     */
    public void putVariable(String name, ValueSource valueEx) {
        variables.bindListener(name, valueEx);
    }

    /**
     * Creates the handler only once and publishes the current seconds value at once; no message is
     * sent here, so ticking begins when resumeViews sends message 0.
     */
    public void startClock() {
        if (tickHandler == null) {
            currentTime = new Time();
            currentTime.setToNow();
            tickHandler = new Handler(mainLooper) {
                @Override
                public void handleMessage(Message msg) {
                    currentTime.setToNow();
                    String secondValue = formatTimeDigits(currentTime.second);
                    String key = decrypt_string.decrypt(new int[]{34473, 218, 204, 202, 198, 199, 205});
                    variables.setValue(key, secondValue);
                    // Each message schedules the next one a second later until pauseViews removes
                    // it.
                    sendEmptyMessageDelayed(0, 1000L);
                }
            };
            String secondValue = formatTimeDigits(currentTime.second);
            String vKey = decrypt_string.decrypt(new int[]{29031, 20, 2, 4, 8, 9, 3});
            variables.setValue(vKey, secondValue);
        }
    }

    /**
     * currentTime is created before registering the receiver, because a broadcast calls
     * refreshTime, which reads it.
     */
    public void startTimeTracking() {
        currentTime = new Time();
        currentTime.setToNow();
        registerTimeReceiver();
        // refreshClock sets lastHour and the hour values first, so refreshTime then publishes only
        // the remaining date and minute fields.
        refreshClock();
        refreshTime();
    }

    /**
     * Decides 12- or 24-hour mode and publishes the current hour, the 12-hour flag and two
     * formatted hour values.
     */
    public void refreshClock() {
        String timeFormat = decrypt_string.decrypt(new int[]{39263, 43, 54, 50, 58, 0, 110, 109, 0, 109, 107});
        String formatValue = Settings.System.getString(context.getContentResolver(), timeFormat);
        boolean twelveHour = true;
        // When the system setting is missing or equals a fixed string, DateFormat decides; any
        // other value means 12-hour mode.
        if (formatValue == null || formatValue.equals(decrypt_string.decrypt(new int[]{63512, 42, 44}))) {
            twelveHour = false;
            try {
                twelveHour = !DateFormat.is24HourFormat(context);
            } catch (Exception ignored) {
            }
        }
        currentTime = new Time();
        currentTime.setToNow();
        String prefix = decrypt_string.decrypt(new int[]{43283});
        variables.setValue(decrypt_string.decrypt(new int[]{52748, 100, 99, 121, 126}), prefix + currentTime.hour);
        // Updating lastHour here stops refreshTime from rewriting the hour values until the hour
        // actually changes.
        lastHour = currentTime.hour;
        is12Hour = twelveHour;
        variables.setValue(decrypt_string.decrypt(new int[]{17914, 147, 137, 146, 149, 143, 136, 203, 200}), prefix + twelveHour);
        String firstKey = decrypt_string.decrypt(new int[]{11327, 87, 80, 74, 77, 14, 13});
        String secondKey = decrypt_string.decrypt(new int[]{47181, 37, 34, 56, 63, 127, 121});
        String timeValue;
        if (is12Hour) {
            int hour12 = currentTime.hour % 12;
            // In 12-hour mode hours 0 and 12 display as 12 and hour 15 as 03; in 24-hour mode the
            // hour is used unchanged, and both keys receive the same value.
            if (hour12 == 0) {
                variables.setValue(secondKey, formatTimeDigits(12));
                timeValue = formatTimeDigits(12);
            } else {
                variables.setValue(secondKey, formatTimeDigits(hour12));
                timeValue = formatTimeDigits(currentTime.hour % 12);
            }
        } else {
            variables.setValue(secondKey, formatTimeDigits(currentTime.hour));
            timeValue = formatTimeDigits(currentTime.hour);
        }
        variables.setValue(firstKey, timeValue);
    }
}
