/*
 * Detects slide gestures on a view and reports qualifying ones to a SlideListener. The constructor
 * installs the object as the view's touch listener. A down event checks the ad's interaction type
 * and its touch or image area, clears state and records the start point; each move records another
 * point, and the up event decides. Among other checks, both the straight down-to-up distance and
 * the farthest accepted point must reach minSlideDistance, and for slide interaction types the
 * direction angle must stay within maxOffset. The ad object, VafContext and scale come from
 * setters and feed the area checks, so they need to be set before touches arrive.
 */
package com.vivo.mobilead.unified.base.touch;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdExtra;
import com.vivo.ad.model.AdGroupItem;
import com.vivo.ad.model.SizeMetrics;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.AdModel;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.unified.base.view.listener.SlideListener;
import com.vivo.mobilead.unified.base.dynamicimage.VafViewUtils;
import com.vivo.mobilead.unified.base.view.TouchArea;
import com.vivo.mobilead.util.MathUtils;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动事件监听
 */
public class TouchSlideListener implements View.OnTouchListener {

    /**
     * Accepted points in screen coordinates; index 0 is the start point that later points, the
     * distance and the angle are measured against. recordTouchPoint filters what goes in and
     * resetTouch empties it at each accepted down event.
     */
    private List<Pair<Float, Float>> touchPoints = new ArrayList<>();//记录touch坐标点

    private float downX = 0, downY = 0;

    private SlideListener slideListener;

    /**
     * Threshold in pixels applied twice at the up event: to the straight down-to-up distance and
     * to the farthest accepted point.
     */
    private double minSlideDistance = 200;//最小滑动距离

    private float maxOffset = 30;//最大滑动误差

    private ViewBase viewBase;//要监听的ViewBase

    private View targetView; //要监听的view

    /**
     * Zero means not yet computed; calculateMaxDistance fills it once per gesture and resetTouch
     * clears it, so a true maximum of zero is recomputed on every call.
     */
    private double cachedMaxDistance = 0;//根据滑动方向计算最大滑动距离

    private AdExtra adObject;

    private TouchArea touchArea;

    private float scale; // 缩放比例

    private VafContext vafContext;

    private int sceneType;

