/*
 * Hosts an ad scene built by AdWrapper from a cache folder, scales it inside this FrameLayout, and
 * relays the scene's events to a ZkViewSDK.ActionCallBack. show() creates the scene view with
 * eventListener. When the engine reports onSceneReady, the container reads scene variables, builds
 * adConfig, applies the pending or initial parameters, reports success and may request a random
 * image. A worker HandlerThread reads and decodes image files. A main-thread Handler runs the
 * one-second countdown, applies parameters posted before or after loading, and writes progress
 * values. Touch points recorded by the listener are converted with the scale computed in
 * scaleAdView when an action is reported. release() ends the scene, stops both handlers and drops
 * the callback.
 */
package com.zk.adengine.lk_sdkwrapper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.wrapper.ZkViewSDK;
import com.zk.adengine.lk_interfaces.AdEventListener;
import com.zk.adengine.lk_view.AdLayoutGroup;
import com.zk.adengine.log.AdLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order: construct, then show() to build the scene, then pause()/resume() as the host
 * needs, and release() or closeDelayed() to finish; most methods become no-ops once sdkWrapper is
 * null.
 */
public class AdContainerView2 extends FrameLayout {

    /**
     * Scene view returned by sdkWrapper.createView; measured and scaled in onMeasure/scaleAdView,
     * and set to null by removeAllViews so those methods then skip it.
     */
    protected View adView = null;
    /**
     * Always ends with the decrypted suffix added in the constructor; image folder paths,
     * adConfig.path and viewId are all built from it.
     */
    public String cachePath = null;
    protected Context context = null;
    /**
     * Created lazily in show() and set to null by release(); that null is the signal most methods
     * check before touching the engine.
     */
    protected AdWrapper sdkWrapper;
    protected String viewId = null;
    private String sourceTag;
    /**
     * Initial parameters from the constructor; onSceneReady applies them only when no postParams
     * runnable is parked, and logEvent reads the ad and user ids from them.
     */
    protected HashMap<ZkViewSDK.KEY, Object> params = null;
    /**
     * Host-supplied map passed back unchanged as the first argument of every callback.
     */
    protected Map extras = null;
    protected ZkViewSDK.ActionCallBack callBack = null;
    protected Activity activity;

    private String currentFileName;
    private String adTitle;
    /**
     * Set by onSceneReady; until then, parameters arriving through message 102 are parked in
     * pendingRunnable instead of being applied.
     */
    private boolean loaded = false;
    /**
     * 缩放模式：2 为填充，其余为适应
     */
    private int scaleMode = 1;
    /**
     * Worker thread and its handler load image files; mainHandler runs countdown ticks, parameter
     * application and progress updates on the UI thread.
     */
    private HandlerThread workerThread;
    private Handler workerHandler;
    private Handler mainHandler;
    /**
     * Holds only the most recent parameter set posted before the scene was ready; onSceneReady
     * runs it once and clears it.
     */
    private Runnable pendingRunnable;
    /**
     * Touch coordinates as reported by the engine; handleAdAction converts them to container
     * coordinates with scale and the on-screen offset.
     */
    private int downX, downY, upX, upY;
    private long downTime, upTime;
    private MotionEvent downEvent, upEvent;
    /**
     * Last factor chosen by scaleAdView; stays 1.0 until the first measure pass.
     */
    private float scale = 1.0f;
    /**
     * Countdown length in seconds; -1 means unset, and values of 0 or less never start a
     * countdown.
     */
    private int countDownTime = -1;
    /**
     * startCountDown does nothing until an int parameter with KEY_COUNT_DOWN_ENABLE greater than 0
     * sets this.
     */
    private boolean countDownEnabled = false;
    /**
     * Seconds still to show; decremented by message 101, and kept across pause so resume can
     * continue from it.
     */
    private int remainingSeconds = -1;
    /**
     * Time of scene ready or of the last reported image change; 0 means the image change time is
     * not reported.
     */
    private long lastTimeStamp = 0;
    /**
     * Set by show(); onSceneReady logs the time from here to scene ready.
     */
    private long startTime;
    /**
     * Set by resume(); pause() logs the time since it, or -1 if resume was never called.
     */
    private long resumeTime;
    private boolean paused = false;
    private int slotType;
    /**
     * Last value sent for progress type 1, used by postProgress to drop values that did not
     * advance.
     */
    private int lastProgressSent = 0;
    /**
     * Set when a random image file is chosen through parameters; both requestRandomImage and
     * worker message 2 then skip choosing one at random.
     */
    private boolean adLoaded;
    /**
     * Built by loadAdConfig when the scene is ready; its flags decide whether handleAdAction calls
     * AdAnimator and whether closeDelayed waits.
     */
    private AdAnimator.AdConfig adConfig;

    /**
     * 处理广告引擎回调的事件
     */
    protected AdEventListener eventListener =  new AdEventListener() {
        @Override
        public void onSceneReady() {
            try {
                // The timestamp starts the interval later reported as the image change time in
                // parseExtraParams.
                lastTimeStamp = System.currentTimeMillis();
                loaded = true;
                {
                    // Defaults kept when sdkWrapper is null or a variable read fails, so the
                    // success callback still fires with type 0 and null title.
                    int type = 0;
                    int size = 0;
                    String title = null;
                    String name = decrypt_string.decrypt(new int[]{40490});
                    String typeExtra = decrypt_string.decrypt(new int[]{40490});
                    if (sdkWrapper != null) {
                        try {
                            title = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{14810,188,179,168,169,174,133,169,185,191,180,191,133,180,187,183,191}));
                            adTitle = title;
                            String typeStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{21175,209,222,197,196,195,232,196,212,210,217,210,232,195,206,199,210}));
                            if (!TextUtils.isEmpty(typeStr)) {
                                // Scene variables arrive as text and are read as float then
                                // truncated, so "2.0" and "2.7" both give 2.
                                type = (int) Float.parseFloat(typeStr);
                            }

                            typeExtra = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{7666,148,155,128,129,134,173,129,145,151,156,151,173,158,157,149}));

