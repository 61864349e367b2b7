package com.bytedance.sdk.openadsdk.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip shown over a video when the network leaves Wi-Fi: it names the video's size and lets the
 * user go on playing or close; each choice goes to the listener as a ControlEvent.
 */
public class WidgetControls extends LinearLayout {
    /** What the user chose on the tip, or what a control asks of the play. */
    public enum ControlEvent {
        PAUSE, CLOSE, RESUME
    }

    /** Hears the choices; extra names the tip's reason. */
    public interface Listener {
        void onControlEvent(ControlEvent event, String extra);
    }

    private final TextView message;
    private Listener listener;
    private String reason;

    public WidgetControls(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        addView(message);
        Button resume = new Button(context);
        resume.setText("\u25B6");
        resume.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(ControlEvent.RESUME);
            }
        });
        addView(resume);
        Button close = new Button(context);
        close.setText("\u2715");
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(ControlEvent.CLOSE);
            }
        });
        addView(close);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Shows the tip for a video of sizeBytes (the caller has paused the play). */
    public void show(String reason, long sizeBytes) {
        this.reason = reason;
        message.setText(sizeBytes > 0 ? String.format("%.1f MB", sizeBytes / 1048576f) : "");
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }

    private void dispatch(ControlEvent event) {
        dismiss();
        if (listener != null) {
            listener.onControlEvent(event, reason);
        }
    }
}
