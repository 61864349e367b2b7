/*
 * Installs one LooperPrinter on a looper and keeps a set of frame listeners for it. The current
 * printer is read through reflection and replaced with setMessageLogging. getInstance builds the
 * single hook lazily, and the constructor hooks the looper at once. The looper's previous printer
 * becomes the LooperPrinter's delegate and is put back by release, which also empties the listener
 * set and drops the singleton so the next getInstance hooks again. Listener changes made off the
 * looper's thread are posted to that thread.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.os.Handler;
import android.os.Looper;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReflectUtil;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Process-wide singleton that installs a LooperPrinter as a looper's message printer and
 * keeps the previous printer as its delegate.
 */
class LooperPrinterHook {
    private static final String TAG = "g";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built hook.
     */
    private static volatile LooperPrinterHook instance;
    /**
     * Copy-on-write so the set can be iterated while listeners are added or removed; because it is
     * a set, a listener added twice is kept once.
     */
    private final Set<FrameListener> listeners = new CopyOnWriteArraySet<FrameListener>();
    private final Looper looper;
    private final Handler handler;
    private LooperPrinter printer;

    private LooperPrinterHook(Looper looper) {
        this.looper = looper;
        this.handler = new Handler(looper);
        hookMessageLogging();
    }

    /**
     * Only the first call's looper is used: later calls get the same hook whatever looper they
     * pass, until release clears it.
     */
    public static LooperPrinterHook getInstance(Looper looper) {
        if (instance == null) {
            synchronized (LooperPrinterHook.class) {
                if (instance == null) {
                    instance = new LooperPrinterHook(looper);
                }
            }
        }
        return instance;
    }

    private void hookMessageLogging() {
        Field field = ReflectUtil.getField(looper.getClass(), decrypt_string.decrypt(new int[]{8508, 81, 112, 83, 91, 91, 85, 82, 91}), false);
        // Stays null when the field is missing or cannot be read, and the new printer then has no
        // delegate.
        Printer originPrinter = null;
        if (null != field) {
            try {
                field.setAccessible(true);
                originPrinter = (Printer) field.get(looper);
                // Skips reinstalling when the looper already holds this hook's printer or a
                // printer of the same class, so one printer is not wrapped inside another.
                boolean probablyNeedReset =
                        (originPrinter == (Printer) printer && printer != null) ||
                                (originPrinter != null && printer != null) &&
                                        originPrinter.getClass()
                                                .getName()
                                                .equals(printer.getClass()
                                                        .getName());
                if (probablyNeedReset) return;
            } catch (IllegalAccessException | ClassCastException e) {
                Logger2.logError(TAG, decrypt_string.decrypt(new int[]{27095, 165, 178, 164, 178, 163, 135, 165, 190, 185, 163, 178, 165, 237, 247, 177, 182, 190, 187, 178, 179}), e);
            }
        }

        if (null != printer) {
            Logger2.logMessage(TAG, decrypt_string.decrypt(new int[]{39720, 90, 77, 91, 77, 92, 120, 90, 65, 70, 92, 77, 90}));
        }

        printer = new LooperPrinter(this, originPrinter);
        looper.setMessageLogging(printer);
    }

    public void release() {
        if (printer != null) {
            looper.setMessageLogging(printer.getDelegate());
        }
        // Off the looper thread the clear is posted, so it runs after the messages already queued
        // there.
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.clear();
                }
            });
        } else {
            listeners.clear();
        }
        instance = null;
    }

    public void addListener(final FrameListener listener) {
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.add(listener);
                }
            });
        } else {
            listeners.add(listener);
        }
    }

    public Set<FrameListener> getListeners() {
        return listeners;
    }

    public void removeListener(final FrameListener listener) {
        if (Thread.currentThread() != looper.getThread()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listeners.remove(listener);
                }
            });
        } else {
            listeners.remove(listener);
        }
    }

    public interface FrameListener {
        void onFrameBegin();

        void onFrameEnd();
    }
}
