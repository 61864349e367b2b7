/*
 * Shows a dialog pinned to the bottom of the screen for an ad, with configured link rows, a report
 * row and a cancel row, and passes a report-success event on to a ComplainListener. The
 * constructor reads the row list from the plugin statistics config and builds the content view
 * once. show() then wraps that view in a new Dialog and slides it in, and dismiss() closes it.
 * Tapping the report row registers this sheet with AdEventHub under the ad's report URL before
 * launching, so a later event of type 10016 reaches onEvent and then the complain listener. Each
 * row tap dismisses the sheet first.
 */
package com.qq.e.comm.plugin.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.fs.cache.AdEventHub;
import com.qq.e.comm.plugin.chain.IntentLauncher;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.DrawableUtil;

public class BottomSheet implements AdEventHub.Listener {

    /**
     * Flat array filled by parseItems: even indexes hold row text and odd indexes hold the link
     * for that row. It is null when the activity was null or splitting failed.
     */
    private String[] items;

    /**
     * Content root that closes its owning sheet on any configuration change, such as a rotation,
     * instead of keeping the dialog open across it.
     */
    private static class SheetContent extends LinearLayout {

        private final BottomSheet owner;

        public SheetContent(Context context, BottomSheet owner) {
            super(context);
            this.owner = owner;
            setOrientation(LinearLayout.VERTICAL);
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            owner.dismiss();
        }

    }

    public interface ComplainListener {
        void onComplainSuccess();
    }

    private final Activity activity;

    private SheetContent container;

    private final String adId;

    private final AdRecord adInfo;

    private Dialog dialog;

    private ComplainListener complainListener;

    private DialogInterface.OnDismissListener dismissListener;

    /**
     * ad must be non-null, because getReportUrl is called before any check. With a null activity,
     * items and container stay null and show() returns at once.
     */
    public BottomSheet(Activity activity, AdRecord ad) {
        this.activity = activity;
        this.adInfo = ad;
        this.adId = ad.getReportUrl();

        if (activity == null) {
            return;
        }

        parseItems();
        buildContent();
    }

    public BottomSheet(Context context, AdRecord ad) {
        this(ActivityUtil.getActivity(context), ad);
    }

    public BottomSheet(View view, AdRecord ad) {
        this(ActivityUtil.getActivityFromView(view), ad);
    }

