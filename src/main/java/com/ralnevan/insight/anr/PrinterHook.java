/*
 * Fans the main looper's message-logging lines out to several Printers. install builds a
 * PrinterDispatcher, puts the printer the looper already had first in its list, and in debug mode
 * sets the dispatcher as the main looper's message logging. addPrinter only queues a printer; the
 * dispatcher admits queued printers at the next '>' line. install must run before addPrinter,
 * because dispatcher is created there.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Printer;

import com.ralnevan.insight.ApmCore;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class PrinterHook {

    private static Printer mainPrinter;
    private static PrinterDispatcher dispatcher;
    /**
     * Above this many printers an error is logged on every line, but all of them still receive it.
     */
    private static int maxPrinters = 5;
    private static PrinterCostCallback costCallback;
    private static boolean installed;

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        dispatcher = new PrinterDispatcher();
        // Kept first, so the printer already set on the looper still receives every line.
        mainPrinter = findMainPrinter();
        if (mainPrinter != null) {
            dispatcher.printers.add(mainPrinter);
        }
        // The dispatcher is attached to the main looper only in debug mode.
        if (ApmCore.getConfig().isDebugMode()) {
            Looper.getMainLooper().setMessageLogging(dispatcher);
        }
    }

    public static void addPrinter(Printer newPrinter) {
        // Duplicates are checked only against the pending list; println skips any that are already
        // active.
        if (newPrinter != null && !dispatcher.pendingPrinters.contains(newPrinter)) {
            dispatcher.pendingPrinters.add(newPrinter);
            dispatcher.hasPending = true;
        }
    }

    /**
     * Reads the looper's logging field by reflection; any failure returns null and the dispatcher
     * starts without it.
     */
    private static Printer findMainPrinter() {
        try {
            Class<?> cls = Class.forName(decrypt_string.decrypt(new int[]{51525, 36, 43, 33, 55, 42, 44, 33, 107, 42, 54, 107, 9, 42, 42, 53, 32, 55}));
            Field field = cls.getDeclaredField(decrypt_string.decrypt(new int[]{40008, 37, 4, 39, 47, 47, 33, 38, 47}));
            field.setAccessible(true);
            return (Printer) field.get(Looper.getMainLooper());
        } catch (Exception e) {
            return null;
        }
    }

    static class PrinterDispatcher implements Printer {
        List<Printer> printers = new ArrayList<>();
        /**
         * addedPrinters are removed after the next '<' line when hasTemporaryPrinters is set.
         */
        List<Printer> addedPrinters = new ArrayList<>();
        List<Printer> pendingPrinters = new ArrayList<>();
        boolean hasTemporaryPrinters = false;
        boolean hasPending = false;

        @Override
        public void println(String x) {
            if (TextUtils.isEmpty(x)) {
                return;
            }
            long start = 0;
            if (costCallback != null) {
                start = System.currentTimeMillis();
            }
            // Pending printers join only at a start line, so each one sees whole start/end pairs.
            if (x.charAt(0) == '>' && hasPending) {
                for (Printer pending : pendingPrinters) {
                    if (!printers.contains(pending)) {
                        printers.add(pending);
                    }
                }
                pendingPrinters.clear();
                hasPending = false;
            }
            if (printers.size() > maxPrinters) {
                Log.e(decrypt_string.decrypt(new int[]{18059, 199, 228, 228, 251, 238, 249, 219, 249, 226, 229, 255, 238, 249, 222, 255, 226, 231, 248}), decrypt_string.decrypt(new int[]{38024, 255, 250, 233, 248, 248, 237, 250, 168, 235, 231, 230, 252, 233, 225, 230, 251, 168, 252, 231, 231, 168, 229, 233, 230, 241, 168, 248, 250, 225, 230, 252, 237, 250, 164, 248, 228, 237, 233, 251, 237, 168, 235, 224, 237, 235, 227, 168, 225, 238, 168, 252, 224, 237, 168, 253, 251, 237, 228, 237, 251, 251, 168, 248, 250, 225, 230, 252, 237, 250, 168, 224, 233, 254, 237, 168, 234, 237, 237, 230, 168, 250, 237, 229, 231, 254, 237, 236}));
            }

            for (Printer printer : printers) {
                if (printer != null) {
                    printer.println(x);
                }
            }

            // Temporary printers are dropped after an end line, once they have received it.
            if (x.charAt(0) == '<' && hasTemporaryPrinters) {
                for (Printer added : addedPrinters) {
                    printers.remove(added);
                    pendingPrinters.remove(added);
                }
                addedPrinters.clear();
                hasTemporaryPrinters = false;
            }

            // start stays 0 when costCallback was null on entry, so a callback set during this
            // call gets no timing.
            if (costCallback != null && start > 0) {
                costCallback.onCost(System.currentTimeMillis() - start);
            }
        }
    }

    public interface PrinterCostCallback {
        void onCost(long costMs);
    }
}
