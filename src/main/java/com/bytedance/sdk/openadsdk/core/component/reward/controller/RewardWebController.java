/*
 * Coordinates the download-related controllers behind a reward ad screen: one optional media
 * controller for the ad itself, plus sub-controllers created per URL when the page starts a
 * download. Lifecycle calls from the activity (pause, resume, finish) are forwarded to the media
 * controller and to every registered sub-controller, and finishing also schedules a background
 * report through a remote binder service. Download progress events from the media controller are
 * throttled per event kind and passed to a DownloadStatusListener. Clicks and download event logs
 * are routed to a ClickHandler. init must run before the other calls, because the ad model, tag
 * and media controller are only set there.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.bytedance.sdk.component.thread.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IRemoteAdService;
import com.bytedance.sdk.openadsdk.core.action.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.AdLifecycle;
import com.bytedance.sdk.openadsdk.core.download.listener.DownloadEventListener;
import com.bytedance.sdk.openadsdk.core.action.util.AdActionBase;
import com.bytedance.sdk.openadsdk.core.action.util.DownloadLinkBase;
import com.bytedance.sdk.openadsdk.core.action.util.AdViewHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.RemoteServiceProvider;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback2.AidlBase;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdInteractionListener;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 激励广告 Controller
 */
public class RewardWebController {

    private TTBaseVideoActivity activity;
    private AdInfo adModel;
    private String adTag;
    /**
     * Created only in init or ensureMediaController, and only for download-type ads; most methods
     * check it for null first.
     */
    AdLifecycle mediaController;
    /**
     * Passed to ClickHandler.onClick when the matching download event is logged, then cleared so
     * the same view is handed over at most once.
     */
    View rootView = null;
    /**
     * Keyed by download URL. Each get, put and containsKey is synchronized by the wrapper, and
     * entries stay here after release.
     */
    final Map<String, AdLifecycle> subControllers = Collections.synchronizedMap(new HashMap<String, AdLifecycle>());
    /**
     * Each of the six timestamps throttles one download callback kind in setProgressListener. A
     * stamp only moves when its callback is allowed, so a burst of calls is measured from the last
     * allowed one, not the last received one.
     */
    private long lastClickTime = 0;
    private long lastPlayTime = 0;
    private long lastPauseTime = 0;
    private long lastEndTime = 0;
    private long lastSkipTime = 0;
    private long lastCloseTime = 0;
    private String extraInfo;
    /**
     * Mute state that bindSubController copies onto every controller it binds; it starts as true.
     */
    private boolean muted = true;
    private final DownloadStartReceiver downloadListener = new DownloadStartReceiver();
    /**
     * Makes init run once: later calls are ignored, even with a different model or tag.
     */
    private boolean initialized = false;

    /**
     * Sets the model and tag before initMediaController, which reads both. extraInfo is only read
     * later, in onFinish.
     */
    public void init(AdInfo model, String tag, String extra){
        if(initialized){
            return;
        }
        initialized = true;
        adModel = model;
        adTag = tag;
        initMediaController();
        extraInfo = extra;

    }

    /**
     * A media controller is created only for app download ads (interaction type 4). For any other
     * ad it stays null, and the methods below fall back or do nothing.
     */
    private void initMediaController() {
        if (adModel != null && adModel.getInteractionType() == AdInfo.INTERACTION_DOWNLOAD) {
            mediaController = ControllerFactory.create(activity, adModel, adTag);
        }
    }

    /**
     * 初始化mediaController
     */
    public void ensureMediaController(){
        // Only creates a controller when none exists yet, so repeated calls never replace a live
        // one. This covers a controller that init did not create.
        if (mediaController == null  && adModel != null && adModel.getInteractionType() == AdInfo.INTERACTION_DOWNLOAD){
            mediaController = ControllerFactory.create(activity, adModel, adTag);
        }
    }

    public AdLifecycle getMediaController() {
        return mediaController;
    }

    public boolean hasMediaController(){
        return mediaController != null;
    }

    public RewardWebController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Pauses the media controller first, then each non-null sub-controller in map iteration order.
     */
    public void onPause(){
        if(mediaController != null) {
            // Binds this controller's activity to the media controller before it is paused.
            mediaController.attachActivity(activity);
            mediaController.pause();
        }
        //通知子Controller暂停
        for(Map.Entry<String, AdLifecycle> entry:subControllers.entrySet()){
            if(entry.getValue() != null) {
                entry.getValue().pause();
            }
        }
    }