    /**
     * Registering here means creating the object is enough to receive the view's touches; a null
     * view leaves it detached and makes recordTouchPoint ignore every point.
     */
    public TouchSlideListener(ViewBase viewBase, View view) {
        this.viewBase = viewBase;
        this.targetView = view;
        if (targetView != null) {
            targetView.setOnTouchListener(this);
        }
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    /**
     * 滑动距离大于等于最小滑动距离
     */
    public boolean reachesMinDistance(double slideDistance) {
        return slideDistance >= minSlideDistance;
    }

    public void setMinSlideDistance(double minSlideDistance) {
        this.minSlideDistance = minSlideDistance;
    }


    public void setAdObject(AdExtra adObject) {
        this.adObject = adObject;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any Throwable from handling is logged and the event is still reported as consumed.
        try {
            return handleTouchEvent(v, event);
        } catch (Throwable e) {
            VADLog.e(decrypt_string.decrypt(new int[]{58655, 91, 102, 113, 126, 114, 118, 124, 76, 115, 118, 123, 122,
                            82, 126, 113, 126, 120, 122, 109}),
                    decrypt_string.decrypt(new int[]{15455, 48, 49, 11, 48, 42, 60, 55, 127, 58, 45, 45, 48, 45})
                            + e.getMessage());
            return true;
        }
    }

    /**
     * Maps the ad's interaction type to the direction calculateSlideAngle measures against: types
     * 2, 13, 16 and 20 give 1 (rightward), types 1, 12, 15 and 19 give 3 (upward), and a null ad
     * or any other type gives 0, which turns the angle check off.
     */
    private int resolveDirectionType(AdExtra ad) {
        if (ad == null) {
            return 0;
        }
        switch (ad.getInteractionType()) {
            case 2:
            case 13:
            case 16:
            case 20:
                return 1;
            case 1:
            case 12:
            case 15:
            case 19:
                return 3;
            default:
                return 0;
        }
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    /**
     * Measures in degrees how far the line from the first to the last accepted point strays from
     * the expected direction; 0 means dead on, and it is also returned when there are no points,
     * no direction or no movement.
     */
    public double calculateSlideAngle(AdExtra ad) {// 计算滑动角度
        int dirType = resolveDirectionType(ad);
        if (touchPoints.isEmpty() || dirType == 0) {
            return 0;
        }
        double slideAngle = 0;
        float startX = touchPoints.get(0).first;// 起始点的x坐标
        float startY = touchPoints.get(0).second;// 起始点的y坐标
        float endX = touchPoints.get(touchPoints.size() - 1).first;// 结束点的x坐标
        float endY = touchPoints.get(touchPoints.size() - 1).second;// 结束点的y坐标

        if (startX == endX && startY == endY) {
            return 0;
        }

        double slideaCux;
        float differX = Math.abs(endX - startX);
        float differY = Math.abs(endY - startY);
        slideaCux =
                (Math.atan2(differY, differX) / Math.PI) * 180;


        switch (dirType) {
            // Direction 1: rightward movement keeps the angle against the horizontal, and leftward
            // becomes 180 minus it. Example: start (0,0) and end (100,50) give atan2(50,100),
            // about 26.6 degrees, which passes the default 30; end (-100,50) gives about 153.4.
            case 1:
                if (startX <= endX) {
                    slideAngle = slideaCux;
                } else if (startX > endX) {
                    slideAngle = 180 - slideaCux;
                } else {
                    slideAngle = 0;
                }
                break;
            // Direction 3: screen y grows downward, so a start y at or below the end value is an
            // upward slide and yields 90 minus the angle. Example: start (0,100) and end (10,0)
            // give atan2(100,10), about 84.3, so the result is about 5.7; the same slide downward
            // gives about 174.3.
            case 3:
                if (startY < endY) {
                    slideAngle = 90 + slideaCux;
                } else if (startY >= endY) {
                    slideAngle = 90 - slideaCux;
                } else {
                    slideAngle = 0;
                }
                break;
            case 4:
                if (startY <= endY) {
                    slideAngle = 90 - slideaCux;
                } else if (startY > endY) {
                    slideAngle = 90 + slideaCux;
                } else {
                    slideAngle = 0;
                }
                break;
            case 2:
                if (startX <= endX) {
                    slideAngle = 180 - slideaCux;
                } else if (startX > endX) {
                    slideAngle = slideaCux;
                } else {
                    slideAngle = 0;
                }
                break;
            default:
                break;
        }
        return slideAngle;
    }


    public View getTargetView() {
        return targetView;
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }


    /**
     * Passes when the angle from calculateSlideAngle is at most maxOffset, so a result of 0,
     * including the no-direction case, passes with any non-negative maxOffset.
     */
    public boolean isWithinMaxOffset(double slideAngle) {
        return slideAngle <= maxOffset;
    }

    public void resetTouch() {
        cachedMaxDistance = 0;
        touchPoints.clear();
    }

    /**
     * Accepts a point only with a view, non-null coordinates and an ad object. A point that lies
     * behind the start along the slide axis is dropped: below the start for vertical slides, left
     * of it for horizontal ones.
     */
    public void recordTouchPoint(Pair<Float, Float> data) {
        if (targetView == null) {
            return;
        }
        if (data == null || data.first == null || data.second == null) {
            return;
        }
        AdExtra ad = this.adObject;
        if (ad == null) {
            return;
        }

        if (!touchPoints.isEmpty()) {
            Pair<Float, Float> first = touchPoints.get(0);
            if (first != null && first.first != null && first.second != null) {
                if (ad.isVerticalSlide()) {
                    if (data.second > first.second) {
                        return;
                    }
                } else if (ad.isHorizontalSlide()) {
                    if (data.first < first.first) {
                        return;
                    }
                }
            }
        }
        SizeMetrics sizeContainer = ad.getContainerSize();
        SizeMetrics sizeAdImage = ad instanceof AdGroupItem ? ((AdGroupItem) ad).getItemImageSize() : ad.getImageSize();

        if (sizeContainer != null && sizeAdImage != null) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            final float x = data.first.floatValue();
            final float y = data.second.floatValue();
            // When the image has a real size (neither side -1), the point must lie inside its
            // on-screen rectangle. The rectangle starts at the view's screen position plus the
            // converted and scaled top and left offsets; it spans the scaled width and a height
            // capped at the image height. A side of -1 skips this bounds check.
            if (!MathUtils.floatEquals(sizeAdImage.getHeight(), -1) && !MathUtils.floatEquals(sizeAdImage.getWidth(), -1)) {
                int height = targetView.getHeight();
                if (height > sizeAdImage.getHeight()) {
                    height = (int) sizeAdImage.getHeight();
                }
                if (y < location[1]
                        || y < location[1] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getTop()) * scale
                        || y > location[1] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getTop()) * scale + height
                        || x < location[0] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getLeft()) * scale
                        || x > location[0] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getLeft()) * scale + VafViewUtils.rpToPx(vafContext, sizeAdImage.getWidth()) * scale) {
                    return;
                }
            }
            // A point is only recorded when both a container size and an image size exist.
            touchPoints.add(data);
        }
    }

    public int getTouchPointCount() {
        return touchPoints.size();
    }

    /**
     * Returns the largest straight-line distance from the start point to any accepted point ahead
     * of it along the slide axis. Example for a vertical slide starting at (100,500) with points
     * (100,400), (100,300) and (100,350): the distances are 100, 200 and 150, so the result is
     * 200, which meets the default threshold.
     */
    public double calculateMaxDistance(AdExtra ad) {
        if (cachedMaxDistance != 0) {
            return cachedMaxDistance;
        }
        if (ad == null) {
            return cachedMaxDistance;
        }

        if (!touchPoints.isEmpty()) {
            // 计算各触摸点到起始点的距离
            float startX = touchPoints.get(0).first;// 起始点的x坐标
            float startY = touchPoints.get(0).second;// 起始点的y坐标
            for (int i = 1; i < touchPoints.size(); i++) {
                float currentX = touchPoints.get(i).first;
                float currentY = touchPoints.get(i).second;
                // Vertical slides count only points above the start and horizontal ones only
                // points right of it; any other ad counts every point.
                if (ad.isVerticalSlide()) {
                    if (currentY >= startY) continue;
                } else {
                    if (ad.isHorizontalSlide() && currentX <= startX){
                        continue;
                    }
                }
                double distance = Math.sqrt(Math.pow(currentX - startX, 2) + Math.pow(currentY - startY, 2));
                if (distance > cachedMaxDistance) {
                    cachedMaxDistance = distance;
                }
            }
        }
        return cachedMaxDistance;
    }

    public boolean handleTouchEvent(View v, MotionEvent event) {
        // A false return below leaves the down event to the view's own handling without resetting
        // the point list; interaction types 3 and 5 never start a slide here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            downY = event.getRawY();
            if (adObject != null) {
                if (adObject.getInteractionType() == 3 || adObject.getInteractionType() == 5) {
                    return false;
                }
                // When the ad defines a touch area, a visible one limits where a slide may start;
                // otherwise the image rectangle may do so through isInsideTouchArea.
                if (adObject.hasTouchArea()) {
                    if (this.touchArea != null && this.touchArea.isRealVisible() && !this.touchArea.containsPoint(event.getRawX(), event.getRawY())) {
                        return false;
                    }
                } else if (adObject.checksImageArea()) {
                    if (!isInsideTouchArea(event.getRawX(), event.getRawY())) {
                        return false;
                    }
                }
            }
            resetTouch();
            recordTouchPoint(new Pair<>(downX, downY));
            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            final float rawX = event.getRawX();
            final float rawY = event.getRawY();
            recordTouchPoint(new Pair<>(rawX, rawY));
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upX = event.getRawX();
            float upY = event.getRawY();
            recordTouchPoint(new Pair<>(upX, upY));
            // Example: a down event at (100,800) and an up event at (100,650) give 150, which is
            // below the default 200, so the gesture is consumed without a callback.
            double dragDistance = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2));
            if (dragDistance < minSlideDistance) {
                return true;
            }
            // A slide needs at least two accepted points, an ad, and a scene type that
            // AdExtra.isSlideInteraction accepts.
            if ((dragDistance > 0 && getTouchPointCount() < 2)//单点
                    || (adObject == null || !AdExtra.isSlideInteraction(sceneType))) {
                return true;
            }
            final double maxDistance = calculateMaxDistance(adObject);
            if (reachesMinDistance(maxDistance)) {
                // Stays -1 when the ad's interaction type is not a slide one; 1 means the angle
                // was checked and accepted, while a rejected angle ends the gesture with no
                // callback.
                int type = -1;
                if (dragDistance > 0 && adObject.isSlideInteraction(adObject.getInteractionType())) {
                    adObject.isVerticalSlide();
                    double slideAngle = calculateSlideAngle(adObject);
                    if (!isWithinMaxOffset(slideAngle)) {// 判断滑动角度是否在允许范围内
                        return true;
                    }
                    type = 1;
                }
                if (slideListener != null) {
                    String clickAreaPrefix = decrypt_string.decrypt(new int[]{28270});
                    // The model carries the farthest accepted distance rather than the down-to-up
                    // distance. It also holds the up event's raw screen and view-local
                    // coordinates, and the click area with its prefix.
                    AdModel adModel = new AdModel()
                            .setSlideType(type)
                            .setSlideDistance(maxDistance)
                            .setClickConfig(((ApiUrls.ClickConfig) null).url)
                            .setRawX((int) event.getRawX())
                            .setRawY((int) event.getRawY())
                            .setX((int) event.getX())
                            .setY((int) event.getY())
                            .setAd(adObject)
                            .setComponentType(1)
                            .setClickArea((viewBase != null ? clickAreaPrefix + viewBase.getClickArea() : clickAreaPrefix))
                            .withView(v);
                    slideListener.onSlide(v, adModel);
                }
            }
        }
        return true;
    }

    public void setTouchArea(TouchArea touchArea) {
        this.touchArea = touchArea;
    }

    /**
     * Applies the same image rectangle as recordTouchPoint to a single point; it returns false
     * without an ad or image size, and true when the image size has a side of -1.
     */
    public boolean isInsideTouchArea(float x, float y) {
        AdExtra ad = this.adObject;
        if (ad == null) {
            return false;
        }
        SizeMetrics sizeAdImage = ad instanceof AdGroupItem ? ((AdGroupItem) ad).getItemImageSize() : ad.getImageSize();
        if (sizeAdImage == null) {
            return false;
        }
        View view = this.targetView;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (!MathUtils.floatEquals(sizeAdImage.getHeight(), -1) && !MathUtils.floatEquals(sizeAdImage.getWidth(), -1)) {
            int height = view.getHeight();
            if (height > sizeAdImage.getHeight()) {
                height = (int) sizeAdImage.getHeight();
            }
            if (y < location[1]
                    || y < location[1] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getTop()) * scale
                    || y > location[1] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getTop()) * scale + height
                    || x < location[0] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getLeft()) * scale
                    || x > location[0] + VafViewUtils.rpToPx(vafContext, sizeAdImage.getLeft()) * scale + VafViewUtils.rpToPx(vafContext, sizeAdImage.getWidth()) * scale) {
                return false;
            }
        }
        return true;
    }

    // 空实现
    public void setEnabled(boolean enabled) {
    }
}
