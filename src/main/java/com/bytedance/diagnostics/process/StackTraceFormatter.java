package com.bytedance.diagnostics.process;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Stack traces as report text. */
public class StackTraceFormatter {

    /** One frame per line, as Throwable.printStackTrace writes them. */
    public static String format(StackTraceElement[] elements) {
        StringBuilder builder = new StringBuilder();
        if (elements != null) {
            for (StackTraceElement element : elements) {
                builder.append("\tat ").append(element).append('\n');
            }
        }
        return builder.toString();
    }

    /** The throwable with its causes, as printStackTrace writes it. */
    public static String formatStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return writer.toString();
    }

    /** Whether the throwable's stack starts at the app's main entry (ActivityThread.main). */
    public static boolean isMainThread(Throwable throwable) {
        StackTraceElement[] elements = throwable.getStackTrace();
        if (elements == null || elements.length == 0) {
            return false;
        }
        for (int i = elements.length - 1; i >= 0; i--) {
            StackTraceElement first = elements[i];
            if ("android.app.ActivityThread".equals(first.getClassName()) && "main".equals(first.getMethodName())) {
                return true;
            }
        }
        return false;
    }

    /** The stacks of the other live threads, by thread name (all of them for a null name). */
    public static JSONObject buildThreadInfo(String skippedThreadName) {
        JSONObject threads = new JSONObject();
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            String name = entry.getKey().getName();
            if (name.equals(skippedThreadName)) {
                continue;
            }
            try {
                threads.put(name, format(entry.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return threads;
    }
}
