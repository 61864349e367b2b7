/*
 * Wraps one rendered dynamic layout (RenderResult) for one ad record and connects it to a BizHost
 * and a DynamicActionHandler. The constructor sets the render context's mode and state from the ad
 * record and creates the BizHost. It then calls init(), which binds report data, pushes the merged
 * ad JSON to the view and collects components that carry certain actions. Afterwards, data updates
 * go through bindData and view.setData. Timer ticks and play-state changes are forwarded to the
 * BizHost and its IGDTBiz, and user actions go to the handler set by setCallback.
 */
package com.qq.e.comm.plugin.download;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adinfo.AdItem;
import com.qq.e.comm.plugin.adinfo.AdRecord;
import com.qq.e.comm.plugin.cache3.ReportCallback;
import com.qq.e.comm.plugin.chain.AdEventHub;
import com.qq.e.comm.plugin.dysi.IGDTBiz;
import com.qq.e.comm.plugin.instancecache.AdEventProvider;
import com.qq.e.comm.plugin.instancecache.AdEventQueue;
import com.qq.e.comm.plugin.placeholder.FrameInfo;
import com.qq.e.comm.plugin.placeholder.LoadError;
import com.qq.e.comm.plugin.reflect.BizHost;
import com.qq.e.comm.plugin.reflect.ReportHelper;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.JsonBuilder;
import com.qq.ads.comm.plugin.util.ListUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.RenderContext;
import com.qq.e.dl.animation.AnimatorGroup;
import com.qq.e.dl.layout.Component;
import com.qq.e.dl.layout.container.ViewContainer;
import com.qq.e.dl.gesture.ActionItem;
import com.qq.e.dl.layout.render.ComponentContainer;
import com.qq.e.dl.layout.render.RenderResult;
import com.qq.e.dl.runtime.ScreenUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicLayoutController implements AdEventProvider {

    /**
     * Payload reapplied by updateData: each update overwrites one fixed key with the latest JSON,
     * and then this whole object is handed to the view.
     */
    protected final JSONObject data = new JSONObject();
    protected static final String TAG = "com.qq.e.comm.plugin.dl.t";
    protected final RenderResult view;
    protected final AdRecord adInfo;
    protected final AdItem adParams;
    protected final ReportCallback reportParams;
    protected final BizHost biz;
    private final AdEventQueue dispatcher = new AdEventQueue();
    protected DynamicActionHandler callback;
    /**
     * Keys that bindData copies from incoming JSON into the delegate payload; while null, bindData
     * does nothing.
     */
    protected List<String> bindKeys;
    /**
     * Animation names that startAnimation also reports to the biz delegate before starting the
     * view animation.
     */
    protected List<String> animationTargets;
    /**
     * Created lazily by addNode, so it stays null when no component in the tree carries a matching
     * action; callers of getPendingNodes must handle null.
     */
    private Set<Component> pendingNodes;
    private boolean destroyed = false;

    public DynamicLayoutController(RenderResult view, AdRecord adInfo, AdItem adParams) {
        this.view = view;
        this.adInfo = adInfo;
        this.adParams = adParams;
        this.reportParams = ReportCallback.create(adInfo);
        RenderContext rc = view.getRenderContext();
        int levelFromAdRecord = adInfo.getRuleCount();
        // A value of -1 from getRuleCount means the record has no own value, so the mode is taken
        // from AdLevelPolicy config instead.
        if (levelFromAdRecord != -1) {
            rc.setRenderMode(levelFromAdRecord);
        } else {
            rc.setRenderMode(AdLevelPolicy.getLevelFromConfig(adInfo));
        }
        // The default frequency is treated as dp and converted to pixels before it is stored as
        // the render state.
        rc.setRenderState(ScreenUtil.dp2px(AdLevelPolicy.getDefaultFrequency(adInfo)));
        // The BizHost must exist before init() runs, because bindData inside init checks biz.
        this.biz = BizHost.create(this, view, adInfo, adParams);
        // init() is overridable and runs inside the constructor, so a subclass override executes
        // before that subclass's own fields are assigned.
        init();
    }

    public Set<Component> getPendingNodes() {
        return pendingNodes;
    }

    /**
     * Backed by a HashSet, so a component reached twice is kept once.
     */
    private void addNode(Component node) {
        if (pendingNodes == null) {
            pendingNodes = new HashSet<Component>();
        }
        pendingNodes.add(node);
    }

    /**
     * Returns true as soon as any action's name equals one of three fixed strings; a null
     * component or an empty action list gives false.
     */
    private boolean hasPlayableTag(Component<?, ?> component) {
        if (component == null || component.getActions().size() == 0) {
            return false;
        }
        for (ActionItem item : component.getActions()) {
            if (decrypt_string.decrypt(new int[]{11412, 245, 240, 215, 248, 251, 231, 241}).equals(item.name)
                    || decrypt_string.decrypt(new int[]{25506, 199, 204, 198, 225, 195, 208, 198, 225, 206, 205, 209,
                    199}).equals(item.name)
                    || decrypt_string.decrypt(new int[]{24226, 196, 205, 208, 193, 199, 225, 206, 205, 209, 199,
                    227, 198}).equals(item.name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first walk in which each node is checked before its children; only ViewContainer nodes
     * are descended into.
     */
    private void collectNodes(Component component) {
        if (hasPlayableTag(component)) {
            addNode(component);
        }
        if (component instanceof ViewContainer) {
            ViewContainer<?, ?> vc = (ViewContainer<?, ?>) component;
            for (Component child : vc.getChildren()) {
                collectNodes(child);
            }
        }
    }

    /**
     * Only listed keys whose values are present and not JSON null are copied, because opt yields
     * null for missing keys and putOpt skips null values. Example: keys [a, b] with {a:1, b:null}
     * give {a:1}. An empty payload skips both the delegate call and the cost report, and any
     * exception is logged and swallowed.
     */
    private void bindData(JSONObject json) {
        if (bindKeys != null && biz != null) {
            try {
                // The reported cost covers both the key filtering and onBindData.
                long start = System.currentTimeMillis();
                JSONObject data = new JSONObject();
                for (String key : bindKeys) {
                    Object value = json.opt(key);
                    if (!JSONObject.NULL.equals(value)) {
                        data.putOpt(key, value);
                    }
                }
                if (data.length() > 0) {
                    biz.getDelegate().onBindData(data);
                    ReportHelper.reportBindDataCost(System.currentTimeMillis() - start, reportParams);
                }

            } catch (Exception e) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{25954, 12, 13, 22, 11, 4, 27, 45, 12, 32, 11,
                        12, 6, 38, 46, 43, 12, 4, 13, 38, 3, 22, 3, 66, 7, 16, 16, 13, 16}), e);
            }
        }

    }

    /**
     * Returns null without a BizHost; otherwise it returns the invoke result and reports the
     * elapsed milliseconds, cast to int and tagged with the method name.
     */
    Object callBiz(String bizName, String methodName, Object... params) {
        if (biz == null) {
            return null;
        }
        long startTm = System.currentTimeMillis();
        Object result = biz.invoke(bizName, methodName, params);
        ReportHelper.reportInvokeCost((int) (System.currentTimeMillis() - startTm), reportParams, methodName);
        return result;
    }

    protected void init() {
        PerfTracker.Token token = PerfTracker.start();
        // The same report JSON is bound through bindData and also embedded in the view data under
        // a second key, next to the position id, on top of the raw ad JSON.
        JSONObject report = new ReportBuilder().fill(adInfo).toJson();
        bindData(report);
        JSONObject json = new JsonBuilder(adInfo.getRawJsonString())
                .put(decrypt_string.decrypt(new int[]{11236, 148, 139, 151, 173, 160}), adInfo.getPosId())
                .put(decrypt_string.decrypt(new int[]{64607, 59, 51, 22, 49, 57, 48}), report)
                .getJson();
        view.setData(json);
        // Assumes the view is a ComponentContainer; nodes are collected only after the data has
        // been set on the view.
        collectNodes(((ComponentContainer) view).getRootComponent());
        // Closes the token opened at the start of init under a fixed id, reporting through the
        // render context's callback.
        PerfTracker.end(2230104, token, getAdContext().getReportCallback());
    }

    /**
     * Forwards the tick first to the BizHost and then to its IGDTBiz when one exists.
     */
    public void onTimerTick(long timeCount) {
        if (biz == null) {
            return;
        }
        biz.onTimerTick(timeCount);
        IGDTBiz gdtBiz = biz.getGdtBiz();
        if (gdtBiz == null) {
            return;
        }
        gdtBiz.onTimerTick(timeCount);

    }

    public void registerPlayStateListener(final ConfigHolder.PlayStateListener listener) {
        // The fixed script runs before the player lookup, even when no player view is later found.
        runScript(decrypt_string.decrypt(new int[]{48122, 147, 148, 147, 142, 172, 147, 158, 159, 149}));
        final ConfigHolder.ContentView player = getPlayerView();
        if (player == null) {
            return;
        }
        // The wrapper first forwards to the caller's listener, which may be null, and then adds
        // the controller's own handling.
        player.setPlayStateListener(new ConfigHolder.PlayStateListener() {
            @Override
            public void onProgress(int state) {
                if (listener != null) {
                    listener.onProgress(state);
                }
                if (adInfo != null) {
                    AdType adType = adInfo.getAdLoader();
                    // Progress drives onTimerTick only for ad types that are none of reward video,
                    // interstitial or splash; a null ad type skips it.
                    if (adType != null
                            && !adType.isRewardVideo() && !adType.isInterstitial()
                            && !adType.isSplash()) {
                        DynamicLayoutController.this.onTimerTick(state);
                    }
                }
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{3352, 119, 118, 72, 119, 107, 113, 108, 113,
                        119, 118, 77, 104, 124, 121, 108, 125, 34, 56, 104, 119, 107, 113, 108, 113, 119, 118, 56, 37,
                        56, 61, 107}), state);
            }

            @Override
            public void onPlayStateChange(FrameInfo topFrame, int state) {
                Logger2.logFormat(TAG, decrypt_string.decrypt(new int[]{59340, 163, 162, 156, 160, 173, 181, 159, 184,
                        173, 184, 169, 143, 164, 173, 162, 171, 169, 246, 236, 191, 184, 173, 184, 169, 236, 241, 236,
                        233, 191, 224, 236, 188, 163, 191, 165, 184, 165, 163, 162, 236, 241, 236, 233, 191}),
                        topFrame, state);
                if (listener != null) {
                    listener.onPlayStateChange(topFrame, state);
                }
                // Play-state changes reach only the IGDTBiz, not the BizHost itself, unlike timer
                // ticks.
                if (biz != null) {
                    IGDTBiz gdtBiz = biz.getGdtBiz();
                    if (gdtBiz != null) {
                        gdtBiz.onPlayStateChange(topFrame, state);
                    }
                }

            }
        });
    }

    public void setCallback(DynamicActionHandler callback) {
        this.callback = callback;
        // The same handler receives actions raised by the view and those forwarded by onEvent,
        // onAction, notifyData and onElementAction.
        view.setActionHandler(callback);
    }


    /**
     * Like the other forwarding methods, this does nothing until setCallback has supplied a
     * handler.
     */
    public void onEvent(AdEventHub event) {
        if (callback == null) {
            return;
        }
        callback.onPostAction(event, null);
    }

    public void bindListener(Component.ViewEventListener listener) {
        view.setEventListener(listener);
    }

    public void onAction(ActionItem ai) {
        if (callback == null) {
            return;
        }
        callback.onStartAction(ai);
    }

    public void runScript(final String script) {
        view.handleEvent(script, null);
    }

    public void setFieldLists(List<String> keys, List<String> amimationTankTargets) {
        this.bindKeys = keys;
        this.animationTargets = amimationTankTargets;
    }

    /**
     * Empty input returns early. Otherwise the JSON is bound and stored under one fixed key,
     * replacing the previous update, so the view always receives the most recent update.
     */
    public void updateData(JSONObject json) {
        if (ListUtils.isEmpty(json)) {
            return;
        }
        try {
            bindData(json);
            data.putOpt(decrypt_string.decrypt(new int[]{35630, 74, 66, 103, 64, 72, 65}), json);
            view.setData(data);
        } catch (JSONException e) {

        }

    }

    public void destroy() {
        if (biz != null) {
            biz.destroy();
        }
        destroyed = true;
    }

    public void notifyData(JSONObject extra) {
        // The field is read once, so the null check and the call use the same reference even if
        // setCallback runs in between.
        DynamicActionHandler callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.handleCachedAction(extra);
    }

    /**
     * The delegate is notified and timed only for names in animationTargets, but a view animation
     * with that name starts either way.
     */
    public void startAnimation(String name) {
        if (biz != null && animationTargets != null && animationTargets.contains(name)) {
            long startTm = System.currentTimeMillis();
            biz.getDelegate().onStartAnimation(name);
            ReportHelper.reportAnimationCost(System.currentTimeMillis() - startTm, reportParams);
        }
        AnimatorGroup runner = view.findAnimation(name);
        if (runner != null) {
            runner.start();
        }
    }

    public void onElementAction(ActionItem ai) {
        DynamicActionHandler callback = this.callback;
        if (callback == null) {
            return;
        }
        callback.onSubmitAction(ai);
    }


    public RenderContext getAdContext() {
        return view.getRenderContext();
    }

    private ConfigHolder.ContentView playerView;
    /**
     * Allows a single tag lookup; after a miss, playerView stays null and later calls return null
     * without searching again.
     */
    private boolean playerLookupPending = true;

    public ConfigHolder.ContentView getPlayerView() {
        if (playerView != null) {
            return playerView;
        }
        if (playerLookupPending) {
            playerView = (ConfigHolder.ContentView) view.getRootView().findViewWithTag(decrypt_string.decrypt(
                    new int[]{4609, 70, 69, 85, 69, 77, 87, 104, 101, 100, 110, 87, 104, 100, 118}));
            playerLookupPending = false;
        }
        return playerView;
    }

    @Override
    public AdEventQueue getEventQueue() {
        return dispatcher;
    }

    protected IGDTBiz getBiz() {
        return biz == null ? null : biz.getGdtBiz();
    }

    public AdItem getAdParams() {
        return adParams;
    }

    public LoadError getPlayerInfo() {
        // getPlayerView is called twice, but the second call returns the cached view.
        return (getPlayerView() == null) ? null : getPlayerView().getPlayer();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    public View getRootView() {
        return view.getRootView();
    }

    RenderResult getView() {
        return view;
    }

    /**
     * True only when an IGDTBiz exists and it reports the timer tick as enabled.
     */
    public boolean isTimerEnabled() {
        IGDTBiz biz = getBiz();
        return biz != null && biz.isTimerTickEnable();
    }

}
