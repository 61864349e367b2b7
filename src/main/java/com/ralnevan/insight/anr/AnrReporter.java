/*
 * Detects and reports application-not-responding events for the running process. onAnrDetected
 * marks a dump as pending, and the next reportAnr call flushes it through dumpTrace. dumpTrace
 * writes a native thread-trace file, parses it into a main-thread report, per-thread stacks and
 * top-thread names, and snapshots events and memory into cached fields. reportAnr pairs these
 * caches with ANR detail text from AnrMonitor and hands them to processRecovery. processRecovery
 * builds a CrashEntity and either saves an interim file, when a dump ran without detail text, or
 * writes final per-thread logs and notifies callbacks. The caches are cleared after a final report
 * or once they are older than 20000 ms.
 */
package com.ralnevan.insight.anr;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashCallbackAdapter;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.CrashEntityBuilder;
import com.ralnevan.insight.entity.EntityFormatter;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.io.StartupMarker;
import com.ralnevan.insight.nativecrash.NativeCrashState;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.nativecrash.NativeStateCollector;
import com.ralnevan.insight.runtime.CallbackRegistry;
import com.ralnevan.insight.runtime.FileCleaner;
import com.ralnevan.insight.runtime.ProcessInfo;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TimeSource;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.CollectorParams;
import com.ralnevan.insight.stats.AppData;
import com.ralnevan.insight.upload.LogWriter;
import com.ralnevan.insight.upload.Uploader;
import com.ralnevan.insight.util.CrashFileManager;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.DateFormatHolder;
import com.ralnevan.insight.util.DeviceUtils;
import com.ralnevan.insight.util.JsonUtils;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StackTraceUtils;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two kinds of state. The first is the cache filled by dumpTrace and parseThreads and
 * consumed by reportAnr: cachedReport, threadStacks, cachedLogs, cachedThreads, cachedExtra,
 * cachedState, logSummary, the three top-thread names and trimmedCount. The second is the
 * pending-dump bookkeeping written by onAnrDetected and read by reportAnr. Most of these fields
 * are plain and unsynchronized, so callers are expected to drive detection and reporting from
 * threads whose writes become visible to one another.
 */
public class AnrReporter {

    /**
     * Read only by triggerCheck. While it is true, triggerCheck returns without running checkTask.
     */
    private static volatile boolean triggered = false;

    /**
     * Passed to AnrMonitor.buildStackJson when processRecovery has no cached report and must build
     * the main-thread stack itself. Because it is static, the setting applies to every instance.
     */
    static volatile boolean dumpEnabled = true;
    private final Context context;

    /**
     * Volatile so that start and stop see each other's updates. Each of them returns early when
     * the flag already has the state it would set, so calling either one twice does nothing the
     * second time.
     */
    private volatile boolean monitoring;
    private AnrWatcher monitor;

    /**
     * Wall-clock time of the most recent dump, or the init time after start. reportAnr compares
     * System.currentTimeMillis() against it to decide whether the cached report is fresh enough to
     * reuse (20000 ms) or should be discarded.
     */
    private long lastCheckTime = -1;
    /**
     * File saved by the checked path of processRecovery. It is deleted when the final report for
     * the same event is written, or when reportAnr finds the cache older than 20000 ms.
     */
    private File lastDumpFile = null;
    /**
     * Captured in dumpTrace as the negation of Npth.hasCrash() at dump time, then passed to
     * LogWriter.saveAnr for every split entity.
     */
    private boolean noCrash = true;

    /**
     * JSON for the main thread's stack. It comes from buildLogJson during parseThreads, or falls
     * back to AnrMonitor.buildStackJson when the trace holds no main-thread block. A null value
     * means no usable dump is cached.
     */
    private JSONObject cachedReport;
    private JSONArray cachedLogs;

    /**
     * Runs reportAnr with fixed arguments and logs any Throwable, so a failure during a check
     * never escapes to the thread that runs the task, including triggerCheck's caller.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            try {
                reportAnr(200 , 25 );
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{14466, 204, 210, 214, 202, 221, 193, 195, 214, 193, 202}), e);
            }
        }
    };

    /**
     * Starts as a constant placeholder. parseThreads resets all three names to a placeholder and
     * then overwrites each one with the thread holding the largest matching counter.
     */
    private String maxCpuName = decrypt_string.decrypt(new int[]{48305, 196, 223, 218, 223, 222, 198, 223});
    private String maxMemName = maxCpuName;
    private String maxThreadName = maxCpuName;
    private JSONArray cachedThreads;
    private JSONObject cachedExtra;
    private JSONArray threadStacks;
    private JSONObject logSummary;
    private JSONObject cachedState;
    /**
     * Default tag written into the report. matchesIgnore replaces it with element 0 of the runtime
     * thread config the first time that config is loaded.
     */
    private String processTag = decrypt_string.decrypt(new int[]{44745, 167, 185, 189, 161, 150, 160, 167, 167, 172, 187, 150, 173, 172, 175, 168, 188, 165, 189});
    /**
     * Counts thread blocks whose stacks sliceJsonArray shortened. It is reset by parseThreads and
     * by cache clearing, and it is reported only when greater than zero.
     */
    private int trimmedCount = 0;
    /**
     * Result of shouldSkipDump taken at dump time; processRecovery stores it as a boolean field on
     * the entity.
     */
    private boolean fastMode;

    /**
     * Set by onAnrDetected and cleared by flushPending or reportAnr before a dump runs. Because it
     * is volatile, a reader that sees true also sees the pendingTime written just before it.
     */
    private volatile boolean pendingDump;
    /**
     * Uptime of the latest onAnrDetected call, or -1 once dumpTrace has consumed it.
     */
    private long pendingTime = -1;
    /**
     * Value of pendingTime at the previous dumpTrace, or -2 when that value was -1. dumpTrace
     * compares it with pendingTime to choose between its full-snapshot path and its trace-only
     * path.
     */
    private long prevPendingTime = 0;
    /**
     * Wall-clock start of the last full-snapshot dump. It becomes the report's start time, its
     * file-name stamp and lastCheckTime; it stays -1 until the first such dump.
     */
    private long dumpStartTime = -1;

    /**
     * Guards the reads in triggerCheck and the prepared flag in reportAnr.
     */
    private final Object lock = new Object();

    public AnrReporter(Context context) {
        this.context = context;
    }

    /**
     * Buckets a ratio into one of six constant labels using the upper bounds 0, 0.1, 0.3, 0.6 and
     * 0.9, with anything above 0.9 in the last bucket. For example, 0.25 fails the first two tests
     * and returns the third label, and a negative ratio returns the first.
     */
    private static String levelOf(float ratio) {
        if (ratio <= 0) {
            return decrypt_string.decrypt(new int[]{29211, 43, 62});
        }
        if (ratio <= 0.1f) {
            return decrypt_string.decrypt(new int[]{59376, 192, 213, 208, 221, 208, 193, 192, 213});
        }
        if (ratio <= 0.3f) {
            return decrypt_string.decrypt(new int[]{5569, 240, 241, 228, 225, 236, 225, 242, 241, 228});
        }
        if (ratio <= 0.6f) {
            return decrypt_string.decrypt(new int[]{16094, 237, 238, 251, 254, 243, 254, 232, 238, 251});
        }
        if (ratio <= 0.9f) {
            return decrypt_string.decrypt(new int[]{59572, 130, 132, 145, 148, 153, 148, 141, 132, 145});
        }
        return decrypt_string.decrypt(new int[]{3950, 87, 94, 75, 78, 67, 78, 95, 94, 94, 75});
    }

    /**
     * Returns the bucket of a divided by b. When b is zero or negative, the division is skipped
     * and one of two fixed labels is chosen by whether a is positive, which avoids dividing by
     * zero.
     */
    private static String ratioLevel(float a, float b) {
        if (b > 0) {
            return levelOf(a / b);
        }
        return a > 0 ? decrypt_string.decrypt(new int[]{33898, 91, 90, 90, 79}) : decrypt_string.decrypt(new int[]{33544, 56, 45});
    }

    /**
     * Wraps one thread block as a JSON object holding its display name and its possibly shortened
     * stack lines. Returns null if JSON insertion fails, and the caller still puts that null into
     * anr_log.
     */
    private JSONObject buildThreadJson(String name, JSONArray stacks) {
        JSONObject threadInfo = new JSONObject();
        // sliceJsonArray may return fewer lines than it was given. The length comparison is the
        // only signal that a cut happened, and it feeds trimmedCount.
        JSONArray sub = JsonUtils.sliceJsonArray(256, 128, stacks);
        if (sub.length() != stacks.length()) {
            trimmedCount++;
        }
        try {
            threadInfo.put(decrypt_string.decrypt(new int[]{10890, 254, 226, 248, 239, 235, 238, 213, 228, 235, 231, 239}), name);
            threadInfo.put(decrypt_string.decrypt(new int[]{51734, 98, 126, 100, 115, 119, 114, 73, 101, 98, 119, 117, 125}), sub);
        } catch (JSONException e) {
            return null;
        }
        return threadInfo;
    }

