package com.vivo.mobilead.unified.base.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdItem;
import com.vivo.ad.privacy.AdImageView;
import com.vivo.ad.privacy.RoundProgressView;
import com.vivo.mobilead.cache2.DiskCache;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.click.DelegatedClickView;
import com.vivo.mobilead.unified.base.click.InterstitialAdView;
import com.vivo.mobilead.unified.base.web.AdWidgetClickListener;
import com.vivo.mobilead.util.ClientInfoUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

/**
 * The base of the SDK's code-built ad cards: the ad and its parameters, the card's parts the
 * subclass builds from the pieces made here (material container with the image or video, badge,
 * title, action button, tag line, close button), the material's loading, and the card's clicks
 * to its click callback. The card is scaled down (density) to fit a screen smaller than its
 * minimum size; it counts as shown once its material has loaded (onContentReady).
 */
public class BaseAdCardView extends FrameLayout {
    /** A card's clicks: on the ad, on one of its parts (button, texts), and its close. */
    public interface ClickCallback {
        void onAdClick(View view, AdItem adItem, AdModel model);

        void onWidgetClick(View view, AdItem adItem, AdModel model);

        void onClose();
    }

    protected float density = 1f;
    protected Context hostContext;
    protected AdItem adItem;
    protected AdParams adParams;
    /** The scene the card is shown in. */
    protected int scene;
    protected RelativeLayout rootLayout;
    protected InterstitialAdView materialContainer;
    protected int materialMode;
    protected VideoPlayerView videoPlayer;
    protected ImageView coverView;
    protected DelegatedClickView actionButton;
    protected View adTagView;
    protected RelativeLayout closeButton;
    /** The card's click area over its texts (AdClickUtils.bindClickArea). */
    protected View clickBinding;
    protected View lastView;
    protected ClickCallback clickCallback;
    /** Clicks on the card's material and icons: clicks on the ad. */
    protected final AdWidgetClickListener clickListener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdModel model) {
            if (clickCallback != null) {
                clickCallback.onAdClick(view, adItem, model);
            }
        }
    };
    /** Clicks on the card's progress button: clicks on one of its parts. */
    protected final AdWidgetClickListener adListener = new AdWidgetClickListener() {
        @Override
        public void onAdWidgetClick(View view, AdModel model) {
            if (clickCallback != null) {
                clickCallback.onWidgetClick(view, adItem, model);
            }
        }
    };
    /** The close button's click. */
    protected final View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (clickCallback != null) {
                clickCallback.onClose();
            }
        }
    };
    /** Where the last touch on the card went up (appId, slotId) and down (adType, sceneType), on screen. */
    protected int appId;
    protected int slotId;
    protected int adType;
    protected int sceneType;
    private boolean contentReported;

    public BaseAdCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
    }

    public void setClickCallback(ClickCallback callback) {
        this.clickCallback = callback;
    }

    public void setAdParams(AdParams adParams) {
        this.adParams = adParams;
    }

    /** The player of a video ad's material once bound; null for an image. */
    public VideoPlayerView getVideoPlayer() {
        return videoPlayer;
    }

    /** Shows the ad on the card, for the scene it is shown in. */
    public void bindData(AdItem adItem, int sceneType) {
        this.scene = sceneType;
        bindAd(adItem, adParams);
    }

    /** Starts the card afresh for the ad: its scale to the screen and an empty root. */
    protected void bindAd(AdItem adItem, AdParams params) {
        this.adItem = adItem;
        this.adParams = params;
        this.contentReported = false;
        this.coverView = null;
        int[] minSize = getMinSize();
        int width = ClientInfoUtil.getScreenWidth(getContext());
        int height = ClientInfoUtil.getScreenHeight(getContext());
        density = 1f;
        if (minSize[0] > 0 && minSize[1] > 0) {
            density = Math.min(1f, Math.min(width / (float) DensityUtils.dip2px(getContext(), minSize[0]),
                    height / (float) DensityUtils.dip2px(getContext(), minSize[1])));
        }
        removeAllViews();
        rootLayout = new RelativeLayout(getContext());
        float radius = DensityUtils.dip2px(getContext(), 16f * density);
        rootLayout.setBackground(createBackground(new float[]{radius, radius, radius, radius, radius, radius, radius,
                radius}));
        addView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            adType = (int) event.getRawX();
            sceneType = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            appId = (int) event.getRawX();
            slotId = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** The card's minimum size in dp ({width, height}); none: never scaled. */
    protected int[] getMinSize() {
        return new int[]{0, 0};
    }

    protected int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 300f * density);
    }

    protected int getMaterialContainerHeight() {
        return DensityUtils.dip2px(getContext(), 169f * density);
    }

    public int getDefaultWidth() {
        return getMaterialContainerWidth();
    }

    public int getDefaultHeight() {
        return getMaterialContainerHeight();
    }

    protected GradientDrawable createBackground(float[] corners) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(corners);
        return drawable;
    }

    protected InterstitialAdView createVideoContainer() {
        return new InterstitialAdView(getContext());
    }

    protected InterstitialAdView createImageContainer() {
        return new InterstitialAdView(getContext());
    }

    protected VideoPlayerView createVideoPlayer() {
        VideoPlayerView player = new VideoPlayerView(getContext());
        player.setLayoutParams(new ViewGroup.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return player;
    }

    protected ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /** The video's cover, over the player until it plays; an image ad needs none. */
    protected void setupMaterial(AdItem adItem) {
        if (videoPlayer != null && materialContainer != null && coverView == null) {
            coverView = createImageView();
            materialContainer.addView(coverView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Loads the ad's image (a video's cover) for the view; the result comes to onBitmapLoaded. */
    protected void bindMaterialView(View view, AdItem adItem) {
        String url = adItem.getVideoCover() != null ? adItem.getVideoCover() : adItem.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            onBitmapLoaded(null, null);
            return;
        }
        ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(final String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        BaseAdCardView.this.onBitmapLoaded(url, bitmap);
                    }
                });
            }

            @Override
            public void onFailed(VivoAdError error) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        BaseAdCardView.this.onBitmapLoaded(null, null);
                    }
                });
            }
        });
    }

    /** The material's image has loaded (null: it could not). */
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if (coverView != null && bitmap != null) {
            coverView.setImageBitmap(bitmap);
        }
        onMaterialLoaded(bitmap != null);
    }

    protected void onMaterialLoaded(boolean loaded) {
        if (loaded) {
            onContentReady();
        }
    }

    /** The card is drawn with its material: reported once per ad. */
    protected void onContentReady() {
        if (!contentReported) {
            contentReported = true;
            ReportUtil.send("cardShow", adItem, "scene", scene);
        }
    }

    /** The "ad" badge over the material: the config's ad label, else a plain one. */
    protected View createBadgeView(AdItem adItem, AdParams params) {
        TextView badge = new TextView(getContext());
        String label = adItem.getBidding() != null ? adItem.getBidding().getAdLabel() : null;
        badge.setText(TextUtils.isEmpty(label) ? "AD" : label);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f * density);
        badge.setBackgroundColor(0x66000000);
        int padding = DensityUtils.dip2px(getContext(), 3f * density);
        badge.setPadding(padding, 0, padding, 0);
        return badge;
    }

    protected TextView createTitleView(int maxLines, AdItem adItem) {
        TextView title = new TextView(getContext());
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f * density);
        title.setText(ReportHelper.getTitle(adItem));
        return title;
    }

    /** The app's label over the card (its icon, name and the report source). */
    protected void addAdLabel(ViewGroup parent, AdItem adItem, String source) {
        RoundProgressView label = createProgressView(getContext());
        Bitmap icon = DiskCache.getInstance().getBitmap(ReportHelper.getIconUrl(adItem));
        label.setContent(icon, ReportHelper.getDisplayName(adItem), source);
        parent.addView(label, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected RoundProgressView createProgressView(Context context) {
        return new RoundProgressView(context);
    }

    /** The card's place: 1 at the bottom of the screen, others in its middle. */
    protected void applyLayoutType(int layoutType) {
        if (rootLayout != null && rootLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            params.gravity = layoutType == 1 ? Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL : Gravity.CENTER;
            rootLayout.setLayoutParams(params);
        }
    }

    /** Loads an icon (a GIF shows its first frame) into the view. */
    protected void loadIcon(final AdImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, final Bitmap bitmap) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }

            @Override
            public void onGifLoaded(String url, final byte[] data, final File file) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        view.setImageData(data, file);
                    }
                });
            }
        });
    }

    protected String getDescription(AdItem adItem) {
        return ReportHelper.getDescription(adItem);
    }

    /** The view that stands for the card in its reports (its exposure and clicks). */
    protected void bindAdView(View view, AdItem adItem) {
        lastView = view;
        ReportUtil.send("cardBind", adItem, "scene", scene);
    }
}
