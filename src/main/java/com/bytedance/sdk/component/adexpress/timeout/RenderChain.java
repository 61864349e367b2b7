package com.bytedance.sdk.component.adexpress.timeout;

import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.component.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A render chain: its links (loaders that render under a timeout) are tried in order until one
 * renders. A link that fails hands over to the next one, which starts on the main thread (a
 * timeout fails from the scheduler's thread); the callback hears once: the renderer that
 * succeeded, or the last link's failure code (a link's late timeout after that is dropped).
 */
public class RenderChain implements RenderLoader.Chain {
    private final List<RenderLoader> links;
    private final TimeoutCallback callback;
    private volatile boolean done;
    private final AtomicBoolean answered = new AtomicBoolean();
    private final TimeoutCallback once = new TimeoutCallback() {
        @Override
        public void onSuccess(TemplateRenderer<? extends View> renderer, RenderInfo info) {
            if (!answered.getAndSet(true)) {
                done = true;
                callback.onSuccess(renderer, info);
            }
        }

        @Override
        public void onFail(int code) {
            if (!answered.getAndSet(true)) {
                done = true;
                callback.onFail(code);
            }
        }
    };

    public RenderChain(List<RenderLoader> links, TimeoutCallback callback) {
        this.links = links;
        this.callback = callback;
    }

    /** Starts the first link. */
    public void start() {
        links.get(0).startLoad(this);
    }

    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public TimeoutCallback getCallback() {
        return once;
    }

    @Override
    public boolean hasNext(RenderLoader current) {
        int index = links.indexOf(current);
        return index >= 0 && index + 1 < links.size();
    }

    @Override
    public void proceed(RenderLoader current) {
        if (!hasNext(current) || done) {
            return;
        }
        final RenderLoader next = links.get(links.indexOf(current) + 1);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            next.startLoad(this);
        } else {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    next.startLoad(RenderChain.this);
                }
            });
        }
    }

    /** Clears every link (a web link gives back its web view); the callback hears nothing more. */
    public void release() {
        answered.set(true);
        done = true;
        for (RenderLoader link : links) {
            link.onCleared();
        }
    }
}
