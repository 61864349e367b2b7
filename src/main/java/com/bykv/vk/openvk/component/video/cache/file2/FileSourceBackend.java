package com.bykv.vk.openvk.component.video.cache.file2;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.frame.FileUtils2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a video from its cache folder: the complete file when the download finished, otherwise
 * the part downloaded so far. The length is the source's content length when known.
 */
public class FileSourceBackend implements SourceBackend {
    private final VideoConfig config;
    private RandomAccessFile file;

    public FileSourceBackend(Context context, VideoConfig config) {
        this.config = config;
    }

    private synchronized RandomAccessFile open() throws IOException {
        if (file == null) {
            File complete = FileUtils2.getFile(config.getVideoUrl(), config.getCacheKey());
            File partial = complete.exists() ? complete : FileUtils2.getTempFile(config.getVideoUrl(), config.getCacheKey());
            file = new RandomAccessFile(partial, "r");
        }
        return file;
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        RandomAccessFile raf = open();
        if (position >= raf.length()) {
            return -1;
        }
        raf.seek(position);
        return raf.read(buffer, offset, size);
    }

    @Override
    public long getLength() throws IOException {
        long length = config.getResolvedContentLength();
        return length > 0 ? length : open().length();
    }

    @Override
    public synchronized void close() throws IOException {
        if (file != null) {
            file.close();
            file = null;
        }
    }
}
