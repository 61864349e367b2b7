/*
 * Writes JSON records to files under the app's files directory and uploads them through Uploader.
 * When an upload succeeds, the saved file is deleted, so a failed upload leaves it on disk.
 * saveLog handles report batches from the event queue. saveAnr and saveJavaCrash add a type field
 * and flags before uploading. sendFiles uploads a record with attached files without saving it,
 * and saveAsync uploads on the scheduler thread. Null or empty records are ignored by every save
 * method.
 */
package com.ralnevan.insight.upload;

import android.content.Context;

import com.ralnevan.insight.ApmCore;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.library.LibraryInstaller;
import com.ralnevan.insight.runtime.FileCleaner;
import com.ralnevan.insight.runtime.RuntimeChecker;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.util.CrashFileUtils;
import com.ralnevan.insight.util.CrashFlags;
import com.ralnevan.insight.util.Logger2;
import com.ralnevan.insight.util.MemoryInfoCollector;
import com.ralnevan.insight.util.StoragePaths;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogWriter {
    private static volatile LogWriter instance = null;
    private volatile Context context;

    private LogWriter(Context context) {
        this.context = context;
    }

    /**
     * Created on the first call with the context ApmCore holds at that moment. Later context
     * changes are not picked up.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            instance = new LogWriter(ApmCore.getContext());
        }

        return instance;
    }

    public void saveLog(JSONObject logJson) {
        if (logJson != null) {
            if (logJson.length() > 0) {
                try {
                    String key = Uploader.getSessionKey();
                    // The record is written to disk before the upload so it survives a failed
                    // upload. Any exception is logged, and the file stays in place.
                    File logFile = new File(StoragePaths.getFilesSubFile(this.context), StoragePaths.getFormattedVersion());
                    CrashFileUtils.saveCrashFileDefault(logFile, logFile.getName(), key, logJson, Uploader.isEncrypt());
                    UploadResult result = Uploader.uploadFiles(key, logJson.toString());
                    if (result.isSuccess()) {
                        CrashFileUtils.deleteRecursively(logFile);
                    }
                } catch (Throwable e) {
                    Logger2.logWarnThrowable(e);
                }

            }
        }
    }

    public void saveAnr(JSONObject anrJson, long crashTime, boolean upload) {
        if (anrJson != null) {
            if (anrJson.length() > 0) {
                try {
                    String key = Uploader.getCrashUrl();
                    // Saved under a name built from the crash time and the ANR type. With upload
                    // false, or uploads stopped, the method ends after saving.
                    File anrFile = new File(StoragePaths.getFilesSubFile(this.context), ApmCore.buildFileName(crashTime, CrashType.ANR, false, false));
                    CrashFileUtils.saveCrashFileDefault(anrFile, anrFile.getName(), key, anrJson, Uploader.isEncrypt());
                    if (!upload) {
                        return;
                    }

                    if (Npth.isStopUpload()) {
                        return;
                    }

                    // The type field, the file name and the flags are added only after the file
                    // has been saved.
                    anrJson.put(com.common.decrypt_string.decrypt(new int[]{48818,199,194,222,221,211,214,237,193,209,215,220,215}), com.common.decrypt_string.decrypt(new int[]{64648,236,225,250,237,235,252}));
                    anrJson.put(com.common.decrypt_string.decrypt(new int[]{6422,117,100,119,101,126,73,99,99,127,114}), anrFile.getName());
                    CrashFlags.apply(anrJson);
                    File[] files;
                    if (RuntimeChecker.isCollectingEnabled()) {
                        Map processFiles = FileCleaner.collectFiles(crashTime, com.common.decrypt_string.decrypt(new int[]{16891,154,149,137,164,143,137,154,152,158}));
                        // Two slots at the end are kept for the sub-directory and the timestamp
                        // file. The entry for the current process is skipped and leaves a null
                        // slot. With three collected files, one of them this process's, the array
                        // has five slots and index 2 stays null.
                        files = new File[processFiles.size() + 2];
                        int index = 0;
                        Iterator iterator = processFiles.entrySet().iterator();

                        while(iterator.hasNext()) {
                            Map.Entry entry = (Map.Entry)iterator.next();
                            if (!((String)entry.getKey()).equals(MemoryInfoCollector.getProcessName(this.context))) {
                                files[index++] = StoragePaths.getNamedSubDir(this.context, ((FileCleaner.Entry)entry.getValue()).fileName);
                            }
                        }
                    } else {
                        files = new File[2];
                    }

                    files[files.length - 1] = StoragePaths.getNamedSubDir(this.context, ApmCore.getSubDirName());
                    files[files.length - 2] = FileCleaner.getTimestampFile(crashTime);
                    UploadResult result = Uploader.uploadFiles(key, anrJson.toString(), files);
                    if (result.isSuccess()) {
                        CrashFileUtils.deleteRecursively(anrFile);
                        // On success the ANR file is removed, and the cache directory is also
                        // removed unless a crash has been recorded.
                        if (!Npth.hasCrash()) {
                            CrashFileUtils.deleteRecursively(StoragePaths.getCacheDir(ApmCore.getContext()));
                        }
                    }
                } catch (Throwable e) {
                    // failures here are ignored; the saved file is kept for a later upload
                }

            }
        }
    }

    public boolean saveJavaCrash(long crashTime, JSONObject crashJson) {
        if (crashJson != null) {
            if (crashJson.length() > 0) {
                try {
                    String key = Uploader.getCrashUrl();
                    // Unlike the other save paths, this file is saved with Uploader.getPlainFlag
                    // rather than isEncrypt.
                    File crashFile = new File(StoragePaths.getFilesSubFile(this.context), StoragePaths.withPrefix(ApmCore.getSessionFileName()));
                    CrashFileUtils.saveCrashFileDefault(crashFile, crashFile.getName(), key, crashJson, Uploader.getPlainFlag());
                    crashJson.put(com.common.decrypt_string.decrypt(new int[]{43403,254,251,231,228,234,239,212,248,232,238,229,238}), com.common.decrypt_string.decrypt(new int[]{57897,77,64,91,76,74,93}));
                    CrashFlags.apply(crashJson);
                    UploadResult result = Uploader.uploadFiles(key, crashJson.toString());
                    if (result.isSuccess()) {
                        CrashFileUtils.deleteRecursively(crashFile);
                        // Returns true only when the upload succeeds. A failed upload, an
                        // exception, or an empty record gives false and leaves any saved file.
                        return true;
                    }
                } catch (Throwable e) {
                    Logger2.logWarnThrowable(e);
                }
            }
        }

        return false;
    }

    public boolean sendFiles(JSONObject json, File firstFile, File secondFile) {
        boolean success = false;

        try {
            String key = Uploader.getFileKey();
            CrashFlags.apply(json);
            // Attaches both given files, a timestamp file for the current time, and the library
            // base directory. The JSON gets its flags but is not saved, so nothing is kept if the
            // upload fails.
            success = Uploader.uploadFiles(key, json.toString(), firstFile, secondFile, FileCleaner.getTimestampFile(System.currentTimeMillis()), new File(LibraryInstaller.getBaseDir())).isSuccess();
        } catch (Throwable e) {
            Logger2.logWarnThrowable(e);
        }

        return success;
    }

    public void saveAsync(final JSONObject json) {
        if (json != null) {
            if (json.length() != 0) {
                // Runs on the scheduler thread, saves nothing to disk and ignores the upload
                // result. If the put fails, the record is still uploaded without the type field.
                TaskExecutor.getScheduler().post(new Runnable() {
                    @Override
                    public void run() {
                        String key = Uploader.getCrashUrl();

                        try {
                            json.put(com.common.decrypt_string.decrypt(new int[]{29150,171,174,178,177,191,186,129,173,189,187,176,187}), com.common.decrypt_string.decrypt(new int[]{40953,157,144,139,156,154,141}));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Uploader.uploadFiles(key, json.toString());
                    }
                });
            }
        }
    }
}
