/*
 * Builds the report for a Java crash when onCrash runs. It creates a directory for the crash under
 * the files storage and marks it. It then drives CollectorManager's collection for CrashType.JAVA
 * through an anonymous callback that fills one CrashEntity over steps 0 to 5. After each step,
 * onStepEnd writes the entity's JSON so far into that directory, so a partial report survives if a
 * later step fails. When collection returns, the elapsed time since crashTime is added as an extra
 * and as a tag.
 */
package com.ralnevan.insight.crash;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventQuery;
import com.ralnevan.insight.anr.EventRecorder;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.io.StartupMarker;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.util.JsonUtils;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.collector.BaseCollector;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.ralnevan.insight.runtime.collector.CollectorParams;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StackTraceUtils;
import com.ralnevan.insight.util.StoragePaths;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReporter implements CrashCallback {

    private Context mContext;

    public CrashReporter(Context context) {
        mContext = context;
    }

    @Override
    public boolean canHandle(Throwable crash) {
        // Accepts every throwable, so this callback never filters crashes by type or cause.
        return true;
    }

    public static int getJavaCrashType() {
        return 6;
    }

    @Override
    public void onCrash(final long crashTime, final Thread t, final Throwable th, final String dumpFileName, final File logcatFile, String uuid, boolean fallback) {
        // Each crash gets its own directory, named by dumpFileName, inside the files subdirectory.
        // The name is registered with JavaCrashHandler before the directory is created, and every
        // step file is written into it.
        File crashPath = new File(StoragePaths.getFilesSubFile(mContext), dumpFileName);
        JavaCrashHandler.getInstance().addMarker(crashPath.getName());
        crashPath.mkdirs();
        CrashFileUtils.markNativeCrash(crashPath);
        CrashEntity exception;
        // Computed once, outside the callback, so that steps 0, 2 and 4 all agree. It is stored in
        // the report, and it decides whether memory info is gathered at step 2 or at step 4.
        final boolean oomCrash = StackTraceUtils.hasOutOfMemoryCause(th);
        exception = CollectorManager.getInstance().collect(CrashType.JAVA, null, new BaseCollector.Callback2() {
            long startTime = 0L;

            @Override
            public CrashEntity onStepStart(int step, CrashEntity result) {
                startTime = SystemClock.uptimeMillis();
                switch (step) {
                    case 0:
                        String stackTrace = StackTraceUtils.getStackTraceString(th);
                        result.put(decrypt_string.decrypt(new int[]{19447, 147, 150, 131, 150}), (Object) stackTrace);
                        result.put(decrypt_string.decrypt(new int[]{59344, 185, 163, 159, 159, 157}), oomCrash);
                        result.put(decrypt_string.decrypt(new int[]{16681, 64, 90, 99, 72, 95, 72}), 1);
                        result.put(decrypt_string.decrypt(new int[]{64523, 104, 121, 106, 120, 99, 84, 127, 98, 102, 110}), crashTime);
                        result.put(decrypt_string.decrypt(new int[]{22159, 227, 238, 250, 225, 236, 231, 208, 226, 224, 235, 234}), CollectorParams.getPid());
                        result.put(decrypt_string.decrypt(new int[]{6472, 36, 41, 61, 38, 43, 32, 23, 60, 33, 37, 45}), CollectorParams.getStartTime());

                        // Without a uuid, the uuid field, the uuid tag and the fallback tag are
                        // all skipped. The fallback tag is added only when a uuid exists and
                        // fallback is true.
                        if (uuid == null) {
                            break;
                        }

                        result.put(decrypt_string.decrypt(new int[]{50441, 106, 123, 104, 122, 97, 86, 100, 109, 60}), (Object) uuid);
                        result.addTag(decrypt_string.decrypt(new int[]{50441, 106, 123, 104, 122, 97, 86, 100, 109, 60}), uuid);

                        if (!fallback) {
                            break;
                        }

                        result.addTag(decrypt_string.decrypt(new int[]{15249, 249, 240, 226, 206, 248, 246, 255, 254, 227, 244}), String.valueOf(fallback));

                        break;
                    case 1:
                        // A null thread falls back to a fixed placeholder name, so the thread-name
                        // field is always set.
                        String name = t != null ? t.getName() : decrypt_string.decrypt(new int[]{57523});
                        result.put(decrypt_string.decrypt(new int[]{35485, 254, 239, 252, 238, 245, 194, 233, 245, 239, 248, 252, 249, 194, 243, 252, 240, 248}), (Object) name);
                        // Process.myTid() gives the id of the thread running this collection,
                        // which need not be the crashed thread t.
                        int tid = Process.myTid();
                        result.put(decrypt_string.decrypt(new int[]{37024, 212, 201, 196}), tid);

                        // Both crash-state tags use the same pair of fixed strings. The choice
                        // depends on whether Npth reports a crash during Java crash handling, and
                        // on whether NativeImpl reports a native crash.
                        boolean hasUnHandledJavaCrash = Npth.hasCrashWhenJavaCrash();
                        String crashStatus = hasUnHandledJavaCrash ? decrypt_string.decrypt(new int[]{11027, 103, 97, 102, 118}) : decrypt_string.decrypt(new int[]{27054, 200, 207, 194, 221, 203});
                        result.addTag(decrypt_string.decrypt(new int[]{18445, 110, 127, 108, 126, 101, 82, 108, 107, 121, 104, 127, 82, 110, 127, 108, 126, 101}), crashStatus);

                        boolean hasUnHandledNativeCrash = NativeImpl.hasNativeCrash();
                        crashStatus = hasUnHandledNativeCrash ? decrypt_string.decrypt(new int[]{11027, 103, 97, 102, 118}) : decrypt_string.decrypt(new int[]{27054, 200, 207, 194, 221, 203});
                        result.addTag(decrypt_string.decrypt(new int[]{43600, 51, 34, 49, 35, 56, 15, 49, 54, 36, 53, 34, 15, 62, 49, 36, 57, 38, 53}), crashStatus);

                        // Registered crash callbacks see the entity as filled by steps 0 and 1,
                        // with false passed as the third argument.
                        JavaCrashHandler.getInstance().notifyCrashCallbacks(t, th, false, result);
                        break;
                    case 2:
                        // For OOM crashes, memory info is collected here, so the file written
                        // after step 2 already contains it. Other crashes collect it at step 4
                        // instead.
                        if (oomCrash) {
                            MemoryInfoCollector.collectMemoryInfo(mContext, result.getJson());
                        }

                        JSONArray memoryEvents = EventRecorder.getInstance().getEvents();
                        // One uptime timestamp is shared by the snapshot and the event query, so
                        // both describe the same instant. The query is passed 100 along with that
                        // time.
                        long nowForSnapshot = SystemClock.uptimeMillis();
                        JSONObject memorySnapshot = EventRecorder.getInstance().getSnapshot(nowForSnapshot).toJson();
                        JSONArray querys = EventQuery.query(100, nowForSnapshot);
                        result.put(decrypt_string.decrypt(new int[]{54103, 63, 62, 36, 35, 56, 37, 46, 8, 58, 50, 36, 36, 54, 48, 50}), (Object) memoryEvents);
                        result.put(decrypt_string.decrypt(new int[]{25467, 24, 14, 9, 9, 30, 21, 15, 36, 22, 30, 8, 8, 26, 28, 30}), memorySnapshot);
                        result.put(decrypt_string.decrypt(new int[]{2121, 57, 44, 39, 45, 32, 39, 46, 22, 36, 44, 58, 58, 40, 46, 44, 58}), (Object) querys);

                        result.addTag(decrypt_string.decrypt(new int[]{13505, 165, 168, 178, 160, 163, 173, 164, 158, 173, 174, 174, 177, 164, 179, 158, 172, 174, 175, 168, 181, 174, 179}), String.valueOf(RuntimeChecker.getRuntimeState()));

                        result.addTag(decrypt_string.decrypt(new int[]{47972, 10, 20, 16, 12, 59, 2, 11, 22, 7, 1, 59, 5, 20, 9, 59, 7, 22, 5, 23, 12}), String.valueOf(StartupMarker.markOnce()));
                        break;
                    case 3:
                        // The dump is keyed by the name of the current thread, which is the thread
                        // running the collection. A null dump leaves the field out.
                        JSONObject threadDump = StackTraceUtils.getThreadDump(Thread.currentThread().getName());
                        if (threadDump != null) {
                            result.put(decrypt_string.decrypt(new int[]{35527, 166, 171, 171, 152, 179, 175, 181, 162, 166, 163, 152, 180, 179, 166, 164, 172, 180}), threadDump);
                        }
                        result.put(decrypt_string.decrypt(new int[]{30748, 112, 115, 123, 127, 125, 104}), (Object) JsonUtils.toJson(ApmCore.getParams()));
                        break;
                    case 4:
                        if (!oomCrash) {
                            MemoryInfoCollector.collectMemoryInfo(mContext, result.getJson());
                        }
                        break;
                    case 5:
                        result.put(decrypt_string.decrypt(new int[]{5121, 98, 115, 96, 114, 105, 94, 116, 116, 104, 101}), (Object) dumpFileName);
                        break;
                }
                return result;
            }

            @Override
            public CrashEntity onStepEnd(int step, CrashEntity result, boolean success) {
                // If the flag mapped from this step is set, the step file is skipped. Otherwise
                // the whole JSON so far is written to a file named from the directory name, a
                // fixed separator and the step number, so each step leaves its own file.
                if (CrashFlags.isSet(CrashFlags.toFlag(step))) {
                    return result;
                }
                try {
                    CrashFileUtils.writeText(new File(crashPath, crashPath.getName() + decrypt_string.decrypt(new int[]{55433, 167}) + step), result.getJson().toString(), false);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return result;
            }

            @Override
            public void onError(Throwable t) {
            }
        }, true);

        // crashTime is subtracted from wall-clock time, so it must be in
        // System.currentTimeMillis() units. For example, 2500 ms is stored in full as an extra,
        // while the tag gets 2500 / 1000 = 2 because of integer division.
        long cost = System.currentTimeMillis() - crashTime;
        try {
            exception.addTag(decrypt_string.decrypt(new int[]{54458, 217, 200, 219, 201, 210, 229, 206, 195, 202, 223}), decrypt_string.decrypt(new int[]{12373, 59, 58, 39, 56, 52, 57}));
            exception.addExtra(decrypt_string.decrypt(new int[]{19598, 237, 252, 239, 253, 230, 209, 237, 225, 253, 250}), String.valueOf(cost));
            exception.addTag(decrypt_string.decrypt(new int[]{19598, 237, 252, 239, 253, 230, 209, 237, 225, 253, 250}), String.valueOf(cost / 1000));
        } catch (Throwable e) {
            ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{46546, 156, 130, 134, 154, 141, 145, 147, 134, 145, 154}), e);
        }

        if (CrashFlags.isSet(4)) {
            return;
        }
        CrashFlags.isSet(2048);
    }
}