                            String sizeStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{7114,185,161,163,186,149,190,163,167,175}));
                            if (!TextUtils.isEmpty(sizeStr)) {
                                size = (int) Float.parseFloat(sizeStr);
                                // The same size value is used as the countdown length;
                                // startCountDown still does nothing unless the countdown was
                                // enabled by parameters.
                                setCountDownTime(size);
                                startCountDown();
                            }
                            name = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{7479,91,88,86,83,104,68,66,84,84,82,68,68,104,91,88,80}));
                            // Runs only if all earlier reads succeeded; an exception in any read
                            // skips the rest of this block, including this call, leaving adConfig
                            // null.
                            loadAdConfig();
                        } catch (Throwable e) {
                        }
                    }

                    try {
                        // A parked runnable carries newer parameters from postParams, so in that
                        // case the constructor's params are not applied here at all.
                        if (pendingRunnable != null) {
                            pendingRunnable.run();
                            pendingRunnable = null;
                        } else {
                            applyParams(params);
                        }

                        if (callBack != null) {
                            // The default map only carries the countdown in milliseconds; a
                            // non-empty name value replaces it entirely with the parsed JSON,
                            // which is null if the JSON is invalid.
                            Map extraParams = buildDefaultParams();
                            if (!TextUtils.isEmpty(name)) {
                                extraParams = parseExtraParams(name);
                            }

                            callBack.onLoadSuccess(extras, title, mapActionType(type), extraParams);
                            // A non-empty extra value is reported as a separate action right after
                            // the success callback.
                            if (!TextUtils.isEmpty(typeExtra)) {
                                notifyAction(title, type, typeExtra);
                            }
                        }
                        // Elapsed milliseconds since show(); if show() was never called startTime
                        // is 0 and this is the full epoch time.
                        long costTime = System.currentTimeMillis() - startTime;

                        logEvent(decrypt_string.decrypt(new int[]{12029,139,148,152,138,162,145,146,156,153,162,142,136,158,158,152,142,142}), costTime, decrypt_string.decrypt(new int[]{20834}), decrypt_string.decrypt(new int[]{24061}), decrypt_string.decrypt(new int[]{18537}));

                        // Must come after parameters are applied, because applying a random image
                        // parameter sets adLoaded and suppresses the random pick.
                        requestRandomImage();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onLoadFinished() {
        }
        @Override
        public void onLoadError(String msg) {
            // Failure is reported before release(), since release() sets callBack to null.
            notifyLoadFailed(msg);
            release();
        }
        @Override
        public void onScriptEvent(String destUrl, int actionType, String extraParams){
            // The action is handled on the main thread; after release() mainHandler is null and
            // the event is dropped.
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleAdAction(destUrl,actionType,extraParams);
                    }
                });
            }
        }
        @Override
        public void a(View view, Map staParams) {
        }
        @Override
        public void onVideoStart( String elFileName,  int actionType, int playPos, Map ext) {
            // Each video callback forwards the engine values unchanged except the action type,
            // which goes through mapActionType.
            if(callBack != null) {
                callBack.onVideoStart(extras, elFileName,mapActionType(actionType),playPos, ext);
            }
        }
        @Override
        public void onVideoProgress( String elFileName,  int actionType, int playPos, int duration, Map ext) {
            if(callBack != null) {
                callBack.onVideoProgress(extras, elFileName,mapActionType(actionType),playPos, duration, ext);
            }
        }
        @Override
        public void onVideoPause( String elFileName,  int actionType, int playPos, int duration, Map ext) {
            if(callBack != null) {
                callBack.onVideoPause(extras, elFileName,mapActionType(actionType),playPos, duration, ext);
            }
        }
        @Override
        public void onVideoComplete( String elFileName,  int actionType, int playPos, int duration, Map ext) {
            if(callBack != null) {
                callBack.onVideoPlayEnd(extras, elFileName,mapActionType(actionType), playPos, duration, ext);
            }
        }
        @Override
        public void onTouchDown(MotionEvent event,int x,int y) {
            // A new press clears the release fields so an action reported before the finger lifts
            // carries zeros instead of the previous gesture's release point.
            if(event != null) {
                downEvent = event;
                downX = x;
                downY = y;
                downTime = System.currentTimeMillis();
                upX = upY = 0;
                upEvent = null;
                upTime = 0;
            }
        }
        @Override
        public void onTouchUp(MotionEvent event,int x,int y) {
            // Only the release data is set; the press data from onTouchDown stays as it was.
            if(event != null) {
                upX = x;
                upY = y;
                upEvent = event;
                upTime = System.currentTimeMillis();
            }
        }
        @Override
        public void onFling(MotionEvent moveEvent,MotionEvent endEvent, float velX,float velY){
        }
    };

    /**
     * 映射动作类型，未知类型返回 -1
     */
    private int mapActionType(int source){
        // Types 0, 1 and 2 pass through unchanged; anything else, for example 5, becomes -1.
        int actionType = -1;
        if (source == 0) {
            actionType = 0;
        } else if (source == 1) {
            actionType = 1;
        } else if (source == 2){
            actionType = 2;
        }
        return actionType;
    }

    /**
     * 处理广告动作回调
     * @param destUrl 动作字符串
     * @param actionType 动作类型
     * @param extraParams 额外参数
     */
    private void handleAdAction(String destUrl, int actionType, String extraParams) {
        // Classifies the action string by prefix, checked in order with the first match winning:
        // two click kinds, a generic action that may start an AdAnimator effect, a scene exposure,
        // or anything else.
        try {
            if (callBack == null) return;

            
            // The difference between this container's and adView's screen positions is removed
            // from the scaled touch point.
            int[] adLocation = new int[2];
            int[] viewLocation = new int[2];
            adView.getLocationOnScreen(adLocation);
            this.getLocationOnScreen(viewLocation);
            
            ZkViewSDK.Event event = new ZkViewSDK.Event();
            event.downEvent = this.downEvent;
            event.upEvent = this.upEvent;
            // Example: downX 100, scale 0.5, container at x 0 and adView at x 20 give 100 × 0.5 −
            // (0 − 20) = 70.
            event.downX = (int) (downX * scale - (viewLocation[0] - adLocation[0]));
            event.downY = (int) (downY * scale - (viewLocation[1] - adLocation[1]));
            event.downTime = downTime;
            event.upX = (int) (upX * scale - (viewLocation[0] - adLocation[0]));
            event.upY = (int) (upY * scale - (viewLocation[1] - adLocation[1]));
            event.upTime = upTime;
            // Stays false only when no prefix matched, or the scene split gave zero parts, which
            // sends the action to doOtherAction.
            boolean findSession = false;
            Map ext = parseExtraParams(extraParams);
            String extra = decrypt_string.decrypt(new int[]{47038});
            if(destUrl.startsWith(decrypt_string.decrypt(new int[]{44565,116,113,118,121,124,118,126,74,119,97,123,74}))){
                // The action string is split only when it yields exactly two parts: the first
                // becomes the URL and the second the extra; otherwise the whole string stays the
                // URL and extra keeps its default.
                String [] parts = destUrl.split(decrypt_string.decrypt(new int[]{65101,119}));
                if(parts != null && parts.length == 2){
                    destUrl = parts[0];
                    extra = parts[1];
                }
                findSession = true;
                // Both click prefixes call doAdClick and log the same event; they differ only in
                // the click kind argument, 0 here and 1 in the next branch.
                callBack.doAdClick(extras,destUrl, event,0,extra,mapActionType(actionType),ext);
                logEvent(decrypt_string.decrypt(new int[]{182,215,210,215,213,194,223,217,216}),-1, extra,destUrl,decrypt_string.decrypt(new int[]{36583}));
            }
            else if(destUrl.startsWith(decrypt_string.decrypt(new int[]{37758,31,26,29,18,23,29,21,33,16,17,10,33,28,10,16,33}))){
                String [] parts = destUrl.split(decrypt_string.decrypt(new int[]{65101,119}));
                if(parts != null && parts.length == 2){
                    destUrl = parts[0];
                    extra = parts[1];
                }
                findSession = true;
                callBack.doAdClick(extras,destUrl, event,1,extra,mapActionType(actionType),ext);
                logEvent(decrypt_string.decrypt(new int[]{182,215,210,215,213,194,223,217,216}),-1, extra,destUrl,decrypt_string.decrypt(new int[]{36583}));
            }
            else if(destUrl.startsWith(decrypt_string.decrypt(new int[]{51367,210,212,194,213,198,196,211,206,200,201,248}))){
                String [] parts = destUrl.split(decrypt_string.decrypt(new int[]{65101,119}));
                if(parts != null && parts.length == 2){
                    destUrl = parts[0];
                    extra = parts[1];
                }
                findSession = true;
                // The AdAnimator effect runs only for two exact action names: the first needs
                // flagF and flagG set in adConfig, the second also needs flagH.
                boolean showAd = false;

                if (decrypt_string.decrypt(new int[]{58778,239,233,255,232,251,249,238,243,245,244,197,249,245,239,244,238,254,245,237,244}).equals(destUrl) &&
                        adConfig != null && adConfig.flagF && adConfig.flagG){
                    showAd = true;
                }
                if(decrypt_string.decrypt(new int[]{37341,168,174,184,175,188,190,169,180,178,179,130,174,182,180,173}).equals(destUrl) &&
                        adConfig != null && adConfig.flagF && adConfig.flagG && adConfig.flagH){
                    showAd = true;
                }
                
                if(showAd){
                    // flagI is set only when the config type equals AdAnimator.loadCount;
                    // closeDelayed then waits four seconds before releasing.
                    if(adConfig.type == AdAnimator.loadCount){
                        adConfig.flagI = true;
                    }
                    AdAnimator.getInstance().showAd(this,context,activity,adConfig);
                }
                // doAction is reported whether or not the effect was shown.
                callBack.doAction(extras,destUrl, event,extra,mapActionType(actionType),ext);
                logEvent(decrypt_string.decrypt(new int[]{28300,249,255,233,254,237,239,248,229,227,226}),-1, extra,destUrl,decrypt_string.decrypt(new int[]{37278}));
            }
            else if(destUrl.startsWith(decrypt_string.decrypt(new int[]{53536,83,67,69,78,69,127}))){
                String [] parts = destUrl.split(decrypt_string.decrypt(new int[]{65101,119}));
                // One part gives the same scene id and name; two or more use the first two parts
                // and ignore the rest.
                if(parts != null){

                    String sceneId = null;
                    String sceneName = null;
                    if(parts.length == 1){
                        sceneId = sceneName = parts[0];
                        callBack.onSceneExpose(extras,sceneId,sceneName,mapActionType(actionType),ext);
                        findSession = true;
                    }
                    else if(parts.length >= 2){
                        sceneId = parts[0];
                        sceneName = parts[1];
                        callBack.onSceneExpose(extras,sceneId,sceneName,mapActionType(actionType),ext);
                        findSession = true;
                    }
                }
            }
            if(findSession == false){

                callBack.doOtherAction(extras,destUrl, event,mapActionType(actionType),ext);
            }
            
        } catch (Throwable e) {
            // A null adView, for example after release(), makes the location lookup throw here, so
            // the action is dropped without any callback.
            e.printStackTrace();
        }
    }

    /**
     * The ad and user ids default to the same decrypted value and are replaced from params when
     * params exists; a missing key then yields null.
     */
    private void logEvent(String event,long startTime,String extra,String destUrl,String vendor) {
        String userId = decrypt_string.decrypt(new int[]{411});
        String adId = userId;
        if(params != null) {
            adId = (String) params.get(ZkViewSDK.KEY.KEY_AD_ID);
            userId = (String) params.get(ZkViewSDK.KEY.KEY_USER_ID);
        }
        AdLogger.getInstance().log(context,event, cachePath,sourceTag,adId,userId,slotType,
                startTime,extra,destUrl,vendor,extras);
    }


    /**
     * Removes whatever the decrypted pattern matches, trims and parses the rest; null input, an
     * unparsable result or overflow all give 0.
     */
    private int extractNumber(String str) {
        try {
            String regex = decrypt_string.decrypt(new int[]{65023,164,161,207,210,198,162});
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            String result = matcher.replaceAll(decrypt_string.decrypt(new int[]{40746})).trim();
            return Integer.parseInt(result); 
        } catch (Throwable e) {
        }
        return 0;
    }

    /**
     * 请求随机图片
     */
    private void requestRandomImage() {

            {
                View imgView = null;
                imgView = sdkWrapper.getSdk().findView(ZkViewSDK.Constants.KEY_RANDOM_IMAGE);
                if (imgView != null && !adLoaded) {
                    Message msg = Message.obtain();
                    HashMap data = new HashMap();
                    data.put(decrypt_string.decrypt(new int[]{48993,17,0,19,0,12,62,23,8,4,22}), imgView);
                    msg.obj = data;
                    // Message 2 on the worker picks a random file; it reads the target view from
                    // the map stored in msg.obj.
                    msg.what = 2;
                    if(workerHandler != null) {
                        workerHandler.sendMessage(msg);
                    }
                    
                }
                
            }

    }

    /**
     * 通知动作回调
     */
    private void notifyAction(String destUrl,int actionType,String extraParams){
        // Reports a fixed decrypted action name with an empty Event; the given title goes in the
        // extra-string position and the parsed JSON as the parameter map.
        try {
            if (callBack == null)
                return;
            Map params = null;
            // An empty JSON string leaves the map null rather than empty.
            if(!TextUtils.isEmpty(extraParams)){
                params = parseExtraParams(extraParams);
            }
            callBack.doAction(extras, decrypt_string.decrypt(new int[]{21194,191,185,175,184,171,169,190,163,165,164,149,165,186,175,164,171,174,185,162,165,189}), new ZkViewSDK.Event(),
                    destUrl, mapActionType(actionType), params);
        }
        catch (Throwable e){
        }
    }
    /**
     * 构建默认参数
     * @return 默认参数Map
     */
    private Map buildDefaultParams() {
        // Example: countDownTime 5 gives 5000 under KEY_COUNT_DOWN_MILLIS; the unset value -1
        // gives an empty map.
        Map params = new HashMap();
        if(countDownTime >= 0) {
            params.put(ZkViewSDK.Constants.KEY_COUNT_DOWN_MILLIS, countDownTime *1000);
        }
        return params;
    }
    
    /**
     * 解析额外参数
     * @param jsonString JSON格式的参数字符串
     * @return 参数Map
     */
    private Map parseExtraParams(String jsonString) {
        // Null or empty input, and JSON that fails to parse, all return null.
        try {
            if (TextUtils.isEmpty(jsonString)) {
                return null;
            }
            Map map = new HashMap();
            JSONObject jo = new JSONObject(jsonString);

            Iterator keys = jo.keys();

            while (keys.hasNext()) {
                String key = keys.next().toString();
                // Every other key is copied as a string; the three image keys are excluded because
                // their values are rebuilt from local state below.
                if (!TextUtils.isEmpty(key) && !key.equals(ZkViewSDK.Constants.KEY_IMAGE_INDEX) && !key.equals(ZkViewSDK.Constants.KEY_IMAGE_NAME)&& !key.equals(ZkViewSDK.Constants.KEY_IMAGE_CHANGE_TIME)) {
                    String value = jo.getString(key);
                    map.put(key, value);
                }
            }
            if(jo.has(ZkViewSDK.Constants.KEY_IMAGE_INDEX)){
                // The image index is the number taken from the current file name, or 0 when no
                // file name or number is available.
                int imageIndex = extractNumber(currentFileName);
                map.put(ZkViewSDK.Constants.KEY_IMAGE_INDEX, imageIndex);
            }
            if(jo.has(ZkViewSDK.Constants.KEY_IMAGE_NAME)){
                String imageName = currentFileName;
                map.put(ZkViewSDK.Constants.KEY_IMAGE_NAME, imageName);
            }
            if(jo.has(ZkViewSDK.Constants.KEY_IMAGE_CHANGE_TIME)){
                // The change time is the interval since the last change or scene ready, and the
                // timestamp is reset so the next report measures from now.
                if(lastTimeStamp != 0){
                    int imageChagneTime = (int)(System.currentTimeMillis() - lastTimeStamp);
                    map.put(ZkViewSDK.Constants.KEY_IMAGE_CHANGE_TIME, imageChagneTime);
                    lastTimeStamp = System.currentTimeMillis();
                }
            }
            if(jo.has(ZkViewSDK.Constants.KEY_COUNT_DOWN_MILLIS)){
                // Overwrites the string copied from the JSON with the local countdown in
                // milliseconds; when countDownTime is unset the JSON string value is kept.
                if(countDownTime >= 0) {
                    map.put(ZkViewSDK.Constants.KEY_COUNT_DOWN_MILLIS, countDownTime * 1000);
                }
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加载广告配置
     */
    private void loadAdConfig() {
        // A new config replaces any earlier one; if a read throws, the fields set before it remain
        // and the rest keep their defaults.
        try {
            adConfig = new AdAnimator.AdConfig();
            adConfig.path = cachePath;
            adConfig.type = sdkWrapper.getSdk().getType();
            adConfig.name = sdkWrapper.getSdk().getName();
            adConfig.scale = sdkWrapper.getSdk().getScale();
            String sizeStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{30702,141,130,129,157,139,177,143,128,135,131,177,154,135,131,139}));
            if (!TextUtils.isEmpty(sizeStr)) {
                adConfig.size = (int)Float.parseFloat(sizeStr);
            }

            String flagStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{56530,186,179,164,183,141,180,190,189,179,166,141,187,177,189,188}));
            if (!TextUtils.isEmpty(flagStr)) {
                // Each flag counts as set only when its text truncates to exactly 1, so "1.0" is
                // true and "0.5" or "2" is false.
                adConfig.flagF = (int)Float.parseFloat(flagStr) == 1;
            }

            flagStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{30188,159,132,131,155,179,133,143,131,130}));
            if (!TextUtils.isEmpty(flagStr)) {
                adConfig.flagG = (int)Float.parseFloat(flagStr) == 1;
            }

            flagStr = sdkWrapper.getSdk().getVariable(decrypt_string.decrypt(new int[]{26080,147,136,143,151,191,137,131,143,142,191,129,134,148,133,146,191,147,139,137,144}));
            if (!TextUtils.isEmpty(flagStr)) {
                adConfig.flagH = (int)Float.parseFloat(flagStr) == 1;
            }

        } catch (Throwable e) {
        }
    }

    /**
     * 初始化主线程Handler
     */
    private void initMainHandler() {
        if (mainHandler == null) {
            // Message handling for the main thread: 101 is a countdown tick, 102 applies a
            // parameter map, 103 writes a progress event into scene variables.
            mainHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (msg.what == 101) {
                            // Each tick shows the decremented value and schedules the next; from 3
                            // the ticks show 2, 1 and 0, and the fourth tick finds 0 and stops.
                            if(remainingSeconds > 0) {
                                remainingSeconds--;
                                if(sdkWrapper != null && sdkWrapper.getSdk() != null) {
                                    sdkWrapper.getSdk().setVariable(ZkViewSDK.Constants.KEY_COUNT_DOWN,decrypt_string.decrypt(new int[]{9488})+remainingSeconds);
                                }
                                if(mainHandler != null) {
                                    mainHandler.sendEmptyMessageDelayed(101, 1000);
                                }
                            }
                        }
                        else if(msg.what == 102) {
                            final HashMap param = (HashMap)msg.obj;
                            // Before scene ready the parameters are parked; a later 102 message
                            // replaces an earlier parked runnable.
                            if(loaded == true) {
                                applyParams(param);
                            }
                            else{
                                pendingRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        applyParams(param);
                                    }
                                };
                            }
                        }
                        else if(msg.what == 103) {
                            ProgressEvent param = (ProgressEvent)msg.obj;
                            if(sdkWrapper != null && sdkWrapper.getSdk() != null) {
                                // Type and value are written as text into two scene variables, and
                                // can be read by the scene.
                                sdkWrapper.getSdk().setVariable(decrypt_string.decrypt(new int[]{34772,176,187,163,186,184,187,181,176,139,167,160,181,160,177}),decrypt_string.decrypt(new int[]{9488})+param.type);
                                sdkWrapper.getSdk().setVariable(decrypt_string.decrypt(new int[]{45980,248,243,235,242,240,243,253,248,195,236,238,243,251,238,249,239,239}),decrypt_string.decrypt(new int[]{9488})+param.value);
                            }
                        }

                    } catch (Throwable e) {
                    }

                }
            };
        }
    }

    /**
     * 构造函数
     */
    public AdContainerView2(Activity activity, Context context, int screenMode,String cachePath,
                            HashMap<ZkViewSDK.KEY, Object> params,int slotType,Map localParams,
                            ZkViewSDK.ActionCallBack callBack) {
        // A null cachePath throws from endsWith here; the worker thread started below keeps
        // running until release() quits it.
        super(context);
        this.context = context;
        this.activity = activity;
        this.slotType = slotType;
        this.scaleMode = screenMode;
        this.params = params;
        this.extras = localParams;
        this.callBack = callBack;
        // The decrypted suffix is added only when missing, so passing a path that already ends
        // with it does not double it.
        if(!cachePath.endsWith(decrypt_string.decrypt(new int[]{55655,72}))){
            this.cachePath = cachePath + decrypt_string.decrypt(new int[]{55655,72});
        }
        else{
            this.cachePath = cachePath;
        }

        
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        
        initWorkerThread();
        
        initMainHandler();
    }

    /**
     * 初始化工作线程
     */
    private void initWorkerThread() {
        // Message 1 decodes an image file off the UI thread and posts the result to the main
        // thread; message 2 picks a random file from the image folder and queues message 1 for it.
        workerThread = new HandlerThread(decrypt_string.decrypt(new int[]{24197,224,235,226,236,235,224,218,242,234,247,238}));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (msg.what == 1) {
                        HashMap param = (HashMap) msg.obj;
                        final View containerView = (View)param.get(decrypt_string.decrypt(new int[]{30099,227,242,225,242,254,204,229,250,246,228}));
                        final String imagePath = (String) param.get(decrypt_string.decrypt(new int[]{23759,191,174,189,174,162,144,191,174,187,167}));
                        final String imageSeq = (String) param.get(decrypt_string.decrypt(new int[]{9274,91,94,101,72,95,73,101,83,84,94,95,66}));
                        // An empty or missing path is ignored, and the target view keeps its
                        // current image.
                        if(TextUtils.isEmpty(imagePath)) {

                        } else {

                            File imgFile = new File(imagePath);
                            if (imgFile.exists()) {
                                // BitmapFactory.decodeFile returns null for a file it cannot
                                // decode, and that null is passed on to setImage unchanged.
                                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

                                if(mainHandler != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Rechecked on the main thread because release() may
                                                // have run while the image was decoding.
                                                if (sdkWrapper == null) return;
                                                if (!TextUtils.isEmpty(imageSeq)) {
                                                    sdkWrapper.getSdk().setVariable(decrypt_string.decrypt(new int[]{62896,209,212,239,194,213,195,239,217,222,212,213,200}), imageSeq);
                                                }

                                                sdkWrapper.getSdk().setImage(containerView,imagePath, bitmap);
                                            } catch (Throwable e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                            }
                        }
                    } else if (msg.what == 2) {
                        // Checked again here because parameters may have set a random image after
                        // this message was queued.
                        if(adLoaded){
                            return;
                        }
                        List<String> pathList = new ArrayList<>();
                        File directory = new File(cachePath+decrypt_string.decrypt(new int[]{38502,73})+decrypt_string.decrypt(new int[]{49547,234,239,249,238,248}));
                        if(directory.exists() == false){
                            return;
                        }

                        // listFiles returns null on an I/O error; subfolders are skipped so only
                        // plain files can be chosen.
                        File[] files = directory.listFiles();
                        if(files == null) {
                            return;
                        }
                        for(File file: files){
                            if(file.isDirectory() == false) {
                                pathList.add(file.getName());
                            }
                        }
                        
                        Random random = new Random();
                        // An empty folder makes nextInt(0) throw IllegalArgumentException; the
                        // outer catch absorbs it and no image is set.
                        int randomIndex = random.nextInt(pathList.size());
                        currentFileName = pathList.get(randomIndex);
                        String imagePath = cachePath+decrypt_string.decrypt(new int[]{49547,234,239,249,238,248})+decrypt_string.decrypt(new int[]{38502,73})+currentFileName;

                        final Message outMsg = Message.obtain();
                        final HashMap data = new HashMap();
                        // The target view is carried over from the incoming message under the same
                        // key.
                        data.put(decrypt_string.decrypt(new int[]{30099,227,242,225,242,254,204,229,250,246,228}), ((HashMap) msg.obj).get(decrypt_string.decrypt(new int[]{30099,227,242,225,242,254,204,229,250,246,228})));
                        data.put(decrypt_string.decrypt(new int[]{23759,191,174,189,174,162,144,191,174,187,167}), imagePath);
                        
                        // The sequence value is the number in the chosen file name, prefixed with
                        // a decrypted string.
                        data.put(decrypt_string.decrypt(new int[]{9274,91,94,101,72,95,73,101,83,84,94,95,66}), decrypt_string.decrypt(new int[]{1775})+extractNumber(currentFileName));
                        outMsg.obj = data;
                        outMsg.what = 1;
                        // The load is queued as a separate message 1 on this same thread, and only
                        // if the chosen path exists.
                        File imgFile = new File(imagePath);
                        if (imgFile.exists()) {
                            if(workerHandler != null) {
                                workerHandler.sendMessage(outMsg);
                            }
                        }

                    }
                } catch (Throwable e) {
                }
            }
        };
    }

    /**
     * 显示广告
     */
    public synchronized void show(int screenWidth, int screenHeight) {
        // Any failure while building the scene is reported through notifyLoadFailed instead of
        // being thrown to the caller.
        try {
            startTime = System.currentTimeMillis();
            logEvent(decrypt_string.decrypt(new int[]{43870,40,55,59,41,1,45,42,63,44,42,1,50,49,63,58}), -1, decrypt_string.decrypt(new int[]{44695}), decrypt_string.decrypt(new int[]{6074}), decrypt_string.decrypt(new int[]{14586}));

            // viewId is cachePath plus a slice of Object.toString(), from the first index of one
            // decrypted marker up to eight characters past another; a missing marker makes
            // substring throw into the catch.
            viewId = cachePath + toString().substring(toString().indexOf(decrypt_string.decrypt(new int[]{43015,124})),toString().indexOf(decrypt_string.decrypt(new int[]{28865,186}))+8);

            
            if(sdkWrapper == null) {
                // An existing wrapper is reused, so a second show() builds a new view on the same
                // wrapper.
                sdkWrapper = new AdWrapper(context, 1, screenWidth, screenHeight);
            }

            
            adView = sdkWrapper.createView(cachePath, eventListener);

            
            // The parent check prevents addView from throwing when the engine returned a view
            // already attached elsewhere.
            if (adView != null && adView.getParent() == null) {
                this.addView(adView);
                invalidate();
            }
        } catch (Throwable e) {
            notifyLoadFailed(e.getMessage());
        }
    }

    /**
     * 通知加载失败
     */
    protected void notifyLoadFailed(String msg) {

        // The message is logged in the last argument slot of logEvent; the callback receives it
        // with a null third argument.
        try {
            if(callBack != null) {
                callBack.onLoadFailed(extras, msg, null);
            }

            logEvent(decrypt_string.decrypt(new int[]{21339,45,50,62,44,4,55,52,58,63,4,62,41,41,52,41}), -1, decrypt_string.decrypt(new int[]{1472}), decrypt_string.decrypt(new int[]{5115}), msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 将参数应用到广告视图上
     */
    public void applyParams(HashMap<ZkViewSDK.KEY, Object> params) {
        // Called from onSceneReady, from message 102 and directly by the host; every branch works
        // on the engine's named views, so the scene must exist.
        try {

            if(sdkWrapper == null) {
                return;
            }
            if(sdkWrapper.getSdk() == null) {
                return;
            }

            // A null or empty map does nothing.
            if(params == null || params.size() <= 0) {
                return;
            }
            Set<Map.Entry<ZkViewSDK.KEY, Object>> paramsSet = params.entrySet();
            String cnCount = decrypt_string.decrypt(new int[]{49133});
            for (Map.Entry<ZkViewSDK.KEY, Object> entry : paramsSet) {
                ZkViewSDK.KEY key = entry.getKey();
                Object value = entry.getValue();
                // A path string is loaded on the worker thread, while a Bitmap is set at once on
                // the calling thread.
                if(key.keyType == ZkViewSDK.Constants.TYPE_IMAGE){
                    View findView = sdkWrapper.getSdk().findView(key.key);
                    if(findView == null) {
                        continue;
                    }
                    try {
                        if (value instanceof  String) {
                            final Message msg = Message.obtain();
                            final HashMap data = new HashMap();

                            String imagePath = (String)value;
                            // For the random image key the value is a file name inside the cache
                            // image folder; adLoaded is set so the random pick is skipped.
                            if(ZkViewSDK.Constants.KEY_RANDOM_IMAGE.equals(key.key)){
                                currentFileName = (String)value;

                                imagePath = cachePath+decrypt_string.decrypt(new int[]{28561,240,245,227,244,226})+decrypt_string.decrypt(new int[]{63503,32})+currentFileName;
                                
                                adLoaded = true;
                                data.put(decrypt_string.decrypt(new int[]{56526,175,170,145,188,171,189,145,167,160,170,171,182}), cnCount+extractNumber(currentFileName));
                            }

                            data.put(decrypt_string.decrypt(new int[]{32455,183,166,181,166,170,152,177,174,162,176}), findView);
                            data.put(decrypt_string.decrypt(new int[]{55427,243,226,241,226,238,220,243,226,247,235}), imagePath);
                            msg.obj = data;

                            msg.what = 1;
                            // A path to a missing file is skipped without error.
                            File imgFile = new File(imagePath);
                            if (imgFile.exists()) {
                                if(workerHandler != null) {
                                    workerHandler.sendMessage(msg);
                                }
                            }
                        }
                        else if (value instanceof  Bitmap) {
                            if(sdkWrapper != null) {
                                sdkWrapper.getSdk().setImage(findView, null, (Bitmap)value);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                else if (key.keyType == ZkViewSDK.Constants.TYPE_TEXT && value instanceof String) {
                    View findView = sdkWrapper.getSdk().findView(key.key);
                    // Empty strings are skipped, so text cannot be cleared this way.
                    if (findView != null && !TextUtils.isEmpty((String) value)) {
                        sdkWrapper.getSdk().setText(findView, (String) value);
                    }
                }
                else if (key.keyType == ZkViewSDK.Constants.TYPE_INT && value instanceof Integer) {
                    // Setting the countdown restarts it from the full length, but only if it was
                    // already enabled.
                    if(key.key != null && key.key.equals(ZkViewSDK.Constants.KEY_COUNT_DOWN)) {
                        setCountDownTime((Integer)value);
                        startCountDown();
                    }
                    else if(key.key != null && key.key.equals(ZkViewSDK.Constants.KEY_COUNT_DOWN_ENABLE)){
                        // Enabling starts the countdown only when a positive length is known and
                        // no countdown is still running.
                        countDownEnabled = (Integer)value > 0;
                        if(countDownTime > 0 && remainingSeconds <= 0){
                            startCountDown();
                        }
                    }
                    else if(key.key != null && key.key.equals(ZkViewSDK.Constants.KEY_INT_VALUE)) {
                        sdkWrapper.getSdk().setIntValue((Integer)value);
                    }
                    else{
                        // The positive-value key is raised to 1 when it is 0 or negative; all
                        // remaining int keys are written as text into scene variables.
                        if(key.key != null && key.key.equals(ZkViewSDK.Constants.KEY_POSITIVE_VALUE)){
                            if((Integer)value <= 0){
                                value = 1;
                            }
                        }
                        sdkWrapper.getSdk().setVariable(key.key, cnCount + value);
                    }
                }
                else if (key.keyType == ZkViewSDK.Constants.TYPE_VIEW && value instanceof  View) {
                    View findView = sdkWrapper.getSdk().findView(key.key);
                    // Only a target of type AdLayoutGroup receives the view; its existing children
                    // are removed so exactly one added view remains.
                    if(findView instanceof AdLayoutGroup) {
                        View addView = (View)value;
                        if(addView != null) {
                            if(((AdLayoutGroup)findView).getChildCount() > 0) {
                                ((AdLayoutGroup)findView).removeAllViews();
                            }
                            ((AdLayoutGroup)findView).addView(addView);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public void postProgress(int progressType,int value) {
        // Nothing is sent before the constructor ran or after release().
        if(mainHandler != null) {
            if(progressType == 1){
                // For type 1 only values that advanced are sent: after 40, another 40 is dropped
                // and 41 is sent; a smaller value is dropped until it exceeds the last sent one.
                if(value - lastProgressSent < 1){
                    return;
                }
                lastProgressSent = value;
            }
            final ProgressEvent params = new  ProgressEvent();
            params.type = progressType;
            params.value = value;
            final Message msg = Message.obtain();
            msg.obj = params;
            msg.what = 103;
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Applies a parameter map on the main thread, or parks it until the scene is ready.
     */
    public void postParams(HashMap<ZkViewSDK.KEY, Object> params) {
        if(mainHandler != null) {
            final Message msg = Message.obtain();
            msg.obj = params;
            msg.what = 102;
            // An earlier map still waiting in the queue is discarded, not merged, so only the
            // newest of several quick calls is applied.
            mainHandler.removeMessages(102);
            mainHandler.sendMessage(msg);
        }
    }

    /**
     * Returns null before show() or after release().
     */
    public View findViewByName(String viewId) {
        if(sdkWrapper != null && sdkWrapper.getSdk() != null) {
            return sdkWrapper.getSdk().findView(viewId);
        }
        return null;
    }
    
    /**
     * 释放资源
     */
    public synchronized void release() {
        // The whole teardown runs only while sdkWrapper is non-null, so a second call does
        // nothing.
        try {
            if(sdkWrapper != null) {
                
                // Pausing first logs the pause and stops countdown ticks before the scene is
                // destroyed.
                pause();

                try {
                    logEvent(decrypt_string.decrypt(new int[]{28643,149,138,134,148,188,135,134,144,151,145,140,154}), -1, decrypt_string.decrypt(new int[]{55049}), decrypt_string.decrypt(new int[]{4514}), decrypt_string.decrypt(new int[]{29337}));

                    sdkWrapper.destroy();
                    
                    this.removeAllViews();
                    
                    // With callBack null, engine events that still arrive are not reported to the
                    // host.
                    sdkWrapper = null;
                    extras = null;
                    params = null;
                    callBack = null;

                    if (workerHandler != null) {
                        workerHandler.removeCallbacksAndMessages(null);
                    }
                    if (workerThread != null) {
                        // quit discards any queued image messages; removeCallbacksAndMessages
                        // above already cleared them.
                        workerThread.quit();
                        workerThread = null;
                    }

                    if (pendingRunnable != null) {
                        pendingRunnable = null;
                    }
                    
                    if (mainHandler != null) {
                        // Clearing the main handler also drops pending countdown ticks, parked
                        // parameter messages and posted actions.
                        mainHandler.removeCallbacksAndMessages(null);
                        mainHandler = null;
                    }
                } catch (Throwable e) {
                }
            }
        } catch (Throwable e) {
        }
    }

    public String getViewId(){
        return viewId;
    }

    public synchronized void pause() {
        // Repeated calls are ignored until resume() clears the paused flag.
        if(sdkWrapper == null) {
            return;
        }
        if(paused) {
            return;
        }
        
        long currentTime = System.currentTimeMillis();
        // Logs the visible time since the last resume, or -1 if resume() was never called.
        long duration = resumeTime > 0 ? currentTime - resumeTime : -1;
        logEvent(decrypt_string.decrypt(new int[]{16190,72,87,91,73,97,86,87,90,91}), duration, decrypt_string.decrypt(new int[]{62255}), decrypt_string.decrypt(new int[]{22377}), decrypt_string.decrypt(new int[]{9115}));
        paused = true;
        
        sdkWrapper.pause();
        
        try {
            if(mainHandler != null) {
                // Only the tick is removed; remainingSeconds is kept so resume() continues from
                // the same second.
                mainHandler.removeMessages(101);
            }
        } catch (Throwable e) {
        }
    }
    public synchronized void closeDelayed() {
        // With flagI set, release waits 4000 ms on a Handler bound to the calling thread's Looper;
        // otherwise release runs at once.
        if(adConfig != null && adConfig.flagI){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, 4000);
        }
        else{
            release();
        }

    }
    public synchronized void resume() {
        // Unlike pause(), there is no guard against repeated calls; each call logs and resumes the
        // engine again.
        if(sdkWrapper == null) {
            return;
        }
        resumeTime = System.currentTimeMillis();
        
        logEvent(decrypt_string.decrypt(new int[]{14145,55,40,36,54,30,51,36,50,52,44,36}), -1, decrypt_string.decrypt(new int[]{10223}), decrypt_string.decrypt(new int[]{22023}), decrypt_string.decrypt(new int[]{60983}));

        paused = false;
        
        sdkWrapper.resume();
        
        try {
            // The countdown continues one second after resuming, replacing any tick still queued.
            if(remainingSeconds > 0) {
                if(mainHandler != null) {
                    mainHandler.removeMessages(101);
                    mainHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }
        } catch (Throwable e) {
        }
    }

    public void startCountDown() {
        try {
            // Requires the countdown to be enabled and a positive length; each call restarts from
            // the full length.
            if(countDownEnabled == false){
                return;
            }
            if (countDownTime > 0 && mainHandler != null) {
                remainingSeconds = countDownTime;
                if (sdkWrapper != null && sdkWrapper.getSdk() != null) {
                    // The starting value is shown at once; example: length 5 shows 5, then ticks
                    // show 4, 3, 2, 1 and 0 a second apart.
                    sdkWrapper.getSdk().setVariable(ZkViewSDK.Constants.KEY_COUNT_DOWN, decrypt_string.decrypt(new int[]{46055}) + remainingSeconds);
                }
                mainHandler.removeMessages(101);
                if(mainHandler != null) {
                    mainHandler.sendEmptyMessageDelayed(101, 1000);
                }
            }
        } catch (Throwable e) {
            
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // adView is placed at the origin with its unscaled measured size; centering comes from the
        // translation set in scaleAdView.
        if(adView != null) {
            adView.layout(0, 0, adView.getMeasuredWidth(), adView.getMeasuredHeight());
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        try {
            if(adView != null) {
                // Container sizes of 0, as in an unspecified measure pass, skip sizing the scene.
                int containerWidth = MeasureSpec.getSize(widthMeasureSpec);
                int containerHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (containerWidth <= 0 || containerHeight <= 0) {
                    return;
                }
                // The scene is measured at its content size times the engine scale, keeping the
                // parent's measure modes.
                float scaleFactor = sdkWrapper.getSdk().getScale();
                float contentWidth = sdkWrapper.getSdk().getContentWidth() * scaleFactor;
                float contentHeight = sdkWrapper.getSdk().getContentHeight() * scaleFactor;
                int newWidthSpec = MeasureSpec.makeMeasureSpec((int) contentWidth,MeasureSpec.getMode(widthMeasureSpec));
                int newHeightSpec = MeasureSpec.makeMeasureSpec((int) contentHeight,MeasureSpec.getMode(heightMeasureSpec));
                adView.measure(newWidthSpec, newHeightSpec);
                // Assumes adView is a ViewGroup; each child gets the same specs as adView, and any
                // exception is reported as a load failure.
                ViewGroup viewGroup = (ViewGroup)adView;
                for(int i = 0;i < viewGroup.getChildCount();i++) {
                    viewGroup.getChildAt(i).measure(newWidthSpec, newHeightSpec);
                }
                scaleAdView();
            }
        } catch (Exception e) {
            notifyLoadFailed(e.getMessage());
        }
    }
    
    /**
     * 根据缩放模式调整视图大小
     */
    private void scaleAdView() {
        // Fit mode picks the smaller width or height ratio so the whole scene is visible; mode 2
        // picks the larger so the container is covered.
        if (adView == null || sdkWrapper == null)
            return;

        float containerWidth = getMeasuredWidth();
        float containerHeight = getMeasuredHeight();
        float contentWidth = this.adView.getMeasuredWidth();
        float contentHeight = this.adView.getMeasuredHeight();

        if (contentHeight == 0 || contentWidth == 0)
            return;

        // Example: container 1080×1920, content 540×1200 gives ratios 2 and 1.6; fit uses 1.6 for
        // 864×1920 offset 108 in x, fill uses 2 for 1080×2400 offset −240 in y.
        float widthRatio = containerWidth / contentWidth;
        float heightRatio = containerHeight / contentHeight;
        
        float scaleFactor;
        if (heightRatio > widthRatio) {
            scaleFactor = widthRatio;
        } else {
            scaleFactor = heightRatio;
        }
        
        if(this.scaleMode == 2){
            if(heightRatio < widthRatio){
                scaleFactor = widthRatio;
            }
            else{
                scaleFactor = heightRatio;
            }
        }
        
        // Stored so handleAdAction can convert engine touch points to container coordinates.
        scale = scaleFactor;

        // A top-left pivot makes the scaled size start at the view origin, so the translations
        // below center it exactly.
        this.adView.setPivotX(0);
        this.adView.setPivotY(0);
        this.adView.setScaleX(scaleFactor);
        this.adView.setScaleY(scaleFactor);

        this.adView.setTranslationX((int) ((containerWidth - this.adView.getMeasuredWidth() * scaleFactor) / 2f));
        this.adView.setTranslationY((int) ((containerHeight -this.adView.getMeasuredHeight() * scaleFactor) / 2f));

        forceLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The container never consumes touches that reach it; input is handled by the child scene
        // views.
        return false;
    }
    
    @Override
    public void removeAllViews() {
        // Clearing adView first makes onMeasure, onLayout and scaleAdView skip the removed scene.
        adView = null;
        try {
            super.removeAllViews();
        } catch (Throwable e) {
        }
    }

    /**
     * 设置倒计时时间
     * @param seconds 倒计时时间（秒）
     */
    public void setCountDownTime(int seconds) {
        // Only stores the length; callers follow it with startCountDown to show it.
        this.countDownTime = seconds;
    }

    /**
     * 设置视频静音状态
     * @param mute true-静音，false-取消静音
     */
    public void setVideoMute(boolean mute) {
        // Ignored before show() creates the wrapper and after release().
        if(sdkWrapper == null) return;
        sdkWrapper.setMuted(mute);
    }

    /**
     * Carries a progress type and value from postProgress to message 103 on the main thread.
     */
    private class ProgressEvent {
        int type;
        int value;
    }

}
