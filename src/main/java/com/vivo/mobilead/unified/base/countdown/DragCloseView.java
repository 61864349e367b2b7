/*
 * Shows an ad as a fixed 60dp square card that can be dragged and closed, built in code by
 * initViews. The card holds a centered ad image, an info strip along the bottom edge and a close
 * button in the top-right corner. Touch handling is split in two. onInterceptTouchEvent takes the
 * gesture away from the children once the finger passes the touch slop. onTouchEvent then turns
 * further movement into step-wise deltas for a DragListener. A pre-draw listener, registered only
 * while the view is attached, reports exposure, and the public setters wire the click, close, drag
 * and exposure callbacks from outside.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.RoundProgressView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.mobilead.unified.base.web.AdExposureListener;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.AdClickUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ImageUtils;

import java.io.File;

/**
 * Draggable view of the ad with a close button.
 */
public final class DragCloseView extends FrameLayout {

    /**
     * Platform minimum movement in pixels before a touch counts as a drag; it is read once in the
     * constructor.
     */
    private float touchSlop;
    /**
     * True from the first move past the slop until ACTION_UP; while it is true, onTouchEvent
     * consumes every event.
     */
    private boolean dragging = false;
    /**
     * Anchor of the gesture in raw screen coordinates. It is set on ACTION_DOWN and moved forward
     * each time a delta is reported, so deltas are relative to the last reported point, not to the
     * first touch.
     */
    private float downX;
    private float downY;

    private DragListener dragListener;

    private AdImageView adImage;
    private RoundProgressView infoView;
    private RelativeLayout closeLayout;

    private AdExposureListener exposureListener;

    public DragCloseView(Context context) {
        // Delegates with no attributes and zero styles; the four-argument View constructor it
        // reaches needs API level 21.
        this(context, null, 0, 0);
    }

    public DragCloseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        initViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding here and removing in onDetachedFromWindow keeps exactly one registration per
        // attach, so the listener is not left on a tree the view has left.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    /**
     * Children are added in drawing order: adImage, then infoView over its bottom edge, then
     * closeLayout on top. This keeps the close button above the image. All sizes are converted
     * from dp, and 60dp is the same card size that onMeasure forces.
     */
    private void initViews() {
        int cornerRadius = DensityUtils.dip2px(getContext(), 8);
        int cornerSmallRadius = DensityUtils.dip2px(getContext(), 1);
        int maxSize = DensityUtils.dip2px(getContext(), 60);
        GradientDrawable main = new GradientDrawable();
        main.setCornerRadius(cornerRadius);
        setBackground(main);
        setContentDescription(decrypt_string.decrypt(new int[]{8937, 128, 138, 134, 135, 170, 134, 135, 157, 136, 128,
                135, 140, 155}));
        adImage = new AdImageView(getContext(), cornerRadius);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setContentDescription(decrypt_string.decrypt(new int[]{17061, 204, 198, 202, 203, 236, 200, 196, 194, 192}));
        FrameLayout.LayoutParams adLP = new FrameLayout.LayoutParams(maxSize, maxSize);
        adLP.gravity = Gravity.CENTER;
        addView(adImage, adLP);
        infoView = new RoundProgressView(getContext());
        infoView.setCornerBackground(Color.parseColor(decrypt_string.decrypt(new int[]{23919, 76, 89, 89, 95, 95, 95, 95, 95, 95})),
                new float[] {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        infoView.setTextStyle(10, -1);
        FrameLayout.LayoutParams infoLP = new FrameLayout.LayoutParams(maxSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLP.gravity = Gravity.BOTTOM | Gravity.LEFT;
        addView(infoView, infoLP);
        GradientDrawable shape = new GradientDrawable();
        // GradientDrawable reads these pairs as top-left, top-right, bottom-right and bottom-left.
        // Only the top-right corner gets the 8dp card radius and the rest stay at 1dp, so the
        // button sits flush in the card's rounded corner.
        float[] radius = {cornerSmallRadius, cornerSmallRadius,
                cornerRadius, cornerRadius,
                cornerSmallRadius, cornerSmallRadius,
                cornerSmallRadius, cornerSmallRadius
        };
        shape.setCornerRadii(radius);
        shape.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{23919, 76, 89, 89, 95, 95, 95, 95, 95, 95})));
        int padding = DensityUtils.dip2px(getContext(), 4.33F);
        int size = DensityUtils.dip2px(getContext(), 6.67F);
        closeLayout = new RelativeLayout(getContext());
        closeLayout.setPadding(padding, padding, padding, padding);
        closeLayout.setBackground(shape);
        closeLayout.setContentDescription(decrypt_string.decrypt(new int[]{7155, 144, 159, 156, 128, 150, 176, 156, 157, 135, 146,
                154, 157, 150, 129}));
        ImageView closeImage = new ImageView(getContext());
        closeImage.setContentDescription(decrypt_string.decrypt(new int[]{14131, 80, 95, 92, 64, 86, 122, 94, 82, 84, 86}));
        closeImage.setImageDrawable(
                ImageUtils.loadDrawable(getContext(), decrypt_string.decrypt(new int[]{3244, 218, 197, 218, 195, 243, 193, 195, 200, 217, 192, 201, 243, 202, 192, 195, 205, 216, 197, 207, 195, 194, 243, 207, 192, 195, 223, 201, 130, 220, 194, 203})));
        RelativeLayout.LayoutParams ivLP = new RelativeLayout.LayoutParams(size, size);
        closeLayout.addView(closeImage, ivLP);
        FrameLayout.LayoutParams closeLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLP.gravity = Gravity.TOP | Gravity.RIGHT;
        addView(closeLayout, closeLP);
    }

