/*
 * Turns the main looper's dispatch log lines into start and end callbacks for MessageListeners.
 * install hands PrinterHook a Printer that accepts only lines beginning with '>' (start) or '<'
 * (end) and passes them to dispatch. dispatch stamps the shared MessageListener time fields, then
 * notifies currentListener and the listener list. An optional measuring mode sums dispatch's own
 * cost and reports it once through costCallback.
 */
package com.ralnevan.insight.anr;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArrayList;

public class LooperHook {

    private static final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static Printer printer;
    private static MessageListener currentListener;
    private static volatile boolean measuring = false;
    private static volatile LooperCostCallback costCallback;
    private static long totalCostNs = 0;
    private static int measuredCount = 0;
    private static volatile boolean installed;

    /**
     * Runs once, and calls PrinterHook.install before addPrinter, the order PrinterHook needs.
     */
    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public void println(String x) {
                if (TextUtils.isEmpty(x)) {
                    return;
                }
                boolean isStart = false;
                if (x.charAt(0) == '>') {
                    isStart = true;
                } else if (x.charAt(0) != '<') {
                    return;
                }
                dispatch(isStart, x);
            }
        };
        PrinterHook.install();
        PrinterHook.addPrinter(printer);
    }

    public static void addListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void dispatch(boolean isBegin, String x) {
        long start = System.nanoTime();
        // Stored before any callback, so every listener reads the same dispatch time.
        MessageListener.timeMs = start / 1000000;
        MessageListener.cpuMs = SystemClock.currentThreadTimeMillis();
        // currentListener brackets the list: it gets starts before the others and ends after them.
        if (isBegin && currentListener != null && currentListener.isActive()) {
            currentListener.onDispatchStart(x);
        }

        for (int i = 0; i < listeners.size(); i++) {
            MessageListener listener = listeners.get(i);
            if (listener == null || !listener.isActive()) {
                // An inactive listener still inside a message gets an end with a fixed key,
                // closing its open dispatch.
                if (!isBegin && listener.inMessage) {
                    listener.onDispatchEnd(decrypt_string.decrypt(new int[]{46765}));
                }
                continue;
            }

            // A start is delivered only when inMessage is false and an end only when it is true,
            // keeping each listener's calls paired.
            if (listener.inMessage) {
                if (!isBegin) {
                    listener.onDispatchEnd(x);
                }
            } else {
                if (isBegin) {
                    listener.onDispatchStart(x);
                }
            }
        }

        if (!isBegin && currentListener != null && currentListener.isActive()) {
            currentListener.onDispatchEnd(decrypt_string.decrypt(new int[]{46765}));
        }

        if (measuring) {
            totalCostNs += (System.nanoTime() - start);
            // Post-increment: the total is reported on the 1001st measured dispatch, then the
            // counters reset and measuring stops.
            if (measuredCount++ >= 1000) {
                if (costCallback != null) {
                    costCallback.onCost(totalCostNs);
                }
                measuring = false;
                totalCostNs = 0;
                measuredCount = 0;
            }
        }
    }

    public interface LooperCostCallback {
        void onCost(long costNs);
    }
}
