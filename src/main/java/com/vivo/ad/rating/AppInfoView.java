/*
 * Builds a vertically centered app-info column: a clickable icon, a single-line title, a
 * description of up to two lines, a tip line that starts hidden, and a horizontal score row. All
 * children are created once in the constructor through initViews, so the setters only fill in
 * content and toggle visibility. showTip and hideTip swap the tip line and the description, so one
 * of them occupies that slot at a time. The score row is hidden with INVISIBLE rather than GONE,
 * so the column keeps its height when the row is hidden.
 */
package com.vivo.ad.rating;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.click.ClickAreaView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;
import com.vivo.mobilead.util.SpanTextUtils;

import java.io.File;

public class AppInfoView extends LinearLayout {

    private ClickAreaView icon;

    private TextView title;

    private TextView desc;

    protected LinearLayout scoreLayout;
    protected StarRatingView ratingView;
    protected TextView downloadCountView;
    protected TextView appSizeView;

    private LayoutParams titleParams, descParams, installParams, scoreParams;
    private TextView tipView;

    public AppInfoView(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);


        // The icon is a fixed 60x60 dp square and is the first child, so it sits at the top of the
        // column.
        icon = new ClickAreaView(context, DensityUtils.dip2px(context, 16));
        LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, 60),
                DensityUtils.dip2px(context, 60));
        icon.setLayoutParams(iconParams);
        title = new TextView(context);
        titleParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 17);
        title.setLayoutParams(titleParams);
        // The title is capped at 181 dp and kept to one line, so a long app name is cut with an
        // ellipsis at its end instead of wrapping.
        title.setMaxWidth(DensityUtils.dip2px(context, 181));
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine();
        title.setIncludeFontPadding(false);
        title.setTypeface(Typeface.create(decrypt_string.decrypt(new int[]{11396,247,229,234,247,169,247,225,246,237,226,169,233,225,224,237,241,233}), Typeface.NORMAL));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        title.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53445,230,245,245,245,245,245,245})));
        desc = new TextView(context);
        descParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 10);
        desc.setLayoutParams(descParams);
        // The size is given in pixels from dip2px, so unlike the title's 22 sp it does not follow
        // the user's font-scale setting.
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        desc.setMaxLines(2);
        desc.setMaxWidth(DensityUtils.dip2px(context, 260));
        desc.setAlpha(0.7f);
        desc.setGravity(Gravity.CENTER);
        desc.setIncludeFontPadding(false);
        desc.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53894,165,191,191,191,191,191,191})));

        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dip2px(context, 10);
        scoreLayout.setLayoutParams(scoreParams);
        ratingView = new StarRatingView(context);
        View lineView = new View(context);
        View line2 = new View(context);
        // One LayoutParams instance is shared by both dividers, so any change to its size or
        // margins moves both of them.
        LayoutParams lineParams = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        lineParams.leftMargin = DensityUtils.dip2px(context, 8);
        lineParams.rightMargin = DensityUtils.dip2px(context, 8);
        lineView.setLayoutParams(lineParams);
        lineView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47842,193,209,210,210,210,210,210,210,210})));
        line2.setLayoutParams(lineParams);
        line2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{47842,193,209,210,210,210,210,210,210,210})));
        downloadCountView = new TextView(context);
        downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        downloadCountView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53894,165,191,191,191,191,191,191})));
        // If the drawable cannot be loaded, the download count shows as plain text with no
        // trailing icon.
        Drawable drawable = ImageUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{31224,142,145,142,151,167,149,151,156,141,148,157,167,154,145,130,167,141,145,167,156,151,143,150,148,151,153,156,167,159,138,153,129,214,136,150,159}));
        if (drawable != null) {
            // The drawable's own width and height are passed through dip2px as if they were dp
            // values, so its bounds grow with screen density instead of using its raw pixel size.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));

            downloadCountView.setCompoundDrawables(null, null, drawable, null);
            downloadCountView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        appSizeView = new TextView(context);
        appSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        appSizeView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{53894,165,191,191,191,191,191,191})));

        // The order of these adds sets the row order: stars, divider, download count, divider, app
        // size.
        scoreLayout.addView(ratingView);
        scoreLayout.addView(lineView);
        scoreLayout.addView(downloadCountView);
        scoreLayout.addView(line2);
        scoreLayout.addView(appSizeView);


        installParams = new LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        installParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(icon);
        addView(title);
        addView(desc);
        // The tip is added between the description and the score row, so when showTip hides the
        // description the tip appears in the same place.
        addTipView();
        addView(scoreLayout);
    }

    private void addTipView() {
        tipView = new TextView(getContext());
        LayoutParams tipParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.gravity = Gravity.CENTER;
        tipParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        tipView.setLayoutParams(tipParams);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tipView.setLines(1);
        tipView.setEllipsize(TextUtils.TruncateAt.END);
        tipView.setTypeface(Typeface.DEFAULT_BOLD);
        tipView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // The tip starts GONE, so it takes no space until showTip makes it visible.
        tipView.setVisibility(GONE);
        addView(tipView, tipParams);
    }

    public void hideScore() {
        // INVISIBLE keeps the row's space, so the rest of the column does not shift.
        scoreLayout.setVisibility(INVISIBLE);
    }

    public void refreshDesc() {
        // Replaces any text given through setDesc with a span that SpanTextUtils builds from four
        // strings produced by decrypt_string.
        desc.setText(SpanTextUtils.buildColoredText(
            decrypt_string.decrypt(new int[]{40759,126862,118476,115016,117629,72832,114848,116321,118150}),
            decrypt_string.decrypt(new int[]{42233,130479,128584}),
            decrypt_string.decrypt(new int[]{59386,217,195,195,195,195,195,195}),
            decrypt_string.decrypt(new int[]{31987,208,181,192,192,202,194,176})
        ));
    }

    public TextView getDescView() {
        return desc;
    }

    public TextView getTvTitle() {
        return title;
    }

    /**
     * Integer division truncates the size: 5,242,880 becomes 5120 and 1,500 becomes 1, and the
     * suffix string is appended. If anything throws, the exception is swallowed and the previous
     * text stays.
     */
    public void setAppSize(long appSize) {
        try {
            appSizeView.setText((appSize / 1024) + decrypt_string.decrypt(new int[]{10736,189,178}));
        } catch (Exception e) {
        }
    }

    public void setDesc(String desc) {
        this.desc.setText(desc);
    }

    public void setDownloadCount(String count) {
        downloadCountView.setText(count);
    }

    public void setIcon(Bitmap bm) {
        icon.setImageBitmap(bm);
    }

    /**
     * A null listener leaves any earlier icon listener in place, because nothing is set in that
     * case.
     */
    public void setIconClick(final AdWidgetClickListener listener) {
        if (null != listener && icon != null) {
            icon.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onAdWidgetClick(View view, AdModel adModel) {
                    listener.onAdWidgetClick(view, adModel);
                }
            });
        }
    }

    /**
     * Passing false hides the row with INVISIBLE, the same as hideScore, so its space is kept.
     */
    public void setLlScoreState(boolean isShow) {
        if (isShow) {
            scoreLayout.setVisibility(VISIBLE);
        } else {
            scoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingView.setRating(score);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }


    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end up here, and initViews runs right after super, so every child
     * view exists before any setter can be called.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The tip takes over the description's slot: the description becomes GONE until hideTip is
     * called.
     */
    public void showTip(SpannableStringBuilder text) {
        tipView.setText(text);
        tipView.setVisibility(VISIBLE);
        desc.setVisibility(GONE);
    }

    /**
     * The null checks let this run safely even where the views are missing, and the description
     * always comes back VISIBLE, even if it was never hidden.
     */
    public void hideTip() {
        if (null != tipView) tipView.setVisibility(GONE);
        if (null != desc) desc.setVisibility(VISIBLE);
    }

    public void loadIcon(byte[] data, File file) {
        icon.setImageData(data, file);
    }
}
