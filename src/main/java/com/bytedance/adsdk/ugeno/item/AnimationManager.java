/*
 * Turns an AnimationInfo into running view animations and paints a ripple circle. start maps each
 * Attribute's getters onto an ObjectAnimator: getId is the duration, getTime the start delay,
 * getScale and getOffset the start and end values, getWidth the repeat count, getText the
 * interpolator, and getType the target property. It then plays all of them in one AnimatorSet, in
 * sequence or together. A ripple-type attribute stores its value in rippleColor, which drawRipple
 * uses, and drawRipple also needs onSizeChanged for its centre.
 */
package com.bytedance.adsdk.ugeno.item;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.animation.RippleView;
import com.bytedance.adsdk.ugeno.util.ValueParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one ObjectAnimator per child attribute of the AnimationInfo, runs them on the view
 * together or in sequence, and draws the ripple circle.
 */
public class AnimationManager {

    private View view;
    private AnimatorSet animatorSet;
    private AnimationInfo animation;
    Paint paint;

    /**
     * Stays null until start meets a ripple-type attribute; while it is empty, drawRipple draws
     * nothing.
     */
    private String rippleColor;

    private int centerX, centerY;

    public AnimationManager(View target, AnimationInfo animationData) {
        view = target;
        animation = animationData;
        animatorSet = new AnimatorSet();

        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public void start() {
        List<Animator> animatorList = new ArrayList<>();
        List<AnimationInfo.Attribute> children = animation.getChildren();
        // A null or empty child list starts nothing, not even the set's own delay.
        if (children != null && children.size() > 0) {
            for (AnimationInfo.Attribute c : children) {
                if (c == null) {
                    continue;
                }
                ObjectAnimator animator = new ObjectAnimator();
                animator.setDuration(c.getId());
                // Two type values are remapped to other property names; any other type is used
                // directly as the view property the animator sets.
                if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{25155,55,49,34,45,48,47,34,55,38,27}))) {
                    animator.setPropertyName(
                            decrypt_string.decrypt(new int[]{12581,81,87,68,75,86,73,68,81,76,74,75,125}));
                } else if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{10855,19,21,6,9,20,11,6,19,2,62}))) {
                    animator.setPropertyName(
                            decrypt_string.decrypt(new int[]{30526,74,76,95,80,77,82,95,74,87,81,80,103}));
                } else {
                    animator.setPropertyName(c.getType());
                }
                animator.setStartDelay(c.getTime());
                animator.setTarget(view);
                if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{11480,186,185,187,179,191,170,183,173,182,188,155,183,180,183,170}))) {
                    // The colour type keeps its colour ints as float bits. ArgbEvaluator, set below,
                    // then interpolates them per channel.
                    animator.setIntValues(Float.floatToRawIntBits(c.getScale()), Float.floatToRawIntBits(c.getOffset()));

                    Log.d(decrypt_string.decrypt(new int[]{2193,196,214,244,255,208,255,248,252,240,229,248,254,255}), decrypt_string.decrypt(new int[]{17014,6,26,23,15,55,24,31,27,23,2,31,25,24,76,86,16,4,25,27,86,75,86})
                            + c.getScale()+
                            decrypt_string.decrypt(new int[]{564,15,20,64,91,9}) + c.getOffset());
                } else {
                    animator.setFloatValues(c.getScale(), c.getOffset());
                }

                // The info-level weight, truncated to int, overrides every child's own count when
                // non-zero: a weight of 2.7 gives 2 repeats (3 runs) to each child, while 0 falls
                // back to each child's getWidth.
                int size2 = (int) animation.getWeight();
                if (size2 != 0) {
                    animator.setRepeatCount(size2);
                } else {
                    animator.setRepeatCount((int) c.getWidth());
                }

                if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{11480,186,185,187,179,191,170,183,173,182,188,155,183,180,183,170}))) {
                    // Pairs with the raw int bits set above, so that each colour channel is
                    // interpolated separately.
                    animator.setEvaluator(new ArgbEvaluator());
                }
                // The repeat mode comes from the info's url, or from the attribute's name when the
                // url is empty; only a match with one value gives REVERSE.
                String size3 = animation.getUrl();
                if (TextUtils.isEmpty(size3)) {
                    size3 = c.getName();
                }
                if (TextUtils.equals(size3,
                        decrypt_string.decrypt(new int[]{17988,54,33,50,33,54,55,33}))) {
                    animator.setRepeatMode(ValueAnimator.REVERSE);
                } else {
                    animator.setRepeatMode(ValueAnimator.RESTART);
                }

                // An explicit values array replaces the start/end pair set above, including the
                // colour type's int pair.
                if (c.getValues() != null && c.getValues().length > 0) {
                    animator.setFloatValues(c.getValues());
                }

                if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{16880,130,159,132,145,132,153,159,158,168}))) {
                    // Posted so that the pivot is computed after layout, when width and height are
                    // known; it sits at the horizontal centre of the bottom edge.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setPivotX(view.getWidth() * 1f / 2);
                            view.setPivotY(view.getHeight());
                        }
                    });
                }
                if (TextUtils.equals(c.getType(),
                        decrypt_string.decrypt(new int[]{44251,169,178,171,171,183,190}))) {
                    // Only the last ripple-type attribute's value is kept.
                    rippleColor = c.getValue();
                }

                // getText must not be null, since equals is called on it; an unmatched value
                // leaves the animator's default interpolator in place.
                String type = c.getText();
                if (type.equals(decrypt_string.decrypt(new int[]{37659,122,120,120,126,119,126,105,122,111,126}))) {
                    animator.setInterpolator(new AccelerateInterpolator());
                } else if (type.equals(decrypt_string.decrypt(new int[]{24289,133,132,130,132,141,132,147,128,149,132}))) {
                    animator.setInterpolator(new DecelerateInterpolator());
                } else if (type.equals(decrypt_string.decrypt(new int[]{64255,147,150,145,154,158,141}))) {
                    animator.setInterpolator(new LinearInterpolator());
                } else if (type.equals(decrypt_string.decrypt(new int[]{18652,189,191,191,185,176,185,174,189,168,185,152,185,191,185,176,185,174,189,168,185}))) {
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                } else if (type.equals(decrypt_string.decrypt(new int[]{3557,150,145,132,139,129,132,151,129}))) {
                    animator.setInterpolator(new LinearInterpolator());
                }

                animatorList.add(animator);
            }
            //设置动画时间，如果没有设置，则取默认值
            if (animation.getTimestamp() != 0) {
                // When set, this duration overrides every child duration set from getId.
                animatorSet.setDuration(animation.getTimestamp());
            }
            // This delay applies to the whole set, before each child's own start delay.
            animatorSet.setStartDelay(animation.getDelay());
            // Any label other than the one encoded value, including null, plays all animators
            // together.
            if (TextUtils.equals(animation.getLabel(),
                    decrypt_string.decrypt(new int[]{28963,80,70,82,86,70,77,87,74,66,79,79,90}))) {
                //多个动画依次执行
                animatorSet.playSequentially(animatorList);
            } else {
                //多个动画同时执行
                animatorSet.playTogether(animatorList);
            }
            animatorSet.start();
        }
    }


    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    public void drawRipple(Canvas canvas, RippleView params) {
        try {
            // Nothing is drawn while the ripple value is exactly zero or before start has recorded
            // a ripple colour.
            if (params.getRipple() == 0f || TextUtils.isEmpty(rippleColor)) {
                return;
            }
            int c = ValueParser.parseColor(rippleColor);
            paint.setColor(c);
            paint.setAlpha(90);
            // A parent that is null or not a ViewGroup throws here; the catch below logs it and
            // skips the circle.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            // 设置剪切
            viewGroup.setClipChildren(true);
            // Same sizing as the circle decoration: for a 300x100 view the centre is (150, 50), so
            // a ripple of 1 gives radius 100.
            canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * params.getRipple(), paint);
        } catch (Throwable throwable) {
            Log.d(decrypt_string.decrypt(new int[]{63672,237,255,221,214,249,214,209,213,217,204,209,215,214}),
                    decrypt_string.decrypt(new int[]{16125,143,148,141,141,145,152,221,156,147,148,144,156,137,148,146,147,221,152,143,143,146,143,221})
                    + throwable.getMessage());
        }
    }

    public void onSizeChanged(int w, int h) {
        // Integer halving rounds odd sizes down.
        centerX = w / 2;
        centerY = h / 2;
    }
}
