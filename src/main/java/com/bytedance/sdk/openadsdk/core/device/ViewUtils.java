/*
 * Converts between dp, sp and px, caches screen metrics, and bundles small helpers for ad views:
 * fades, margins, tag labels, toasts, touch areas, system bars, WebView capture, cutout detection
 * and event parameters. The screen fields hold -1 until initScreenInfo fills them from the display
 * metrics, and every getter calls initScreenInfo first, so callers need no setup. Bitmap capture
 * feeds getDominantColorPercent, whose result decides whether reportBitmap sends an event. Cutout
 * detection stores its outcome in notchState through detectNotchAsync, which isSpecialDevice
 * answers. Most helpers return early on null input and swallow reflection or platform errors,
 * returning a default.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.BitmapUtils;
import com.bytedance.sdk.component.utils.ExpandedTouchDelegate;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.helper.ThreadUtils2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ViewUtils {

    /**
     * Cached width in px; -1 means not yet read. initScreenInfo swaps it with screenHeight so it
     * matches the current orientation.
     */
    private static volatile int screenWidth = -1;

    /**
     * Cached display density; -1 until initScreenInfo runs. The dp conversions read the live
     * density through resolveDensity instead of this field.
     */
    private static volatile float density = -1;

    private static volatile float scaledDensity = -1;

    /**
     * Top safe inset in px taken from the display cutout. 0 means not known yet, so
     * adjustTopMarginForCutout keeps reading insets until one call finds a non-zero value, which
     * is then kept for the life of the process.
     */
    private static float safeAreaTop = 0;

    private static volatile int screenHeight = -1;

        /**
         * Animates the decrypted property from 1 to 0 over 800 ms, then hides the view with GONE.
         * A null view is ignored.
         */
        public static void fadeOutAndHide(View view) {
            if (view == null) {
                return;
            }

            ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{65372,61,48,44,52,61}), 1.0f, 0.0f);
        appearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibilityIfChanged(view, View.GONE);
                // Snaps the same property back to 1 with a zero-length animation after hiding, so
                // a view that is later made VISIBLE does not stay at 0.
                ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{32628,21,24,4,28,21}), 0.0f, 1.0f).setDuration(0).start();
            }
        });
            appearAnimator.setDuration(800);
            appearAnimator.start();
        }

    /**
     * Makes the view VISIBLE before the 300 ms animation from 0 to 1 starts, so the fade can be
     * seen. A null view is ignored.
     */
    public static void fadeIn(View view) {
        if (view == null) {
            return;
        }

            setVisibilityIfChanged(view, View.VISIBLE);
            ObjectAnimator appearAnimator = ObjectAnimator.ofFloat(view, decrypt_string.decrypt(new int[]{49745,48,61,33,57,48}), 0.0f, 1.0f);
        appearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(final Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
            appearAnimator.setDuration(300);
            appearAnimator.start();
        }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast, using the live density.
     * Example: 2 dp at density 2.75 gives 5.5 + 0.5 = 6.0, so 6 px.
     */
    public static int dpToPxInt(Context context, float dpValue) {
        float deviceDensity = resolveDensity(context);
        return (int) (dpValue * deviceDensity + 0.5F);
    }

    /**
     * Falls back to the application context when context is null, so a null context still converts
     * as long as AppContext has one.
     */
    private static float resolveDensity(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * True while any of the five cached metrics still holds its -1 sentinel, which makes
     * initScreenInfo read them again.
     */
    private static boolean isScreenInfoMissing() {
        return density < 0 || densityDpi < 0 || scaledDensity < 0 || screenWidth < 0 || screenHeight < 0;
    }

    private static volatile int densityDpi = -1;

    /**
     * Reads the display metrics once, while any cached value is still -1. On every call it then
     * swaps width and height to match the current orientation, so the getters follow rotation but
     * never pick up a new size after the first read. It returns without changes when no context or
     * resources can be found.
     */
    public static void initScreenInfo(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }

        if (context == null) {
            return;
        }
        
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        
        if (isScreenInfoMissing()) {
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            density = displayMetrics.density;
            densityDpi = displayMetrics.densityDpi;
            scaledDensity = displayMetrics.scaledDensity;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
        
        if (resources.getConfiguration() == null) {
            return;
        }
        
        // Portrait needs width <= height, and any other orientation needs width >= height.
        // Example: cached 1080x2400 in landscape has width < height, so the values become
        // 2400x1080.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenWidth > screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        } else {
            if (screenWidth < screenHeight) {
                int temp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = temp;
            }
        }
    }

    /**
     * Converts sp with the platform's TypedValue rules. initScreenInfo tolerates a null context,
     * but the next line does not, so context must be non-null here.
     */
    public static float spToPx(Context context, float spValue) {
        initScreenInfo(context);
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Divides by the cached scaled density, or by 1 if it is not positive, then rounds. Example:
     * 42 px at scaled density 3 gives 14 + 0.5 = 14.5, so 14.
     */
    public static int pxToSp(Context context, float pxValue) {
        initScreenInfo(context);
        float scaledDensity = getScaledDensity(context);
        float scale = (scaledDensity <= 0) ? 1.0f : scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Same scaling as dpToPxInt, but it returns a float that keeps the added 0.5 instead of
     * truncating it.
     */
    public static float dpToPx(Context context, float dpValue) {
        initScreenInfo(context);
        float deviceDensity = resolveDensity(context);
        return dpValue * deviceDensity + 0.5F;
    }

    /**
     * Divides by the live density (the local variable hides the cached field), using 1 when it is
     * not positive, then rounds to the nearest int.
     */
    public static int pxToDp(Context context, float pxValue) {
        initScreenInfo(context);
        float density = resolveDensity(context);
        float scale = (density <= 0) ? 1.0f : density;
        return (int) (pxValue / scale + 0.5f);
    }

    @SuppressWarnings("deprecation")
    public static int[] getScreenSize(Context context) {
        if (context == null) {
            return null;
        }
        WindowManager windowManager = null;
        String windowToken = decrypt_string.decrypt(new int[]{64310,65,95,88,82,89,65});
        try {
            // The window manager is looked up with a decrypted service name, and a failure leaves
            // it null so the resource fallback further down is used.
            windowManager = (WindowManager) context.getSystemService(windowToken);
        } catch (Exception ignored) {
        }
        int[] size = new int[2];
        if (windowManager != null) {
            try {
                if (Build.VERSION.SDK_INT >= 30) {
                    Rect r = windowManager.getCurrentWindowMetrics().getBounds();
                    size[0] = r.width();
                    size[1] = r.height();
                } else {
                    DisplayMetrics dm = new DisplayMetrics();
                    windowManager.getDefaultDisplay().getMetrics(dm);
                    size[0] = dm.widthPixels;
                    size[1] = dm.heightPixels;
                }
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    size[0] = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{33912,31,29,12,42,25,15,47,17,28,12,16})).invoke(defaultDisplay);
                    size[1] = (Integer) Display.class.getMethod(decrypt_string.decrypt(new int[]{33660,27,25,8,46,29,11,52,25,21,27,20,8})).invoke(defaultDisplay);
                }
            } catch (Throwable ignored) {
            }
        }
        if (size[0] <= 0 || size[1] <= 0) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size[0] = dm.widthPixels;
            size[1] = dm.heightPixels;
        }
        return size;
    }

    /**
     * Returns a new array built from the cached, orientation-adjusted values, so changing it does
     * not touch the cache.
     */
    public static int[] getCachedScreenSize(Context context) {
        initScreenInfo(context);
        return new int[]{screenWidth, screenHeight};
    }

    public static int getScreenWidth(Context context) {
        initScreenInfo(context);
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        initScreenInfo(context);
        return screenHeight;
    }

    public static float getDensity(Context context) {
        initScreenInfo(context);
        return density;
    }

    public static float getScaledDensity(Context context) {
        initScreenInfo(context);
        return scaledDensity;
    }

    public static int getDensityDpi(Context context) {
        initScreenInfo(context);
        return densityDpi;
    }

    /**
     * Widens the view's hit rectangle, in parent coordinates, by the given px amounts on each side
     * and installs it on the parent as a touch delegate. The view must already be laid out and
     * attached to a View parent. A parent holds one delegate, so each call replaces whatever
     * delegate that parent had before.
     */
    public static void expandTouchArea(final View p_view, final int top, final int bottom, final int left,
                                       final int right) {
        Rect bounds = new Rect();
        p_view.getHitRect(bounds);
        bounds.top -= top;
        bounds.bottom += bottom;
        bounds.left -= left;
        bounds.right += right;
        ExpandedTouchDelegate touchDelegate = new ExpandedTouchDelegate(bounds, p_view);

        ((View) p_view.getParent()).setTouchDelegate(touchDelegate);
    }

    /**
     * Returns null when the view is null or not VISIBLE; otherwise a new {x, y} array with the
     * position on screen.
     */
    public static int[] getVisibleLocationOnScreen(final View p_view) {
        int[] locationOnScreen = null;
        if (p_view != null && p_view.getVisibility() == View.VISIBLE) {
            locationOnScreen = new int[2];
            p_view.getLocationOnScreen(locationOnScreen);
        }
        return locationOnScreen;
    }

    public static int[] getLocationOnScreen(final View p_view) {
        int[] locationOnScreen = null;
        if (p_view != null) {
            locationOnScreen = new int[2];
            p_view.getLocationOnScreen(locationOnScreen);
        }
        return locationOnScreen;
    }

    /**
     * Returns the current laid-out width and height, which are 0 before layout, or null for a null
     * view.
     */
    public static int[] getViewSize(final View p_view) {
        int[] viewSize = null;
        if (p_view != null) {
            viewSize = new int[]{p_view.getWidth(), p_view.getHeight()};
        }
        return viewSize;
    }

    /**
     * Skips the call when the view is null, already in the requested state, or given a value other
     * than VISIBLE, INVISIBLE or GONE, so no redundant visibility change is triggered.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        if (isValidVisibility(visibility)) {
            view.setVisibility(visibility);
        }
    }

    private static boolean isValidVisibility(int visibility) {
        return visibility == View.VISIBLE ||
               visibility == View.GONE ||
               visibility == View.INVISIBLE;
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    public static boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Consumes a back action by moving the WebView back one history entry. It returns true only
     * when there was history to go back to, and false so the caller can handle back itself.
     */
    public static boolean pauseWebView(SSWebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Posts to the main thread, because WebSettings must be changed there, and sets text zoom to
     * 100 percent so system font scaling does not enlarge page text.
     */
    public static void resetWebViewTextZoom(final SSWebView webView) {
        if (webView == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                WebSettings settings = webView.getWebView().getSettings();
                if (settings == null) {
                    return;
                }
                settings.setTextZoom(100);
            }
        });
    }

    /**
     * Leaves the current text in place when the new text is null or empty.
     */
    public static void setTextIfNotEmpty(TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(text);
    }

    /**
     * Only views whose layout params carry margins are updated. Views with plain layout params, or
     * none, are left unchanged.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            applyMargins(view, marginLayoutParams, left, top, right, bottom);
            return;
        }
    }

    // A margin of -3 leaves the current value unchanged.
    private static void applyMargins(View view, ViewGroup.MarginLayoutParams params,
                                      int left, int top, int right, int bottom) {
        if (view == null || params == null) {
            return;
        }
        // When all four requested values already equal the current margins, setLayoutParams is
        // skipped and no relayout is requested. Example: current (10,0,10,0) and request
        // (-3,8,-3,8) differ, so top and bottom become 8 while left and right stay 10.
        if (params.leftMargin != left ||
            params.topMargin != top ||
            params.rightMargin != right ||
            params.bottomMargin != bottom) {
            if (left != -3) {
                params.leftMargin = left;
            }
            if (top != -3) {
                params.topMargin = top;
            }
            if (right != -3) {
                params.rightMargin = right;
            }
            if (bottom != -3) {
                params.bottomMargin = bottom;
            }
            view.setLayoutParams(params);
        }
    }

    /**
     * Asks the keyguard service, named by a decrypted string, whether input is restricted. Any
     * failure returns false, so an unreadable state counts as locked.
     */
    public static boolean isScreenUnlocked() {
        try {
            Context ctx = AppContext.getContext();
            String keyguardService = decrypt_string.decrypt(new int[]{34987,192,206,210,204,222,202,217,207});
            KeyguardManager keyguardManager = (KeyguardManager) ctx.getSystemService(keyguardService);
            return !keyguardManager.inKeyguardRestrictedInputMode();
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Adds up to three fields to params, creating the object when null. A key already present is
     * never overwritten, so caller values win. The enabled flag and the locked flag are written as
     * 1 or 0, and the extra value only when it is non-empty. On error it logs and returns whatever
     * was filled so far.
     */
    public static JSONObject addCommonParams(JSONObject params, String value) {
        String extraKey = decrypt_string.decrypt(new int[]{57733,228,240,241,234,218,246,237,234,242,218,230,237,224,230,238});
        String lockedKey = decrypt_string.decrypt(new int[]{39393,141,142,130,138,190,146,130,132,143,132});
        String enabledKey = decrypt_string.decrypt(new int[]{29448,105,120,120,87,123,107,109,102,109});
        if (params == null) {
            params = new JSONObject();
        }
        
        try {
            if (!params.has(enabledKey)) {
                params.put(enabledKey, AdSdkManager.getInstance().isEnabled() ? 1 : 0);
            }
            
            if (!params.has(lockedKey)) {
                // Locked is the inverse of isScreenUnlocked, so a failed keyguard lookup is
                // reported as 1.
                boolean locked = !isScreenUnlocked();
                params.put(lockedKey, locked ? 1 : 0);
            }
            
            if (value != null && !value.isEmpty() && !params.has(extraKey)) {
                params.put(extraKey, value);
            }
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{56789,180,177,177,134,189,186,162,134,182,176,187,176,245,176,167,167,186,167,245}) + e.toString());
        }
        
        return params;
    }

    /**
     * Runs reportBitmap on the TaskExecutor under a named task, passing 5 through unchanged. The
     * caller must not recycle the bitmap before the task runs, or the check in reportBitmap drops
     * the report.
     */
    public static void reportBitmapAsync(final Context context, final AdInfo adInfo, final String tag,
                                         final String label, final Bitmap bitmap, final boolean forceReport, final int type) {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{6969,74,77,88,75,77,122,81,92,90,82,105,85,88,64,88,91,85,92,106,77,88,77,76,74,105,92,75,90,92,87,77,88,94,92})) {
            @Override
            public void run() {
                ViewUtils.reportBitmap(context, adInfo, tag, label, bitmap, forceReport, type);
            }
        }, 5);
    }

    /**
     * Drops null, empty or recycled bitmaps. It reports the dominant-color share only when it is
     * at least 50 percent or forceReport is set. A -1 result is below 50, so it reaches the
     * reporter only when forced. Errors are logged as warnings.
     */
    private static void reportBitmap(Context context, AdInfo adInfo, String tag, String label, Bitmap bitmap, boolean forceReport, int type) {
        try {
            if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || bitmap.isRecycled()) {
                return;
            }

            int colorPercent = getDominantColorPercent(bitmap);
            if (colorPercent < 50 && !forceReport) {
                return;
            }

            AdEventReporter.reportDominantColor(adInfo, tag, label, colorPercent, type);
        } catch (Throwable e) {
            String message = decrypt_string.decrypt(new int[]{54041,49,101401,98504,86812,98550,101604,108156,112765,113625,114258,101403,101665,48,122,113,124,122,114,78,124,123,79,112,124,110,80,106,77,107,120,119,106,105,120,107,124,119,109,52,39,109,113,107,118,110,120,123,117,124,57,124,97,39,39,39}) + e.toString();
            LogUtils.warn(decrypt_string.decrypt(new int[]{58647,66,94,66,99,126,123,100}), message);
        }

    }

    /**
     * Copies every pixel into an int array and rebuilds each as an opaque color from its red,
     * green and blue bytes, so pixels that differ only in alpha count as the same color. Memory
     * grows with width*height, and any failure, including running out of memory, returns null.
     */
    private static ArrayList<Integer> getPixelColors(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            ArrayList colors = new ArrayList();
            
            for(int i = 0; i < width * height; ++i) {
                Integer pixel = pixels[i];
                // The masks keep the red, green and blue bytes and drop alpha; Color.rgb then sets
                // alpha to 255 again.
                int red = (16711680 & pixel) >> 16;
                int green = (65280 & pixel) >> 8;
                int blue = 255 & pixel;
                int color = Color.rgb(red, green, blue);
                colors.add(color);
            }

            return colors;
        } catch (Throwable e) {
            return null;
        }
    }

    // Share of the bitmap, in percent, taken by its most frequent color; -1 if it cannot be computed.
    public static int getDominantColorPercent(Bitmap bitmap) {
        try {
            ArrayList colors = getPixelColors(bitmap);
            if (colors == null) {
                return -1;
            }
            HashMap counts = new HashMap();
            Iterator iterator = colors.iterator();
            
            while(true) {
                while(true) {
                    while(iterator.hasNext()) {
                        Integer color = (Integer)iterator.next();
                        if (counts.containsKey(color)) {
                            Integer count = 1 + (Integer)counts.get(color);
                            counts.remove(color);
                            counts.put(color, count);
                        } else {
                            counts.put(color, 1);
                        }
                    }

                    // Iteration order of the HashMap decides which color wins a tie, but only the
                    // count reaches the result, so ties do not change the percent.
                    Iterator entryIterator = counts.entrySet().iterator();
                    int dominantColor = 0;
                    int maxCount = 0;
                    
                    while(entryIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry)entryIterator.next();
                        int value = (Integer)entry.getValue();
                        if (maxCount < value) {
                            dominantColor = (Integer)entry.getKey();
                            maxCount = value;
                        }
                    }

                    if (dominantColor == 0) {
                        return -1;
                    }

                    return (int)((float)maxCount / (bitmap.getWidth() * bitmap.getHeight() * 1.0F) * 100.0F);
                }
            }
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Measures the WebView with unspecified specs, lays it out at its natural size and draws it
     * into an RGB_565 bitmap of that size. It returns null when the measured size is not positive
     * or anything throws, which tells captureWebViewBitmap to try capturePictureBitmap instead.
     */
    private static Bitmap drawViewToBitmap(WebView webView) {
        if (webView == null) {
            return null;
        }

        try {
            webView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();
            
            if (webView.getMeasuredWidth() <= 0 || webView.getMeasuredHeight() <= 0) {
                return null;
            }
            
            Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            int height = bitmap.getHeight();
            canvas.drawBitmap(bitmap, 0.0F, height, paint);
            webView.draw(canvas);
            return bitmap;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Runs the callback on the next global layout, when the view has a size, then removes the
     * listener so it fires once. The listener is removed even when callback is null.
     */
    public static void addOnceLayoutCallback(View view, final ViewCallback callback) {
        if (view == null) {
            return;
        }
        final View finalView = view;
        finalView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                finalView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (callback != null) {
                    callback.onReady(finalView);
                }
            }
        });
    }

    /**
     * Makes the view clickable and focusable and sends each click to AdLaunchHelper with the
     * application context, not the view's context.
     */
    public static void setClickAction(View view, final AdInfo adInfo) {
        if (view == null || adInfo == null) {
            return;
        }
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLaunchHelper.reportAndLaunch(AppContext.getContext(), adInfo);
            }
        });
    }

    /**
     * Styles a label: 8 sp text, centered, a background parsed from a decrypted color string with
     * 3 dp corners, a text color from a resource named by a decrypted string, and 2 dp by 3 dp
     * padding. It does nothing when any argument is null or the text is empty.
     */
    public static void applyTagStyle(TextView view, String tagText, Context context) {
        if (view == null || TextUtils.isEmpty(tagText) || context == null) {
            return;
        }
        view.setText(tagText);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{65210,153,139,252,139,140,139,130,136,137})));
        background.setCornerRadius(dpToPxInt(context, 3));
        view.setBackgroundDrawable(background);
        view.setTextColor(ResourceUtils2.getColor(context, decrypt_string.decrypt(new int[]{37774,250,250,209,239,234,246,209,226,225,233,225,209,234,235,253,237})));
        view.setGravity(Gravity.CENTER);
        view.setPadding(dpToPxInt(context, 2), dpToPxInt(context, 3), dpToPxInt(context, 2), dpToPxInt(context, 3));
    }

    /**
     * With tag text the view is styled by applyTagStyle and gets no click action. Without it the
     * view is sized to 32x14 dp and clicks launch the ad. A null adInfo only resizes, and a null
     * view does nothing.
     */
    public static void bindTagView(TextView tagView, AdInfo adInfo) {
        if (tagView == null || adInfo == null) {
            setDefaultTagSize(tagView);
            return;
        }
        String tag = adInfo.getTagText();
        if (TextUtils.isEmpty(tag)) {
            setDefaultTagSize(tagView);
            setClickAction(tagView, adInfo);
            return;
        }
        applyTagStyle(tagView, tag, AppContext.getContext());
    }

    /**
     * Same branching as bindTagView, except the fallback size comes from width and height in dp,
     * which setTagSize replaces with 32 and 14 when not positive.
     */
    public static void bindTagViewWithSize(TextView tagView, AdInfo adInfo, int width, int height) {
        if (tagView == null || adInfo == null) {
            setTagSize(tagView, width, height);
            return;
        }
        String tag = adInfo.getTagText();
        if (TextUtils.isEmpty(tag)) {
            setTagSize(tagView, width, height);
            setClickAction(tagView, adInfo);
        } else {
            applyTagStyle(tagView, tag, AppContext.getContext());
        }
    }

    /**
     * Measures the view unconstrained, lays it out at that size and draws it into a new ARGB_8888
     * bitmap. The view must measure to a non-zero width and height, because the platform rejects
     * creating a bitmap with a zero dimension.
     */
    public static Bitmap captureViewBitmap(View v) {
        if (v == null) {
            return null;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(widthSpec, heightSpec);
        int width = v.getMeasuredWidth();
        int height = v.getMeasuredHeight();
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        canvas.save();
        return bitmap;
    }

    /**
     * Expects the view to already have layout params, and sets them to 32x14 dp in px.
     */
    private static void setDefaultTagSize(TextView tagView) {
        if (tagView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
        layoutParams.width = dpToPxInt(AppContext.getContext(), 32);
        layoutParams.height = dpToPxInt(AppContext.getContext(), 14);
        tagView.setLayoutParams(layoutParams);
    }

    private static void setTagSize(TextView tagView, int width, int height) {
        if (tagView == null) {
            return;
        }
        // Non-positive sizes fall back to 32 and 14 dp. Example: width 0 and height 20 at density
        // 3 give 32*3+0.5 → 96 px and 20*3+0.5 → 60 px.
        int finalWidth = width <= 0 ? 32 : width;
        int finalHeight = height <= 0 ? 14 : height;
        ViewGroup.LayoutParams layoutParams = tagView.getLayoutParams();
        layoutParams.width = dpToPxInt(AppContext.getContext(), finalWidth);
        layoutParams.height = dpToPxInt(AppContext.getContext(), finalHeight);
        tagView.setLayoutParams(layoutParams);
    }

    /**
     * ORs eight device checks. Evaluation stops at the first true one, so the later reflective
     * probes run only when the earlier checks all fail. It needs a live activity, because several
     * checks read its window.
     */
    public static boolean isSpecialDevice(Activity activity) {
        return hasDisplayCutout(activity) ||
                invokeIntMethod(decrypt_string.decrypt(new int[]{62205,143,146,211,144,148,136,148,211,147,146,137,158,149}), activity) == 1 ||
                checkReflectBoolean(activity) || checkReflectIntFlag(activity) ||
                isCustomRom(activity) || isSpecialManufacturer(activity) ||
                hasNavigationBarOffset(activity) || hasSystemFeature2(activity);
    }
    /**
     * Returns at once when notchState is already set. Otherwise it posts to the decor view so the
     * check runs after the view is attached and has insets, then hops onto the main thread. It
     * holds the activity only weakly, so a finished activity can be collected, and then records 1
     * or 0. Errors leave the state at -1 so a later call can try again.
     */
    public static void detectNotchAsync(final Activity activity) {
        if (isNotchChecked()) {
            return;
        }

        try {
            final WeakReference activityRef = new WeakReference(activity);
            activity.getWindow().getDecorView().post(new Runnable() {
                public void run() {
                    ThreadUtils2.runOnMainThread(new NamedRunnable(decrypt_string.decrypt(new int[]{45228,207,196,201,207,199,243,194,195,216,207,196})) {
                        public void run() {
                            try {
                                Activity act = (Activity)activityRef.get();
                                if (act == null) {
                                    return;
                                }

                                // Checked again inside the task because several posted tasks may
                                // be queued; only the first to run records a result.
                                if (isNotchChecked()) {
                                    return;
                                }
                                notchState = isSpecialDevice(act) ? 1 : 0;
                            } catch (Throwable e) {
                            }

                        }
                    });
                }
            });
        } catch (Throwable e) {
        }

    }

    /**
     * True while detection has not run or has found a special device; only a completed check with
     * result 0 makes it false.
     */
    public static boolean isNotchUnknown() {
        return notchState == 1 || notchState == -1;
    }

    /**
     * -1 means not checked yet, 1 means isSpecialDevice returned true, 0 means it returned false.
     * The field is volatile because it is written on the main thread and may be read elsewhere.
     */
    public static volatile int notchState = -1;

    public static boolean isNotchChecked() {
        return notchState != -1;
    }

    /**
     * Pushes targetView down by the larger of the status bar height and the cutout top inset,
     * adding to its current top margin. Calling it twice shifts the view twice. It does nothing
     * until a non-zero inset is known, and errors are ignored.
     */
    public static void adjustTopMarginForCutout(View anchorView, View targetView) {
        if (anchorView == null || targetView == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT >= 28 && safeAreaTop == 0.0F) {
                WindowInsets insets = anchorView.getRootWindowInsets();
                DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
                if (cutout != null) {
                    safeAreaTop = (float)cutout.getSafeInsetTop();
                }
            }

            if (safeAreaTop == 0.0F) {
                return;
            }

            // Example: status bar 63 px and safe inset 80 px give an offset of 80, so a top margin
            // of 10 becomes 90.
            float offset = Math.max(getStatusBarHeight(targetView.getContext()), safeAreaTop);
            Object layoutParams = targetView.getLayoutParams();
            int topMargin;
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                topMargin = (int)((float)((FrameLayout.LayoutParams)layoutParams).topMargin + offset);
                ((FrameLayout.LayoutParams)layoutParams).topMargin = topMargin;
            }

            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                topMargin = (int)((float)((RelativeLayout.LayoutParams)layoutParams).topMargin + offset);
                ((RelativeLayout.LayoutParams)layoutParams).topMargin = topMargin;
            }

            if (layoutParams instanceof LinearLayout.LayoutParams) {
                topMargin = (int)((float)((LinearLayout.LayoutParams)layoutParams).topMargin + offset);
                ((LinearLayout.LayoutParams)layoutParams).topMargin = topMargin;
            }

            targetView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
        } catch (Throwable e) {
        }

    }

    /**
     * True only on API 28+ when the decor view's root insets report a cutout. Before the window is
     * attached the insets are null, so the result is false.
     */
    public static boolean hasDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout cutout = insets != null ? insets.getDisplayCutout() : null;
                if (cutout != null) {
                    return true;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns 0 unless RomInfo.isClassPresent() is true. It then loads a class named by a
     * decrypted string through the activity's class loader and calls its static (String, int)
     * method with methodName and 0, returning that int. The listed reflection errors are printed
     * and give 0.
     */
    public static int invokeIntMethod(String methodName, Activity activity) {
        int result = 0;
        boolean v = RomInfo.isClassPresent();
        if (!v) {
            return result;
        }
        try {
            ClassLoader cl = activity.getClassLoader();
            String className = decrypt_string.decrypt(new int[]{9315,2,13,7,17,12,10,7,77,12,16,77,48,26,16,23,6,14,51,17,12,19,6,17,23,10,6,16});
            Class<?> cls = cl.loadClass(className);
            Class[] paramTypes = new Class[] { String.class, int.class };
            String methodNameStr = decrypt_string.decrypt(new int[]{11624,15,13,28,33,6,28});
            Method m = cls.getMethod(methodNameStr, paramTypes);
            // For a static method the receiver argument of invoke is ignored, so passing the Class
            // object is harmless.
            result = (Integer) m.invoke(cls, new Object[] { new String(methodName), new Integer(0) });
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        }
        return result;
    }

    /**
     * Loads a class and a no-argument static method, both named by decrypted strings, and returns
     * the method's boolean. Any failure gives false.
     */
    public static boolean checkReflectBoolean(Context context) {
        boolean isExist = false;
        try {
            Class cls = context.getClassLoader().loadClass(decrypt_string.decrypt(new int[]{50473,74,70,68,7,65,92,72,94,76,64,7,72,71,77,91,70,64,77,7,92,93,64,69,7,97,94,103,70,93,74,65,122,64,83,76,124,93,64,69}));
            Method m = cls.getMethod(decrypt_string.decrypt(new int[]{33804,100,109,127,66,99,120,111,100,69,98,95,111,126,105,105,98}));
            isExist = (Boolean) m.invoke(cls);
        } catch (Throwable e) {
        }
        return isExist;
    }

    /**
     * Skipped when the device brand equals a decrypted string. Otherwise it calls a reflective
     * static method with an int argument of 32 and returns its boolean, and gives false on any
     * failure.
     */
    public static boolean checkReflectIntFlag(Context context) {
        try {
            String brand = decrypt_string.decrypt(new int[]{28517,51,84,92,86,93,38,49});
            if (!brand.equals(DeviceInfoProvider.getBrand())) {
                Class cls = context.getClassLoader().loadClass(decrypt_string.decrypt(new int[]{60891,186,181,191,169,180,178,191,245,174,175,178,183,245,157,175,157,190,186,175,174,169,190}));
                Method m = cls.getMethod(decrypt_string.decrypt(new int[]{5319,174,180,129,162,166,179,178,181,162,148,178,183,183,168,181,179}), new Class[] { int.class });
                return (Boolean) m.invoke(cls, new Object[] { 32 });
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * The feature name is passed through AdUtils2.swapMarker before the query. A null context or
     * package manager gives false, but an exception from the query gives true.
     */
    public static boolean hasSystemFeature2(Context context) {
        String featureName = AdUtils2.swapMarker(decrypt_string.decrypt(new int[]{23011,128,140,142,205,136,143,143,136,205,133,134,130,151,150,145,134,205,144,128,145,134,134,141,205,139,134,151,134,145,140,142,140,145,147,139,138,144,142}));
        if (context == null || context.getPackageManager() == null) {
            return false;
        }
        try {
            return context.getPackageManager().hasSystemFeature(featureName);
        } catch (Throwable ignored) {
        }
        return true;
    }
    /**
     * Compares the device brand with three decrypted strings for an exact, case-sensitive match.
     */
    public static boolean isCustomRom(Context context) {
        String brand = DeviceInfoProvider.getBrand();
        return brand.equals(decrypt_string.decrypt(new int[]{48362,163,164,216,218,219,218})) ||
                brand.equals(decrypt_string.decrypt(new int[]{35166,23,16,108,110,108,110})) ||
                brand.equals(decrypt_string.decrypt(new int[]{29920,171,162,210,208,208,208}));
    }

    public static boolean isSpecialManufacturer(Context context) {
        return Build.MANUFACTURER.equals(decrypt_string.decrypt(new int[]{29332,231,245,249,231,225,250,243}));
    }
    /**
     * On API 26+ it compares the real display size with the decor view size and returns true when
     * either dimension is larger on the display. Example: real height 2400 and decor height 2274
     * leave 126 px, so true. It returns false below API 26, before the decor is laid out, or on
     * error.
     */
    private static boolean hasNavigationBarOffset(Activity activity) {
        boolean result = false;

        try {
            if (Build.VERSION.SDK_INT >= 26) {
                if (activity.getWindow().getDecorView().getHeight() <= 0 ||
                        activity.getWindow().getDecorView().getWidth() <= 0) {
                    return result;
                }
                int heightDiff = getRealScreenHeight(activity) - activity.getWindow().getDecorView().getHeight();
                int widthDiff = getRealScreenWidth(activity) - activity.getWindow().getDecorView().getWidth();
                return heightDiff > 0 || widthDiff > 0;
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Logs a warning that starts with the caller's tag instead of failing when the view is null;
     * otherwise it sets the listener.
     */
    public static void setClickListenerSafely(View v, View.OnClickListener listener, String currentClassTag) {
        if (v == null) {
            String nullViewMessage = currentClassTag + decrypt_string.decrypt(new int[]{58296,152,209,203,152,214,205,212,212,152,148,152,219,217,214,152,214,215,204,152,203,221,204,152,247,214,251,212,209,219,211,244,209,203,204,221,214,221,202,152,153,153,153});
            LogUtils.warn(decrypt_string.decrypt(new int[]{13623,120,89,84,91,94,84,92,123,94,68,67,82,89,82,69,23}), nullViewMessage);
            return;
        }
        v.setOnClickListener(listener);
    }

    /**
     * Touch-listener version of setClickListenerSafely, with the same null handling and logging.
     */
    public static void setTouchListenerSafely(View v, View.OnTouchListener listener, String currentClassTag) {
        if (v == null) {
            String nullViewMessage = currentClassTag + decrypt_string.decrypt(new int[]{51324,92,21,15,92,18,9,16,16,92,80,92,31,29,18,92,18,19,8,92,15,25,8,92,51,18,40,19,9,31,20,48,21,15,8,25,18,25,14,92,93,93,93});
            LogUtils.warn(decrypt_string.decrypt(new int[]{8901,138,171,145,170,176,166,173,137,172,182,177,160,171,160,183,229}), nullViewMessage);
            return;
        }
        v.setOnTouchListener(listener);
    }
    /**
     * Records the WebView's content into a Picture and draws it into an ARGB_8888 bitmap. It
     * returns null for a missing or empty picture or on any error.
     */
    private static Bitmap capturePictureBitmap(WebView webView) {
        try {
            Picture picture = webView.capturePicture();
            if (picture == null) {
                return null;
            }

            if (picture.getWidth() <= 0 || picture.getHeight() <= 0) {
                return null;
            }
            Bitmap bmp = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
            picture.draw(new Canvas(bmp));
           return bmp;
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Returns null below API 24 or without an inner WebView. It switches to a software layer so
     * the view can be drawn into a Canvas, then tries the measured draw and falls back to the
     * picture capture. Both helpers catch their own errors, so the original layer type is restored
     * on every path past the switch. The result is scaled to one sixth per side, e.g. 1080x1920
     * becomes 180x320.
     */
    public static Bitmap captureWebViewBitmap(SSWebView v) {
        WebView webView = v.getWebView();
        if (webView == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT < 24) {
            return null;
        }
        int originType = webView.getLayerType();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Bitmap bitmap = ViewUtils.drawViewToBitmap(webView);
        if (bitmap == null) {
            bitmap = capturePictureBitmap(webView);
        }
        webView.setLayerType(originType, null);
        if (bitmap == null) {
            return null;
        }
        bitmap = BitmapUtils.scaleBitmap(bitmap, bitmap.getWidth() / 6,
                bitmap.getHeight() / 6);

        return bitmap;
    }

    /**
     * Receives the view once, on its first global layout after addOnceLayoutCallback registers it.
     */
    public interface ViewCallback {
        void onReady(View view);
    }

    /**
     * Height in px of the whole display, including system bar areas, on API 17+; older releases
     * report the app area only. A null context falls back to the application context.
     */
    public static int getRealScreenHeight(Context context) {
        int realHeight;
        if (context == null) {
            context = AppContext.getContext();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{23058,101,123,124,118,125,101}));
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels;
            return realHeight;
        }
        defaultDisplay.getMetrics(displayMetrics);
        realHeight = displayMetrics.heightPixels;
        return realHeight;
    }

    /**
     * Width counterpart of getRealScreenHeight, with the same API 17 split and null-context
     * fallback.
     */
    public static int getRealScreenWidth(Context context) {
        int realHeight;
        if (context == null) {
            context = AppContext.getContext();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{1303,96,126,121,115,120,96}));
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            defaultDisplay.getRealMetrics(displayMetrics);
            realHeight = displayMetrics.widthPixels;
            return realHeight;
        }
        defaultDisplay.getMetrics(displayMetrics);
        realHeight = displayMetrics.widthPixels;
        return realHeight;
    }

    /**
     * Looks up a platform dimension resource by decrypted name, type and package, and returns its
     * size in px. It returns 0 when the resource is missing or the lookup throws, and logs the
     * error.
     */
    public static float getStatusBarHeight(Context context) {
        if (context == null) {
            context = AppContext.getContext();
        }
        int statusHeight = 0;
        try {
            Resources resources = context.getApplicationContext().getResources();
            int resourceId = resources.getIdentifier(decrypt_string.decrypt(new int[]{5023,236,235,254,235,234,236,192,253,254,237,192,247,250,246,248,247,235}), decrypt_string.decrypt(new int[]{65280,100,105,109,101,110}), decrypt_string.decrypt(new int[]{12077,76,67,73,95,66,68,73}));
            if (resourceId > 0) {
                statusHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
            return statusHeight;
        } catch (Throwable e) {
            LogUtils.info(decrypt_string.decrypt(new int[]{21399,195,195,194,227,254,251,228}), decrypt_string.decrypt(new int[]{58736,55,21,4,80,35,4,17,4,5,3,50,17,2,56,21,25,23,24,4,80,22,17,25,28,21,20,74}) + e.getMessage());
            return statusHeight;
        }
    }

    /**
     * On API 19+ it sets full-screen immersive flags, then calls setImmersiveStatusBar. That call
     * sets its own narrower flag set, which replaces these flags, and adds translucent navigation.
     * Errors are printed, and a null activity is ignored.
     */
    public static void setImmersiveMode(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
                setImmersiveStatusBar(activity);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets immersive hidden navigation on API 19+ and always adds the translucent navigation
     * window flag, even on older releases. The activity must be non-null for the window calls to
     * succeed.
     */
    public static void setImmersiveStatusBar(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = activity.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = activity.getWindow().getDecorView();
                int uiOptions =
                        View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks a reflective path by API level: setStatusBarModeApi21 on 21+, setLegacyStatusBarMode
     * below. Every failure is swallowed, so on platforms without the hidden members nothing
     * changes.
     */
    public static void setStatusBarLightMode(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                setStatusBarModeApi21(activity);
            } else {
                setLegacyStatusBarMode(activity);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Finds a nested Activity class whose simple name contains a decrypted fragment, keeping the
     * last match. It then calls a private Activity method, named by a decrypted string, that takes
     * that type, passing null. Errors are ignored.
     */
    public static void setLegacyStatusBarMode(Activity activity) {
        try {
            Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
            Class<?> light = null;
            for (Class<?> c : declaredClasses) {
                if (c.getSimpleName().contains(decrypt_string.decrypt(new int[]{39444,64,102,117,122,103,120,97,119,113,122,96,87,123,122,98,113,102,103,125,123,122,88,125,103,96,113,122,113,102}))) {
                    light = c;
                }
            }
            Method methodSetSystemUiVisibility = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{18937,154,150,151,143,156,139,141,173,150,173,139,152,151,138,149,140,154,156,151,141}), light);
            methodSetSystemUiVisibility.setAccessible(true);
            methodSetSystemUiVisibility.invoke(activity, new Object[]{null});
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the activity's options through a private getter, finds a nested Activity class whose
     * simple name starts with a decrypted prefix, and invokes a private two-argument method with
     * null and those options. All names are decrypted strings, and errors are ignored.
     */
    private static void setStatusBarModeApi21(Activity activity) {
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{443,220,222,207,250,216,207,210,205,210,207,194,244,203,207,210,212,213,200}));
            getActivityOptions.setAccessible(true);
            Object opts = getActivityOptions.invoke(activity);
            Class<?>[] declaredClasses = Activity.class.getDeclaredClasses();
            Class<?> aClass = null;
            for (Class<?> c : declaredClasses) {
                if (c.getSimpleName().startsWith(decrypt_string.decrypt(new int[]{45977,205,235,248,247,234,245,236,250,252,247,237,218,246,247,239,252,235,234,240,246,247,213,240,234,237,252,247,252,235}))) {
                    aClass = c;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{57345,98,110,111,119,100,115,117,85,110,85,115,96,111,114,109,116,98,100,111,117}), aClass, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, opts);
        } catch (Throwable ignored) {
        }
    }



    /**
     * Clips the view to a rounded rectangle of radius px, which is not converted from dp. On API
     * 21+ the outline follows the current size on each layout. Below that it replaces the
     * background with a black rounded rectangle, so any earlier background is lost. A non-positive
     * radius changes nothing.
     */
    public static void setRoundCorners(View view, final float radius) {
        if (view == null) {
            return;
        }
        if (radius <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 21) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (outline == null) {
                        return;
                    }
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            view.setClipToOutline(true);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(Color.BLACK);
            drawable.setCornerRadius(radius);
            view.setBackground(drawable);
        }
    }

    /**
     * Builds a custom centered toast: a rounded rectangle with a decrypted background color and 4
     * dp corners, holding white text of toastTextSize with 20 dp by 11 dp padding. Empty messages
     * and null contexts show nothing. length is passed straight to Toast.setDuration.
     */
    public static void showToast(Context context, String msg, int length) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Toast toast = new Toast(context);
        LinearLayout toastLayout = new LinearLayout(context);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{51677,254,158,158,237,237,237,237,237,237})));
        drawable.setCornerRadius(dpToPx(context, 4.0F));
        toastLayout.setBackground(drawable);
        TextView toastTextView = new TextView(context);
        toastTextView.setClickable(false);
        toastTextView.setFocusable(false);
        FrameLayout.LayoutParams textViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.gravity = Gravity.CENTER;
        int hp = dpToPxInt(context, 20);
        int vp = dpToPxInt(context, 11);
        toastTextView.setPadding(hp, vp, hp, vp);
        toastTextView.setLayoutParams(textViewParam);
        toastTextView.setTextColor(Color.WHITE);
        toastTextView.setTextSize(toastTextSize);
        toastTextView.setGravity(Gravity.CENTER);
        toastTextView.setText(msg);
        toastLayout.addView(toastTextView);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(length);
        toast.show();
    }

    /**
     * Text size in sp shared by showToast and createTextBadge, so both match.
     */
    private static int toastTextSize = 13;

    /**
     * Returns an empty, non-clickable label styled like the toast, for the caller to fill. Its top
     * margin is -30% of the cached screen height, so 2400 px gives -720, which lifts a centered
     * badge above the middle.
     */
    public static TextView createTextBadge(Context context) {
        if (context == null) {
            return null;
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{57099,40,72,72,59,59,59,59,59,59})));
        drawable.setCornerRadius(dpToPx(context, 4f));


        TextView textBadge = new TextView(context);
        textBadge.setClickable(false);
        textBadge.setFocusable(false);
        textBadge.setBackground(drawable);
        FrameLayout.LayoutParams textViewParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textViewParam.gravity = Gravity.CENTER;
        textViewParam.topMargin = (int)(getScreenHeight(context) * (-0.3));
        int hp = dpToPxInt(context, 20);
        int vp = dpToPxInt(context, 11);
        textBadge.setPadding(hp, vp, hp, vp);
        textBadge.setLayoutParams(textViewParam);
        textBadge.setTextColor(Color.WHITE);
        textBadge.setTextSize(toastTextSize);
        textBadge.setGravity(Gravity.CENTER);
        return textBadge;
    }

    /**
     * Detaches the view only when its parent is a ViewGroup; views with no parent are left as they
     * are.
     */
    public static void removeFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup view1 = (ViewGroup) parent;
            view1.removeView(view);
        }
    }

    /**
     * The activity must be non-null. Below API 17, where isDestroyed does not exist, only the
     * finishing state is checked.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity.isFinishing()) {
            return false;
        }

        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }
}
