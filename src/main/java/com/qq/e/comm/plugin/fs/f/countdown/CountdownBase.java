package com.qq.e.comm.plugin.fs.f.countdown;

import android.view.View;

import com.qq.e.comm.plugin.loading.RoundedLabelView;

/**
 * A countdown drawn on a template's label. The template hands each play-time tick (elapsed ms) to
 * update; the countdown runs for getDuration() ms of play and then finishes.
 */
public abstract class CountdownBase {

    protected final RoundedLabelView view;
    /**
     * Set by a subclass once it has put its tip on the label. A shown tip stays when the countdown
     * finishes; otherwise the label is hidden then.
     */
    protected boolean tipShown;
    private boolean finished;

    public CountdownBase(RoundedLabelView view) {
        this.view = view;
    }

    /** How long the countdown runs, in ms of play. */
    public abstract int getDuration();

    /** The label before play has started. */
    protected abstract void renderInitial();

    /** The label on each tick of play. */
    protected abstract void renderTick();

    public boolean isFinished() {
        return finished;
    }

    /**
     * A tick of 0 or less means play hasn't started yet. Once the elapsed time reaches the duration
     * the countdown is finished and takes no more ticks.
     */
    public void update(int elapsedMillis) {
        if (elapsedMillis <= 0) {
            renderInitial();
            return;
        }
        long left = getDuration() - elapsedMillis;
        if (left <= 0) {
            finished = true;
            if (!tipShown) {
                view.setVisibility(View.GONE);
            }
            return;
        }
        onTick(left);
    }

    public void onTick(long millisUntilFinished) {
        renderTick();
    }

    /** Whole seconds left, truncated: 4999 ms gives 4, under a second gives 0. */
    protected int computeTipSeconds(long millisUntilFinished) {
        return (int) (millisUntilFinished / 1000);
    }
}
