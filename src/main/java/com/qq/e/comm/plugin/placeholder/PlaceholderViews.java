/*
 * Shows, hides or builds placeholder views inside an ad container. Two child views are located by
 * tag, an image view and a cover view; hideViews and showViews toggle them. showPlaceholder
 * reveals them when both exist and otherwise builds new ones through loadBlurPlaceholder. That
 * method adds a colored background at once and an image view once ImageLoader returns a bitmap.
 * Every public entry point first checks isDisabled and stops when the setting reads 0.
 */
package com.qq.e.comm.plugin.placeholder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.image.ImageLoader;
import com.qq.e.comm.plugin.image.ImageResult;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;

public class PlaceholderViews {

    /**
     * Uses INVISIBLE, so the views keep their layout space; each view is hidden independently when
     * found.
     */
    public static void hideViews(final ViewGroup container) {
        if (isDisabled()) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{
                    1553, 83, 86, 83, 125, 100, 99, 89, 116, 125, 97, 116, 99
            }), decrypt_string.decrypt(new int[]{
                    14894, 108, 105, 14, 108, 66, 91, 92, 14, 74, 71, 93, 79, 76, 66, 75
            }));
            return;
        }

        if (container == null) {
            return;
        }

        // findViewWithTag matches the container itself or any descendant, returning null when none
        // carries the tag.
        final View imageView = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                15950, 44, 34, 59, 60, 7, 35, 47, 41, 43
        }));


        View cover = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                907, 233, 231, 254, 249, 201, 204
        }));
        if (imageView != null) {
            imageView.setVisibility(View.INVISIBLE);
        }

        if (cover != null) {
            cover.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Passes false, so missing views never trigger an immediate build, only the delayed size
     * check.
     */
    public static void showPlaceholder(final ViewGroup container, final String url, final LoadError loadError) {
        showPlaceholder(container, url, loadError, false);
    }

    /**
     * s holds the log reason for the paths that end without building; branches that build or
     * schedule work return early and log nothing here.
     */
    public static void showPlaceholder(final ViewGroup container, final String url, final LoadError loadError, int i, final boolean b) {
        String s;
        if (isDisabled()) {
            s = decrypt_string.decrypt(new int[]{
                    43744, 162, 167, 192, 162, 140, 149, 146, 192, 132, 137, 147, 129, 130, 140, 133
            });
        } else {
            if (container == null || TextUtils.isEmpty(url)) {
                s = decrypt_string.decrypt(new int[]{
                        54957, 219, 196, 200, 218, 234, 223, 194, 216, 221, 141, 194, 223, 141, 196, 192, 202, 248, 223, 193, 141, 195, 216, 193, 193
                });
            } else if (Build.VERSION.SDK_INT < 17) {
                // API levels below 17 are rejected before any view lookup.
                s = decrypt_string.decrypt(new int[]{
                        6024, 218, 237, 230, 236, 237, 250, 219, 235, 250, 225, 248, 252, 168, 230, 231, 230, 251, 253, 248, 248, 231, 250, 252, 168, 219, 204, 195, 168, 228, 237, 254, 237, 228
                });
            } else {
                final View imageView = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                        10922, 200, 198, 223, 216, 227, 199, 203, 205, 207
                }));

                final View cover = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                        27152, 114, 124, 101, 98, 82, 87
                }));
                // Both views must exist to be reused; if only one is found, the code falls through
                // and builds new views beside it.
                if (imageView != null && cover != null) {
                    imageView.setVisibility(View.VISIBLE);
                    cover.setVisibility(View.VISIBLE);
                    s = decrypt_string.decrypt(new int[]{
                            22405, 228, 233, 247, 224, 228, 225, 252, 165, 225, 234, 165, 231, 233, 240, 247, 169, 165, 239, 240, 246, 241, 165, 246, 237, 234, 242, 171
                    });
                } else {
                    // True builds at once with the given color, skipping the size check and
                    // ignoring loadError.
                    if (b) {
                        loadBlurPlaceholder(container, url, i);
                        return;
                    }

                    // Without loadError there is no reference view to measure, so nothing is
                    // built.
                    if (loadError == null) {
                        return;
                    }

                    // Wait for layout, then only add the placeholder if the view does not cover the container
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Sizes are read 50 ms later on the container's message queue, when
                            // measurement has usually run; before that they may be 0.
                            int containerWidth = container.getMeasuredWidth();
                            int containerHeight = container.getMeasuredHeight();
                            String message = decrypt_string.decrypt(new int[]{
                                    18320, 243, 255, 254, 228, 241, 249, 254, 199, 249, 244, 228, 248, 176, 170, 176
                            }) + containerWidth + decrypt_string.decrypt(new int[]{
                                    1299, 51, 63, 112, 124, 125, 103, 114, 122, 125, 91, 118, 122, 116, 123, 103, 51, 41, 51
                            }) + containerHeight;
                            String tag = decrypt_string.decrypt(new int[]{
                                    58318, 140, 137, 140, 162, 187, 188, 134, 171, 162, 190, 171, 188
                            });
                            Logger2.logMessage(tag, message);
                            int viewWidth = loadError.getView().getMeasuredWidth();
                            int viewHeight = loadError.getView().getMeasuredHeight();
                            Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{
                                    20431, 185, 166, 171, 170, 160, 152, 166, 171, 187, 167, 239, 245, 239
                            }) + viewWidth + decrypt_string.decrypt(new int[]{
                                    57072, 208, 220, 134, 153, 148, 149, 159, 184, 149, 153, 151, 152, 132, 208, 202, 208
                            }) + viewHeight);
                            // Example: container 1080x1920 and view 1080x1920 gives both
                            // comparisons true, so nothing is added; a view of 1080x600 fails the
                            // height check and the placeholder is built.
                            if (containerWidth <= viewWidth && containerHeight <= viewHeight) {
                                Logger2.logMessage(tag, decrypt_string.decrypt(new int[]{
                                        35801, 183, 182, 249, 183, 188, 188, 189, 249, 187, 181, 172, 171
                                }));
                            } else {
                                loadBlurPlaceholder(container, url, i);
                            }
                        }
                    }, 50L);
                    return;
                }
            }
        }

        Logger2.logMessage(decrypt_string.decrypt(new int[]{
                62232, 90, 95, 90, 116, 109, 106, 80, 125, 116, 104, 125, 106
        }), s);
    }

    /**
     * The color comes from a string parsed by Color.parseColor, which throws
     * IllegalArgumentException for text it cannot parse.
     */
    public static void showPlaceholder(ViewGroup container, String url, LoadError loadError, boolean b) {
        PlaceholderViews.showPlaceholder(container, url, loadError, Color.parseColor(decrypt_string.decrypt(new int[]{
                64526, 45, 54, 54, 58, 58, 58, 58, 58, 58
        })), b);
    }

    /**
     * The setting defaults to 1 when absent, so only an explicit 0 disables placeholders.
     */
    private static boolean isDisabled() {
        int value = PluginManager.getInstance().getStatistics().getInt(decrypt_string.decrypt(new int[]{
                54972, 202, 213, 216, 217, 211, 254, 251, 254, 208, 201, 206
        }), 1);
        return value == 0;
    }

    /**
     * Mirror of hideViews, setting each found view to VISIBLE.
     */
    public static void showViews(ViewGroup container) {
        if (isDisabled()) {
            Logger2.logMessage(decrypt_string.decrypt(new int[]{
                    18508, 14, 11, 14, 32, 57, 62, 4, 41, 32, 60, 41, 62
            }), decrypt_string.decrypt(new int[]{
                    15774, 220, 217, 190, 220, 242, 235, 236, 190, 250, 247, 237, 255, 252, 242, 251
            }));
            return;
        }

        if (container == null) {
            return;
        }

        View imageView = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                25095, 101, 107, 114, 117, 78, 106, 102, 96, 98
        }));


        View cover = container.findViewWithTag(decrypt_string.decrypt(new int[]{
                17551, 237, 227, 250, 253, 205, 200
        }));
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }

        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }

    }

    private static void loadBlurPlaceholder(final ViewGroup container, String url, int color) {
        // Start time for measuring how long the image takes to arrive and be applied.
        long time = System.currentTimeMillis();
        final ImageView blurView = new ImageView(container.getContext());
        blurView.setTag(decrypt_string.decrypt(new int[]{
                51551, 61, 51, 42, 45, 22, 50, 62, 56, 58
        }));
        // -1 for both dimensions is MATCH_PARENT; the same params object is shared by both new
        // views.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        blurView.setLayoutParams(lp);
        final ImageView background = new ImageView(container.getContext());
        background.setTag(decrypt_string.decrypt(new int[]{
                64253, 159, 145, 136, 143, 191, 186
        }));
        background.setLayoutParams(lp);
        background.setScaleType(ImageView.ScaleType.FIT_XY);
        background.setBackgroundColor(color);
        // Index 0 places the background before all existing children, so it draws beneath them.
        container.addView(background, 0);
        // The blur view is only attached in the callback; until then only the colored background
        // is in the container.
        ImageLoader.load(url, 3.0F, new ImageLoader.Callback() {
            @Override
            public void onResult(ImageResult result) {
                applyBitmap(blurView, result.getBitmap(), container, time);
            }
        });
    }

    private static void applyBitmap(ImageView view, Bitmap bitmap, ViewGroup container, long loadTime) {
        // A null or recycled bitmap, or no container, leaves just the background and sends no
        // report.
        if (bitmap == null || bitmap.isRecycled() || container == null) {
            return;
        }
        view.setImageBitmap(bitmap);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Also inserted at index 0, so it now precedes the background in drawing order.
        container.addView(view, 0);
        // Reuses the parameter as elapsed time, e.g. start 1000 and now 1350 give 350, which is
        // logged and reported.
        loadTime = System.currentTimeMillis() - loadTime;
        String content = decrypt_string.decrypt(new int[]{
                58885, 71, 66, 37, 71, 105, 112, 119, 37, 102, 106, 118, 113, 37, 63, 37
        }) + loadTime;
        Logger2.logMessage(decrypt_string.decrypt(new int[]{
                12100, 6, 3, 6, 40, 49, 54, 12, 33, 40, 52, 33, 54
        }), content);
        ReportParams2 report = new ReportParams2(2030019);
        report.setLong(loadTime);
        StatReporter.report(report);
    }
}
