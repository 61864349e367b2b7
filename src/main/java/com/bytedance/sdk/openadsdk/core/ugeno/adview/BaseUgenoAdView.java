/*
 * Renders a list of ads from a layout template and keeps appending more ads as the list is used.
 * The constructor wires a UgenoRenderer to this object as its view, touch and (when the ad has an
 * action config) action listener. loadData builds the first items, fetches the layout JSON and
 * hands both to renderTemplates, which attaches the rendered root to the container and can lay a
 * loading card over it. Reaching the list end or triggering that card calls loadAds, which
 * requests ads off the main thread and appends them to a RecyclerComponent on the main thread.
 * Item clicks go through onItemClick to a play toggle, one-time reports and the ad's detail flow.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.adview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.adsdk.ugeno.recycler.RecyclerComponent;
import com.bytedance.adsdk.ugeno.recycler.ListItem;
import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.widget.image.ImageWidget;
import com.bytedance.sdk.component.adexpress.widget.GifView;
import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.image.ImageListener;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ResourceUtils2;
import androidx.recyclerview.widget.RecyclerView;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.appinfo.ActivityCallback;
import com.bytedance.sdk.openadsdk.core.appinfo.UserAgentUtils;
import com.bytedance.sdk.openadsdk.core.device.MaterialImageLoader;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.event.AdLoadListener;
import com.bytedance.sdk.openadsdk.core.view.AdInteraction;
import com.bytedance.sdk.openadsdk.core.action.handler2.BaseActionHandler;
import com.bytedance.sdk.openadsdk.core.action.handler.ClickActionHandler;
import com.bytedance.sdk.openadsdk.core.video.requestinfo.AdEventRequest;
import com.bytedance.sdk.openadsdk.core.loader.AdStatsCache;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TemplateLoadListener;
import com.bytedance.sdk.openadsdk.core.network.RequestUtils;
import com.bytedance.sdk.openadsdk.core.settings2.AdCreative;
import com.bytedance.sdk.openadsdk.core.settings2.AdDisplayConfig;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.track.ShowTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.AdTypeUtils;
import com.bytedance.sdk.openadsdk.core.ugeno.callback.UgenoRenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.express.LinkInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.list.GestureTouchListener;
import com.bytedance.sdk.openadsdk.core.ugeno.list.ListWidget;
import com.bytedance.sdk.openadsdk.core.ugeno.list.UgenoModel;
import com.bytedance.sdk.openadsdk.core.volume.AdCallback;
import com.bytedance.sdk.openadsdk.network.RequestBuilder;
import com.bytedance.sdk.openadsdk.report.decor.JsonCallback;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUgenoAdView implements TemplateLoadListener, ViewListener, ActionCallback, ActionHandler {

    protected Context context;
    protected ViewGroup container;
    protected AdInfo adInfo;
    protected List<ListItem> adList;
    protected UgenoRenderListener listener;
    protected String slotId;
    protected AdLoadListener adListener;
    protected Map<String, Object> extraParams;
    protected LoadCallback loadCallback;
    /**
     * Running sum of every ad returned by successful loadAds calls; feeds calcRemainingCount.
     */
    protected int totalCount;
    /**
     * Compared with lastLoadSize in calcRemainingCount; nothing in this class assigns it, so it
     * stays 0 unless a subclass sets it.
     */
    protected int maxCount;
    /**
     * Session parameters taken from the first ad of the latest successful load and passed into the
     * next RequestUtils.loadAd, so each request carries on from the one before. It starts out
     * null.
     */
    protected JSONObject sessionJson;
    /**
     * Size of the most recent non-empty load result.
     */
    protected int lastLoadSize;
    /**
     * Makes the reporting block in onItemClick run only on the first click this view handles.
     */
    private boolean firstRun = true;
    /**
     * Only read when rendering succeeds, so it must be set before renderTemplates completes to
     * have any effect.
     */
    private boolean showLoading;
    /**
     * Created by createLoadingView; hidden by a trigger gesture, a dismiss gesture or the 3000 ms
     * timer, whichever comes first.
     */
    private FrameLayout loadingLayout;
    /**
     * Retries left after empty load results. All loadAds calls share it, it starts at 2, and
     * nothing here resets it, so the view makes at most two such retries over its lifetime.
     */
    protected AtomicInteger retryCount = new AtomicInteger(2);
    /**
     * Latest result of calcRemainingCount, refreshed after each successful load.
     */
    protected int pendingCount;
    /** How many ads one request of the list asks for (AdTypeUtils.getRequestCount). */
    protected int requestCount = 1;
    /**
     * Owns the template rendering; built once in the constructor and reused by renderTemplates and
     * setEventListener.
     */
    private UgenoRenderer renderer;
    /**
     * Link info derived from adInfo at construction and used by TemplateLoader to fetch the
     * layout.
     */
    protected LinkInfo layoutInfo;
    protected LayoutListener eventListener;
    /**
     * Starts at 0 and is put into the show events that trackShow sends.
     */
    protected AtomicInteger showCount;
    /**
     * Private and never changed in this class, so trackShow's extra event depends only on
     * showCount.
     */
    private boolean reportEnabled = true;
    protected Map<Integer, Boolean> visibilityMap;
    /**
     * Set when rendering succeeds; isShown searches it, and it stays null before that.
     */
    protected BaseComponent<View> rootView;
    /**
     * The renderer's rendered view, which the loading card scrolls and extends when triggered.
     */
    protected BaseComponent<View> currentView;

    /**
     * adInfo must not be null, since its action config is read here. layoutInfo is derived before
     * the renderer is built. The renderer then gets this object as both its view listener and
     * touch handler.
     */
    public BaseUgenoAdView(Context context, ViewGroup container,
                           AdLoadListener adLoadListener,
                           AdInfo adInfo, String adslotId, int renderType) {
        this.context = context;
        this.container = container;
        this.adListener = adLoadListener;
        this.adInfo = adInfo;
        this.slotId = adslotId;
        this.layoutInfo = AdDisplayConfig.getLinkInfo(adInfo);
        showCount = new AtomicInteger(0);
        visibilityMap = new HashMap<>();
        renderer = new UgenoRenderer(this.context, this.adListener, this.adInfo, this.slotId, renderType);
        renderer.setViewListener(this);
        renderer.setTouchHandler(this);
        // The action listener is registered only for ads that carry an action config; without one,
        // the renderer never gets it.
        if (this.adInfo.getActionConfig() != null) {
            renderer.setActionListener(this);
        }
    }

    /**
     * Optional; every use of it checks for null first.
     */
    public void setListener(UgenoRenderListener listener) {
        this.listener = listener;
    }

    public void setShowLoading(boolean enabled) {
        this.showLoading = enabled;
    }

    /**
     * Supplies the first list items. loadData stores them in adList before the layout is fetched.
     */
    public abstract List<ListItem> buildTemplateList();

    /*
     * The template's video, as the view plays it: its start, pause, resume, end, release, reset and
     * replay, the player's state, mute and volume, a tap on it, its progress and errors, and its
     * play times. Each view implements them for the video it holds.
     */

    public abstract void onVideoStart();

    public abstract void onVideoPause();

    public abstract void onVideoResume();

    public abstract void onVideoComplete();

    public abstract void onVideoRelease();

    public abstract void onVideoReset();

    public abstract void onVideoReplay();

    public abstract void onPlayerStateChanged(int state);

    public abstract void onVideoMuteChanged(boolean muted);

    public abstract void setPauseFromExpressView(boolean paused);

    public abstract void onVideoProgressTick(int position);

    public abstract void onVolumeChanged(float volume);

    public abstract void onVideoTouch(float downX, float downY, float upX, float upY, int flag);

    public abstract void onVideoError(int code, String message);

    public abstract int getCurrentPosition();

    public abstract int getVideoDuration();

    public abstract long getVideoPlayedTime();

    public abstract long getActualPlayDuration();

    /** The list reached its end: more ads are loaded into it. */
    @Override
    public void onReachEnd(BaseComponent component) {
        loadAds(component);
    }

    /**
     * Starts the first render. Failures are reported to adListener and, when set, to listener,
     * with code -1 when the layout comes back null. Code -3 covers exceptions thrown by
     * buildTemplateList or by TemplateLoader.load itself.
     */
    public void loadData() {
        try {
            List<ListItem> templates = buildTemplateList();
            this.adList = templates;
            TemplateLoader.load(layoutInfo, new TemplateLoader.Callback() {
                @Override
                public void onLoaded(JSONObject json) {
                    if (null == json) {
                        adListener.onError(-1, decrypt_string.decrypt(new int[]{30351, 251, 234, 226, 255, 227, 238, 251, 234, 175, 230, 225, 233, 224, 175, 227, 224, 238, 235, 175, 233, 238, 230, 227}));
                        if (listener != null) {
                            listener.onRenderFail(-1);
                        }
                    } else {
                        // Reads adList when the callback runs, so the items are the ones stored
                        // just before the load started.
                        BaseUgenoAdView.this.renderTemplates(json, adList);
                    }
                }
            });
        } catch (Exception e) {
            adListener.onError(-3, e.getMessage());
            if (listener != null) {
                listener.onRenderFail(-3);
            }
        }
    }

    /**
     * True only after rendering, when the component with the fixed id is found in rootView, has a
     * view, and that view's visibility is 0, which is View.VISIBLE. Returns false before render or
     * when the component is missing.
     */
    public boolean isShown() {
        if (rootView != null) {
            BaseComponent targetItem = rootView.findById(decrypt_string.decrypt(new int[]{64944, 217, 222, 196, 213, 194, 209, 211, 196, 217, 223, 222, 231, 213, 210, 230, 217, 213, 199}));
            return null != targetItem && targetItem.getView() != null && targetItem.getView().getVisibility() == 0;
        }
        return false;
    }

    /**
     * adListener hears onRenderStart before anything is rendered. On failure only the optional
     * listener is told, with the renderer's error code; adListener gets no error here.
     */
    protected void renderTemplates(JSONObject layout, List<ListItem> items) {
        adListener.onRenderStart();
        renderer.setNativeAdListener(this);
        renderer.render(layout, items, new TemplateRenderListener() {
            @Override
            public void onRenderFail(int errorCode, String message) {
                if (listener != null) {
                    listener.onRenderFail(errorCode);
                }
            }

            @Override
            public void onRenderSuccess(BaseComponent<View> rootView) {
                BaseUgenoAdView.this.rootView = rootView;
                currentView = renderer.getRenderedView();
                // The root is sized by the layout params from the component's own width and
                // height, not by the container.
                container.addView(rootView.getView(), new FrameLayout.LayoutParams(rootView.getWidth(), rootView.getHeight()));
                // The loading card is added after the root, so it draws on top of it, centred in a
                // 200 dp square.
                if (showLoading) {
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            (int) ViewUtils.dpToPx(context, 200),
                            (int) ViewUtils.dpToPx(context, 200)
                    );
                    lp.gravity = Gravity.CENTER;
                    container.addView(createLoadingView(), lp);
                }

                if (listener != null) {
                    listener.onRenderSuccess(rootView.getView());
                }

                // The render-success event is reported only after the root is attached and the
                // listener is told.
                AdEventReporter.reportEvent(adInfo, slotId, decrypt_string.decrypt(new int[]{20910, 219, 201, 203, 192, 193, 241, 205, 193, 199, 192, 241, 203, 237, 193, 195, 195, 203, 220, 205, 203, 241, 222, 207, 201, 203, 241, 221, 198, 193, 217, 241, 221, 219, 205, 205, 203, 221, 221}), (JsonCallback) null);
            }
        });
    }

    /**
     * Logs each loaded template component and makes it visible only when the ad has an action
     * config. Otherwise its visibility is left as it was.
     */
    @Override
    public void onTemplateLoaded(BaseComponent component) {
        Log.d(decrypt_string.decrypt(new int[]{32896, 233, 238, 244, 229, 242, 225, 227, 244}), decrypt_string.decrypt(new int[]{42782, 113, 112, 74, 119, 115, 123, 108, 36, 62, 105, 123, 124, 104, 119, 123, 105, 121306, 125416, 129867, 122404}));
        if (adInfo != null && adInfo.getActionConfig() != null) {
            component.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the listener and forwards it to the renderer, which always exists after construction.
     */
    public void setEventListener(LayoutListener eventListener) {
        this.eventListener = eventListener;
        if (renderer != null) {
            renderer.setLayoutListener(eventListener);
        }
    }

    /**
     * Builds the loading card: a rounded background with an 18 px corner radius, an image loaded
     * from the network, and a caption set 70 dp below centre so it sits under the 120 dp image. A
     * gesture listener and a 3000 ms timer both hide the card.
     */
    private View createLoadingView() {
        loadingLayout = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(18);
        background.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{51015, 100, 126, 126, 119, 119, 119, 119, 119, 119})));
        background.setShape(GradientDrawable.RECTANGLE);
        loadingLayout.setBackground(background);

        GifView gifImageView = new GifView(context);
        RequestBuilder.load(UserAgentUtils.prependUserAgent(decrypt_string.decrypt(new int[]{22066, 65, 90, 93, 66, 109, 66, 83, 85, 87, 109, 85, 71, 91, 86, 87, 109, 85, 91, 84, 28, 85, 91, 84}))).setType(3).setBitmapConfig(Bitmap.Config.RGB_565).execute(new ImageListener() {
            @Override
            @ATSMethod(1)
            public void onSuccess(ImageResponse response) {
                Object data = response.getResult();
                try {
                    // Only byte-array results are shown. GIF data plays in the GifView, while
                    // other images are decoded into a drawable first. Any error thrown here is
                    // swallowed, and the card then shows without an image.
                    if (data instanceof byte[]) {
                        if (response.isGif()) {
                            gifImageView.playGif((byte[]) data, false); // 使用 GifView 播放
                        } else {
                            Drawable drawable = MaterialImageLoader.decodeDrawable((byte[]) data, 0);
                            gifImageView.setImageDrawable(drawable);
                        }
                    }
                } catch (Throwable t) {

                }
            }

            @Override
            @ATSMethod(2)
            public void onFailed(int errorCode, String error, Throwable t) {
            }
        }, 5);

        int size = ViewUtils.dpToPxInt(context, 120);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = ViewUtils.dpToPxInt(context, 10);
        gifImageView.setLayoutParams(lp);
        loadingLayout.addView(gifImageView);

        TextView textView = new TextView(context);
        textView.setText(decrypt_string.decrypt(new int[]{43092, 81748, 74197, 115995, 74140, 77857, 81718, 117273, 75945, 78034, 129922, 127234, 129765}));
        textView.setTextSize(14);
        textView.setTypeface(Typeface.SERIF, Typeface.BOLD);

        textView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48241, 82, 23, 23, 23, 23, 23, 23})));
        FrameLayout.LayoutParams tvLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvLp.gravity = Gravity.CENTER;
        tvLp.topMargin = ViewUtils.dpToPxInt(context, 70);
        textView.setLayoutParams(tvLp);
        loadingLayout.addView(textView);

        loadingLayout.setOnTouchListener(new GestureTouchListener(context, new GestureTouchListener.Callback() {
            @Override
            public void onTrigger() {
                if (currentView instanceof RecyclerComponent) {
                    if (currentView.getView() != null) {
                        RecyclerView recyclerView = (RecyclerView) currentView.getView();
                        recyclerView.scrollToPosition(1);
                    }
                }
                loadAds(currentView);

                loadingLayout.setVisibility(View.GONE);
                AdEventReporter.reportEvent(adInfo, decrypt_string.decrypt(new int[]{42820, 40, 37, 42, 32, 45, 42, 35, 52, 37, 35, 33}), decrypt_string.decrypt(new int[]{35101, 116, 115, 66, 106, 120, 127, 66, 126, 113, 116, 126, 118}), (JsonCallback) null);
            }

            @Override
            public void onDismiss() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 200));

        // Hides the card after 3000 ms whatever the user does; hiding an already hidden card
        // changes nothing.
        loadingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingLayout.setVisibility(View.GONE);
            }
        }, 3000);

        return loadingLayout;
    }

    /**
     * The request runs on TaskExecutor. A non-empty result updates lastLoadSize, totalCount,
     * pendingCount and sessionJson, then posts the append to the main thread. For example, two
     * loads of 3 ads give totalCount 6 and lastLoadSize 3.
     */
    public void loadAds(BaseComponent component) {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{32329, 58, 33, 38, 57, 22, 57, 40, 46, 44})) {
            @Override
            public void run() {
                RequestUtils.loadAd(adInfo, sessionJson, new AdCallback() {
                    @Override
                    public void onResult(boolean cached, List<AdInfo> adInfoList, boolean isHighPriority) {
                        if (adInfoList != null && adInfoList.size() > 0) {
                            lastLoadSize = adInfoList.size();
                            totalCount += adInfoList.size();
                            pendingCount = calcRemainingCount();
                            String msg = decrypt_string.decrypt(new int[]{6547, 85691, 76163}) + pendingCount + decrypt_string.decrypt(new int[]{35981, 113820, 115648, 127971, 120201, 66390, 66753, 70665, 67450, 123087});
                            LogUtils.debug(decrypt_string.decrypt(new int[]{43749, 167, 132, 150, 128, 181, 132, 130, 128, 172, 139, 131, 137, 132, 145, 128, 151}), msg);

                            AdInfo firstAdInfo = adInfoList.get(0);
                            if (firstAdInfo != null) {
                                // When the first ad is null, the previous sessionJson is kept for
                                // the next request.
                                sessionJson = firstAdInfo.getSessionParams();
                            }
                            List<ListItem> target = convertToTemplates(adInfoList);
                            // The append is posted, so loadCallback.onLoadSuccess below can run
                            // before the items are actually in the list.
                            ThreadUtils.getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // For a null component or one that is not a RecyclerComponent,
                                    // the converted items are dropped, though the counters were
                                    // already updated.
                                    if (null != component && component instanceof RecyclerComponent) {
                                        RecyclerComponent recyclerComponent = ((RecyclerComponent) component);
                                        recyclerComponent.appendItems(target);
                                    }
                                }
                            });
                            if (loadCallback != null) {
                                loadCallback.onLoadSuccess();
                            }
                        } else {
                            // Nothing loaded: retry while attempts remain
                            if (retryCount.get() > 0) {
                                loadAds(component);
                                retryCount.decrementAndGet();
                            } else {
                                if (loadCallback != null) {
                                    loadCallback.onLoadFailed();
                                }
                            }
                        }
                    }
                }, adInfo.getAdSlot());
            }
        });
    }

    /**
     * The result works out to totalCount minus the smaller of lastLoadSize and maxCount, kept at 0
     * or more. For example, lastLoadSize 3, maxCount 5 and totalCount 8 give 8 - 3 = 5;
     * lastLoadSize 6, maxCount 5 and totalCount 12 give 12 - 5 = 7.
     */
    protected int calcRemainingCount() {
        String msg = decrypt_string.decrypt(new int[]{24699, 125914, 72684, 129279, 125836, 68665, 77622, 73493, 91, 22, 56, 14, 9, 9, 30, 21, 15, 58, 31, 56, 20, 14, 21, 15, 91, 70, 91}) + lastLoadSize + decrypt_string.decrypt(new int[]{27999, 100, 127, 50, 15, 45, 58, 13, 58, 46, 42, 58, 44, 43, 17, 42, 50, 127, 98, 127}) + maxCount + decrypt_string.decrypt(new int[]{32426, 145, 138, 199, 254, 197, 222, 203, 198, 235, 206, 233, 197, 223, 196, 222, 138, 151, 138}) + totalCount;
        LogUtils.debug(decrypt_string.decrypt(new int[]{5937, 115, 80, 66, 84, 97, 80, 86, 84, 120, 95, 87, 93, 80, 69, 84, 67}), msg);
        int target = lastLoadSize < maxCount ? totalCount - lastLoadSize : totalCount - maxCount;
        return Math.max(target, 0);
    }

    /**
     * Turns each loaded ad's client JSON into a ListItem with one fixed type value. Each JSON
     * first gets a style field from this view's own adInfo, not the loaded ad's. Returns null for
     * a null or empty input list.
     */
    protected List<ListItem> convertToTemplates(List<AdInfo> adInfoList) {
        if (adInfoList != null && adInfoList.size() > 0) {
            List<ListItem> templates = new ArrayList<>();
            // The loop variable hides the adInfo field, which is why the style is read through
            // this.adInfo.
            for (AdInfo adInfo : adInfoList) {
                JSONObject client = adInfo.getClientJson();
                try {
                    // A failed put is ignored, and the item is still added without the style
                    // field.
                    client.put(decrypt_string.decrypt(new int[]{39956, 98, 123, 125, 119, 113, 75, 118, 96, 122, 75, 100, 123, 103, 125, 96, 125, 123, 122}), AdDisplayConfig.getStyle(this.adInfo));
                } catch (JSONException ignored) {
                }
                ListItem listView = new ListItem(client, -2134548432);
                templates.add(listView);
            }
            return templates;
        } else {
            return null;
        }
    }

    /**
     * Handles a tap on a list item. For the one fixed tag it only toggles the matching video; for
     * any other tag it reports, applies the creative and opens the ad through the detail flow or
     * the download handler.
     */
    protected void onItemClick(AdInfo firstAdInfo, BaseComponent targetItem) {
        // For this tag the method always returns after this block, even when no parent or no
        // VideoComponent is found.
        if (TextUtils.equals(targetItem.getTag(), decrypt_string.decrypt(new int[]{55358, 83, 75, 74, 91}))) {
            BaseComponent parentComponent = targetItem.getContainer();
            if (null != parentComponent) {
                // The video is found by a fixed id prefix plus the clicked ad's unique id, so it
                // must sit in the same parent container as the tapped item.
                BaseComponent video_layout = parentComponent.findById(decrypt_string.decrypt(new int[]{13982, 232, 247, 250, 251, 241, 193}) + firstAdInfo.getUniqueId());
                if (video_layout instanceof VideoComponent) {
                    VideoComponent videoBgComponent = (VideoComponent) video_layout;
                    // Toggles playback and swaps the tapped ImageWidget's icon to the matching
                    // drawable; a non-image target only toggles playback.
                    if (videoBgComponent.isPlaying()) {
                        videoBgComponent.setPlaying(false);
                        if (targetItem instanceof ImageWidget) {
                            ImageWidget playComponent = (ImageWidget) targetItem;
                            playComponent.setImage((ResourceUtils2.getDrawable(context, decrypt_string.decrypt(new int[]{4756, 224, 224, 203, 225, 250, 249, 225, 224, 241}))));
                        }
                    } else {
                        videoBgComponent.setPlaying(true);
                        if (targetItem instanceof ImageWidget) {
                            ImageWidget playComponent = (ImageWidget) targetItem;
                            playComponent.setImage(ResourceUtils2.getDrawable(context, decrypt_string.decrypt(new int[]{1040, 100, 100, 79, 125, 101, 100, 117})));
                        }
                    }
                }
            }
            return;
        }

        // Runs once per view instance. The load event is skipped for the special ad types
        // AdTypeUtils reports, while the two click events are always sent.
        if (firstRun) {
            if (!AdTypeUtils.isSpecialType(adInfo)) {
                reportLoadEvent(adInfo, extraParams);
            }
            AdEventReporter.reportEvent(firstAdInfo, slotId, decrypt_string.decrypt(new int[]{57023, 202, 216, 218, 209, 208, 224, 220, 208, 214, 209, 224, 218, 252, 208, 210, 210, 218, 205, 220, 218, 224, 220, 211, 214, 220, 212, 224, 220, 208, 209, 203, 218, 209, 203}), (JsonCallback) null);
            AdEventReporter.reportEvent(firstAdInfo, slotId, decrypt_string.decrypt(new int[]{52101, 245, 228, 226, 224, 218, 230, 233, 236, 230, 238}), (JsonCallback) null);
            firstRun = false;
        }
        applyVideoSettings(firstAdInfo);
        // Only list widgets mark the clicked ad with render source 1 and copy the view's link info
        // onto it.
        if (this instanceof ListWidget) {
            firstAdInfo.setRenderSource(1);
            if (adInfo != null) {
                firstAdInfo.setLinkInfo(adInfo.getLinkInfo());
            }
        }

        // An ad whose action is disabled, or which is not a download ad, goes straight to the
        // detail flow; only enabled download ads go through ClickActionHandler.
        if (!ClickActionHandler.isActionEnabled(firstAdInfo, context) || !ClickActionHandler.isDownloadAd(firstAdInfo)) {
            openAdDetail(firstAdInfo, targetItem);
            return;
        }


        // Both outcomes of the handler show a toast on the main thread and then open the detail
        // flow, so the click is never lost. openAdDetail itself runs on whatever thread calls the
        // handler's listener.
        ClickActionHandler actionHandler = new ClickActionHandler(firstAdInfo, context);
        actionHandler.setStatusListener(new ClickActionHandler.StatusListener() {
            @Override
            public void onSuccess() {
                Log.d(decrypt_string.decrypt(new int[]{5963, 9, 42, 56, 46, 27, 42, 44, 46, 2, 37, 45, 39, 42, 63, 46, 57}), decrypt_string.decrypt(new int[]{62908, 211, 210, 255, 211, 201, 204, 211, 210, 239, 201, 223, 223, 217, 207, 207, 134, 156}));
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (firstAdInfo != null && firstAdInfo.getToastInfo() != null) {
                            Toast.makeText(context, firstAdInfo.getToastInfo().getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                openAdDetail(firstAdInfo, targetItem);
            }

            @Override
            public void onFailure(final String message, final boolean isNetworkError) {
                Log.d(decrypt_string.decrypt(new int[]{967, 133, 166, 180, 162, 151, 166, 160, 162, 142, 169, 161, 171, 166, 179, 162, 181}), decrypt_string.decrypt(new int[]{31892, 251, 250, 215, 251, 225, 228, 251, 250, 199, 225, 247, 247, 241, 231, 231, 174, 180}));
                ThreadUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The network-error toast is shown only when the flag is set and the
                        // message equals the fixed string; every other failure gets the general
                        // toast.
                        if (isNetworkError && decrypt_string.decrypt(new int[]{42302, 86, 95, 77, 97, 95, 78, 78, 82, 87, 91, 90}).equals(message)) {
                            Toast.makeText(context, decrypt_string.decrypt(new int[]{62304, 113664, 110226, 93158, 106840, 68716, 109707, 106715, 99732, 104397, 91796, 114027, 106549, 108359}), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, decrypt_string.decrypt(new int[]{451, 104773, 87035, 88306, 101606}), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                openAdDetail(firstAdInfo, targetItem);
            }
        });
        // The completion callback is empty; all follow-up work happens in the status listener.
        actionHandler.execute(new ClickActionHandler.DelayedCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Builds the click interaction for the clicked ad. The ad type and tag code come from this
     * view's adInfo, not the clicked one. The request params get the tapped item's tag, then
     * extraParams, so a matching key in extraParams replaces the tag.
     */
    private void openAdDetail(AdInfo firstAdInfo, BaseComponent targetItem) {
        String adType = AdUtils2.getAdTypeName(adInfo);
        int releaseUsage = AdUtils2.getTagCode(adType);
        AdInteraction builder = new AdInteraction(this.context, firstAdInfo, adType, releaseUsage);
        AdEventRequest request = builder.getComponent(AdEventRequest.class);

        Map<String, Object> request_params = request.getParams();
        request_params.put(decrypt_string.decrypt(new int[]{51830, 21, 26, 31, 21, 29, 41, 19, 26, 19, 27, 19, 24, 2, 41, 2, 15, 6, 19}), targetItem.getTag());
        if (this.extraParams != null) {
            request_params.putAll(extraParams);
        }

        final String enterLink = firstAdInfo.getEnterLink();
        // The controller is attached to the action handler before handleClick runs; the download
        // listener is attached only afterwards and only when the factory returned a controller.
        AdLifecycle controller = ControllerFactory.create(this.context, firstAdInfo, adType);
        BaseActionHandler actionHandler = builder.getComponent(BaseActionHandler.class);
        actionHandler.setAdListener(controller);
        AdInteractionListener interactionListener = new AdInteractionListener();
        builder.handleClick(null, interactionListener);
        if (controller != null) {
            controller.setDownloadEventListener(new DownloadEventListener() {
                @Override
                public void onIdle() {
                    // Download progress is recorded under the ad's enter link with status 1 for
                    // idle, 2 paused, 3 active, 4 failed, 5 finished and 6 installed.
                    AdStatsCache.recordEvent(enterLink, 1, 0);
                }

                @Override
                public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                    if (totalBytes > 0) {
                        // Percent is downloaded bytes over total, for example 50 of 200 gives 25.
                        // The totalBytes > 0 guard keeps a zero total from dividing by zero, and such
                        // events are simply not recorded.
                        int percent = (int) (currentBytes * 100 / totalBytes);
                        AdStatsCache.recordEvent(enterLink, 3, percent);
                    }
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                    if (totalBytes > 0) {
                        int percent = (int) (currentBytes * 100 / totalBytes);
                        AdStatsCache.recordEvent(enterLink, 2, percent);
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                    if (totalBytes > 0) {
                        int percent = (int) (currentBytes * 100 / totalBytes);
                        AdStatsCache.recordEvent(enterLink, 4, percent);
                    }
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    // Finished and installed downloads are recorded at 100 percent without
                    // checking byte counts.
                    AdStatsCache.recordEvent(enterLink, 5, 100);
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    AdStatsCache.recordEvent(enterLink, 6, 100);
                }
            });
        }
        // A hosting context that implements ActivityCallback is told action 2 after the click is
        // handled.
        if (context instanceof ActivityCallback) {
            ActivityCallback actionCallback = (ActivityCallback) context;
            actionCallback.notifyAction(2);
        }
    }

    /**
     * Parses a creative from the ad's template model data and attaches it only when its status is
     * 0 or 5. A null ad, model, data or parse result leaves the ad unchanged.
     */
    private void applyVideoSettings(AdInfo adInfo) {
        if (adInfo != null) {
            UgenoModel ugenoModel = adInfo.getUgenoModel();
            if (null != ugenoModel) {
                JSONObject creativeJson = ugenoModel.getData();
                if (null != creativeJson) {
                    AdCreative adCreative = AdCreative.fromJson(creativeJson);
                    if (adCreative != null) {
                        if (adCreative.getStatus() == 0 || adCreative.getStatus() == 5) {
                            adInfo.setCreative(adCreative);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports a show for the ad parsed from the layout, returning early when the layout or the
     * parsed ad is null. The first event carries showCount and notifies ShowTracker. The second
     * adds a timestamp and is skipped while showCount is 0.
     */
    public void trackShow(JSONObject layout) {
        if (null == layout) {
            return;
        }
        AdInfo info = AdModelParser.parse(layout);
        if (null == info) {
            return;
        }

        // The event type comes from this view's adInfo, while the events are attached to the ad
        // parsed from the layout.
        String adType = AdUtils2.getAdTypeName(adInfo);
        Map<String, Object> downloadStrategy = new HashMap<>();
        downloadStrategy.put(decrypt_string.decrypt(new int[]{14617, 112, 106, 70, 106, 117, 112, 125, 124}), showCount);
        AdEventReporter.reportShowEvent(info, adType, downloadStrategy);
        ShowTracker.getInstance().onAdShow();
        JSONObject hintJson = new JSONObject();
        try {
            if (reportEnabled && showCount.get() == 0) {
                return;
            }
            hintJson.put(decrypt_string.decrypt(new int[]{14617, 112, 106, 70, 106, 117, 112, 125, 124}), showCount);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            hintJson.put(decrypt_string.decrypt(new int[]{14628, 80, 77, 73, 65, 87, 80, 69, 73, 84}), System.currentTimeMillis());
            AdEventReporter.reportEvent(info, adType, decrypt_string.decrypt(new int[]{14617, 112, 106, 70, 106, 117, 112, 125, 124}), hintJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Merged into the click request params in openAdDetail and passed as the referrer of the
     * first-click load event.
     */
    public void setExtraParams(Map<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * No-op hook; subclasses may override it.
     */
    public void onResume() {

    }

    /**
     * Told after each non-empty load, and once the shared retries run out on an empty one.
     */
    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Sends a click-type event for the view's ad, returning at once for a null ad. The slot config
     * has its timing, ratio and priority fields set to -1 and its max level to -1024. Its type is
     * 1 or 2 depending on whether the SDK manager is enabled. Count, scale and alpha carry the
     * app's density dpi, density and scaled density.
     */
    private void reportLoadEvent(AdInfo adInfo, Map<String, Object> referrer) {
        if (adInfo == null) {
            return;
        }

        String adType = AdUtils2.getAdTypeName(adInfo);
        int localDensityDpi = ViewUtils.getDensityDpi(AppContext.getContext());
        float density = ViewUtils.getDensity(AppContext.getContext());
        float localFontScale = ViewUtils.getScaledDensity(AppContext.getContext());
        AdSlotConfig.Builder requestParams = new AdSlotConfig.Builder()
                .setDelay(-1.0F)
                .setThreshold(-1.0F)
                .setMaxRatio(-1.0F)
                .setMinRatio(-1.0F)
                .setEndTime(-1L)
                .setStartTime(-1L)
                .setPriority(-1)
                .setLevel(-1)
                .setMaxLevel(-1024)
                .setType(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                .setCount(localDensityDpi)
                .setScale(density)
                .setAlpha(localFontScale);
        String tag = decrypt_string.decrypt(new int[]{16850, 177, 190, 187, 177, 185});
        AdEventReporter.reportClickEvent(tag, adInfo, requestParams.build(), adType, true, referrer, -1, false);
    }

    /**
     * Reports the outcome of each loadAds cycle to an outside caller.
     */
    public interface LoadCallback {

        void onLoadSuccess();

        void onLoadFailed();
    }
}
