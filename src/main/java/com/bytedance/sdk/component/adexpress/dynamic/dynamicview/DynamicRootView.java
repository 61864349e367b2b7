package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.dynamic.DynamicVideoListener;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.ViewNode;
import com.bytedance.sdk.component.adexpress.dynamic.factory.WidgetFactory;
import com.bytedance.sdk.component.adexpress.theme.ThemeStatusBroadcastReceiver;
import com.bytedance.sdk.component.adexpress.timeout.AdInfo;
import com.bytedance.sdk.component.adexpress.timeout.RenderInfo;
import com.bytedance.sdk.component.adexpress.timeout.TouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The view a dynamic template is rendered into. render() builds a widget for each node of the laid
 * out tree (WidgetFactory), placed inside its parent's widget, and reports the result to the render
 * listener: success with the root's size in dp, or the code and message of a failure. Clicks of the
 * widgets go to the listener too. The host's video tells it the countdown and the sound state, and
 * its sound switch tells the host's video.
 */
public class DynamicRootView extends FrameLayout implements DynamicVideoListener {
    private final AdInfo renderRequest;
    private final DynamicVideoListener videoListener;
    private final List<DynamicBaseWidget> widgets = new ArrayList<>();
    private RenderListener renderListener;
    private boolean soundMute;

    public DynamicRootView(Context context, ThemeStatusBroadcastReceiver themeStatusBroadcastReceiver, boolean soundMute,
                           AdInfo renderRequest, DynamicVideoListener videoListener) {
        super(context);
        this.soundMute = soundMute;
        this.renderRequest = renderRequest;
        this.videoListener = videoListener;
    }

    /** Told how the render ended and of the widgets' clicks. */
    public interface RenderListener extends TouchListener {
        void onRenderResult(RenderInfo info);
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public AdInfo getRenderRequest() {
        return renderRequest;
    }

    /** Builds the widgets of the tree; the root needs a widget, a child without one is left out. */
    public void render(ViewNode root, int templateType) {
        DynamicBaseWidget rootWidget = addWidget(root, this);
        if (rootWidget == null) {
            renderFailed(118, "no widget for the template's root");
            return;
        }
        RenderInfo info = new RenderInfo();
        info.setRenderSuccess(true);
        info.setWidth(root.getHeight());
        info.setHeight(root.getPadding());
        info.setTemplateType(templateType);
        if (renderListener != null) {
            renderListener.onRenderResult(info);
        }
    }

    private DynamicBaseWidget addWidget(ViewNode node, ViewGroup parent) {
        DynamicBaseWidget widget = WidgetFactory.createWidget(getContext(), this, node);
        if (widget == null || !widget.build()) {
            return null;
        }
        parent.addView(widget, widget.getWidgetLayoutParams());
        widgets.add(widget);
        if (node.getChildren() != null) {
            for (ViewNode child : node.getChildren()) {
                addWidget(child, widget.getChildHost());
            }
        }
        return widget;
    }

    public void renderFailed(int code, String message) {
        RenderInfo info = new RenderInfo();
        info.setRenderSuccess(false);
        info.setCode(code);
        info.setMessage(message);
        if (renderListener != null) {
            renderListener.onRenderResult(info);
        }
    }

    void dispatchClick(DynamicBaseWidget widget) {
        if (renderListener != null) {
            renderListener.onViewClick(widget, widget.getTypeCode(), new ClickInfo());
        }
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    /** The frame of the template's video element that the host's player goes into; null without one. */
    public FrameLayout getVideoContainer() {
        for (DynamicBaseWidget widget : widgets) {
            if (widget instanceof DynamicVideoView) {
                return ((DynamicVideoView) widget).getVideoContainer();
            }
        }
        return null;
    }

    public void pause() {
        for (DynamicBaseWidget widget : widgets) {
            widget.onPause();
        }
    }

    public void resume() {
        for (DynamicBaseWidget widget : widgets) {
            widget.onResume();
        }
    }

    public boolean isSoundMute() {
        return soundMute;
    }

    /** The sound switch was pressed: the widgets show it and the host's video is told. */
    void toggleSoundMute() {
        setSoundMute(!soundMute);
        if (videoListener != null) {
            videoListener.setSoundMute(soundMute);
        }
    }

    @Override
    public void setSoundMute(boolean mute) {
        soundMute = mute;
        for (DynamicBaseWidget widget : widgets) {
            if (widget instanceof DynamicMutedView) {
                ((DynamicMutedView) widget).setMuted(mute);
            }
        }
    }

    @Override
    public void updateCountdownText(CharSequence text, int remaining, int type, boolean mute) {
        for (DynamicBaseWidget widget : widgets) {
            if (widget instanceof DynamicTimeOuter) {
                ((DynamicTimeOuter) widget).updateCountdown(text, remaining, type);
            }
        }
    }
}