    /**
     * Mirrors onPause: the media controller resumes, then every non-null sub-controller.
     */
    public void onResume(){
        if(mediaController != null) {
            mediaController.resume();
        }
        //通知子Controller开始继续
        for(Map.Entry<String, AdLifecycle> entry:subControllers.entrySet()){
            if(entry.getValue() != null) {
                entry.getValue().resume();
            }
        }
    }

    /**
     * Releases all controllers, but the map entries stay, so a later bindSubController with the
     * same URL finds the released instance again.
     */
    public void onFinish(){
        if(mediaController != null) {
            mediaController.release();
        }
        //通知子Controller释放
        for(Map.Entry<String, AdLifecycle> entry:subControllers.entrySet()){
            if(entry.getValue() != null) {
                entry.getValue().release();
            }
        }

        // Any failure while scheduling the report is logged, so releasing the controllers above
        // always finishes first.
        try {
            reportEvent(extraInfo);
        }catch (Throwable e){
            LogUtils.error(decrypt_string.decrypt(new int[]{46093, 95, 104, 122, 108, 127, 105, 75, 120, 97, 97, 73, 98, 122, 99, 97, 98, 108, 105, 64, 108, 99, 108, 106, 104, 127}), decrypt_string.decrypt(new int[]{20005, 87, 64, 72, 74, 83, 64, 5, 67, 87, 74, 72, 5, 108, 113, 113, 100, 85, 85, 97, 74, 82, 75, 73, 74, 68, 65, 105, 76, 86, 81, 64, 75, 64, 87, 5, 81, 77, 87, 74, 82, 5, 96, 93, 70, 64, 85, 81, 76, 74, 75, 5, 31, 5}), e);
        }
    }