    /**
     * Parses the ANR detail text with a small state machine (stages 0 to 3) and writes CPU usage
     * labels into summary. Stage 0 finds the header line that names the current key. Stage 1
     * classifies the lines after it and sets cpu_key. Stage 2 reads the three load values. Stage 3
     * reads per-process rows into five maps (overall, the app's own processes, main_thread,
     * system_server and systemui) until each map is filled or a second header row ends the table.
     * Runtime parse errors propagate to the caller.
     */
    private void parseReportSummary(String report, JSONObject summary) throws JSONException {
        SystemClock.uptimeMillis();
        // Empty lines produced by the split are skipped inside the loop, so runs of separators do
        // not move the stage forward.
        String[] lines = report.split(decrypt_string.decrypt(new int[]{52884, 158}));
        float[] loads = {-1, -1, -1};
        // Each map stores floats keyed by a process prefix plus a column key. A key whose value
        // could not be parsed holds -1.
        HashMap<String, Float> overall = new HashMap<>();
        HashMap<String, Float> main_thread = new HashMap<>();
        HashMap<String, Float> self = new HashMap<>();
        HashMap<String, Float> system_server = new HashMap<>();
        HashMap<String, Float> systemui = new HashMap<>();
        int count = lines.length;
        String prefix_key = decrypt_string.decrypt(new int[]{39057, 228, 255, 250, 255, 254, 230, 255});
        String current_key = prefix_key;
        String cpu_key = prefix_key;
        String total_key = decrypt_string.decrypt(new int[]{63480, 140, 151, 140, 153, 148});
        // Any stage of 4 or more ends the loop early. Stage 1 uses 10 for the same purpose.
        int stage = 0;
        boolean has_self_empty = false;
        int i = 0;
        while (i < count && stage < 4) {
            String line = lines[i];
            if (TextUtils.isEmpty(line)) {
                i++;
                continue;
            }
            switch (stage) {
                case 0:
                    String line_trimmed = line.trim();
                    // Everything after the matched prefix, trimmed, becomes current_key, and the
                    // machine moves to stage 1 on the next line.
                    if (line_trimmed.startsWith(decrypt_string.decrypt(new int[]{22464, 180, 161, 167, 250}))) {
                        current_key = line_trimmed.replace(decrypt_string.decrypt(new int[]{22464, 180, 161, 167, 250}), decrypt_string.decrypt(new int[]{25371})).trim();
                        stage = 1;
                    }
                    break;
                case 1:
                    line = line.trim();
                    String line_lower = line.toLowerCase();

                    boolean is_cpu = false;
                    // The two recognised prefixes differ only in is_cpu, which decides whether
                    // stage 2 waits for the next line or checks this same line for the load
                    // values.
                    if (line_lower.startsWith(decrypt_string.decrypt(new int[]{4297, 186, 161, 166, 187, 189, 164, 186, 174}))) {
                        is_cpu = false;
                        line.substring(line.indexOf(':'));

                    } else if (line_lower.startsWith(decrypt_string.decrypt(new int[]{32076, 62, 41, 45, 63, 35, 34, 118}))) {
                        is_cpu = true;
                        line.substring(line.indexOf(':'));

                    } else if (line_lower.contains(decrypt_string.decrypt(new int[]{17103, 174, 191, 191, 169, 189, 170, 170, 181, 170}))) {
                        // Setting stage to 10 skips i++ through continue, but the loop condition
                        // stage < 4 then fails, so parsing stops with this cpu_key and all maps
                        // empty.
                        cpu_key = decrypt_string.decrypt(new int[]{3522, 131, 178, 178, 132, 176, 167, 167, 184, 167});
                        stage = 10;
                        continue;
                    } else {
                        // Lines matching none of the three tests are skipped, and stage 1 keeps
                        // looking on the next line.
                        break;
                    }
                    // cpu_key gets a default first and is then narrowed by the contains tests
                    // below. In the last branch it is reset to either a fixed string or
                    // prefix_key.
                    cpu_key = decrypt_string.decrypt(new int[]{50844, 249, 228, 249, 255, 233, 232, 245, 242, 251, 188, 239, 249, 238, 234, 245, 255, 249});
                    if (line_lower.contains(decrypt_string.decrypt(new int[]{16014, 231, 224, 254, 251, 250, 174, 234, 231, 253, 254, 239, 250, 237, 230}))) {
                        cpu_key = decrypt_string.decrypt(new int[]{48279, 222, 249, 231, 226, 227, 183, 243, 254, 228, 231, 246, 227, 244, 255, 254, 249, 240, 183, 227, 254, 250, 242, 243, 183, 248, 226, 227});
                    } else if (line_lower.contains(decrypt_string.decrypt(new int[]{5859, 129, 145, 140, 130, 135, 128, 130, 144, 151, 195, 140, 133, 195, 138, 141, 151, 134, 141, 151}))) {
                        cpu_key = decrypt_string.decrypt(new int[]{47059, 145, 161, 188, 178, 183, 176, 178, 160, 167, 243, 188, 181, 243, 154, 189, 167, 182, 189, 167});
                    } else if (line_lower.contains(cpu_key)) {
                        if (decrypt_string.decrypt(new int[]{32956, 210, 201, 208, 208}).equalsIgnoreCase(current_key)) {
                            // current_key is replaced only while it still equals one fixed value.
                            // The new value is the trimmed text starting eight characters past the
                            // found marker.
                            current_key = line.substring(line.indexOf(decrypt_string.decrypt(new int[]{35898, 73, 95, 72, 76, 83, 89, 95, 26}) ) + 8).trim();
                        }
                    } else {
                        cpu_key = line_lower.contains(decrypt_string.decrypt(new int[]{1058, 81, 71, 80, 84, 75, 65, 71, 12, 81, 86, 67, 80, 86, 68, 77, 80, 71, 69, 80, 77, 87, 76, 70}))
                                ? decrypt_string.decrypt(new int[]{38351, 161, 160, 187, 239, 172, 174, 163, 163, 239, 156, 170, 189, 185, 166, 172, 170, 225, 188, 187, 174, 189, 187, 137, 160, 189, 170, 168, 189, 160, 186, 161, 171})
                                : prefix_key;
                    }
                    // Without a break, control falls into case 2, so a non-CPU classification line
                    // is also tested for the load-value prefix.
                    if (is_cpu) {
                        stage = 2;
                        break;
                    }
                    // otherwise the same line is also checked for the load averages
                case 2:
                    String trim_line = line.trim();
                    String head_line = decrypt_string.decrypt(new int[]{16861, 145, 178, 188, 185, 231});
                    if (trim_line.startsWith(head_line)) {
                        trim_line = trim_line.replace(head_line, decrypt_string.decrypt(new int[]{25371})).trim();
                        String[] load = trim_line.split(decrypt_string.decrypt(new int[]{18629, 234}));
                        // loads is filled only when the remainder splits into exactly three parts.
                        // Float.valueOf throws NumberFormatException on text that is not a number,
                        // and that exception leaves this method.
                        if (3 == load.length) {
                            for (int j = 0; j < load.length; j++) {
                                loads[j] = Float.valueOf(load[j]);
                            }
                        }
                        // The machine advances to stage 3 even when the load values were not
                        // three, so a malformed load line never stalls the parse.
                        stage = 3;
                    }
                    break;
                case 3:
                    // dump_split holds the whitespace-delimited columns of one table row. Every
                    // use below assumes at least two of them.
                    String[] dump_split = line.split(decrypt_string.decrypt(new int[]{54501, 185, 150}));
                    if (dump_split.length >= 2) {
                        // A row whose first two columns match the table's header tokens is a
                        // header. Seeing a second header after any map has data ends the table,
                        // because the rows that follow belong to a different section.
                        if (decrypt_string.decrypt(new int[]{3883, 104, 123, 126}).equalsIgnoreCase(dump_split[0])
                                && decrypt_string.decrypt(new int[]{42297, 76, 74, 88, 94, 92}).equalsIgnoreCase(dump_split[1])) {
                            if (line.contains(decrypt_string.decrypt(new int[]{14207, 30, 24, 16}))) {
                                has_self_empty = true;
                            }
                            if (!overall.isEmpty() || !main_thread.isEmpty() || !self.isEmpty() || !systemui.isEmpty() || !system_server.isEmpty()) {
                                stage = 4;
                            }
                            break;
                        }

                        // Rows are examined only while at least one of the five maps is still
                        // empty. Once every map has data, the else branch sets stage 4 and the
                        // parse stops.
                        if (overall.isEmpty() || main_thread.isEmpty() || self.isEmpty() || system_server.isEmpty() || systemui.isEmpty()) {
                            HashMap<String, Float> store = null;
                            String prefix = decrypt_string.decrypt(new int[]{25371});

                            // The overall row is taken only once and is recognised by its second
                            // column.
                            if (overall.isEmpty() && dump_split[1].equalsIgnoreCase(decrypt_string.decrypt(new int[]{14199, 35, 56, 35, 54, 59, 77}))) {
                                store = overall;

                            } else if (line.contains(context.getPackageName())) {
                                store = self;
                                for (int j = 0; j < dump_split.length; j++) {
                                    if (dump_split[j].contains(context.getPackageName())) {
                                        prefix = dump_split[j].substring(dump_split[j].indexOf('/') + 1, dump_split[j].length() - 1) + "_";
                                    }
                                }
                            } else if (main_thread.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{21274, 105, 99, 105, 110, 127, 119, 69, 105, 127, 104, 108, 127, 104, 32}))) {
                                store = main_thread;
                            } else if (system_server.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{10086, 13, 21, 17, 7, 22, 2}))) {
                                store = system_server;
                            } else if (systemui.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{32288, 68, 69, 88, 18, 79, 65, 84}))) {
                                store = systemui;
                            }

                            if (null != store) {
                                // The do-while stops at the first column containing the marker. If
                                // no column contains it, j ends equal to the array length, the
                                // read below throws, and the catch stores -1 for the total.
                                String percent = decrypt_string.decrypt(new int[]{4554, 239});
                                int j = 0;
                                do {
                                    if (dump_split[j].contains(percent)) {
                                        break;
                                    }
                                    j++;
                                } while (j < dump_split.length);
                                try {
                                    float value = Float.valueOf(dump_split[j].replace(percent, decrypt_string.decrypt(new int[]{25371})));
                                    // values of single processes are spread over all cores
                                    if (store != overall) {
                                        value /= (float) DeviceUtils.getCpuCoreCount();
                                    }
                                    store.put(prefix + total_key, value);
                                } catch (Throwable e) {
                                    store.put(prefix + total_key, (float) -1);
                                }
                                // Columns come in groups of three: a value, its marker and a name.
                                // So the name sits every third column from here, and its value is
                                // read from column j-1.
                                j += 3;
                                int find_next = 0;
                                for (; j < dump_split.length; j += 3) {
                                    String next_key;
                                    // each column is looked for only after the ones before it were found
                                    switch (find_next) {
                                        case 0:
                                            if (decrypt_string.decrypt(new int[]{49599, 202, 204, 218, 205}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{49599, 202, 204, 218, 205});
                                                find_next = 1;
                                                break;
                                            }
                                        case 1:
                                            if (decrypt_string.decrypt(new int[]{35945, 2, 12, 27, 7, 12, 5}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{35945, 2, 12, 27, 7, 12, 5});
                                                find_next = 2;
                                                break;
                                            }
                                        case 2:
                                            if (decrypt_string.decrypt(new int[]{508, 149, 147, 139, 157, 149, 136}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{58993, 24, 30, 6, 16, 24, 5});
                                                find_next = 3;
                                                break;
                                            }
                                        case 3:
                                            if (decrypt_string.decrypt(new int[]{5686, 95, 68, 71}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{44717, 196, 223, 220});
                                                find_next = 4;
                                                break;
                                            }
                                        case 4:
                                            if (decrypt_string.decrypt(new int[]{12549, 118, 106, 99, 113, 108, 119, 116}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{12549, 118, 106, 99, 113, 108, 119, 116});
                                                find_next = 5;
                                                break;
                                            }
                                        case 5:
                                            if (decrypt_string.decrypt(new int[]{12549, 118, 106, 99, 113, 108, 119, 116}).equalsIgnoreCase(dump_split[j])) {
                                                next_key = decrypt_string.decrypt(new int[]{12549, 118, 106, 99, 113, 108, 119, 116});
                                                find_next = 6;
                                            } else {
                                                next_key = null;
                                            }
                                            break;
                                        default:
                                            next_key = null;
                                    }
                                    if (null != next_key) {
                                        try {
                                            float value = Float.valueOf(dump_split[j - 1].replace(percent, decrypt_string.decrypt(new int[]{25371})));
                                            if (store != overall) {
                                                value /= (float) DeviceUtils.getCpuCoreCount();
                                            }
                                            store.put(prefix + next_key, value);
                                        } catch (Throwable e) {
                                            store.put(prefix + next_key, (float) -1);
                                        }
                                    }

                                    // Reaching state 6 means every expected name has been read, so
                                    // the remaining columns are ignored.
                                    if (find_next >= 6) {
                                        break;
                                    }
                                }
                            }
                        } else {
                            stage = 4;
                        }
                    }

                    break;
            }
            // Reached after every handled line. Only the stage-10 exit in stage 1 skips it.
            i++;
        }
        // current_key, the has_self_empty flag and cpu_key are written even when no table rows
        // were read, so summary always carries these three entries.
        summary.put(decrypt_string.decrypt(new int[]{41638, 199, 200, 212, 249, 210, 199, 193}), current_key);
        summary.put(decrypt_string.decrypt(new int[]{29045, 20, 27, 7, 42, 29, 20, 6, 42, 20, 18, 26}), String.valueOf(has_self_empty));
        summary.put(decrypt_string.decrypt(new int[]{61220, 69, 74, 86, 123, 86, 65, 69, 87, 75, 74}), cpu_key);

        // The app's own processes and the overall row get the detailed per-category breakdown. The
        // three system categories below get only a single aggregated label.
        putUsageSummary(self, summary, decrypt_string.decrypt(new int[]{35145, 40, 57, 57}));
        putUsageSummary(overall, summary, total_key);
        // An empty map, meaning its row was never found, is written as a fixed label instead of a
        // percentage bucket.
        if (main_thread.isEmpty()) {
            summary.put(decrypt_string.decrypt(new int[]{53662, 240, 238, 234, 246, 193, 255, 240, 236, 193, 237, 231, 237, 234, 251, 243, 237, 251, 236, 232, 251, 236, 193, 234, 241, 234, 255, 242}), decrypt_string.decrypt(new int[]{46326, 152, 153, 130, 214, 144, 153, 131, 152, 146}));
        } else {
            summary.put(decrypt_string.decrypt(new int[]{53662, 240, 238, 234, 246, 193, 255, 240, 236, 193, 237, 231, 237, 234, 251, 243, 237, 251, 236, 232, 251, 236, 193, 234, 241, 234, 255, 242}), formatPercent(CrashFlags.aggregate(main_thread)));
        }
        if (system_server.isEmpty()) {
            summary.put(decrypt_string.decrypt(new int[]{4717, 3, 29, 25, 5, 50, 12, 3, 31, 50, 6, 30, 26, 12, 29, 9, 50, 25, 2, 25, 12, 1}), decrypt_string.decrypt(new int[]{46326, 152, 153, 130, 214, 144, 153, 131, 152, 146}));
        } else {
            summary.put(decrypt_string.decrypt(new int[]{4717, 3, 29, 25, 5, 50, 12, 3, 31, 50, 6, 30, 26, 12, 29, 9, 50, 25, 2, 25, 12, 1}), formatPercent(CrashFlags.aggregate(system_server)));
        }

        if (systemui.isEmpty()) {
            summary.put(decrypt_string.decrypt(new int[]{50000, 62, 32, 36, 56, 15, 49, 62, 34, 15, 52, 53, 40, 98, 63, 49, 36, 15, 36, 63, 36, 49, 60}), decrypt_string.decrypt(new int[]{46326, 152, 153, 130, 214, 144, 153, 131, 152, 146}));
        } else {
            summary.put(decrypt_string.decrypt(new int[]{50000, 62, 32, 36, 56, 15, 49, 62, 34, 15, 52, 53, 40, 98, 63, 49, 36, 15, 36, 63, 36, 49, 60}), formatPercent(CrashFlags.aggregate(systemui)));
        }

    }

    /**
     * Writes three labels under keys built from a constant head plus type: a bucket for the summed
     * usage and buckets for two categories' shares of that sum. An empty store writes only one
     * fixed label.
     */
    private static void putUsageSummary(HashMap<String, Float> store, JSONObject summary, String type) throws JSONException {
        String head = decrypt_string.decrypt(new int[]{6385, 159, 129, 133, 153, 174, 144, 159, 131, 174}) + type;
        String level;

        if (store.isEmpty()) {
            level = head + decrypt_string.decrypt(new int[]{10901, 202, 225, 250, 225, 244, 249});
            summary.put(level, decrypt_string.decrypt(new int[]{9952, 142, 143, 148, 192, 134, 143, 149, 142, 132}));
            return;
        }
        float u = 0.0f, k = 0.0f, i = 0.0f, s = 0.0f, sc = 0.0f;
        // Values are grouped by key suffix, so entries from several process prefixes in the self
        // map are added into the same five sums.
        for (Map.Entry<String, Float> item : store.entrySet()) {
            String key = item.getKey();
            if (key.endsWith(decrypt_string.decrypt(new int[]{58439, 50, 52, 34, 53}))) {
                u += item.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{41461, 158, 144, 135, 155, 144, 153}))) {
                k += item.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{42736, 153, 159, 135, 145, 153, 132}))) {
                i += item.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{16914, 123, 96, 99}))) {
                s += item.getValue();
            } else if (key.endsWith(decrypt_string.decrypt(new int[]{7866, 201, 213, 220, 206, 211, 200, 203}))) {
                sc += item.getValue();
            }
        }

        // A -1 stored for an unparsable value lowers the sum. A sum at or below zero makes
        // formatPercent return the first bucket, and ratioLevel then picks by the sign of the
        // part.
        float sum = u + k + i + s + sc;
        level = head + decrypt_string.decrypt(new int[]{10901, 202, 225, 250, 225, 244, 249});
        summary.put(level, formatPercent(sum));

        // For example, a part of 10 out of a sum of 40 gives 0.25, which is the third bucket.
        summary.put(head + decrypt_string.decrypt(new int[]{47035, 228, 208, 222, 201, 213, 222, 215, 228, 206, 200, 222, 201, 228, 201, 218, 207, 210, 212}), ratioLevel(k, sum));
        summary.put(head + decrypt_string.decrypt(new int[]{27071, 224, 214, 208, 200, 222, 214, 203, 224, 202, 204, 218, 205, 224, 205, 222, 203, 214, 208}), ratioLevel(i, sum));
    }

    /**
     * Walks the lines of a thread-trace dump. Lines before the first recognised header go to
     * thread_stacks. After the header, each line with the thread marker starts a block and a blank
     * line ends it. The first block for the main thread becomes cachedReport, and other blocks are
     * collected into logSummary. For each finished block not matched by matchesIgnore,
     * parseCpuTimes is read, and the block with the largest value in each position sets
     * maxCpuName, maxMemName or maxThreadName.
     */
    private void parseThreads(JSONArray jsonArray) {
        if (jsonArray == null) {
            return;
        }

        // Results from an earlier dump are dropped first, so a trace without a main-thread block
        // leaves cachedReport null for dumpTrace's fallback.
        cachedReport = null;
        logSummary = null;
        trimmedCount = 0;

        JSONArray anr_log = new JSONArray();
        JSONArray thread_stacks = new JSONArray();
        int stage = 0;
        String current_thread = null;
        JSONArray cur_thread_stack = new JSONArray();
        maxCpuName = decrypt_string.decrypt(new int[]{5493, 0, 27, 30, 27, 26, 2, 27});
        maxThreadName = maxCpuName;
        maxMemName = maxCpuName;
        // The maxima start at zero and are replaced only on a strictly greater value. A thread
        // whose counters are all zero therefore never takes a name, and on ties the earlier block
        // wins.
        int[] max_loads = {0, 0, 0};
        // The main thread is recognised by exact equality with this name. Other threads carry an
        // appended suffix after their name, so only the bare main name can match.
        String main_thread = decrypt_string.decrypt(new int[]{34136, 53, 57, 49, 54});
        for (int i = 0; i < jsonArray.length(); i++) {
            String line = jsonArray.optString(i);
            if (TextUtils.isEmpty(line)) {
                // A block is flushed only when it has lines and a thread name, so blank lines
                // between blocks or before the header add nothing.
                if (cur_thread_stack.length() > 0 && !TextUtils.isEmpty(current_thread)) {
                    if (cachedReport == null && main_thread.equals(current_thread)) {
                        cachedReport = buildLogJson(cur_thread_stack);
                    } else {
                        anr_log.put(buildThreadJson(current_thread, cur_thread_stack));
                    }
                    // For non-main threads the name is cut at the first '('. If there is none,
                    // substring throws, the catch swallows it, and the full decorated name is
                    // kept.
                    String short_name = current_thread;
                    try {
                        if (!main_thread.equals(current_thread)) {
                            short_name = current_thread.substring(0, current_thread.indexOf('(')).trim();
                        }
                    } catch (Throwable e) {

                    }
                    if (!matchesIgnore(short_name)) {
                        int[] loads = null;
                        try {
                            loads = parseCpuTimes(cur_thread_stack);
                        } catch (IllegalArgumentException e) {
                            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{34638, 0, 30, 26, 6, 17, 13, 15, 26, 13, 6}), e);
                        } catch (Throwable e) {

                        }
                        if (loads != null) {
                            // Each of the three positions is tracked on its own, so three
                            // different threads can hold the three names.
                            if (loads[0] > max_loads[0]) {
                                max_loads[0] = loads[0];
                                maxCpuName = short_name;
                            }
                            if (loads[1] > max_loads[1]) {
                                max_loads[1] = loads[1];
                                maxMemName = short_name;
                            }
                            if (loads[2] > max_loads[2]) {
                                max_loads[2] = loads[2];
                                maxThreadName = short_name;
                            }
                        }
                    }
                }
                // A fresh array replaces the filled one instead of clearing it, so the block just
                // passed to buildLogJson or buildThreadJson is not changed afterwards.
                if (cur_thread_stack.length() > 0) {
                    cur_thread_stack = new JSONArray();
                }
                current_thread = null;
            } else {
                switch (stage) {
                    case 0:
                        // Until one of these header prefixes appears, every line is preamble and
                        // is kept in thread_stacks.
                        if (line.startsWith(decrypt_string.decrypt(new int[]{38110, 154, 159, 146, 136, 151, 149, 254, 138, 150, 140, 155, 159, 154, 141}))
                                || line.startsWith(decrypt_string.decrypt(new int[]{2729, 218, 220, 218, 217, 204, 199, 205}))
                                || line.startsWith(decrypt_string.decrypt(new int[]{37251, 161}))) {
                            stage = 1;
                        }
                        thread_stacks.put(line);
                        break;
                    case 1:
                        // A marker line both ends the previous block, which goes through the same
                        // flush as a blank line, and starts a new one.
                        if (line.contains(decrypt_string.decrypt(new int[]{63103, 95, 15, 13, 22, 16, 66}))) {
                            if (cur_thread_stack.length() > 0 && !TextUtils.isEmpty(current_thread)) {
                                if (cachedReport == null && main_thread.equals(current_thread)) {
                                    cachedReport = buildLogJson(cur_thread_stack);
                                } else {
                                    anr_log.put(buildThreadJson(current_thread, cur_thread_stack));
                                }
                                String short_name = current_thread;
                                try {
                                    if (!main_thread.equals(current_thread)) {
                                        short_name = current_thread.substring(0, current_thread.indexOf('(')).trim();
                                    }
                                } catch (Throwable e) {
                                }
                                if (!matchesIgnore(short_name)) {
                                    int[] loads = null;
                                    try {
                                        loads = parseCpuTimes(cur_thread_stack);
                                    } catch (IllegalArgumentException e) {
                                        ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{34638, 0, 30, 26, 6, 17, 13, 15, 26, 13, 6}), e);
                                    } catch (Throwable e) {
                                    }
                                    if (loads != null) {
                                        if (loads[0] > max_loads[0]) {
                                            max_loads[0] = loads[0];
                                            maxCpuName = short_name;
                                        }
                                        if (loads[1] > max_loads[1]) {
                                            max_loads[1] = loads[1];
                                            maxMemName = short_name;
                                        }
                                        if (loads[2] > max_loads[2]) {
                                            max_loads[2] = loads[2];
                                            maxThreadName = short_name;
                                        }
                                    }
                                }
                            }
                            // The name is the text between the first two quotes. For a line such
                            // as "abc" x y, non-main threads become abc plus a fixed string, the
                            // text after the closing quote, and another fixed string. short_name
                            // later cuts at the first '('.
                            current_thread = line.substring(1, line.indexOf('\"', 1));
                            if (!main_thread.equals(current_thread)) {
                                current_thread = new StringBuilder().append(current_thread).append(decrypt_string.decrypt(new int[]{37300, 148, 148, 156})).append(line.substring(line.indexOf('\"', 2) + 1)).append(decrypt_string.decrypt(new int[]{63875, 163, 170})).toString();
                            }
                            if (cur_thread_stack.length() > 0) {
                                cur_thread_stack = new JSONArray();
                            }
                            cur_thread_stack.put(line);
                        } else if (!TextUtils.isEmpty(current_thread)) {
                            cur_thread_stack.put(line);
                        } else {
                            // Lines after the header that fall outside any thread block stay with
                            // the preamble.
                            thread_stacks.put(line);
                        }

                }
            }
        }
        // threadStacks and logSummary are replaced only when at least one non-main block was
        // found. Otherwise threadStacks keeps the full line list that dumpTrace read, and
        // logSummary stays null.
        if (anr_log.length() > 0) {
            threadStacks = thread_stacks;
            try {
                logSummary = new JSONObject();
                logSummary.put(decrypt_string.decrypt(new int[]{10766, 122, 102, 124, 107, 111, 106, 81, 111, 98, 98, 81, 109, 97, 123, 96, 122}), anr_log.length());
                logSummary.put(decrypt_string.decrypt(new int[]{43281, 101, 121, 99, 116, 112, 117, 78, 98, 101, 112, 114, 122, 98}), anr_log);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the pending dump at most once per onAnrDetected call. pendingDump is cleared before
     * dumpTrace, so a detection that arrives during the dump sets it again and is not lost.
     */
    private boolean flushPending(long time) {
        if (pendingDump) {
            pendingDump = false;
            dumpTrace(time);
            return true;
        }
        return false;
    }

    /**
     * Built once and cached for the life of this object, so later changes to the runtime thread
     * config are not picked up.
     */
    private List<java.util.regex.Pattern> ignorePatterns = null;

    /**
     * Returns true when the whole name matches any ignore pattern. The first call loads the
     * patterns from RuntimeChecker.getThreadConfig(): element 0 of that array sets processTag as a
     * side effect, and each later element is compiled as a regex.
     */
    private boolean matchesIgnore(String line) {
        if (ignorePatterns == null) {
            JSONArray array = RuntimeChecker.getThreadConfig();
            if (array != null) {
                ignorePatterns = new LinkedList<java.util.regex.Pattern>();
                processTag = array.optString(0);
                for (int i = 1; i < array.length(); i++) {
                    try {
                        // An entry that is not a valid regex is skipped, so one bad entry does not
                        // discard the rest. A config holding only element 0 yields an empty list,
                        // and then nothing is ignored.
                        ignorePatterns.add(java.util.regex.Pattern.compile(array.optString(i)));
                    } catch (Throwable e) {
                        continue;
                    }
                }
            }
            // Four built-in patterns are used only when no config array exists at all.
            if (ignorePatterns == null) {
                ignorePatterns = new LinkedList<java.util.regex.Pattern>();
                ignorePatterns.add(java.util.regex.Pattern.compile(decrypt_string.decrypt(new int[]{20178, 140, 191, 179, 187, 188, 246})));
                ignorePatterns.add(java.util.regex.Pattern.compile(decrypt_string.decrypt(new int[]{32561, 111, 85, 84, 87, 80, 68, 93, 69, 110, 95, 65, 69, 89, 110, 69, 89, 67, 84, 80, 85, 21})));
                ignorePatterns.add(java.util.regex.Pattern.compile(decrypt_string.decrypt(new int[]{60841, 247, 251, 204, 199, 205, 204, 219, 253, 193, 219, 204, 200, 205, 141})));
                ignorePatterns.add(java.util.regex.Pattern.compile(decrypt_string.decrypt(new int[]{65491, 141, 153, 186, 167, 243, 167, 187, 161, 182, 178, 183, 243, 163, 188, 188, 191, 243, 164, 188, 161, 184, 182, 161, 243, 167, 187, 161, 182, 178, 183, 253, 249, 247})));
            }
        }
        for (Pattern item : ignorePatterns) {
            if (item.matcher(line).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the input as a percentage. For example, 45 becomes 0.45, which falls in the fourth
     * bucket of levelOf.
     */
    private static String formatPercent(float value) {
        return levelOf(value / 100);
    }


    /**
     * Writes a native thread dump to a new trace file and parses it into the cached fields. The
     * full path also snapshots events, logs, memory state and flags, and stamps dumpStartTime. The
     * trace-only path keeps the previous snapshot and timestamp. File writing and parsing run only
     * on API 21 and above. On every path cachedReport falls back to
     * AnrMonitor.buildStackJson(true), and failures are logged rather than thrown.
     */
    private void dumpTrace(long time) {
        String trace_path;
        // The full path runs unless prevPendingTime equals pendingTime. For example, with
        // prevPendingTime 0 and onAnrDetected having set pendingTime to 5000, the values differ
        // and a snapshot is taken.
        boolean is_recover = prevPendingTime != pendingTime;
        String clean_tag = decrypt_string.decrypt(new int[]{53212, 189, 178, 174, 131, 168, 174, 189, 191, 185});
        String format_str = decrypt_string.decrypt(new int[]{30514, 28, 70, 74, 70});
        if (is_recover) {
            try {
                // Recorded before the snapshot calls so the report's start time reflects when the
                // dump began, not when it finished.
                dumpStartTime = System.currentTimeMillis();
                cachedThreads = EventRecorder.getInstance().getEvents();
                // Requests up to 100 entries relative to the uptime passed in. All snapshot calls
                // share one try block, so a failure leaves later fields holding their previous
                // values.
                cachedLogs = EventQuery.query(100, time);
                cachedExtra = EventRecorder.getInstance().getSnapshot(time).toJson();
                cachedState = new JSONObject();
                MemoryInfoCollector.collectMemoryInfo(context, cachedState);
                fastMode = shouldSkipDump();
                noCrash = !Npth.hasCrash();
            } catch (Throwable ignore) {

            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // lastCheckTime is updated only inside the API check here. The trace-only path
                    // below sets it unconditionally.
                    lastCheckTime = dumpStartTime;
                    trace_path = StoragePaths.newTraceDirName();
                    File dump_dir = StoragePaths.getAnrDir(context);
                    File dir = new File(dump_dir, trace_path);
                    // The file name joins a fixed prefix, the process name with ':' replaced by
                    // '_' so that a sub-process name is a valid file name, and a fixed suffix.
                    File dump_file = new File(dir, decrypt_string.decrypt(new int[]{61732, 80, 86, 69, 71, 65, 123}) + MemoryInfoCollector.getProcessName(context).replace(':', '_') + format_str);
                    dump_file.getParentFile().mkdirs();
                    String date = DateFormatHolder.getDateFormat().format(new Date(System.currentTimeMillis()));
                    // Written with append set to false so the file starts with a date line, and
                    // the native dump then adds the thread traces below it.
                    CrashFileUtils.writeText(dump_file, date + decrypt_string.decrypt(new int[]{22208, 202}), false);
                    FileCleaner.clean(clean_tag, trace_path);
                    // The native library writes the traces into the file, which is then read back
                    // line by line so parseThreads can process them in Java.
                    NativeImpl.dumpThreadTraces(dump_file.getAbsolutePath());
                    try {
                        threadStacks = CrashFileUtils.readLinesFromPath(dump_file.getAbsolutePath());
                        parseThreads(threadStacks);
                    } catch (IOException e) {
                    } catch (Throwable e) {
                        ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{41698, 172, 178, 182, 170, 189, 161, 163, 182, 161, 170}), e);
                    }

                }
                // Used when the trace had no main-thread block, API is below 21, or reading
                // failed, so that reportAnr can still produce a report.
                if (cachedReport == null) {
                    cachedReport = AnrMonitor.buildStackJson(true);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{41698, 172, 178, 182, 170, 189, 161, 163, 182, 161, 170}), e);
            }
            // Runs only on the full path, after the trace work, whether or not that work
            // succeeded.
            CrashFileManager.initNativeFiles();
        } else {
            try {
                // This path reuses dumpStartTime from the last full dump, so the report keeps that
                // earlier start time.
                lastCheckTime = dumpStartTime;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    trace_path = StoragePaths.newTraceDirName();
                    File anr_dir = StoragePaths.getAnrDir(context);
                    File dir = new File(anr_dir, trace_path);
                    File dump_file = new File(dir, decrypt_string.decrypt(new int[]{52279, 67, 69, 86, 84, 82}) + MemoryInfoCollector.getProcessName(context).replace(':', '_') + format_str);
                    dump_file.getParentFile().mkdirs();
                    String date = DateFormatHolder.getDateFormat().format(new Date(System.currentTimeMillis()));
                    CrashFileUtils.writeText(dump_file, date + decrypt_string.decrypt(new int[]{22208, 202}), false);
                    FileCleaner.clean(clean_tag, trace_path);
                    NativeImpl.dumpThreadTraces(dump_file.getAbsolutePath());
                    try {
                        threadStacks = CrashFileUtils.readLinesFromPath(dump_file.getAbsolutePath());
                        parseThreads(threadStacks);
                    } catch (IOException e) {
                    } catch (Throwable e) {
                        ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{41698, 172, 178, 182, 170, 189, 161, 163, 182, 161, 170}), e);
                    }
                }
                if (cachedReport == null) {
                    cachedReport = AnrMonitor.buildStackJson(true);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{41698, 172, 178, 182, 170, 189, 161, 163, 182, 161, 170}), e);
            }
        }
        // Records which detection this dump consumed and clears it. When nothing was pending (-1),
        // -2 is stored instead so that prevPendingTime does not equal the reset pendingTime of -1.
        long flag = prevPendingTime = pendingTime;
        pendingTime = -1;
        if (flag == -1) {
            prevPendingTime = -2;
        }
    }

    /**
     * Delivers one ANR to every registered callback. Adapter instances receive the thread-state
     * list through onCrashWithThreads, and all others receive onCrash without it. Each callback
     * has its own try block, so one that throws is logged and the rest still run.
     */
    private static void notifyCallbacks(String stackJson, JSONArray threadStates) {
        for (ICrashCallback callback : CallbackRegistry.getInstance().getCrashCallbacks()) {
            boolean standard = true;
            try {
                if (callback instanceof CrashCallbackAdapter) {
                    ((CrashCallbackAdapter) callback).onCrashWithThreads(CrashType.ANR, stackJson, null, threadStates);
                    standard = false;
                }
                if (standard) {
                    callback.onCrash(CrashType.ANR, stackJson, null);
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{32576, 14, 16, 20, 8, 31, 3, 1, 20, 3, 8}), e);
            }
        }
    }

    private int dumpCount = 0;
    /**
     * Compiled lazily by parseCpuTimes on first use and then reused.
     */
    Pattern stackPattern = null;

    /**
     * Finds the first line in a thread block that contains the marker after position 0. It splits
     * the text from the marker on with stackPattern and decodes the second and third pieces as
     * integers. Returns those two values and their sum, or null when no line has the marker. A
     * line with the marker that splits into fewer than two pieces also ends the search with null.
     */
    private int[] parseCpuTimes(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            String line = jsonArray.optString(i);
            // baseIndex must be greater than 0, not just non-negative, so a marker at the very
            // start of a line is not accepted.
            int baseIndex = !(null == line || line.isEmpty()) ? line.indexOf(decrypt_string.decrypt(new int[]{55163, 14, 15, 22, 70})) : -1;
            if (baseIndex > 0) {
                if (stackPattern == null) {
                    stackPattern = java.util.regex.Pattern.compile(decrypt_string.decrypt(new int[]{49618, 137, 140, 226, 255, 235, 143, 249}));
                }
                String[] tids = stackPattern.split(line.substring(baseIndex));
                if (tids != null && tids.length >= 2) {
                    int ute;
                    int ste;
                    try {
                        // Integer.decode accepts decimal text and also 0x-prefixed hex or
                        // 0-prefixed octal. Any failure is rethrown as IllegalArgumentException
                        // with the line attached, which callers catch and log.
                        ute = Integer.decode(tids[1]).intValue();
                        ste = Integer.decode(tids[2]).intValue();
                    } catch (Throwable e) {
                        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{6731, 14, 57, 57, 107, 56, 63, 42, 40, 32, 107, 39, 34, 37, 46, 113, 107}) + line);
                    }

                    return new int[]{ute, ste, ute + ste};
                }
                // Only the first marker line is considered, even when its pieces were too few to
                // decode.
                break;
            }
        }
        return null;
    }


    /**
     * Buckets the time since ApmCore.getInitTime() into eight constant labels, with upper limits
     * of 30 s, 1, 2, 5, 10, 30 and 60 minutes, and anything longer in the last. For example, 90000
     * ms fails the 30000 and 60000 tests and returns the third label. now must share the clock of
     * getInitTime; processRecovery passes a wall-clock start time.
     */
    private String durationLabel(long now) {
        long duration = now - ApmCore.getInitTime();
        if (duration < 30000) {
            return decrypt_string.decrypt(new int[]{61409, 209, 193, 204, 193, 210, 209, 146});
        }
        if (duration < 60000) {
            return decrypt_string.decrypt(new int[]{14003, 128, 131, 192, 147, 158, 147, 130, 222, 218, 221});
        }
        if (duration < 2 * 60000) {
            return decrypt_string.decrypt(new int[]{46162, 99, 63, 59, 60, 114, 127, 114, 96, 63, 59, 60});
        }
        if (duration < 5 * 60000) {
            return decrypt_string.decrypt(new int[]{23351, 5, 90, 94, 89, 23, 26, 23, 2, 90, 94, 89});
        }
        if (duration < 10 * 60000) {
            return decrypt_string.decrypt(new int[]{53870, 91, 3, 7, 0, 78, 67, 78, 95, 94, 3, 7, 0});
        }
        if (duration < 30 * 60000) {
            return decrypt_string.decrypt(new int[]{19589, 180, 181, 232, 236, 235, 165, 168, 165, 182, 181, 232, 236, 235});
        }
        if (duration < 60 * 60000) {
            return decrypt_string.decrypt(new int[]{53107, 64, 67, 30, 26, 29, 83, 94, 83, 66, 27});
        }
        return decrypt_string.decrypt(new int[]{2945, 176, 233, 161, 172, 161});
    }

    /**
     * Builds the main-thread report: a constant integer field set to 1, plus the possibly
     * shortened stack lines joined into one string with a trailing newline after each. Returns
     * null if a JSON operation fails.
     */
    private JSONObject buildLogJson(JSONArray current_thread_log) {

        JSONObject log = new JSONObject();
        JSONArray log_slices = JsonUtils.sliceJsonArray(256, 128, current_thread_log);
        if (log_slices.length() != current_thread_log.length()) {
            trimmedCount++;
        }
        try {
            log.put(decrypt_string.decrypt(new int[]{16579, 183, 171, 177, 166, 162, 167, 156, 173, 182, 174, 161, 166, 177}), 1);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < log_slices.length(); i++) {
                stringBuilder.append(log_slices.getString(i)).append('\n');
            }
            log.put(decrypt_string.decrypt(new int[]{64843, 38, 42, 34, 37, 24, 63, 42, 40, 32, 13, 57, 36, 38, 31, 57, 42, 40, 46}), stringBuilder.toString());
        } catch (JSONException e) {
            return null;
        }
        return log;

    }

    /**
     * Returns true when the app is not in the foreground, unless CollectorParams reports at most
     * 2000 since the last resume. So an app that only just returned still counts as foreground.
     */
    private boolean shouldSkipDump() {
        boolean should = !MemoryInfoCollector.isAppForeground(context);
        if (should && CollectorParams.getInstance().getElapsedSinceResume() <= 2000) {
            should = false;
        }
        return should;
    }

    private File dumpDir;

    /**
     * Lazily resolves a per-process path under the app's files directory, built from a fixed
     * prefix and the process name with a regex replacement applied. The result is cached, and
     * callers treat it as a single counter file.
     */
    private File getDumpDir() {
        if (dumpDir == null) {

            dumpDir = new File(context.getFilesDir(), decrypt_string.decrypt(new int[]{19776, 40, 33, 51, 31, 33, 46, 50, 31, 51, 41, 39, 46, 33, 44, 31}) + MemoryInfoCollector.getProcessName(context).replaceAll(decrypt_string.decrypt(new int[]{5568, 250}), decrypt_string.decrypt(new int[]{21970, 141})));
        }
        return dumpDir;
    }


    private boolean isTraceEnabled() {
        return RuntimeChecker.isTraceEnabled();
    }


    /**
     * The watcher is created before monitoring is set, and lastCheckTime starts at the init time
     * so that staleness checks have a reference before the first dump.
     */
    public void start() {
        if (monitoring) {
            return;
        }
        monitor = new AnrWatcher(this);
        lastCheckTime = ApmCore.getInitTime();
        monitoring = true;
    }

    /**
     * One check cycle. A pending dump is flushed first. When a dump ran or ANR detail text is
     * present, the cached results are handed to processRecovery; checked is true when a dump ran
     * but no detail text exists yet. When neither happened, a cache older than 20000 ms is
     * discarded along with its interim file, and one older than 2000 ms removes the dump counter
     * file. Returns processRecovery's result on the first path and false on the others.
     */
    boolean reportAnr(int interval, int times) {
        boolean bg = AppStateChecker.isBackground();
        long now = SystemClock.uptimeMillis();
        // True only when a dump actually ran here, which means onAnrDetected fired since the
        // previous check.
        boolean recover = flushPending(now);
        String anrInfo = AnrMonitor.getAnrInfo(context, 1);
        long startTime = System.currentTimeMillis();
        String reason = decrypt_string.decrypt(new int[]{61444, 106, 107, 118, 105, 101, 104});

        boolean hasFile = !TextUtils.isEmpty(anrInfo);
        // A dump without detail text yields an interim report: its file is kept and the caches
        // stay filled so that a later call carrying the detail text can reuse them.
        boolean checked = recover && !hasFile;
        if (recover || hasFile) {
            boolean prepared;
            // prepared is true for a final report and false for an interim one, and
            // processRecovery returns it as the cycle's result.
            synchronized (lock) {
                prepared = !checked;
            }
            // The cache is reused when it exists and is at most 20000 ms old. For example, an
            // interim report at t=0 followed by detail text at 5 s reuses the dump, while detail
            // text at 25 s triggers a fresh dumpTrace.
            if (cachedReport == null || System.currentTimeMillis() - lastCheckTime > 20000) {
                // A detection that arrived after flushPending would otherwise trigger another dump
                // on the next call. It is consumed here, and the reason records that.
                if (pendingDump) {
                    pendingDump = false;
                    reason = decrypt_string.decrypt(new int[]{11449, 205, 203, 216, 218, 220, 230, 216, 223, 205, 220, 203});
                }
                dumpTrace(now);
            } else {
                reason = checked ? decrypt_string.decrypt(new int[]{30657, 181, 179, 160, 162, 164, 158, 174, 175, 173, 184}) : decrypt_string.decrypt(new int[]{22639, 27, 29, 14, 12, 10, 48, 3, 14, 28, 27});
            }

            // The caches are copied into locals before they are cleared below, so processRecovery
            // works on one consistent set of values even though the fields are reset.
            JSONObject report = cachedReport;
            String topCpu = maxCpuName;
            String topMem = maxMemName;
            String topThread = maxThreadName;
            JSONArray stacks = threadStacks;
            JSONArray threads = cachedThreads;
            JSONArray logs = cachedLogs;
            JSONObject state = cachedState;
            JSONObject extra = cachedExtra;
            boolean speedUpload = fastMode;
            // Replaces the wall-clock time taken above with the start of the last full dump. It
            // stays -1 if no full dump has run yet.
            startTime = dumpStartTime;
            // After a final report the caches are reset, so the next ANR cannot reuse this dump.
            // An interim report keeps them for the follow-up call.
            if (!checked) {
                cachedReport = null;
                threadStacks = null;
                cachedLogs = null;
                cachedExtra = null;
                cachedThreads = null;
                maxCpuName = decrypt_string.decrypt(new int[]{23912, 29, 6, 3, 6, 7, 31, 6});
                maxMemName = decrypt_string.decrypt(new int[]{17404, 137, 146, 151, 146, 147, 139, 146});
                maxThreadName = decrypt_string.decrypt(new int[]{22337, 52, 47, 42, 47, 46, 54, 47});
                trimmedCount = 0;
            }
            return processRecovery(anrInfo, reason, now, startTime, checked, bg, prepared, report, topCpu, topMem, topThread, stacks, threads, logs, state, extra, speedUpload);
        }
        // Covers a cache kept by an interim report whose detail text never arrived. After 20000 ms
        // it is discarded and its saved file deleted, which ends the wait.
        boolean pendingTooLong = cachedReport != null && System.currentTimeMillis() - lastCheckTime > 20000;
        if (pendingTooLong) {
            cachedReport = null;
            threadStacks = null;
            cachedLogs = null;
            cachedExtra = null;
            cachedThreads = null;
            maxCpuName = decrypt_string.decrypt(new int[]{54901, 0, 27, 30, 27, 26, 2, 27});
            maxMemName = decrypt_string.decrypt(new int[]{58740, 1, 26, 31, 26, 27, 3, 26});
            maxThreadName = decrypt_string.decrypt(new int[]{6945, 84, 79, 74, 79, 78, 86, 79});
            trimmedCount = 0;
            if (lastDumpFile != null) {
                CrashFileUtils.deleteRecursively(lastDumpFile);
            }
            lastDumpFile = null;
            return false;
        }

        // Between 2000 and 20000 ms the cache is kept, but the native dump counter file is
        // removed, so a dump that got this far no longer counts toward loadDumpCount's limit.
        boolean pendingSlightlyLong = cachedReport != null && System.currentTimeMillis() - lastCheckTime > 2000;
        if (pendingSlightlyLong) {
            if (NativeImpl.isLoaded()) {
                CrashFileUtils.deleteRecursively(getDumpDir());
            }
            return false;
        }

        return false;
    }

    /**
     * Builds and stores the ANR entity from the values reportAnr captured. If no report was
     * cached, it snapshots state and builds one. It then fills fixed fields, state flags and, for
     * final reports, a usage summary parsed from detail. An interim report (checked) is saved as a
     * single file and remembered in lastDumpFile. A final report deletes that file, records
     * statistics, splits the entity per thread for LogWriter and notifies callbacks. Always
     * returns prepared.
     */
    private boolean processRecovery(String detail, String reason, long now, long startTime, boolean checked, boolean bg, boolean prepared, JSONObject report, String topCpu, String topMem, String topThread, JSONArray stacks, JSONArray threads, JSONArray logs, JSONObject state, JSONObject extra, boolean speedUpload) {

        // Fresh state is collected only when logs were not captured. If that collection throws, no
        // stack is built and the report stays null.
        if (report == null) {
            boolean collected = true;
            if (logs == null) {
                try {
                    threads = EventRecorder.getInstance().getEvents();
                    logs = EventQuery.query(100, now);
                    extra = EventRecorder.getInstance().getSnapshot(now).toJson();
                    state = new JSONObject();
                    MemoryInfoCollector.collectMemoryInfo(context, state);
                } catch (Throwable ignore) {
                    collected = false;
                }
            }
            if (collected) {
                try {
                    report = AnrMonitor.buildStackJson(dumpEnabled);
                } catch (Throwable ignore) {

                }
            }
        }
        // A null or empty report skips all storing, and the method just returns prepared.
        if (report != null && report.length() > 0) {
            try {
                String version = decrypt_string.decrypt(new int[]{3959, 7, 30, 19});
                // Adds the process id, package name and two constant integers to the report before
                // it is serialised into the entity, so the serialised copy includes them.
                report.put(version, android.os.Process.myPid());
                version = decrypt_string.decrypt(new int[]{45217, 209, 192, 194, 202, 192, 198, 196});
                report.put(version, context.getPackageName());
                version = decrypt_string.decrypt(new int[]{64216, 177, 171, 135, 170, 189, 181, 183, 172, 189, 135, 168, 170, 183, 187, 189, 171, 171});
                report.put(version, 0);
                version = decrypt_string.decrypt(new int[]{3765, 220, 198, 234, 219, 208, 194, 234, 198, 193, 212, 214, 222});
                report.put(version, 10);
                CrashEntity entity = new CrashEntity(new JSONObject());
                version = decrypt_string.decrypt(new int[]{61954, 102, 99, 118, 99});
                entity.put(version, (Object) report.toString());
                version = decrypt_string.decrypt(new int[]{61123, 170, 176, 156, 162, 173, 177});
                entity.put(version, Integer.valueOf(1));
                version = decrypt_string.decrypt(new int[]{35838, 159, 144, 140, 170, 135, 142, 155});
                entity.put(version, (Object) reason);
                version = decrypt_string.decrypt(new int[]{65116, 52, 53, 47, 40, 51, 46, 37, 3, 49, 57, 47, 47, 61, 59, 57});
                entity.put(version, (Object) threads);
                version = decrypt_string.decrypt(new int[]{15284, 215, 193, 198, 198, 209, 218, 192, 235, 217, 209, 199, 199, 213, 211, 209});
                entity.put(version, extra);
                version = decrypt_string.decrypt(new int[]{57255, 215, 194, 201, 195, 206, 201, 192, 248, 202, 194, 212, 212, 198, 192, 194, 212});
                entity.put(version, (Object) logs);
                version = decrypt_string.decrypt(new int[]{9687, 182, 185, 165, 136, 163, 190, 186, 178});
                entity.put(version, Long.valueOf(System.currentTimeMillis()));
                version = decrypt_string.decrypt(new int[]{62621, 254, 239, 252, 238, 245, 194, 233, 244, 240, 248});
                entity.put(version, Long.valueOf(startTime));
                // Its result is ignored here. It is called again below, where that result is
                // stored as a field.
                StartupMarker.createMarkerFile();
                // state is merged after the fixed fields are set, so any key it shares with them
                // replaces the value set above.
                entity.mergeJson(state);
                // An interim report has no detail text, so a constant explanatory text is stored
                // in its place.
                String stack = checked ? decrypt_string.decrypt(new int[]{33623, 5, 50, 36, 56, 57, 36, 119, 49, 56, 37, 119, 57, 56, 119, 22, 25, 5, 8, 30, 25, 17, 24, 109, 93, 102, 121, 119, 2, 36, 50, 37, 119, 52, 59, 62, 52, 60, 119, 52, 59, 56, 36, 50, 119, 53, 34, 35, 35, 56, 57, 119, 35, 56, 56, 119, 38, 34, 62, 52, 60, 59, 46, 119, 54, 36, 119, 36, 56, 56, 57, 119, 54, 36, 119, 35, 63, 50, 119, 22, 25, 5, 119, 51, 62, 54, 59, 56, 48, 119, 54, 39, 39, 50, 54, 37, 121, 93, 101, 121, 119, 2, 36, 50, 37, 119, 52, 59, 56, 36, 50, 119, 35, 63, 50, 119, 54, 39, 39, 119, 36, 62, 57, 52, 50, 119, 52, 54, 57, 119, 57, 56, 35, 119, 36, 35, 54, 57, 51, 119, 35, 63, 50, 119, 52, 54, 37, 35, 56, 57, 121, 93, 100, 121, 119, 4, 56, 58, 50, 119, 24, 4, 119, 49, 56, 37, 52, 50, 119, 36, 35, 56, 39, 119, 35, 63, 50, 119, 39, 37, 56, 52, 50, 36, 36, 119, 48, 37, 56, 34, 39, 119, 32, 62, 35, 63, 56, 34, 35, 119, 54, 57, 46, 119, 63, 62, 57, 35, 119, 51, 62, 54, 59, 56, 48, 121, 93, 93, 3, 63, 50, 119, 22, 25, 5, 119, 32, 62, 59, 59, 119, 53, 50, 119, 34, 39, 59, 56, 54, 51, 119, 53, 46, 119, 35, 63, 50, 119, 49, 56, 59, 59, 56, 32, 119, 32, 54, 46, 36, 119, 56, 57, 59, 46, 109, 93, 102, 121, 119, 5, 50, 52, 50, 62, 33, 50, 119, 35, 63, 50, 119, 22, 25, 5, 119, 36, 62, 48, 57, 54, 59, 127, 4, 30, 16, 6, 2, 30, 3, 126, 121, 93, 101, 121, 119, 3, 63, 50, 119, 54, 39, 39, 119, 62, 36, 119, 49, 56, 37, 48, 37, 56, 34, 57, 51, 119, 56, 37, 119, 32, 54, 36, 119, 49, 56, 37, 48, 37, 56, 34, 57, 51, 119, 59, 54, 36, 35, 119, 101, 36, 121, 93, 100, 121, 119, 31, 54, 39, 39, 50, 57, 36, 119, 62, 57, 119, 58, 54, 62, 57, 119, 39, 37, 56, 52, 50, 36, 36, 121, 93, 99, 121, 119, 7, 37, 56, 52, 50, 36, 36, 119, 32, 54, 36, 119, 60, 62, 59, 59, 50, 51, 119, 50, 47, 54, 52, 35, 59, 46, 121}) : detail;
                version = decrypt_string.decrypt(new int[]{21094, 7, 8, 20, 57, 15, 8, 0, 9});
                entity.put(version, (Object) stack);
                if (stacks != null) {
                    version = decrypt_string.decrypt(new int[]{65440, 196, 213, 205, 208, 255, 212, 210, 193, 195, 197});
                    entity.put(version, (Object) stacks);
                }
                // An interim report uses logSummary as it is, possibly null. A final one falls
                // back to a fresh StackTraceUtils thread dump when logSummary is missing or empty.
                JSONObject log = checked ? logSummary : (logSummary == null || logSummary.length() == 0 ? StackTraceUtils.getThreadDump((String) null) : logSummary);
                version = decrypt_string.decrypt(new int[]{38567, 198, 203, 203, 248, 211, 207, 213, 194, 198, 195, 248, 212, 211, 198, 196, 204, 212});
                entity.put(version, log);
                // The collector returns the entity to use from here on, so the result must be
                // reassigned rather than ignored.
                entity = CollectorManager.getInstance().collect(CrashType.ANR, entity);
                version = decrypt_string.decrypt(new int[]{21161, 192, 218, 246, 203, 200, 202, 194, 206, 219, 198, 220, 199, 205});
                entity.put(version, Boolean.valueOf(speedUpload));
                version = decrypt_string.decrypt(new int[]{18594, 206, 205, 197, 193, 195, 214});
                entity.put(version, (Object) ProcessInfo.collect(ApmCore.getContext()));
                version = decrypt_string.decrypt(new int[]{9733, 109, 100, 118, 90, 97, 112, 104, 117});
                String anrstr = decrypt_string.decrypt(new int[]{25405, 73, 79, 72, 88});
                entity.put(version, (Object) anrstr);
                version = decrypt_string.decrypt(new int[]{24497, 210, 195, 208, 194, 217, 238, 196, 196, 216, 213});
                entity.put(version, (Object) ApmCore.buildFileName(startTime, CrashType.ANR, false, false));
                version = decrypt_string.decrypt(new int[]{40051, 25, 26, 21, 21, 10});
                entity.put(version, Long.valueOf(TimeSource.INSTANCE.now()));
                // The nested object is looked up before EntityFormatter.format runs and created if
                // missing. Fields are then written into that object reference, not looked up again
                // after formatting.
                JSONObject header = entity.getJson();
                version = decrypt_string.decrypt(new int[]{50722, 68, 75, 78, 86, 71, 80, 81});
                JSONObject crash_jo = header.optJSONObject(version);
                EntityFormatter.format(entity.getJson());
                // This inner catch swallows any failure, so a field that throws leaves the rest of
                // the nested object unfilled, but the entity is still saved below.
                try {
                    if (null == crash_jo) {
                        crash_jo = new JSONObject();
                        version = decrypt_string.decrypt(new int[]{27885, 139, 132, 129, 153, 136, 159, 158});
                        entity.put(version, crash_jo);
                    }
                    version = decrypt_string.decrypt(new int[]{5124, 101, 106, 118, 80, 125, 116, 97});
                    crash_jo.put(version, reason);

                    version = decrypt_string.decrypt(new int[]{26346, 135, 139, 146, 181, 159, 158, 135, 181, 158, 130, 152, 143, 139, 142});
                    crash_jo.put(version, topCpu);
                    version = decrypt_string.decrypt(new int[]{43974, 171, 167, 190, 153, 181, 178, 171, 153, 178, 174, 180, 163, 167, 162});
                    crash_jo.put(version, topMem);

                    version = decrypt_string.decrypt(new int[]{903, 234, 230, 255, 216, 242, 243, 234, 216, 244, 243, 234, 216, 243, 239, 245, 226, 230, 227});
                    crash_jo.put(version, topThread);
                    version = decrypt_string.decrypt(new int[]{25394, 95, 83, 74, 109, 71, 70, 95, 109, 70, 90, 64, 87, 83, 86, 109, 68, 87, 64, 65, 91, 93, 92});
                    crash_jo.put(version, processTag);
                    version = decrypt_string.decrypt(new int[]{3500, 207, 222, 205, 223, 196, 243, 192, 201, 194, 203, 216, 196});
                    crash_jo.put(version, durationLabel(startTime));
                    version = decrypt_string.decrypt(new int[]{9031, 35, 46, 52, 38, 37, 43, 34, 24, 43, 40, 40, 55, 34, 53, 24, 42, 40, 41, 46, 51, 40, 53});
                    crash_jo.put(version, String.valueOf(RuntimeChecker.getConfigVersion()));
                    version = decrypt_string.decrypt(new int[]{65331, 93, 67, 71, 91, 108, 85, 92, 65, 80, 86, 108, 82, 67, 94, 108, 80, 65, 82, 64, 91});
                    crash_jo.put(version, String.valueOf(StartupMarker.createMarkerFile()));

                    version = decrypt_string.decrypt(new int[]{40457, 122, 109, 98, 86, 127, 108, 123, 122, 96, 102, 103});
                    crash_jo.put(version, decrypt_string.decrypt(new int[]{18099, 130, 157, 128, 157, 139, 157, 221, 220, 198, 193, 223, 158, 210, 223, 195, 219, 210, 157, 130, 138}));
                    version = decrypt_string.decrypt(new int[]{42175, 215, 222, 204, 224, 211, 208, 216, 220, 222, 203});
                    crash_jo.put(version, String.valueOf(entity.getUploadState()));
                    version = decrypt_string.decrypt(new int[]{44135, 10, 2, 10, 8, 21, 30, 56, 11, 2, 6, 12});
                    crash_jo.put(version, String.valueOf(entity.getMemoryState()));
                    version = decrypt_string.decrypt(new int[]{31136, 198, 196, 255, 204, 197, 193, 203});
                    crash_jo.put(version, String.valueOf(entity.getFilterState()));
                    version = decrypt_string.decrypt(new int[]{59297, 213, 201, 211, 196, 192, 197, 210, 254, 205, 196, 192, 202});
                    crash_jo.put(version, String.valueOf(entity.getThreadState()));
                    version = decrypt_string.decrypt(new int[]{37150, 119, 109, 65, 40, 42, 65, 122, 123, 104, 119, 125, 123, 109});
                    crash_jo.put(version, String.valueOf(Header.getInitState()));
                    version = decrypt_string.decrypt(new int[]{38119, 142, 148, 184, 209, 211, 184, 149, 146, 137, 147, 142, 138, 130});
                    crash_jo.put(version, String.valueOf(NativeImpl.getLoadState()));
                    version = decrypt_string.decrypt(new int[]{65015, 158, 132, 168, 143, 207, 193, 168, 147, 146, 129, 158, 148, 146, 132});
                    crash_jo.put(version, String.valueOf(Header.getFillState()));
                    version = decrypt_string.decrypt(new int[]{59607, 191, 182, 164, 136, 186, 178, 186, 190, 185, 177, 184, 136, 177, 190, 187, 178});
                    crash_jo.put(version, String.valueOf(entity.getLaunchState()));

                    boolean isLocked = NativeCrashState.isEnabled();
                    String info = isLocked ? decrypt_string.decrypt(new int[]{8286, 42, 44, 43, 59}) : decrypt_string.decrypt(new int[]{44343, 81, 86, 91, 68, 82});
                    version = decrypt_string.decrypt(new int[]{18188, 101, 127, 83, 126, 99, 99, 120});
                    crash_jo.put(version, info);
                    // Reflects pendingDump at this moment. It turns false when another detection
                    // arrived while this report was being built.
                    boolean isActive = !pendingDump;
                    version = decrypt_string.decrypt(new int[]{58200, 57, 54, 42, 7, 54, 55, 42, 53, 57, 52, 7, 44, 42, 57, 59, 61});
                    crash_jo.put(version, String.valueOf(isActive));
                    version = decrypt_string.decrypt(new int[]{10831, 46, 33, 61, 16, 33, 32, 16, 61, 58, 33});
                    crash_jo.put(version, String.valueOf(bg));
                    boolean isCarsh = Npth.hasCrash();
                    info = isCarsh ? decrypt_string.decrypt(new int[]{53335, 35, 37, 34, 50}) : decrypt_string.decrypt(new int[]{52547, 37, 34, 47, 48, 38});
                    version = decrypt_string.decrypt(new int[]{48631, 148, 133, 150, 132, 159, 168, 150, 145, 131, 146, 133, 168, 148, 133, 150, 132, 159});
                    crash_jo.put(version, info);
                    version = decrypt_string.decrypt(new int[]{48048, 214, 194, 223, 221, 239, 214, 217, 220, 213});
                    crash_jo.put(version, String.valueOf(AnrMonitor.isRecovered()));
                    version = decrypt_string.decrypt(new int[]{59464, 32, 41, 59, 23, 44, 61, 37, 56});
                    info = decrypt_string.decrypt(new int[]{22816, 84, 82, 85, 69});
                    crash_jo.put(version, info);
                    version = decrypt_string.decrypt(new int[]{23019, 141, 153, 132, 134, 180, 128, 130, 135, 135});
                    crash_jo.put(version, String.valueOf(checked));

                    version = decrypt_string.decrypt(new int[]{23091, 95, 82, 64, 71, 108, 65, 86, 64, 70, 94, 86, 108, 82, 80, 71, 90, 69, 90, 71, 74});
                    crash_jo.put(version, CollectorParams.getInstance().getActivityTrace());

                    // Written only when at least one stack was shortened, so its absence means
                    // nothing was cut.
                    if (trimmedCount > 0) {
                        version = decrypt_string.decrypt(new int[]{23741, 208, 220, 196, 226, 213, 220, 203, 216, 226, 206, 201, 220, 222, 214, 226, 210, 203, 216, 207, 219, 209, 210, 202});
                        crash_jo.put(version, String.valueOf(trimmedCount));
                    }
                    // When trace is disabled, an interim report copies one header field into the
                    // nested object and then sets that header field to 2010.
                    if (checked) {
                        if (!isTraceEnabled()) {
                            version = decrypt_string.decrypt(new int[]{1666, 227, 235, 230});
                            info = decrypt_string.decrypt(new int[]{44791, 150, 158, 147});
                            crash_jo.put(version, String.valueOf(entity.getHeader().getJson().opt(info)));
                            entity.getHeader().getJson().put(decrypt_string.decrypt(new int[]{48480, 1, 9, 4}), 2010);
                        }
                    } else {
                        // The usage summary is parsed only for final reports, because only they
                        // carry detail text. Parse errors are logged and do not stop the save.
                        try {
                            parseReportSummary(detail, crash_jo);
                        } catch (Throwable e) {
                            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{51420, 146, 140, 136, 148, 131, 159, 157, 136, 159, 148}), e);
                        }
                    }


                } catch (Throwable e) {
                }
                if (checked) {
                    // Saved as one file named from startTime. The next final report or a
                    // stale-cache cleanup deletes it through lastDumpFile.
                    String uploadFormat = Uploader.getCrashUrl();
                    File logFile = new File(StoragePaths.getFilesSubFile(context), ApmCore.buildFileName(startTime, CrashType.ANR, false, false));
                    lastDumpFile = logFile;
                    CrashFileUtils.saveCrashFileDefault(logFile, logFile.getName(), uploadFormat, entity.getJson(), Uploader.isEncrypt());
                    // prepared is false here, because an interim report never counts as a finished
                    // cycle.
                    return prepared;
                } else {
                    // The interim file for the same event is removed once the final report
                    // replaces it.
                    if (lastDumpFile != null) {
                        CrashFileUtils.deleteRecursively(lastDumpFile);
                        lastDumpFile = null;
                    }
                    AppData.getInstance().recordCrash(CrashType.ANR, startTime, ApmCore.getProcessName());
                    try {
                        // A flag is added only when the Java crash log file is larger than 1024
                        // bytes; errors reading its size are ignored.
                        if (CrashFileManager.getJavaLogFile().length() > 1024) {
                            String key = decrypt_string.decrypt(new int[]{52774, 78, 71, 85, 121, 85, 95, 85, 82, 67, 75, 121, 82, 84, 71, 69, 67, 85});
                            String val = decrypt_string.decrypt(new int[]{34356, 64, 70, 65, 81});
                            entity.put(key, val);
                        }
                    } catch (Throwable e) {

                    }
                    try {
                        // The count of collected native state entries is always recorded. The
                        // entries are written to their own file, overwriting it, only when there
                        // is at least one.
                        JSONArray native_state = NativeStateCollector.collect(StoragePaths.getReportDir(ApmCore.getContext()), StoragePaths.getAnrDir(ApmCore.getContext()));
                        String state_key = decrypt_string.decrypt(new int[]{31715, 143, 134, 130, 136, 188, 151, 139, 145, 134, 130, 135, 144, 188, 128, 140, 150, 141, 151});
                        crash_jo.put(state_key, String.valueOf(native_state.length()));
                        if (native_state.length() > 0) {
                            CrashFileUtils.writeJsonArray(StoragePaths.getNativeStateFile(ApmCore.getContext()), native_state, false);
                        }
                    } catch (Throwable e) {

                    }
                    // Thread states are parsed from a string field of the report. That same string
                    // is passed to the callbacks below.
                    String thread_list_key = decrypt_string.decrypt(new int[]{46923, 38, 42, 34, 37, 24, 63, 42, 40, 32, 13, 57, 36, 38, 31, 57, 42, 40, 46});
                    String stackStr = report.optString(thread_list_key);
                    JSONArray threadStateList = CrashEntityBuilder.parseThreadStates(stackStr);
                    // One entity is saved per split, each with the report's start time and the
                    // noCrash flag captured at dump time.
                    CrashEntityBuilder.splitByThreads(entity.getJson(), threadStateList, new CrashEntityBuilder.Callback() {
                        @Override
                        public void onSplit(JSONObject entity) {
                            LogWriter.getInstance().saveAnr(entity, startTime, noCrash);
                        }
                    });
                    notifyCallbacks(stackStr, threadStateList);
                    return prepared;
                }
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{8530, 28, 2, 6, 26, 13, 17, 19, 6, 17, 26}), e);
            }
        }
        return prepared;
    }


    /**
     * The monitor reference is dropped after stopping it, so a later start creates a new
     * AnrWatcher.
     */
    public void stop() {
        if (!monitoring) {
            return;
        }
        monitoring = false;
        if (monitor != null) {
            monitor.stop();
        }
        monitor = null;
    }

    /**
     * Has no effect before start or after stop, because the monitor is null then.
     */
    public void resume() {
        if (monitor != null) {
            monitor.resume();
        }
    }

    /**
     * Checks triggered without the lock and then again under it, and runs checkTask on the calling
     * thread only when both reads find it false.
     */
    public void triggerCheck() {
        if (triggered) {
            return;
        }
        synchronized (lock) {
            if (triggered) {
                return;
            }
        }
        checkTask.run();
    }
    /**
     * Records a detection for the next reportAnr. With the native library loaded, it first stores
     * dumpCount+1, the count read at startup plus one, in the counter file. pendingTime is written
     * before the volatile pendingDump, so a thread that sees the flag also sees the time.
     */
    public void onAnrDetected() {
        if (NativeImpl.isLoaded()) {
            try {
                CrashFileUtils.writeText(getDumpDir(), String.valueOf(dumpCount + 1), false);
            } catch (Throwable e) {
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{1175, 217, 199, 195, 223, 200, 212, 214, 195, 212, 223}), e);
            }
        }
        pendingTime = SystemClock.uptimeMillis();
        pendingDump = true;
    }

    /**
     * Reads the counter file and enables native trace dumping only while the count is below 2; for
     * example, a stored 2 disables it. A missing or unreadable file (IOException) leaves dumping
     * enabled. Content that cannot be decoded deletes the file without changing the dump setting.
     */
    public void loadDumpCount() {
        File dumpDir = getDumpDir();
        try {
            dumpCount = Integer.decode(CrashFileUtils.readText(dumpDir, null));
            if (dumpCount >= 2) {
                NativeImpl.setDumpEnabled(false);
            } else {
                NativeImpl.setDumpEnabled(true);
            }
        } catch (IOException e) {
            NativeImpl.setDumpEnabled(true);
        } catch (Throwable e) {
            CrashFileUtils.deleteRecursively(dumpDir);
        }
    }


}
