package com.bytedance.sdk.component.thread.handler;

import android.os.HandlerThread;

import com.bytedance.sdk.component.utils.MessageHandler;

/**
 * Makes MessageHandlers that run on a background HandlerThread of their own.
 */
public final class HandlerFactory {
    private static final HandlerFactory INSTANCE = new HandlerFactory();

    private HandlerFactory() {
    }

    public static HandlerFactory getInstance() {
        return INSTANCE;
    }

    public MessageHandler createHandler(MessageHandler.Callback callback, String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new MessageHandler(thread.getLooper(), callback);
    }
}
