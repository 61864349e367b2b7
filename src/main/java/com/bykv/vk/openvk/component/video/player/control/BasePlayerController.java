/*
 * Holds one listener slot per player event and forwards events from subclasses to those listeners
 * through final dispatch methods, passing this controller as the event source. Each dispatch
 * method copies its slot into a local, skips the call when it is null, and catches any Throwable
 * the listener throws, logging it so the failure does not reach the player code. The setters
 * replace a slot, and clearListeners empties all of them. The active flag is written through
 * setActive and is left for subclasses to read.
 */
package com.bykv.vk.openvk.component.video.player.control;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

public abstract class BasePlayerController implements IPlayerController {
    /**
     * Starts false and changes only through setActive; it is protected so subclasses can check it.
     */
    protected boolean active = false;

    /**
     * Each slot holds at most one listener, so setting a new one replaces the previous one, and
     * passing null disables that event.
     */
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnProgressListener progressListener;
    private OnStateListener stateListener;
    private OnSizeChangedListener sizeListener;
    private OnInfoListener infoListener;
    private OnErrorListener errorListener;

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The setters are final, so subclasses cannot route listeners anywhere but these slots.
     */
    @Override
    public final void setPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public final void setCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setProgressListener(OnProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public final void setStateListener(OnStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void setInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public final void setErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setSizeListener(OnSizeChangedListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Once this runs, every dispatch method finds a null slot and does nothing; the active flag is
     * not reset.
     */
    public void clearListeners() {
        preparedListener = null;
        progressListener = null;
        completionListener = null;
        stateListener = null;
        sizeListener = null;
        infoListener = null;
        errorListener = null;
    }

    protected final void dispatchPrepared() {
        try {
            // The slot is read once into a local, so the null check and the call use the same
            // reference even if the field is cleared in between.
            OnPreparedListener listener = preparedListener;
            if (listener != null) {
                listener.onPrepared(this);
            }
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{21284, 101, 70, 87, 80, 86, 69, 71, 80, 105, 65, 64, 77, 69, 116, 72, 69, 93, 65, 86}), decrypt_string.decrypt(new int[]{60279, 54, 21, 4, 3, 5, 22, 20, 3, 58, 18, 19, 30, 22, 39, 27, 22, 14, 18, 5, 89, 25, 24, 3, 30, 17, 14, 56, 25, 39, 5, 18, 7, 22, 5, 18, 19, 87, 18, 5, 5, 24, 5, 77, 87}), ticket);
        }
    }

    protected final void dispatchCompletion() {
        try {
            OnCompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{19625, 232, 203, 218, 221, 219, 200, 202, 221, 228, 204, 205, 192, 200, 249, 197, 200, 208, 204, 219}), decrypt_string.decrypt(new int[]{30641, 240, 211, 194, 197, 195, 208, 210, 197, 252, 212, 213, 216, 208, 225, 221, 208, 200, 212, 195, 159, 223, 222, 197, 216, 215, 200, 254, 223, 242, 222, 220, 193, 221, 212, 197, 216, 222, 223, 145, 212, 195, 195, 222, 195, 139, 145}), ticket);
        }
    }

    /**
     * The percent value is forwarded as given, with no range check here.
     */
    protected final void dispatchProgress(int percent) {
        try {
            OnProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(this, percent);
            }
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{13148, 29, 62, 47, 40, 46, 61, 63, 40, 17, 57, 56, 53, 61, 12, 48, 61, 37, 57, 46}), decrypt_string.decrypt(new int[]{13678, 47, 12, 29, 26, 28, 15, 13, 26, 35, 11, 10, 7, 15, 62, 2, 15, 23, 11, 28, 64, 0, 1, 26, 7, 8, 23, 33, 0, 44, 27, 8, 8, 11, 28, 7, 0, 9, 59, 30, 10, 15, 26, 11, 78, 11, 28, 28, 1, 28, 84, 78}), ticket);
        }
    }

    protected final void dispatchState() {
        try {
            OnStateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(this);
            }
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{34253, 140, 175, 190, 185, 191, 172, 174, 185, 128, 168, 169, 164, 172, 157, 161, 172, 180, 168, 191}), decrypt_string.decrypt(new int[]{50368, 129, 162, 179, 180, 178, 161, 163, 180, 141, 165, 164, 169, 161, 144, 172, 161, 185, 165, 178, 238, 174, 175, 180, 169, 166, 185, 143, 174, 147, 165, 165, 171, 131, 175, 173, 176, 172, 165, 180, 165, 224, 165, 178, 178, 175, 178, 250, 224}), ticket);
        }
    }

    /**
     * The four dimensions reach the listener in the same order as the parameters, unchecked.
     */
    protected final void dispatchSizeChanged(int width, int height, int pixelW, int pixelH) {
        try {
            OnSizeChangedListener listener = sizeListener;
            if (listener != null) {
                listener.onSizeChanged(this, width, height, pixelW, pixelH);
            }
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{15462, 39, 4, 21, 18, 20, 7, 5, 18, 43, 3, 2, 15, 7, 54, 10, 7, 31, 3, 20}), decrypt_string.decrypt(new int[]{11357, 28, 63, 46, 41, 47, 60, 62, 41, 16, 56, 57, 52, 60, 13, 49, 60, 36, 56, 47, 115, 51, 50, 41, 52, 59, 36, 18, 51, 11, 52, 57, 56, 50, 14, 52, 39, 56, 30, 53, 60, 51, 58, 56, 57, 125, 56, 47, 47, 50, 47, 103, 125}), ticket);
        }
    }

    protected final boolean dispatchInfo(int what, int extra) {
        try {
            OnInfoListener listener = infoListener;
            // Short-circuits to false when no listener is set; otherwise the listener's own
            // boolean is returned, which tells the caller whether the event was handled.
            return listener != null && listener.onInfo(this, what, extra);
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{43712, 129, 162, 179, 180, 178, 161, 163, 180, 141, 165, 164, 169, 161, 144, 172, 161, 185, 165, 178}), decrypt_string.decrypt(new int[]{4877, 76, 111, 126, 121, 127, 108, 110, 121, 64, 104, 105, 100, 108, 93, 97, 108, 116, 104, 127, 35, 99, 98, 121, 100, 107, 116, 66, 99, 72, 127, 127, 98, 127, 45, 104, 127, 127, 98, 127, 55, 45}), ticket);
        }
        // Reached only when the listener threw, so a failing listener counts as not having handled
        // the event.
        return false;
    }

    protected final boolean dispatchError(int what, int extra) {
        try {
            OnErrorListener listener = this.errorListener;
            // Follows the same rule as dispatchInfo: false without a listener, the listener's
            // answer otherwise.
            return listener != null && listener.onError(this, what, extra);
        } catch (Throwable ticket) {
            LogUtils.error(decrypt_string.decrypt(new int[]{44509, 156, 191, 174, 169, 175, 188, 190, 169, 144, 184, 185, 180, 188, 141, 177, 188, 164, 184, 175}), decrypt_string.decrypt(new int[]{3898, 123, 88, 73, 78, 72, 91, 89, 78, 119, 95, 94, 83, 91, 106, 86, 91, 67, 95, 72, 20, 84, 85, 78, 83, 92, 67, 117, 84, 115, 84, 92, 85, 26, 95, 72, 72, 85, 72, 0, 26}), ticket);
        }
        // A listener that throws is reported as not having handled the error.
        return false;
    }
}
