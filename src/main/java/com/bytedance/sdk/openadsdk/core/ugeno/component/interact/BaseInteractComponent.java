/*
 * Base for interactive ad components that wrap a playable view in an EasyPlayableContainer and add
 * it, centered, to a parent layout. attachContainer defers its work to a Runnable posted to the
 * target view. That Runnable asks the subclass's checkSize whether the view's current size is
 * acceptable. It sends code 102 for a missing argument, code 103 with width and height for a
 * rejected size, or a status report on success, through the InteractJsonReporter. Subclasses
 * supply the container type used in every report and the PlayableCallbacks handed to the
 * container.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInteractComponent {
    /**
     * Listener passed in by the subclass; PlayableFeedComponent hands it to its web view as the
     * convert-click listener.
     */
    protected InteractListener callbacks;
    /**
     * Reporter used for all success and failure reports in attachContainer and in subclasses.
     */
    protected InteractJsonReporter listener;
    /**
     * Ad data supplied at construction; subclasses read it for config checks and controller calls.
     */
    protected final AdInfo renderContext;
    /**
     * Set only when attachContainer gets past the size check; each such run overwrites it.
     */
    private EasyPlayableContainer container;

    public BaseInteractComponent(AdInfo context, InteractListener callbacks, InteractJsonReporter listener) {
        this.renderContext = context;
        this.callbacks = callbacks;
        this.listener = listener;
    }


    /**
     * view supplies the size and is measured, playView is the view moved into the container, and a
     * false clip turns off child clipping on the parent.
     */
    protected void attachContainer(final ViewGroup parent, final View view, final View playView, final boolean clip) {
        // If any argument is null, code 102 is reported and nothing is posted, so checkSize is
        // never reached.
        if (parent == null || view == null || playView == null) {
            listener.reportDetails(getContainerType(), 102, null);
            return;
        }
        // The size is read when this posted task runs, not at call time, so the check uses the
        // view's dimensions at that later point.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (!checkSize(view.getWidth(), view.getHeight())) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put(decrypt_string.decrypt(new int[]{23800, 142, 145, 157, 143, 167, 143, 145, 156, 140, 144}), view.getWidth());
                    extras.put(decrypt_string.decrypt(new int[]{5891, 117, 106, 102, 116, 92, 107, 102, 106, 100, 107, 119}), view.getHeight());

                    // A rejected size reports code 103 with the measured width and height as
                    // extras, and nothing is attached.
                    listener.reportDetails(getContainerType(), 103, extras);
                    return;
                }
                // Success is reported before any view is moved, so the report is sent even if
                // adding views later fails.
                listener.reportStatus(getContainerType());
                // A View can have only one parent, and addView throws IllegalStateException
                // otherwise, so playView is detached first.
                if (playView.getParent() != null) {
                    ((ViewGroup) playView.getParent()).removeView(playView);
                }
                container = new EasyPlayableContainer(AppContext.getContext(), getPlayableCallbacks());
                container.setTag(decrypt_string.decrypt(new int[]{28246, 51, 55, 37, 47, 9, 38, 48, 33, 32}));
                // playView gets exactly the measured size of view, centered in the container; for
                // example, a 600x300 view yields a 600x300 playView.
                FrameLayout.LayoutParams playViewParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());
                playViewParams.gravity = Gravity.CENTER;
                container.addView(playView, playViewParams);
                // Only RelativeLayout and FrameLayout parents receive the container; for any other
                // ViewGroup the container is built and holds playView but is not added.
                if (parent instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    container.setLayoutParams(layoutParams);
                    parent.addView(container);
                    // Clipping is turned off only when clip is false; a true clip leaves the
                    // parent's clipping setting as it was.
                    if (!clip) {
                        parent.setClipChildren(false);
                    }

                }
                // FrameLayout gets the same centered, wrap-content placement as the RelativeLayout
                // case, using gravity instead of a layout rule.
                if (parent instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    container.setLayoutParams(layoutParams);
                    parent.addView(container);
                    if (!clip) {
                        parent.setClipChildren(false);
                    }
                }
            }
        });
    }

    /**
     * 获取播放器控制相关接口
     */
    public abstract PlayableCallbacks getPlayableCallbacks();

    /**
     * 上报用的containerType，子类继承实现
     */
    protected abstract int getContainerType();

    /**
     * 检查view尺寸是否符合要求，子类继承实现
     */
    public abstract boolean checkSize(int width, int height);
}
