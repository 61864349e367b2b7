/*
 * Recognises a slide by checking where the touch started relative to the view and the movement's
 * distance and angle against configured ranges. The constructor packs the ranges into a flat int
 * array of triples (distance threshold, start angle, end angle) read from two JSON arrays, with a
 * single distance value as fallback. isGestureMatched accepts the gesture when any triple fits.
 * When swipeable, onDrag also judges the direction once per gesture, after the finger passes
 * distanceThreshold, and onDown clears that once-per-gesture flag.
 */
package com.qq.e.dl.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache6.NumberResolver;
import com.qq.e.comm.plugin.loader.PluginManager;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.expr.ExpressionParser;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlideGesture extends GestureBase {

    private final boolean swipeable;
    private final int distanceThreshold;
    /**
     * True for action type 4; flips the distance test so the movement must reach at least the
     * threshold rather than stay within it.
     */
    private final boolean reversed;
    /**
     * rangeCount triples laid out as [threshold, startAngle, endAngle]; a threshold of -1 means
     * that range has no distance test.
     */
    private final int[] ranges;
    private final int rangeCount;
    private final Boolean startSideFlag;  // true:inner, false:outer
    private final Boolean endSideFlag;  // true:y, false:x
    /**
     * Set once the swipe threshold has been passed in the current gesture, so the direction check
     * in onDrag runs only once.
     */
    private boolean moved;

    public SlideGesture(ActionItem context, boolean swipeable,
            int distanceThreshold) {
        super(context);
        this.swipeable = swipeable;
        this.distanceThreshold = distanceThreshold;
        reversed = context.type == 4;
        JSONObject config = context.json;
        if (config != null && config.length() > 0) {
            // 2 measures distance along y only, 1 along x only, and any other value uses the
            // straight-line length.
            int endSide = config
                    .optInt(decrypt_string.decrypt(new int[]{51286, 32, 38}));
            if (endSide == 2) {
                endSideFlag = Boolean.TRUE;
            } else if (endSide == 1) {
                endSideFlag = Boolean.FALSE;
            } else {
                endSideFlag = null;
            }

            // 1 requires the event to be inside the view's bounds, 2 requires it outside, and any
            // other value skips the check.
            int startSide = config
                    .optInt(decrypt_string.decrypt(new int[]{5850, 174, 170}));
            if (startSide == 1) {
                startSideFlag = Boolean.TRUE;
            } else if (startSide == 2) {
                startSideFlag = Boolean.FALSE;
            } else {
                startSideFlag = null;
            }
            JSONArray angles = config
                    .optJSONArray(decrypt_string.decrypt(new int[]{7115, 170, 184}));
            JSONArray threshold = config
                        .optJSONArray(decrypt_string.decrypt(new int[]{21604, 0, 23}));
            int np = angles == null ? 0 : angles.length();  // angle values, two per range
            int tc = threshold == null ? 0 : threshold.length(); // threshold count
            if (tc <= 0) {
                Object distance =
                        config.opt(decrypt_string.decrypt(new int[]{22138, 25, 8}));
                if (distance != null) {
                    threshold = new JSONArray(Collections.singletonList(distance));
                    tc = 1;
                }
            }
            // One range per threshold or per pair of angles, whichever gives more, with an odd
            // angle count rounding up. Example: 3 thresholds and 4 angles give 3 ranges, and the
            // third gets the default angles 0 to 360.
            rangeCount = Math.max(tc, (np + 1) / 2);
            if (rangeCount == 0) {
                ranges = null;
            } else {
                ranges = new int[rangeCount * 3];
                for (int i = 0; i < rangeCount; i++) {
                    // distance threshold
                    Object distance;
                    if (tc > 0 && (distance = threshold.opt(i)) != null) {
                        ranges[i * 3] =
                                ExpressionParser.parseConstant(distance).asInt();
                    } else {
                        // No threshold at this index disables the distance test for this range.
                        ranges[i * 3] = -1;
                    }
                    // angle start
                    ranges[i * 3 + 1] = np > 0 ? angles.optInt(i * 2, 0) : 0;
                    // angle end
                    ranges[i * 3 + 2] = np > 0 ? angles.optInt(i * 2 + 1, 360) : 360;
                }
            }
        } else {
            ranges = null;
            rangeCount = 0;
            startSideFlag = null;
            endSideFlag = null;
        }
    }

    /**
     * Builds a key from a fixed prefix plus the ad type id, reads an int for it from the plugin
     * statistics, and returns true only when that value equals 1. Values above 10000 are first
     * resolved through NumberResolver. A null ad type or any exception gives false.
     */
    private static boolean isAllowedByConfig(AdType adType) {
        if (adType == null) {
            return false;
        }
        String prefix = decrypt_string.decrypt(new int[]{24442, 14, 30, 9, 25, 37});
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(prefix);
            builder.append(adType.getId());
            String key = builder.toString();
            int ret =
                    PluginManager.getInstance().getStatistics().getInt(key, 0);
            if (ret > 10000) {
                ret = NumberResolver.getInstance().getInt(NumberResolver.getInstance().getParams(), String.valueOf(ret), 0);
            }
            return ret == 1;
        } catch (Exception ret) {
            // ignore
        }
        return false;
    }

    /**
     * True when the config is null or empty, when its flag is not 1, or when isAllowedByConfig
     * returns true.
     */
    public static boolean shouldSkip(JSONObject config, AdType adType) {
        return config == null || config.length() <= 0 ||
                config.optInt(decrypt_string.decrypt(new int[]{23657, 26, 16, 26})) != 1 ||
                isAllowedByConfig(adType);
    }

    @Override
    public Boolean onDown(View view, MotionEvent event, PointF startPoint) {
        moved = false;
        return super.onDown(view, event, startPoint);
    }

    @Override
    public boolean hasEffect() {
        return swipeable || super.hasEffect();
    }

    @Override
    public Boolean onDrag(View view, MotionEvent event, PointF startPoint, PointF currentPoint) {
        if (swipeable) {
            if (!moved) {  // checked once per gesture, after passing the distance threshold
                final float dy = currentPoint.y - startPoint.y;
                final float dx = currentPoint.x - startPoint.x;
                final double distance = Math.hypot(dx, dy);
                Logger2.logArgs(decrypt_string.decrypt(new int[]{5208, 53, 55, 46, 49, 54, 63, 120, 40, 42, 55, 59, 61, 43, 43, 120, 60, 61, 44, 61, 59, 44, 120, 60, 61, 52, 44, 57, 120, 32, 120, 101, 120, 125, 118, 106, 62, 116, 120, 60, 61, 52, 44, 57, 120, 33, 120, 101, 120, 125, 118, 106, 62, 116, 120, 48, 33, 40, 55, 44, 120, 101, 120, 125, 118, 106, 62, 116, 120, 43, 52, 55, 40, 120, 101, 120, 125, 60}),
                        dx, dy, distance, distanceThreshold);
                // The direction is judged only after the threshold is passed. A non-matching
                // direction sets the view's touch state to false, and moved stops further checks
                // until the next onDown.
                if (distance > distanceThreshold) {
                    if (!isGestureMatched(view, event, startPoint, currentPoint)) {
                        GestureHelper.setTouchState(view, false);
                    }
                    moved = true;
                }
            }
        }
        return super.onDrag(view, event, startPoint, currentPoint);
    }

    @Override
    boolean isGestureMatched(View view, MotionEvent event,
            PointF start, PointF pointF) {
        if (start == null || pointF == null) {
            return false;
        }
        // Uses the event's view-local coordinates; points on the edges count as inside.
        boolean inView;
        if (startSideFlag != null) {
            inView =
                    event.getX() >= 0 && event.getY() >= 0 && event.getX() <= view.getWidth() &&
                            event.getY() <= view.getHeight();
            if (startSideFlag.booleanValue() != inView) {
                return false;
            }
        }
        // With no ranges, passing the start-side check is enough for a match.
        if (rangeCount <= 0) {
            return true;
        }
        final float dx = pointF.x - start.x;
        final float dy = pointF.y - start.y;
        double distance = endSideFlag == null ? Math.hypot(dx, dy)
                : endSideFlag.booleanValue() ? Math.abs(dy) : Math.abs(dx);
        double angle;
        // With no movement the angle is undefined, so any range that passes its distance test
        // matches.
        if (dx == 0 && dy == 0) {
            angle = Double.NaN;
        } else {
            // direction of the movement in degrees, 0..360
            angle = (Math.atan2(dy, dx) / Math.PI) * 180;
            // atan2 gives -180 to 180 degrees. Example: dx 0, dy -10 gives -90, which is stored as
            // 270.
            if (angle < 0) {
                angle += 360;
            }
        }
        for (int i = 0; i < rangeCount; i++) {
            int dt = ranges[i * 3];
            if (dt > -1) {
                if (reversed) {
                    if (distance < dt) {
                        continue;
                    }
                } else {
                    if (distance > dt) {
                        continue;
                    }
                }
            }
            if (Double.isNaN(angle)) {
                return true;
            }
            int as = ranges[i * 3 + 1];
            int ae = ranges[i * 3 + 2];
            // When start >= end the range wraps past 0, so 300 to 60 accepts both 330 and 20, and
            // equal ends such as 0 to 0 accept every angle. Otherwise both ends are inclusive.
            boolean negTrue = as >= ae && (angle >= as || angle <= ae);
            boolean posTrue = as < ae && angle >= as && angle <= ae;
            if (negTrue || posTrue) {
                return true;
            }
        }
        // No range fits both distance and angle.
        return false;
    }
}