    /**
     * Runs the notification on TaskExecutor with a priority argument of 5, so the remote call is
     * not made on the calling thread.
     */
    private  void reportEvent(final String extraStr){
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{38591, 218, 199, 218, 220, 202, 203, 218, 242, 202, 211, 203, 214, 239, 205, 208, 220, 218, 204, 204, 254, 207, 207, 251, 208, 200, 209, 211, 208, 222, 219, 252, 222, 211, 211, 253, 222, 220, 212})) {
            @Override
            public void run() {
                try {
                    // Binder type 3 picks the service from RemoteServiceProvider. A failure here
                    // or in notifyCallbacks is caught and logged inside the task.
                    IRemoteAdService remoteService = getRemoteService(3);
                    remoteService.notifyCallbacks(extraStr,decrypt_string.decrypt(new int[]{18861, 223, 200, 206, 212, 206, 193, 200, 255, 200, 222}),0,0, decrypt_string.decrypt(new int[]{34238}), decrypt_string.decrypt(new int[]{9572}));

                }catch (Throwable e){
                    LogUtils.error(decrypt_string.decrypt(new int[]{53317, 23, 32, 50, 36, 55, 33, 3, 48, 41, 41, 1, 42, 50, 43, 41, 42, 36, 33, 8, 36, 43, 36, 34, 32, 55}), decrypt_string.decrypt(new int[]{40323, 230, 251, 230, 224, 246, 247, 230, 194, 243, 243, 199, 236, 244, 237, 239, 236, 226, 231, 192, 226, 239, 239, 225, 226, 224, 232, 163, 230, 251, 230, 224, 246, 247, 230, 163, 247, 235, 241, 236, 244, 163, 198, 251, 224, 230, 243, 247, 234, 236, 237, 163, 185, 163}), e);
                }
            }
        }, 5);
    }


    /**
     * Wraps the raw binder for the given type in the IRemoteAdService interface through
     * AidlBase.asInterface.
     */
    protected IRemoteAdService getRemoteService(int binderType) {
        return AidlBase.asInterface(RemoteServiceProvider.getInstance(AppContext.getContext()).getBinder(binderType));
    }
    
    /**
     * 注册进度监听器
     */
    public void setProgressListener(final DownloadStatusListener listener){
        // Without a media controller no listener is registered, so the given listener never
        // receives any events.
        if(mediaController == null) return;
        mediaController.setDownloadEventListener(new DownloadEventListener(){

            @Override
            public void onIdle() {
                LogUtils.debug(decrypt_string.decrypt(new int[]{14437, 55, 0, 18, 4, 23, 1, 35, 16, 9, 9, 33, 10, 18, 11, 9, 10, 4, 1, 40, 4, 11, 4, 2, 0, 23}), decrypt_string.decrypt(new int[]{1344, 4, 47, 55, 46, 44, 47, 33, 36, 13, 33, 46, 33, 39, 37, 50, 96, 47, 46, 9, 36, 44, 37}));
                // Each callback still reaches the listener when throttled; allow just tells it
                // whether this call is outside the minimum interval.
                boolean allow = false;
                //限制回调频率
                if ( (System.currentTimeMillis() - lastClickTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastClickTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onVideoStart(allow);
                }
            }

            @Override
            public void onDownloadActive(long currentPosition, long duration, String gamePackageName, String templateInfo) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{12719, 253, 202, 216, 206, 221, 203, 233, 218, 195, 195, 235, 192, 216, 193, 195, 192, 206, 203, 226, 206, 193, 206, 200, 202, 221}), decrypt_string.decrypt(new int[]{41514, 110, 69, 93, 68, 70, 69, 75, 78, 103, 75, 68, 75, 77, 79, 88, 10, 69, 68, 110, 69, 93, 68, 70, 69, 75, 78, 107, 73, 94, 67, 92, 79}));
                // Progress updates share lastPauseTime, so frequent progress ticks mostly arrive
                // with allow false.
                boolean allow = false;
                if ((System.currentTimeMillis() - lastPauseTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastPauseTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onDownloadProgress(allow,currentPosition,duration,gamePackageName,templateInfo);
                }
            }

            @Override
            public void onDownloadPaused(long currentPosition, long duration, String gamePackageName, String templateInfo) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{26748, 46, 25, 11, 29, 14, 24, 58, 9, 16, 16, 56, 19, 11, 18, 16, 19, 29, 24, 49, 29, 18, 29, 27, 25, 14}), decrypt_string.decrypt(new int[]{24266, 142, 165, 189, 164, 166, 165, 171, 174, 135, 171, 164, 171, 173, 175, 184, 234, 165, 164, 142, 165, 189, 164, 166, 165, 171, 174, 154, 171, 191, 185, 175, 174}));
                // Paused events are throttled on lastPlayTime, separate from the progress stamp.
                boolean allow = false;
                if ((System.currentTimeMillis() - lastPlayTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastPlayTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onDownloadPaused(allow, currentPosition,duration,gamePackageName,templateInfo);
                }

            }

            @Override
            public void onDownloadFailed(long currentPosition, long duration, String gamePackageName, String templateInfo) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{15343, 189, 138, 152, 142, 157, 139, 169, 154, 131, 131, 171, 128, 152, 129, 131, 128, 142, 139, 162, 142, 129, 142, 136, 138, 157}), decrypt_string.decrypt(new int[]{59351, 147, 184, 160, 185, 187, 184, 182, 179, 154, 182, 185, 182, 176, 178, 165, 247, 184, 185, 147, 184, 160, 185, 187, 184, 182, 179, 145, 182, 190, 187, 178, 179}));
                boolean allow = false;
                // Failures are throttled on lastEndTime.
                if ((System.currentTimeMillis() - lastEndTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastEndTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onDownloadFailed(allow ,currentPosition, duration,gamePackageName,templateInfo);
                }
            }

            @Override
            public void onDownloadFinished(long maxPlayPosition, String gamePackageName, String templateInfo) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{13357, 127, 72, 90, 76, 95, 73, 107, 88, 65, 65, 105, 66, 90, 67, 65, 66, 76, 73, 96, 76, 67, 76, 74, 72, 95}), decrypt_string.decrypt(new int[]{26532, 224, 203, 211, 202, 200, 203, 197, 192, 233, 197, 202, 197, 195, 193, 214, 132, 203, 202, 224, 203, 211, 202, 200, 203, 197, 192, 226, 205, 202, 205, 215, 204, 193, 192}));
                boolean allow = false;
                // Finished events are throttled on lastSkipTime, and maxPlayPosition is passed on
                // unchanged.
                if ( (System.currentTimeMillis() - lastSkipTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastSkipTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onDownloadComplete(allow,maxPlayPosition,gamePackageName,templateInfo);
                }
            }

            @Override
            public void onInstalled(String gamePackageName, String templateInfo) {
                LogUtils.debug(decrypt_string.decrypt(new int[]{39141, 183, 128, 146, 132, 151, 129, 163, 144, 137, 137, 161, 138, 146, 139, 137, 138, 132, 129, 168, 132, 139, 132, 130, 128, 151}), decrypt_string.decrypt(new int[]{53070, 10, 33, 57, 32, 34, 33, 47, 42, 3, 47, 32, 47, 41, 43, 60, 110, 33, 32, 7, 32, 61, 58, 47, 34, 34, 43, 42}));
                boolean allow = false;
                // Installed events use lastCloseTime and are forwarded to onDownloadClick.
                if ( (System.currentTimeMillis() - lastCloseTime) > NativeExpressView.MIN_CALLBACK_INTERVAL) {
                    allow = true;
                    lastCloseTime = System.currentTimeMillis();
                }
                if(listener != null){
                    listener.onDownloadClick(allow,gamePackageName,templateInfo);
                }
            }

        });
    }

    /**
     * 根据URL绑定子Controller
     */
    public void bindSubController(String url, boolean addClick){
        // A URL that is already mapped has its controller refreshed in place: click type, mute
        // state and click params are set again. A URL mapped to null is left alone.
        if(subControllers.containsKey(url)){
            AdLifecycle controller = subControllers.get(url);
            if(controller == null){
                return;
            }
            if(addClick) {
                controller.setClickType(AdViewHelper.getClickType(adModel));
            }
            //同步静音状态
            if(controller instanceof AdActionBase){
                ((AdActionBase)controller).getDownloadSettings().setMuted(muted);
            }else if(controller instanceof DownloadLinkBase){
                ((DownloadLinkBase)controller).getDownloadSettings().setMuted(muted);
            }
            // Click params are rebuilt from the current model on every bind, so they follow any
            // change to adModel.
            controller.setClickParams(adModel, AdInfo.toJsonObject(adModel));
        }else{
            // A new URL gets a controller from the factory, which also receives the activity,
            // model and tag.
            AdLifecycle controller = ControllerFactory.create(activity, url, adModel, adTag);
            if(addClick) {
                controller.setClickType(AdViewHelper.getClickType(adModel));
            }
            //同步静音状态
            if(controller instanceof AdActionBase){
                ((AdActionBase)controller).getDownloadSettings().setMuted(muted);
            }else if(controller instanceof DownloadLinkBase){
                ((DownloadLinkBase)controller).getDownloadSettings().setMuted(muted);
            }
            // The controller is stored before setClickParams, so it is in the map even if that
            // call throws.
            subControllers.put(url, controller);
            controller.setClickParams(adModel, AdInfo.toJsonObject(adModel));
        }
    }



    /**
     * Updates the stored flag used for later binds and applies it to the media controller at once.
     * Existing sub-controllers keep their old mute setting until bindSubController runs for their
     * URL again.
     */
    public void setMuted(boolean muted){
        this.muted = muted;
        // The same value is passed on to the web download receiver as its playable flag.
        downloadListener.setPlayable(muted);
        if(mediaController instanceof AdActionBase){
            ((AdActionBase)mediaController).getDownloadSettings().setMuted(this.muted);
        }else if(mediaController instanceof DownloadLinkBase){
            ((DownloadLinkBase)mediaController).getDownloadSettings().setMuted(this.muted);
        }
    }

    /**
     * Registers the handler under key 1 on the media controller, which must already exist. The
     * callback returns true on every path.
     */
    public void setAidlCallback(final ClickHandler clickHandler){
        mediaController.setEventLogHandler(1, new ITTDownloadAdapter.OnEventLogHandler() {
            @Override
            public boolean onEventLog(int type, String tag, String label, String event, Object params) {
                // Only log type 1 is handled; all other types are accepted and ignored.
                if(type != 1){
                    return true;
                }
                // Events with an empty tag, label or event name are skipped before any equals
                // call, which also keeps label and event non-null below.
                if(TextUtils.isEmpty(tag) || TextUtils.isEmpty(label) || TextUtils.isEmpty(event)){
                    return true;
                }
                // For the two accepted labels, this one event name turns the log into a click on
                // rootView with a fresh AdInteractionListener.
                if ((label.equals(decrypt_string.decrypt(new int[]{46950, 20, 3, 17, 7, 20, 2, 3, 2, 57, 16, 15, 2, 3, 9})) || label.equals(decrypt_string.decrypt(new int[]{49526, 16, 3, 26, 26, 5, 21, 4, 19, 19, 24, 41, 31, 24, 2, 19, 4, 5, 2, 31, 2, 31, 23, 26, 41, 23, 18}))) && event.equals(decrypt_string.decrypt(new int[]{9640, 203, 196, 193, 203, 195, 247, 219, 220, 201, 218, 220}))) {
                    clickHandler.onClick(rootView, new AdInteractionListener());
                    // Cleared so a later match passes null unless rootView is set again.
                    rootView = null;
                    return true;
                }
                // For the same two labels, two other event names are reported through
                // AdEventReporter with a fixed event name and no extra JSON.
                if (label.equals(decrypt_string.decrypt(new int[]{46950, 20, 3, 17, 7, 20, 2, 3, 2, 57, 16, 15, 2, 3, 9})) || label.equals(decrypt_string.decrypt(new int[]{49526, 16, 3, 26, 26, 5, 21, 4, 19, 19, 24, 41, 31, 24, 2, 19, 4, 5, 2, 31, 2, 31, 23, 26, 41, 23, 18}))) {
                    if (event.equals(decrypt_string.decrypt(new int[]{61528, 59, 52, 49, 59, 51, 7, 59, 55, 54, 44, 49, 54, 45, 61}))) {
                        AdEventReporter.reportEvent(adModel, label, decrypt_string.decrypt(new int[]{61382, 165, 170, 175, 165, 173, 153, 182, 170, 167, 191, 153, 165, 169, 168, 178, 175, 168, 179, 163}), (JSONObject) null);
                        return true;
                    }
                    if (event.equals(decrypt_string.decrypt(new int[]{34987, 200, 199, 194, 200, 192, 244, 219, 202, 222, 216, 206}))) {
                        AdEventReporter.reportEvent(adModel, label, decrypt_string.decrypt(new int[]{7235, 32, 47, 42, 32, 40, 28, 51, 47, 34, 58, 28, 51, 34, 54, 48, 38}), (JSONObject) null);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * 处理按钮点击事件
     */
    public void handleClick(View v, ClickHandler listener, AdInteractionListener adListener){
        // Without a media controller or a view, the click goes straight to listener.onClick.
        // Otherwise only the four view ids below produce an event, and any other id does nothing.
        if(mediaController == null || v == null){
            //直接走原逻辑
            listener.onClick(v, adListener);
            return;
        }
        // Each id maps to one fixed event label sent through onEvent with null JSON. The ids are
        // checked in order, and at most one matches.
        if(v.getId() == 2114387612){
            listener.onEvent(decrypt_string.decrypt(new int[]{54706, 209, 222, 219, 209, 217, 237, 194, 222, 211, 203, 237, 193, 198, 211, 192, 237, 222, 215, 196, 215, 222}), null);
        }
        else if(v.getId() == 2114387633){
            listener.onEvent(decrypt_string.decrypt(new int[]{52382, 253, 242, 247, 253, 245, 193, 238, 242, 255, 231, 193, 237, 234, 255, 236, 193, 240, 235, 243, 237}), null);
        }
        else if(v.getId() == 2114387880){
            listener.onEvent(decrypt_string.decrypt(new int[]{62699, 136, 135, 130, 136, 128, 180, 155, 135, 138, 146, 180, 152, 132, 158, 153, 136, 142}), null);
        }
        else if(v.getId() == 2114387798){
            listener.onEvent(decrypt_string.decrypt(new int[]{22531, 96, 111, 106, 96, 104, 92, 115, 111, 98, 122, 92, 111, 108, 100, 108}), null);
        }
    }

    /**
     * Receives the click fallbacks and fixed event labels from handleClick, plus the click
     * forwarded by setAidlCallback.
     */
    public interface ClickHandler {
        void onClick(View v, AdInteractionListener listener);
        void onEvent(String label, JSONObject jsonObject);
    }

    /**
     * The first boolean of each method receives the throttle flag computed in setProgressListener.
     */
    public interface DownloadStatusListener {
        void onVideoStart(boolean allow);
        void onDownloadProgress(boolean networkStatus, long currentPosition, long duration, String gamePackageName, String templateInfo);
        void onDownloadPaused(boolean networkStatus, long currentPosition, long duration, String gamePackageName, String templateInfo);
        void onDownloadFailed(boolean networkStatus, long currentPosition, long duration, String gamePackageName, String templateInfo);
        void onDownloadComplete(boolean networkStatus, long maxPlayPosition, String gamePackageName, String templateInfo);
        void onDownloadClick(boolean networkStatus, String gamePackageName, String templateInfo);
    }

    /**
     * Returns the single receiver instance created with this controller, so every caller shares
     * its playable state.
     */
    public DownloadStartReceiver getDownloadListener() {
        return downloadListener;
    }

    /**
     * Handles download requests from a WebView by binding a sub-controller for the requested URL.
     */
    public class DownloadStartReceiver implements DownloadListener {

        /**
         * Starts as true and is overwritten by setMuted.
         */
        private boolean playable =true;
        public void setPlayable(boolean playable) {
            this.playable = playable;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            //绑定Controller,如果当前没有绑定，会自动绑定；
            setPlayable(playable);
            // Binds with a click type, creating the controller on the first download of this URL
            // and reusing it afterwards.
            bindSubController(url, true);
            // After binding, the activity is told a download started, with the argument 1.
            activity.handleDownloadStart(1);
        }
    }

    /**
     * Forwarded only to the media controller; sub-controllers do not receive the state source.
     */
    public void setStateSource(ProcessState.StateSource stateSource){
        if(mediaController != null){
            mediaController.setStateSource(stateSource);
        }
    }
}
