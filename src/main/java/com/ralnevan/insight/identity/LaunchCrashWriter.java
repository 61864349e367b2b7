/*
 * Records a launch crash as a series of JSON files, one per collection step, in a directory named
 * after the crashing process. writeLaunchCrash creates and registers that directory, then hands a
 * step callback to CollectorManager.collect for the LAUNCH crash type. For each step the collector
 * calls onStepStart, which adds that step's fields and tags to the CrashEntity, and onStepEnd,
 * which writes the entity's JSON to a file numbered by the step. After collection the elapsed time
 * since the crash is attached to the returned entity.
 */
package com.ralnevan.insight.identity;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.ApmLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.anr.EventQuery;
import com.ralnevan.insight.anr.EventRecorder;
import com.ralnevan.insight.crash.CrashCallback;
import com.ralnevan.insight.crash.JavaCrashHandler;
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

public class LaunchCrashWriter implements CrashCallback {
    /**
     * Used for the storage directory, memory info and the device id lookup.
     */
    private Context context;

    public LaunchCrashWriter(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(Throwable th) {
        // Returns true for every throwable, so no crash is filtered out here.
        return true;
    }

    @Override
    public void onCrash(long timestamp, Thread thread, Throwable throwable, String processName, File emergency, String extra, boolean alreadyUploaded) {
        writeLaunchCrash(timestamp, thread, throwable, processName, emergency, extra, alreadyUploaded);
    }

    private void writeLaunchCrash(final long timestamp, final Thread thread, final Throwable throwable, final String processName, File emergency, final String extra, final boolean alreadyUploaded) {
        // Locking on this instance serializes concurrent crashes that would otherwise write into
        // the same directory.
        synchronized (this) {
            final File file = new File(StoragePaths.getFilesSubFile(this.context), processName);
            // The directory name is registered with JavaCrashHandler before any step file is
            // written into it.
            JavaCrashHandler.getInstance().addMarker(file.getName());
            // The mkdirs result is ignored; if the directory is missing, each write in onStepEnd
            // throws IOException and is only printed.
            file.mkdirs();
            CrashFileUtils.markNativeCrash(file);
            // Computed once and read by steps 2 and 4: step 2 collects memory info only for an
            // out-of-memory cause, step 4 only otherwise, so memory info is gathered in exactly
            // one of them.
            final boolean outOfMemoryError = StackTraceUtils.hasOutOfMemoryCause(throwable);
            BaseCollector.Callback2 stepCallback = new BaseCollector.Callback2() {
                long startTime = 0;

                @Override
                public CrashEntity onStepStart(int step, CrashEntity out) {
                    String tagValue;
                    String tagKey;
                    this.startTime = SystemClock.uptimeMillis();
                    // The nested checks map steps 5, 4 and 3 to the innermost branches and step 0
                    // to the outermost else; any step outside 0 to 5 returns the entity unchanged.
                    if (step != 0) {
                        if (step != 1) {
                            if (step != 2) {
                                if (step != 3) {
                                    if (step != 4) {
                                        if (step != 5) {
                                            return out;
                                        }
                                        out.put(decrypt_string.decrypt(new int[]{35200, 227, 242, 225, 243, 232, 223, 245, 245, 233, 228}), processName);
                                        return out;
                                    } else if (outOfMemoryError) {
                                        return out;
                                    } else {
                                        MemoryInfoCollector.collectMemoryInfo(LaunchCrashWriter.this.context, out.getJson());
                                        return out;
                                    }
                                } else {
                                    // The thread dump is keyed by the name of the thread running
                                    // the collector, which is not necessarily the thread that
                                    // crashed.
                                    Thread currentThread = Thread.currentThread();
                                    JSONObject threadStacks = StackTraceUtils.getThreadDump(currentThread.getName());
                                    if (threadStacks != null) {
                                        out.put(decrypt_string.decrypt(new int[]{15741, 28, 17, 17, 34, 9, 21, 15, 24, 28, 25, 34, 14, 9, 28, 30, 22, 14}), threadStacks);
                                    }
                                    out.put(decrypt_string.decrypt(new int[]{40266, 38, 37, 45, 41, 43, 62}), JsonUtils.toJson(ApmCore.getParams()));
                                    return out;
                                }
                            } else {
                                if (outOfMemoryError) {
                                    MemoryInfoCollector.collectMemoryInfo(LaunchCrashWriter.this.context, out.getJson());
                                }
                                String deviceId = DeviceIdManager.getDeviceId(LaunchCrashWriter.this.context);
                                out.put(decrypt_string.decrypt(new int[]{18892, 160, 173, 185, 162, 175, 164, 147, 168, 165, 168}), deviceId);
                                JSONArray events = EventRecorder.getInstance().getEvents();
                                // One uptime value feeds both the snapshot and the query, so the
                                // two describe the same moment.
                                long uptimeMillis = SystemClock.uptimeMillis();
                                JSONObject snapshot = EventRecorder.getInstance().getSnapshot(uptimeMillis).toJson();
                                JSONArray recentEvents = EventQuery.query(100, uptimeMillis);
                                out.put(decrypt_string.decrypt(new int[]{21015, 127, 126, 100, 99, 120, 101, 110, 72, 122, 114, 100, 100, 118, 112, 114}), events);
                                out.put(decrypt_string.decrypt(new int[]{23383, 52, 34, 37, 37, 50, 57, 35, 8, 58, 50, 36, 36, 54, 48, 50}), snapshot);
                                out.put(decrypt_string.decrypt(new int[]{50239, 79, 90, 81, 91, 86, 81, 88, 96, 82, 90, 76, 76, 94, 88, 90, 76}), recentEvents);
                                out.addTag(decrypt_string.decrypt(new int[]{52416, 164, 169, 179, 161, 162, 172, 165, 159, 172, 175, 175, 176, 165, 178, 159, 173, 175, 174, 169, 180, 175, 178}), String.valueOf(RuntimeChecker.getRuntimeState()));
                                // Step 2 does not return here; tagKey and tagValue fall through to
                                // the shared addTag after the branches.
                                tagValue = String.valueOf(StartupMarker.markOnce());
                                tagKey = decrypt_string.decrypt(new int[]{53316, 42, 52, 48, 44, 27, 34, 43, 54, 39, 33, 27, 37, 52, 41, 27, 39, 54, 37, 55, 44});
                            }
                        } else {
                            out.put(decrypt_string.decrypt(new int[]{27660, 120, 101, 97, 105, 127, 120, 109, 97, 124}), Long.valueOf(timestamp));
                            Boolean lowMemory = MemoryInfoCollector.isLowMemory(LaunchCrashWriter.this.context);
                            out.put(decrypt_string.decrypt(new int[]{53759, 146, 158, 150, 145, 160, 143, 141, 144, 156, 154, 140, 140}), lowMemory);
                            out.put(decrypt_string.decrypt(new int[]{9493, 118, 103, 116, 102, 125, 74, 97, 108, 101, 112}), CrashType.JAVA);
                            String name = thread != null ? thread.getName() : decrypt_string.decrypt(new int[]{26947});
                            out.put(decrypt_string.decrypt(new int[]{57611, 104, 121, 106, 120, 99, 84, 127, 99, 121, 110, 106, 111, 84, 101, 106, 102, 110}), name);
                            // myTid reports the thread running this callback, not the crashed
                            // thread passed in.
                            out.put(decrypt_string.decrypt(new int[]{3643, 79, 82, 95}), Integer.valueOf(Process.myTid()));
                            String fallbackValue = decrypt_string.decrypt(new int[]{26550, 208, 215, 218, 197, 211});
                            String setValue = decrypt_string.decrypt(new int[]{40966, 114, 116, 115, 99});
                            // javaCrashValue takes a copy of the fallback before fallbackValue is reused
                            // below for the native flag. Both tags therefore start from the same
                            // fallback independently.
                            String javaCrashValue = fallbackValue;
                            if (Npth.hasCrashWhenJavaCrash()) {
                                javaCrashValue = setValue;
                            }
                            out.addTag(decrypt_string.decrypt(new int[]{51113, 202, 219, 200, 218, 193, 246, 200, 207, 221, 204, 219, 246, 202, 219, 200, 218, 193}), javaCrashValue);
                            // The native flag reuses fallbackValue; javaCrashValue was split off
                            // earlier, so the two tags are set independently.
                            if (NativeImpl.isNativeCrashEnabled()) {
                                fallbackValue = setValue;
                            }
                            out.addTag(decrypt_string.decrypt(new int[]{52268, 79, 94, 77, 95, 68, 115, 77, 74, 88, 73, 94, 115, 66, 77, 88, 69, 90, 73}), fallbackValue);
                            // Other registered crash callbacks are notified from inside step 1
                            // with this step's entity, and the branch returns before the shared
                            // tag below.
                            JavaCrashHandler.getInstance().notifyCrashCallbacks(thread, throwable, true, out);
                            return out;
                        }
                    } else {
                        String stackTraceString = StackTraceUtils.getStackTraceString(throwable);
                        out.put(decrypt_string.decrypt(new int[]{45601, 82, 85, 64, 66, 74}), stackTraceString);
                        out.put(decrypt_string.decrypt(new int[]{31121, 244, 231, 244, 255, 229, 206, 229, 232, 225, 244}), decrypt_string.decrypt(new int[]{28847, 220, 219, 206, 221, 219, 240, 204, 221, 206, 220, 199}));
                        out.put(decrypt_string.decrypt(new int[]{18080, 201, 211, 239, 239, 237}), Boolean.valueOf(outOfMemoryError));
                        out.put(decrypt_string.decrypt(new int[]{5438, 93, 76, 95, 77, 86, 97, 74, 87, 83, 91}), Long.valueOf(timestamp));
                        out.put(decrypt_string.decrypt(new int[]{47120, 124, 113, 101, 126, 115, 120, 79, 125, 127, 116, 117}), CollectorParams.getPid());
                        out.put(decrypt_string.decrypt(new int[]{30600, 228, 233, 253, 230, 235, 224, 215, 252, 225, 229, 237}), CollectorParams.getStartTime());
                        // With no extra, step 0 ends after the basic fields; otherwise the extra
                        // is stored both as a field and as a tag under the same key.
                        if (extra == null) {
                            return out;
                        }
                        String extraKey = decrypt_string.decrypt(new int[]{14118, 69, 84, 71, 85, 78, 121, 75, 66, 19});
                        out.put(extraKey, extra);
                        out.addTag(extraKey, extra);
                        // Only when alreadyUploaded is true does step 0 reach the shared addTag,
                        // with the value "true".
                        if (!alreadyUploaded) {
                            return out;
                        }
                        tagValue = String.valueOf(alreadyUploaded);
                        tagKey = decrypt_string.decrypt(new int[]{398, 230, 239, 253, 209, 231, 233, 224, 225, 252, 235});
                    }
                    // Reached only from step 2 and from step 0 with a non-null extra and
                    // alreadyUploaded true; both set tagKey and tagValue first.
                    out.addTag(tagKey, tagValue);
                    return out;
                }

                @Override
                public void onError(Throwable th) {
                }

                @Override
                public CrashEntity onStepEnd(int step, CrashEntity out, boolean done) {
                    // A set CrashFlags flag for this step skips writing its file.
                    if (CrashFlags.isSet(CrashFlags.toFlag(step))) {
                        return out;
                    }
                    try {
                        // The file name is the directory name, a fixed separator and the step
                        // number, so each step gets its own file in that directory.
                        CrashFileUtils.writeText(new File(file, file.getName() + decrypt_string.decrypt(new int[]{4743, 169}) + step), out.getJson().toString(), false);
                    } catch (IOException e2) {
                        // Write failures are printed only and the entity is returned, so later
                        // steps still run.
                        e2.printStackTrace();
                    }
                    return out;
                }
            };
            // The returned entity carries the fields added by the steps and receives the timing
            // data below.
            CrashEntity crashEntity = CollectorManager.getInstance().collect(CrashType.LAUNCH, null, stepCallback, true);
            // Elapsed milliseconds since the crash: a crash at 1,000,000 handled at 1,002,500
            // gives 2500, stored as the extra "2500" and as the tag 2500 / 1000 = 2, since integer
            // division truncates.
            long currentTimeMillis = System.currentTimeMillis() - timestamp;
            try {
                crashEntity.addTag(decrypt_string.decrypt(new int[]{25000, 203, 218, 201, 219, 192, 247, 220, 209, 216, 205}), decrypt_string.decrypt(new int[]{26256, 254, 255, 226, 253, 241, 252}));
                crashEntity.addExtra(decrypt_string.decrypt(new int[]{42172, 223, 206, 221, 207, 212, 227, 223, 211, 207, 200}), String.valueOf(currentTimeMillis));
                crashEntity.addTag(decrypt_string.decrypt(new int[]{46457, 26, 11, 24, 10, 17, 38, 26, 22, 10, 13}), String.valueOf(currentTimeMillis / 1000));
            } catch (Throwable th2) {
                // Any failure while adding these values, including a null entity from collect, is
                // logged and not rethrown.
                ApmLogger.getInstance().logError(decrypt_string.decrypt(new int[]{32168, 230, 248, 252, 224, 247, 235, 233, 252, 235, 224}), th2);
            }
            if (!CrashFlags.isSet(4) && !Npth.isStopUpload()) {
                CrashFlags.isSet(2048);
            }
        }
    }
}
