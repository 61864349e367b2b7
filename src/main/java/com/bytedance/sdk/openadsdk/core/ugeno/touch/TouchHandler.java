/*
 * Extends the UGeno template view to turn the first tap on the rendered ad into a single click
 * report. onDataReady registers this object as the renderer's touch listener and adds two fields
 * to the template data. onRenderSuccess finds a wrapper component. In onTouch, a down event
 * records its time and raw position and hides that wrapper, and an up event records its position
 * and calls reportClick. The clicked flag, set on the first up event, makes all later touches a
 * no-op, and onDestroy hides the wrapper as well.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.bytedance.adsdk.ugeno.container.BaseComponent;
import com.bytedance.adsdk.ugeno.item.ClickListener;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.ViewUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.RenderReporter;
import com.bytedance.sdk.openadsdk.core.multipro.state.ProcessState;
import com.bytedance.sdk.openadsdk.core.settings2.AdInfo;
import com.bytedance.sdk.openadsdk.core.settings2.AdSlotConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 接入 UGeno 并将点击事件转发 SDK，做点击上报
 */
public class TouchHandler extends UgenoTemplateView implements ClickListener {

    // 保存 down 事件的时间
    private long downTime;
    /**
     * Raw screen coordinates of the last down and up events, copied into the click report.
     */
    private float upRawX;
    private float upRawY;
    private float downRawX;
    private float downRawY;
    // 该 ClickView 是否被点击
    private boolean clicked;
    // 按下时隐藏并停止动画的组件
    private BaseComponent wrapper;

    public TouchHandler(Activity context, ViewGroup rootView, RenderReporter callback, AdInfo adInfo, String adType, int position, ProcessState processState) {
        super(context, rootView, callback, adInfo, adType, position, processState);
    }

    /**
     * 写入模板数据
     *
     * @param dataObject 模板数据对象
     */
    @Override
    protected void onDataReady(JSONObject dataObject) {
        // 注册触摸回调
        renderer.setTouchListener(this);
        // If this first put fails the method returns, so the scaled version below is not added
        // either.
        try {
            dataObject.put(decrypt_string.decrypt(new int[]{2053, 108, 118, 85, 105, 100, 124, 100, 103, 105, 96}), decrypt_string.decrypt(new int[]{42005, 97, 103, 96, 112}));
        }  catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            dataObject.put(decrypt_string.decrypt(new int[]{20732, 142, 153, 145, 157, 149, 146, 168, 149, 145, 153}), scaledAdVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int scaledAdVersion() {
        // Scales the ad version by a percentage and truncates: version 7 at percent 30 gives 7 *
        // 30 / 100.0 = 2.1, stored as 2.
        return (int) (AdTypeHelper.getAdVersion(adData) * adData.getPercent() / 100.0);
    }

    @Override
    protected void onRenderSuccess(BaseComponent<View> bindingView) {
        // May be null when no component has that id; hideWrapper checks for this.
        wrapper = bindingView.findById(decrypt_string.decrypt(new int[]{22226, 180, 190, 141, 177, 189, 167, 188, 166, 141, 182, 189, 165, 188}));
    }

    private void reportClick(MotionEvent event) {
        // Only the first up event is reported; clicked is then set whether or not a report was
        // sent.
        if (!clicked) {
            int dpi = ViewUtils.getDensityDpi(AppContext.getContext());
            float density = ViewUtils.getDensity(AppContext.getContext());
            float scaledDensity = ViewUtils.getScaledDensity(AppContext.getContext());
            // The builder fields receive the down and up coordinates, the down time, this event's
            // time, the tool type, the device id, the position, 1 or 2 depending on isEnabled, and
            // the three density metrics.
            AdSlotConfig slotConfig = new AdSlotConfig.Builder()
                    .setDelay(downRawX)
                    .setThreshold(downRawY)
                    .setMaxRatio(upRawX)
                    .setMinRatio(upRawY)
                    .setEndTime(downTime)
                    .setStartTime(event.getEventTime())
                    .setPriority(event.getToolType(0))
                    .setLevel(event.getDeviceId())
                    .setMaxLevel(position)
                    .setType(AdSdkManager.getInstance().isEnabled() ? 1 : 2)
                    .setCount(dpi)
                    .setScale(density)
                    .setAlpha(scaledDensity).build();

            AdEventReporter.reportClickEvent(
                    decrypt_string.decrypt(new int[]{11154, 241, 254, 251, 241, 249}),
                    adData, slotConfig, adType, true, null, -1, false);
        }
        clicked = true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the wrapper and stops its animation even if no touch ever happened.
        hideWrapper();
    }

    private void hideWrapper() {
        if (wrapper != null) {
            wrapper.setVisibility(View.GONE);
            View view = wrapper.getView();
            if (view != null) {
                Animation animation = view.getAnimation();
                if (animation != null) {
                    animation.cancel();
                }
            }
        }
    }

    @Override
    public void onTouch(BaseComponent source, MotionEvent event) {
        // getAction is compared unmasked, so only DOWN and UP match; moves, pointer events and
        // cancels are ignored. An UP without an earlier DOWN reports the old down values, which
        // are zero at the start.
        if (event != null && !clicked) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = event.getDownTime();
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    hideWrapper();
                    break;
                case MotionEvent.ACTION_UP:
                    upRawX = event.getRawX();
                    upRawY = event.getRawY();
                    reportClick(event);
                    break;
            }
        }
    }
}
