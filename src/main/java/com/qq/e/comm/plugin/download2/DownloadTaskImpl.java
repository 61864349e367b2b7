/*
 * Downloads the body of an HttpFetcher into a local file, resuming after any bytes already on
 * disk. start compares the file length with totalSize: a complete file only reports progress, a
 * non-positive totalSize uses FullDownloadTask, and a known size uses RangedStreamTask for the
 * remaining bytes. Status bits from the task or from caught failures are ORed into the status
 * field, which getStatus exposes, while errorMessage keeps the latest text. pause cancels the
 * running task, if any, and then calls getResult on the fetcher.
 */
package com.qq.e.comm.plugin.download2;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.download.segment.http.HttpFetcher;

import java.io.File;
import java.io.IOException;

class DownloadTaskImpl implements DownloadTask3 {

    private String errorMessage;
    private int status;
    private final File file;
    private final long totalSize;
    private final HttpFetcher info;
    private StreamToFileTask task;

    public DownloadTaskImpl(HttpFetcher httpFetcher, File file, long totalSize) {
        this.info = httpFetcher;
        this.file = file;
        this.totalSize = totalSize;
    }

    @Override
    public int start(ProgressCallback listener) {
        try {
            // Bytes still missing, e.g. totalSize 1000 with 400 bytes on disk gives 600 for
            // RangedStreamTask.
            long contentLength = totalSize - file.length();
            if (contentLength == 0 && totalSize > 0) {
                // file is already complete
                listener.onProgress(file.length());
                // This early return leaves the status field unchanged.
                return 0;
            }
            if (totalSize <= 0) {
                task = new FullDownloadTask(info.getInputStream(), file, listener);
            } else {
                task = new RangedStreamTask(info.getInputStream(), contentLength, file, listener);
            }
            // OR rather than assignment, so bits from earlier start calls on this object stay set.
            status |= task.execute();
            errorMessage = task.getErrorMessage();
        } catch (IllegalStateException e) {
            errorMessage = decrypt_string.decrypt(new int[]{62899, 250, 223, 223, 214, 212, 210, 223, 224, 199, 210, 199, 214,
                    246, 203, 208, 214, 195, 199, 218, 220, 221, 228, 219, 218, 223, 214, 247, 220, 254, 210, 218,
                    221, 227, 210, 193, 199, 218, 199, 218, 220, 221, 247, 220, 196, 221, 223, 220, 210, 215, 214,
                    193, 228, 220, 193, 216});
            // Flag for IllegalStateException raised while building or running the task.
            status |= 0x800000;
        } catch (IOException ioe) {
            errorMessage = decrypt_string.decrypt(new int[]{37531, 206, 245, 240, 245, 244, 236, 245, 213, 254, 239, 236, 244,
                    233, 240, 222, 227, 248, 254, 235, 239, 242, 244, 245, 204, 243, 242, 247, 254, 223, 244, 214,
                    250, 242, 245, 203, 250, 233, 239, 242, 239, 242, 244, 245, 223, 244, 236, 245, 247, 244, 250,
                    255, 254, 233, 204, 244, 233, 240}) + ioe.getMessage();
            // Flag for IOException; the exception's own message is appended to the text.
            status |= 0x400000;
        }
        return status;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public void pause() {
        // task is null until start has chosen one.
        if (task != null) {
            task.cancel();
        }
        if (info != null) {
            info.getResult();
        }
    }
}
