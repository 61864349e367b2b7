/*
 * Delivers the end of a download: each listener registered under the callback's key gets the
 * cached file's path, and then the key's listener set is dropped.
 */
package com.qq.e.comm.plugin.fs.cache;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

class CompleteDispatcher implements Runnable {

    final DownloadCallback downloadCallback;

    CompleteDispatcher(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void run() {
        Set<PreloadManager.Listener> listeners = downloadCallback.preloadManager.listeners.get(downloadCallback.key);
        if (listeners != null && listeners.size() > 0) {
            PreloadManager.Listener l;
            File file;
            // onFileReady sits in the loop's update clause, so it runs after each body pass with
            // that pass's listener and file. When no cached file is found, a fixed string is
            // passed instead of a path.
            for (Iterator iterator = listeners.iterator(); iterator.hasNext(); l.onFileReady(file == null ?
                    decrypt_string.decrypt(new int[]{8491}) : file.getAbsolutePath())) {
                l = (PreloadManager.Listener) iterator.next();
                file = FileUtils2.getCachedFileByName(downloadCallback.fileName);
            }
        }
        downloadCallback.preloadManager.listeners.remove(downloadCallback.key);
    }
}