    /**
     * height is in pixels. addItemButtons passes a raw 2, while addCancelButton converts 8dp first
     * and then overrides the color.
     */
    private View createSpacer(int height) {
        View spacer = new View(activity);
        spacer.setBackgroundColor(0xffe8e8e8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        spacer.setLayoutParams(params);
        return spacer;
    }

    /**
     * buildContent always adds this last, under an 8dp band, so it sits at the bottom of the
     * sheet; its tap only dismisses.
     */
    private void addCancelButton() {
        int heightPx = DensityUtil2.dpToPx(activity, 8);
        View spacer = createSpacer(heightPx);
        spacer.setBackgroundColor(0xfff7f7f7);
        container.addView(spacer);

        TextView complain = createButton();
        complain.setText(decrypt_string.decrypt(new int[]{18243, 70805, 76491}));
        complain.setBackgroundColor(Color.WHITE);
        container.addView(complain);
        complain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void addReportButton() {
        TextView report = createButton();
        report.setText(decrypt_string.decrypt(new int[]{8179, 97638, 103482, 95383, 82316, 84921}));

        // With two or more items, a link row has normally taken the rounded background, so this
        // row is plain white; otherwise this row is the top one and gets the rounded drawable.
        if (items != null && items.length >= 2) {
            report.setBackgroundColor(Color.WHITE);
        } else {
            report.setBackgroundDrawable(createRoundedBackground());
        }

        container.addView(report);

        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration comes before dismiss and the launch, so this sheet is registered
                // for adId before the report flow starts.
                AdEventHub.getInstance().register(adId, BottomSheet.this);
                dismiss();
                IntentLauncher.launchFromAd(adInfo, adId);
            }
        });
    }

    private void addItemButtons() {
        if (items == null) {
            return;
        }

        // items 为 [文案, 链接, 文案, 链接, ...] 的成对数组
        for (int i = 1, length = items.length; i < length; i += 2) {
            String text = items[i - 1];
            final String url = items[i];

            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(url)) {
                continue;
            }

            TextView view = createButton();

            // Only the first pair position gets the rounded background. If that pair was skipped
            // for empty text or link, no link row is rounded.
            if (i == 1) {
                view.setBackgroundDrawable(createRoundedBackground());
            } else {
                view.setBackgroundColor(Color.WHITE);
            }

            view.setText(text);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    IntentLauncher.launchDirect(url);
                }
            });
            container.addView(view);
            // A 2px separator follows every link row, including the last one before the report
            // row.
            container.addView(createSpacer(2));
        }
    }

    private TextView createButton() {
        TextView view = new TextView(activity);
        view.setTextColor(0xff333333);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER);
        view.setHeight(DensityUtil2.dpToPx(activity, 57));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);

        return view;
    }

    private ShapeDrawable createRoundedBackground() {
        // The radius is 12dp converted to pixels.
        int cornerRadius = DensityUtil2.dpToPx(activity, 12);
        return DrawableUtil.createRoundRectDrawable(cornerRadius, cornerRadius, 0f, 0f, Color.WHITE, 255);
    }

    /**
     * The config key, its default value and the split delimiter are decoded at runtime, and
     * String.split treats the delimiter as a regular expression. Any failure, including a null
     * config string, is logged and leaves items null, which addItemButtons and addReportButton
     * both handle.
     */
    private void parseItems() {
        String adReportItems = PluginManager.getInstance().getStatistics()
                .getStringOrDefault(decrypt_string.decrypt(new int[]{5692, 80, 95, 76, 85}), decrypt_string.decrypt(new int[]{38126, 121448, 72973, 117393, 114852, 117405, 116510, 194, 134, 154, 154, 158, 157, 212, 193, 193, 139, 192, 159, 159, 192, 141, 129, 131, 193, 138, 139, 152, 193, 135, 128, 138, 139, 150, 192, 134, 154, 131, 130}));
        String delimiter = decrypt_string.decrypt(new int[]{23874, 110});
        try {
            items = adReportItems.split(delimiter);
        } catch (Exception e) {
            Logger2.logException(e.getMessage(), e);
        }
    }

    /**
     * Slides the content from one parent height below its resting place (fromY 1) up to it over
     * 200ms, speeding up as it goes. show() turns off the window's own animation, so only this one
     * plays.
     */
    private void startEnterAnimation() {
        TranslateAnimation animate = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_PARENT, 0);

        animate.setInterpolator(new AccelerateInterpolator());
        animate.setDuration(200);
        if (container != null) {
            container.startAnimation(animate);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void setComplainListener(ComplainListener complainListener) {
        this.complainListener = complainListener;
    }

    /**
     * id and data are ignored, so any event of type 10016 delivered to this sheet counts. Nothing
     * happens until setComplainListener has been called.
     */
    @Override
    public void onEvent(String id, int type, Object data) {
        if (complainListener == null) {
            return;
        }

        // 说明投诉上报已成功
        if (type == 10016) {
            complainListener.onComplainSuccess();
        }

    }

    /**
     * Does nothing before show() or when the dialog is already closed. Any exception from closing
     * is logged instead of thrown.
     */
    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
            Logger2.logException(e.getMessage(), e);
        }
    }

    /**
     * The order of these calls fixes the row order from top to bottom: link rows, then the report
     * row, then the cancel row.
     */
    protected void buildContent() {
        container = new SheetContent(activity, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);

        addItemButtons();
        addReportButton();
        addCancelButton();
    }

    /**
     * Each call creates a new Dialog. The content view is first detached from any earlier dialog's
     * parent, since a view can have only one parent.
     */
    public void show() {
        if (activity == null) {
            return;
        }

        dialog = new Dialog(activity);
        if (container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        dialog.setContentView(container);
        // The wrapper reads dismissListener when the dialog closes, so a listener set after show()
        // is still called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });
        Window window = dialog.getWindow();
        // Without a window, the dialog is left unshown.
        if (window == null) {
            return;
        }

        window.setWindowAnimations(0);
        // A transparent window background, bottom gravity and full width let the rows' own
        // backgrounds form the sheet at the screen bottom.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        try {
            dialog.show();
            startEnterAnimation();
        } catch (Throwable e) {
            Logger2.logException(e.getMessage(), e);
        }
    }
}
