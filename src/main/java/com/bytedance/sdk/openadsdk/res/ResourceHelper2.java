package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.reward.view.ugen.UgenBanner;
import com.bytedance.sdk.openadsdk.widget.TopProxyLayout;

/**
 * Builds the reward pages' layouts and the reward dialogs' views in code. A page is a frame with
 * the video container, the top bar's place, the countdown note, the banner and the end card's
 * container; landscape and portrait pages come in a default, a compact (video above, info below)
 * and a full variant. A dialog view has an icon, title, message, reward text and two buttons.
 */
public final class ResourceHelper2 {
    public static final int ID_CONTENT = 2114387959;
    public static final int ID_VIDEO_CONTAINER = 2114387961;
    public static final int ID_TOP_PROXY = 2114387724;
    public static final int ID_COUNTDOWN_TEXT = 2114387806;
    public static final int ID_UGEN_BANNER = 2114387906;
    public static final int ID_END_CARD = 2114387957;
    public static final int ID_DIALOG_ICON = 2114387600;
    public static final int ID_DIALOG_TITLE = 2114387601;
    public static final int ID_DIALOG_MESSAGE = 2114387602;
    public static final int ID_DIALOG_REWARD = 2114387603;
    public static final int ID_DIALOG_CONFIRM = 2114387604;
    public static final int ID_DIALOG_CANCEL = 2114387605;

    private static final int STYLE_DEFAULT = 0;
    private static final int STYLE_COMPACT = 1;
    private static final int STYLE_FULL = 2;

    private ResourceHelper2() {
    }

    public static View portraitDefault(Context context) {
        return buildPage(context, false, STYLE_DEFAULT);
    }

    public static View portraitCompact(Context context) {
        return buildPage(context, false, STYLE_COMPACT);
    }

    public static View portraitFull(Context context) {
        return buildPage(context, false, STYLE_FULL);
    }

    public static View landscapeDefault(Context context) {
        return buildPage(context, true, STYLE_DEFAULT);
    }

    public static View landscapeCompact(Context context) {
        return buildPage(context, true, STYLE_COMPACT);
    }

    public static View landscapeFull(Context context) {
        return buildPage(context, true, STYLE_FULL);
    }

    public static View getPortraitLayout(Context context) {
        return portraitDefault(context);
    }

    public static View getLandscapeLayout(Context context) {
        return landscapeDefault(context);
    }

    private static View buildPage(Context context, boolean landscape, int style) {
        FrameLayout root = new FrameLayout(context);
        root.setId(ID_CONTENT);
        root.setBackgroundColor(Color.BLACK);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout video = new FrameLayout(context);
        video.setId(ID_VIDEO_CONTAINER);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        if (style == STYLE_COMPACT) {
            // the video keeps the upper (portrait) or left (landscape) part, the info the rest
            int size = (int) (context.getResources().getDisplayMetrics().density * 220);
            if (landscape) {
                videoParams.width = size * 2;
            } else {
                videoParams.height = size;
            }
        }
        root.addView(video, videoParams);
        TopProxyLayout top = new TopProxyLayout(context);
        top.setId(ID_TOP_PROXY);
        root.addView(top, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        TextView countdown = new TextView(context);
        countdown.setId(ID_COUNTDOWN_TEXT);
        countdown.setTextColor(Color.WHITE);
        countdown.setVisibility(View.GONE);
        root.addView(countdown, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (style != STYLE_FULL) {
            UgenBanner banner = new UgenBanner(context);
            banner.setId(ID_UGEN_BANNER);
            root.addView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        FrameLayout endCard = new FrameLayout(context);
        endCard.setId(ID_END_CARD);
        endCard.setVisibility(View.GONE);
        root.addView(endCard, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** The dialog view: icon, message and reward text over the cancel and confirm buttons. */
    public static View createDialogView(Context context) {
        return buildDialog(context, false);
    }

    /** The dialog view with a title above the message. */
    public static View createSecondaryDialogView(Context context) {
        return buildDialog(context, true);
    }

    private static View buildDialog(Context context, boolean withTitle) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (context.getResources().getDisplayMetrics().density * 16);
        root.setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setId(ID_DIALOG_ICON);
        root.addView(icon);
        if (withTitle) {
            root.addView(text(context, ID_DIALOG_TITLE, 18));
        }
        root.addView(text(context, ID_DIALOG_MESSAGE, 15));
        root.addView(text(context, ID_DIALOG_REWARD, 13));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = text(context, ID_DIALOG_CANCEL, 15);
        TextView confirm = text(context, ID_DIALOG_CONFIRM, 15);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static TextView text(Context context, int id, int sizeSp) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        return view;
    }
}