    /**
     * With no context, no item, no bidding data or an empty bid token, the given listener is set
     * as is, and the same happens for tokens of 1 to 18 characters. A token longer than 18
     * characters, for example 19, routes the click through AdClickUtils.handleClick with the item
     * and the original listener. In that case the clicked view and the AdModel are not passed on.
     */
    public void setAdClickListener(AdWidgetClickListener adWidgetClickListener, AdItem adItem) {
        if (getContext() == null || adItem == null || adItem.getBidding() == null || TextUtils.isEmpty(adItem.getBidding().getBidToken())) {
            adImage.setOnADWidgetClickListener(adWidgetClickListener);
            return;
        }
        if (adItem.getBidding().getBidToken().length() > 18) {
            adImage.setOnADWidgetClickListener(new AdWidgetClickListener() {
                @Override
                public void onAdWidgetClick(View view, AdModel adModel) {
                    AdClickUtils.handleClick(getContext(), adItem, adWidgetClickListener);
                }
            });
            return;
        }
        adImage.setOnADWidgetClickListener(adWidgetClickListener);
    }

    /**
     * The GIF data is used when either gifBytes or gifFile is given, and logoBitmap only when both
     * are null. The info strip gets its image from DiskCache by logoKey, which may give null,
     * along with title and desc.
     */
    public void setAdContent(Bitmap logoBitmap, byte[] gifBytes, File gifFile, String logoKey, String title, String desc) {
        if (gifBytes == null && gifFile == null) {
            adImage.setImageBitmap(logoBitmap);
        } else {
            adImage.setImageData(gifBytes, gifFile);
        }
        int descLength = 0;
        if (desc != null) {
            descLength = desc.length();
        }
        int titleLength = 0;
        if (title != null) {
            titleLength = title.length();
        }
        Bitmap tempBm = DiskCache.getInstance().getBitmap(logoKey);
        infoView.setContent(tempBm, title, desc);
        // Switches to the smaller style value 7 when desc alone exceeds 6 characters, or when
        // there is no cached image and title plus desc exceed 6. For example, a title of 3 and a
        // desc of 4 characters total 7, which shrinks the text only when tempBm is null. Null
        // strings count as length 0.
        if (descLength > 6 || (tempBm == null && descLength + titleLength > 6)) {
            infoView.setTextStyle(7, -1);
        }
    }

    /**
     * Children such as the ad image get the tap until the finger moves at least touchSlop on
     * either axis from the down point. Returning true then cancels the child's gesture and sends
     * the following events to onTouchEvent. Raw screen coordinates stay valid even if the view
     * moves under the finger, and the int casts drop the fractional part of the anchor.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = ev.getRawX() - downX;
                float deltaY = ev.getRawY() - downY;
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxSize = DensityUtils.dip2px(getContext(), 60);
        // super.onMeasure runs first so the children get measured. The result is then replaced by
        // a fixed 60dp square, whatever specs the parent passed.
        setMeasuredDimension(maxSize, maxSize);
    }

    /**
     * Movement is reported in steps: each move of at least touchSlop on either axis from the
     * anchor calls onDrag with that delta and moves the anchor to the current point. With a slop
     * of 24px, a move from (100,200) to (110,230) reports (10,30) and re-anchors at (110,230). A
     * following move to (112,233) reports nothing but is still consumed, because dragging stays
     * true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                float deltaY = event.getRawY() - downY;
                if (Math.abs(deltaX) >= touchSlop || Math.abs(deltaY) >= touchSlop) {
                    dragging = true;
                    downX = event.getRawX();
                    downY = event.getRawY();
                    if (dragListener != null) {
                        dragListener.onDrag(deltaX, deltaY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                break;
        }
        // Before a drag starts, the result of super.onTouchEvent decides whether this view keeps
        // receiving the gesture.
        return dragging ? true : super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    private boolean exposureEnabled = true;

    /**
     * Runs on every pre-draw pass of the view tree, so onExposure can be called many times while
     * the view is shown. The listener always returns true, so drawing goes on.
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (exposureEnabled && isShown() && exposureListener != null) {
                exposureListener.onExposure();
            }
            return true;
        }
    };

    /**
     * The whole padded closeLayout is the click target, not only the small icon inside it.
     */
    public void setCloseListener(View.OnClickListener listener) {
        closeLayout.setOnClickListener(listener);
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragListener {
        void onDrag(float deltaX, float deltaY);
    }

    public void setExposureListener(AdExposureListener adExposureListener) {
        this.exposureListener = adExposureListener;
    }
}
