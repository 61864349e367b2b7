/*
 * Shows a small horizontal ad tag made of an optional icon, a one-line title cut to ten
 * characters, and an arrow shown only when the ad has pictures. bind stores the ad, slot id and
 * dialog callbacks, then loadIcon takes a bitmap from DiskCache or ImageLoader2 and passes it
 * through updateContent to applyContent, which lays out icon and text. Tapping the tag opens a
 * FeedbackDialog for the bound ad, whose show and dismiss wrappers set the showing flag and
 * forward to the callbacks given to bind. Once a feedback option is picked, later taps show a
 * toast instead. LabelBuilder makes a tag from texts alone, without an ad.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.ad.dialog.FeedbackDialog;
import com.vivo.ad.dialog.FeedbackDialog.FeedbackListener;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.listener.BaseClickListener;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdRequestContext;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

/**
 * Desc:  信息流 ico
 */
public class AdLabelView extends LinearLayout {
    /**
     * Background color of the tag, applied once in init through applyCornerBackground.
     */
    private final int textColor = Color.parseColor(decrypt_string.decrypt(new int[]{6805, 182, 167, 163, 165, 165, 165, 165, 165, 165}));
    private final int subTextColor = Color.parseColor(decrypt_string.decrypt(new int[]{64674, 129, 196, 196, 196, 196, 196, 196}));
    private AdItem adItem;
    private String slotId;
    private ImageView arrowView;
    private TextView titleView;
    private ImageView iconView;
    /**
     * 是否点击过了
     */
    private boolean clicked = false;
    /**
     * 是否正在展示
     */
    private boolean showing;

    /**
     * Callbacks stored by bind and called after the showing flag changes when the feedback dialog
     * opens or closes; either may be null.
     */
    private DialogInterface.OnShowListener showCallback;
    private DialogInterface.OnDismissListener dismissCallback;

    public AdLabelView(Context context) {
        super(context);
        init();
    }

    public void setTagBackground(GradientDrawable drawable) {
        setBackground(drawable);
    }

    /**
     * Shown centered in place of the dialog once feedback has been given.
     */
    private void showToast() {
        Toast toast = Toast.makeText(getContext(), decrypt_string.decrypt(new int[]{39872, 129759, 71650, 129896, 126276, 116749, 66120, 91340, 116749, 66120, 116274, 120266, 129381}), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void init() {
        setTag(decrypt_string.decrypt(new int[]{11865, 63, 60, 60, 61, 59, 56, 58, 50}));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 4 dp horizontal and 2 dp vertical padding around the icon, title and arrow.
        int paddingH = DensityUtils.dip2px(getContext(), 4);
        int paddingV = DensityUtils.dip2px(getContext(), 2);
        setPadding(paddingH, paddingV, paddingH, paddingV);

        titleView = new TextView(getContext());
        titleView.setMaxLines(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        titleView.setTextColor(subTextColor);
        // The title starts as the first child; applyContent later inserts the icon at index 0,
        // ahead of it.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));


        arrowView = new ImageView(getContext());
        arrowView.setVisibility(GONE);
        arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        arrowView.setImageDrawable(ImageUtils.getDrawable(getContext(),
                decrypt_string.decrypt(new int[]{10741, 131, 156, 131, 154, 170, 152, 154, 145, 128, 153, 144, 170, 147, 144, 144, 145, 151, 148, 150, 158, 170, 148, 135, 135, 154, 130, 170, 145, 154, 130, 155, 219, 133, 155, 146})));
        LayoutParams layoutParams = new LayoutParams(DensityUtils.dip2px(getContext(), 6.5f), DensityUtils.dip2px(getContext(), 3.73f));
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 2);
        addView(arrowView, layoutParams);

        // clickListener is a field initializer, which Java runs before the constructor body, so it
        // is already assigned when init reaches this call.
        setOnClickListener(clickListener);

        // Fills the background with textColor; applyCornerBackground and setTagBackground can
        // replace it later.
        applyCornerBackground(textColor, null);
    }

    private void loadIcon() {
        if (adItem == null) return;
        // Kept in a final local for the anonymous callback below, which compares it with the
        // current adItem.
        final AdItem item = adItem;
        // The image key is the ad's button text; on a cache hit the content is updated at once, on
        // this thread.
        Bitmap logo = DiskCache.getInstance().getBitmap(adItem.getButtonText());
        if (logo == null) {
            ImageLoader2.getInstance().load(adItem.getButtonText(), new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    // If bind ran again in the meantime, this result belongs to an older item and
                    // is dropped.
                    if (item != adItem) return;
                    // The slot id becomes the title prefix and the app name the title in
                    // applyContent.
                    updateContent(bitmap, item.getSlotId(), item.getAppName());
                }

                @Override
                public void onFailed(VivoAdError galbeTecError) {
                    if (item != adItem) return;
                    updateContent(null, item.getSlotId(), item.getAppName());
                }
            });
        } else {
            updateContent(logo, adItem.getSlotId(), adItem.getAppName());
        }
    }

