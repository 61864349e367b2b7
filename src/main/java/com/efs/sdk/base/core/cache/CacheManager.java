package com.efs.sdk.base.core.cache;

import android.content.Context;

import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.model.LogDto;
import com.efs.sdk.base.core.util.CacheFileUtil;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Logs waiting for upload, one file each, named "type_id", oldest first. Normal logs and code logs
 * have separate folders.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private static File dir(boolean codeLog) {
        Context context = ControllerCenter.getGlobalEnvStruct().mAppContext;
        return CacheFileUtil.getLogDir(context, codeLog);
    }

    /** Caches one normal log; false when it can't be written. */
    public boolean save(String logType, byte[] body) {
        File folder = dir(false);
        folder.mkdirs();
        File file = new File(folder, logType + "_" + UUID.randomUUID());
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(body);
            return true;
        } catch (Exception e) {
            Log.e("efs.cache", "save failed", e);
            file.delete();
            return false;
        } finally {
            FileUtil.safeClose(out);
        }
    }

    public List<LogDto> getLogDto(int max, IFileFilter filter) {
        return read(false, max, filter);
    }

    public List<LogDto> getLogDtoCodeLog(int max, IFileFilter filter) {
        return read(true, max, filter);
    }

    /** The cached code log files, oldest first. */
    public List<File> getCodeLogList() {
        return list(true);
    }

    private static List<File> list(boolean codeLog) {
        File[] files = dir(codeLog).listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        Collections.sort(sorted, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return sorted;
    }

    private static List<LogDto> read(boolean codeLog, int max, IFileFilter filter) {
        List<LogDto> logs = new ArrayList<>();
        for (File file : list(codeLog)) {
            if (logs.size() >= max) {
                break;
            }
            if (filter.accept(file)) {
                String name = file.getName();
                int cut = name.lastIndexOf('_');
                logs.add(new LogDto(cut > 0 ? name.substring(0, cut) : name, file));
            }
        }
        return logs;
    }
}
