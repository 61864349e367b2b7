/*
 * Shared base for the effect animators: the constructor stores the view and config and asks the
 * subclass for its ObjectAnimator list, and the subclass passes each animator through configure
 * for delay, repeat, interpolator and a visibility listener. start launches the animators and,
 * when a pause is configured, pauses each one on every repeat and schedules a PauseResumeTask to
 * resume it. cancel stops the animators and cancels any resume futures still pending.
 */
package com.bytedance.sdk.component.adexpress.dynamic.animation.effect;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.sdk.component.adexpress.template.storage.AdExpressManager;
import com.bytedance.sdk.component.adexpress.dynamic.attribute.AnimationConfig;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicAnimation;
import com.bytedance.sdk.component.adexpress.dynamic.dynamicview.DynamicBaseWidgetImp;
import com.bytedance.sdk.component.adexpress.image.AnimationScheduler;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class BaseAnimator implements DynamicAnimation {
    AnimationConfig config;
    public View view;
    public List<ObjectAnimator> animators;
    /**
     * Pending resume futures; each task removes its own entry after posting the resume, and cancel
     * cancels whatever is left.
     */
    private Set<ScheduledFuture<?>> pendingFutures;

    public BaseAnimator(View view, AnimationConfig config) {
        this.view = view;
        this.config = config;
        pendingFutures = new HashSet<>();
        // createAnimators runs here, before any subclass constructor body, so it can rely only on
        // view and config.
        animators = createAnimators();
    }

    abstract List<ObjectAnimator> createAnimators();

    public void start() {
        // 启动所有动画
        if(animators == null) return;
        for (final ObjectAnimator anim : animators) {
            anim.start();

            // The listener is attached only with a positive pause and on API 19+, where
            // Animator.pause and resume exist.
            if (config.getPauseDuration() > 0 && Build.VERSION.SDK_INT >= 19) {
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        // Each repeat pauses the animator and schedules a resume after
                        // getPauseDuration seconds, so 1.5 becomes 1500 ms; the task keeps the
                        // future so it can remove it from pendingFutures.
                        anim.pause();
                        PauseResumeTask task = new PauseResumeTask(anim);

                        ScheduledFuture<?> future = AnimationScheduler.schedule(task, (long)(config.getPauseDuration()*1000), TimeUnit.MILLISECONDS);
                        task.setFuture(future);
                        pendingFutures.add(future);
                    }
                });
            }
        }
    }

    @Override
    public void cancel() {
        if(animators == null) return;
        for (ObjectAnimator anim : animators) {
            // This also drops configure's visibility listener, which otherwise stays until play
            // time passes zero.
            anim.cancel();

            anim.removeAllUpdateListeners();
        }

        for (ScheduledFuture<?> future : pendingFutures) {
            // Cancelling the futures stops resumes that have not run yet, so a cancelled animator
            // is not resumed later.
            future.cancel(true);
        }
    }

    /**
     * Delay is given in seconds, so 0.5 gives 500 ms. A repeat count N > 0 means N plays, hence N
     * - 1 repeats (3 gives two), and 0 or less repeats forever. The first direction match keeps
     * the current repeat mode, the next two give REVERSE and anything else gives RESTART;
     * interpolator strings that match nothing give linear.
     */
    ObjectAnimator configure(final ObjectAnimator animator) {
        animator.setStartDelay((long)(config.getDelay() * 1000));
        // 设置重复次数
        if (config.getRepeatCount() > 0) {
            animator.setRepeatCount(config.getRepeatCount() - 1);
        } else {
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }

        // 设置重复模式
        if (decrypt_string.decrypt(new int[]{17403, 149, 148, 137, 150, 154, 151}).equals(config.getDirection())) {
            // 保持动画当前的重复模式不变
        } else if(decrypt_string.decrypt(new int[]{45267, 178, 191, 167, 182, 161, 189, 178, 167, 182}).equals(config.getDirection())) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        } else if(decrypt_string.decrypt(new int[]{40376, 217, 212, 204, 221, 202, 214, 217, 204, 221, 149, 202, 221, 206, 221, 202, 203, 221}).equals(config.getDirection())) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        } else {
            animator.setRepeatMode(ValueAnimator.RESTART);
        }

        // 设置插值器类型
        if(decrypt_string.decrypt(new int[]{58606, 139, 143, 157, 139, 195, 135, 128, 195, 129, 155, 154}).equals(config.getInterpolatorType())) {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else if(decrypt_string.decrypt(new int[]{38693, 64, 68, 86, 64, 8, 76, 75}).equals(config.getDirection())) {
            animator.setInterpolator(new AccelerateInterpolator());
        }else if(decrypt_string.decrypt(new int[]{45328, 117, 113, 99, 117, 61, 127, 101, 100}).equals(config.getDirection())) {
            animator.setInterpolator(new DecelerateInterpolator());
        }else {
            animator.setInterpolator(new LinearInterpolator());
        }

        // On the first frame with positive play time, the view becomes visible, and so does its
        // parent when that parent is a DynamicBaseWidgetImp, so the view appears once its start
        // delay is over; all update listeners are then removed so this runs only once.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(animation.getCurrentPlayTime() > 0) {
                    view.setVisibility(View.VISIBLE);
                    if(view.getParent() instanceof DynamicBaseWidgetImp) {
                        ((View)view.getParent()).setVisibility(View.VISIBLE);
                    }
                    animator.removeAllUpdateListeners();
                }
            }
        });

        return animator;
    }

    public class PauseResumeTask implements Runnable {
        ObjectAnimator animator;
        ScheduledFuture<?> future;

        PauseResumeTask(ObjectAnimator animator) {
            this.animator = animator;
        }

        public void setFuture(ScheduledFuture<?> future) {
            this.future = future;
        }

        @Override
        public void run() {
            // The resume is posted to the handler of AdExpressManager's WebView so it runs on that
            // thread rather than the scheduler's; with no WebView the animator stays paused and
            // its future stays in the set.
            if(Build.VERSION.SDK_INT >= 19 && AdExpressManager.getInstance().getWebView() != null) {
                AdExpressManager.getInstance().getWebView().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        animator.resume();
                    }
                });

                if(future != null) {
                    pendingFutures.remove(future);
                }
            }
        }
    }
}