    /**
     * 刷新图标
     *
     * @param bmap
     * @param negative
     * @param text
     */
    public void updateContent(Bitmap bmap, String negative, String text) {
        applyContent(bmap, negative, text);
    }

    /**
     * 绑定数据
     *
     * @param adItem
     * @param showListener
     */
    public void bind(AdItem adItem, String slotId, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // A null item leaves the earlier binding, callbacks included, in place.
        if (adItem == null) {
            return;
        }
        this.showCallback = showListener;
        this.dismissCallback = dismissListener;
        this.slotId = slotId;
        this.adItem = adItem;
        loadIcon();
    }

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showing = true;
            if (showCallback != null) {
                showCallback.onShow(dialog);
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showing = false;
            if (dismissCallback != null) {
                dismissCallback.onDismiss(dialog);
            }
        }
    };

    /**
     * Registered on each dialog; picking any option, whatever its id, marks the tag as clicked.
     */
    private FeedbackListener adCallback = new FeedbackListener() {
        @Override
        public void onSelect(String id) {
            clicked = true;
        }
    };

    /**
     * 不要在外部掉
     *
     * @param logo      图标
     * @param title     前缀
     * @param subTitle  标题
     */
    public void applyContent(Bitmap logo, String title, String subTitle) {
        if (subTitle == null) {
            // A null subtitle becomes a fixed default string before the length check below.
            subTitle = decrypt_string.decrypt(new int[]{55513});
        }

        if (logo == null) {
            // Without an icon the prefix is joined to the title, so prefix "ab" and title "cd"
            // show "abcd"; with an icon the prefix is dropped.
            if (!TextUtils.isEmpty(title)) {
                subTitle = title + subTitle;
            }

            if (iconView != null) {
                iconView.setVisibility(GONE);
            }
        } else {
            // The icon view is created on the first non-null bitmap and reused afterwards: an 11
            // dp square with a 3 dp right margin, inserted before the title.
            if (iconView == null) {
                int iconSize = DensityUtils.dip2px(getContext(), 11);
                iconView = new ImageView(getContext());
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams layoutParams = new LayoutParams(iconSize, iconSize);
                layoutParams.rightMargin = DensityUtils.dip2px(getContext(), 3);
                addView(iconView, 0, layoutParams);
            }
            iconView.setImageBitmap(logo);
            iconView.setVisibility(VISIBLE);
        }

        // Titles longer than ten characters keep their first ten plus a fixed suffix, so a
        // 14-character title shows 10 characters and the suffix.
        if (subTitle.length() > 10) {
            subTitle = subTitle.substring(0, 10) + decrypt_string.decrypt(new int[]{54297, 55, 55, 55});
        }
        titleView.setText(subTitle);

        // Reads the bound adItem, so a view that was never bound, such as one from LabelBuilder,
        // keeps the arrow hidden.
        if (adItem != null
                && adItem.getPictureList() != null
                && adItem.getPictureList().size() > 0) {
            arrowView.setVisibility(VISIBLE);
        } else {
            arrowView.setVisibility(GONE);
        }
    }


    /**
     * 设置背景样式
     *
     * @param bgColor
     * @param radius
     */
    public void applyCornerBackground(int bgColor, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        // radius, if given, is the eight-value array of x and y radii per corner that
        // GradientDrawable.setCornerRadii takes.
        gradientDrawable.setCornerRadii(radius);
        setBackground(gradientDrawable);
    }


    private OnClickListener clickListener = new BaseClickListener() {
        @Override
        public void onViewClick(View v) {
            if (clicked) {
                showToast();
                return;
            }
            // Builds the dialog on the context AdRequestContext returns for dialogs, not directly
            // on the view's own context.
            Context context = AdRequestContext.getDialogContext(getContext());
            // Wires in the wrapper listeners above, so the showing and clicked flags follow the
            // dialog.
            new FeedbackDialog.Builder(context)
                    .setSourceId(slotId)
                    .setInfo(adItem)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setListener(adCallback)
                    .show();
        }
    };


    /** A label built from its texts alone (no ad behind it): tag and label shown, hint read out. */
    public static class LabelBuilder {
        private final Context context;
        private final String tag;
        private final String label;
        private final String hint;

        public LabelBuilder(Context context, String tag, String label, String hint) {
            this.context = context;
            this.tag = tag;
            this.label = label;
            this.hint = hint;
        }

        public AdLabelView build() {
            AdLabelView view = new AdLabelView(context);
            // No logo is passed, so the shown text is the tag followed by the label, cut to ten
            // characters; no ad is bound, so the arrow stays hidden.
            view.applyContent(null, tag, label);
            // The hint is never displayed; it only becomes the view's content description.
            view.setContentDescription(hint);
            return view;
        }
    }
}
