package com.bytedance.sdk.component.adexpress.timeout;

/**
 * One link of a render chain: a loader that renders under a timeout. A failed link hands over to
 * the next one when the chain has it; the last one reports to the chain's callback.
 */
public interface RenderLoader {
    boolean startLoad(Chain chain);

    void onCleared();

    interface Chain {
        boolean isDone();

        void setDone(boolean done);

        TimeoutCallback getCallback();

        boolean hasNext(RenderLoader current);

        void proceed(RenderLoader current);
    }
}
