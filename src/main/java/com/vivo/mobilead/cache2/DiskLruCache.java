package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded cache of files in one directory: each entry holds valueCount files named key.0, key.1,
 * ...; an edit writes key.N.tmp files and commit renames them. The least recently used entries are
 * deleted once the total size exceeds maxSize. Entries left by earlier runs are found again on open,
 * oldest first by modification time.
 */
public final class DiskLruCache {
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final LinkedHashMap<String, long[]> entries = new LinkedHashMap<>(0, 0.75f, true);
    private final Map<String, Editor> editors = new LinkedHashMap<>();
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize <= 0 or valueCount <= 0");
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
        cache.load();
        return cache;
    }

    private void load() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(TMP)) {
                f.delete();
                continue;
            }
            int dot = name.lastIndexOf('.');
            if (dot <= 0 || entries.containsKey(name.substring(0, dot))) {
                continue;
            }
            String key = name.substring(0, dot);
            long[] lengths = new long[valueCount];
            boolean complete = true;
            for (int i = 0; i < valueCount && complete; i++) {
                File clean = cleanFile(key, i);
                complete = clean.isFile();
                lengths[i] = clean.length();
            }
            if (complete) {
                entries.put(key, lengths);
                size += sum(lengths);
            }
        }
        trimToSize();
    }

    private static long sum(long[] lengths) {
        long total = 0;
        for (long l : lengths) {
            total += l;
        }
        return total;
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    public synchronized Snapshot get(String key) throws IOException {
        long[] lengths = entries.get(key);
        if (lengths == null) {
            return null;
        }
        InputStream[] ins = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                ins[i] = new FileInputStream(cleanFile(key, i));
                // a writer may still have flushed bytes after its commit: take the length now
                long length = cleanFile(key, i).length();
                size += length - lengths[i];
                lengths[i] = length;
            }
        } catch (FileNotFoundException e) {
            IoUtils.closeQuietly(ins);
            remove(key);
            return null;
        }
        return new Snapshot(ins, lengths.clone());
    }

    /** The committed file of one value, or null when the key has no entry. */
    public synchronized File getFile(String key, int index) {
        return entries.get(key) == null ? null : cleanFile(key, index);
    }

    /** Null while another edit of the same key is open. */
    public synchronized Editor edit(String key) {
        if (editors.containsKey(key)) {
            return null;
        }
        Editor editor = new Editor(key);
        editors.put(key, editor);
        return editor;
    }

    public synchronized boolean remove(String key) {
        long[] lengths = entries.remove(key);
        if (lengths == null) {
            return false;
        }
        for (int i = 0; i < valueCount; i++) {
            cleanFile(key, i).delete();
        }
        size -= sum(lengths);
        return true;
    }

    public synchronized long size() {
        return size;
    }

    /** Edits are written through to their files, so nothing is buffered here. */
    public synchronized void flush() {
        trimToSize();
    }

    private void trimToSize() {
        Iterator<String> it = new ArrayList<>(entries.keySet()).iterator();
        while (size > maxSize && it.hasNext()) {
            remove(it.next());
        }
    }

    private synchronized void complete(Editor editor, boolean success) {
        editors.remove(editor.key);
        long[] lengths = new long[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File dirty = editor.dirtyFile(i);
            if (success && !dirty.isFile()) {
                success = false;
            }
            lengths[i] = dirty.length();
        }
        if (!success) {
            for (int i = 0; i < valueCount; i++) {
                editor.dirtyFile(i).delete();
            }
            return;
        }
        long[] old = entries.remove(editor.key);
        if (old != null) {
            size -= sum(old);
        }
        for (int i = 0; i < valueCount; i++) {
            File clean = cleanFile(editor.key, i);
            clean.delete();
            editor.dirtyFile(i).renameTo(clean);
        }
        entries.put(editor.key, lengths);
        size += sum(lengths);
        trimToSize();
    }

    public static void closeSnapshot(Snapshot snapshot) {
        IoUtils.closeQuietly(snapshot);
    }

    public final class Snapshot implements Closeable {
        private final InputStream[] ins;
        private final long[] lengths;

        private Snapshot(InputStream[] ins, long[] lengths) {
            this.ins = ins;
            this.lengths = lengths;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public long getLength(int index) {
            return lengths[index];
        }

        @Override
        public void close() {
            IoUtils.closeQuietly(ins);
        }
    }

    public final class Editor {
        private final String key;
        private boolean done;

        private Editor(String key) {
            this.key = key;
        }

        private File dirtyFile(int index) {
            return new File(directory, key + "." + index + TMP);
        }

        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(dirtyFile(index));
        }

        public void commit() throws IOException {
            finish(true);
        }

        public void abort() throws IOException {
            finish(false);
        }

        private void finish(boolean success) throws IOException {
            if (done) {
                throw new IllegalStateException("edit already finished");
            }
            done = true;
            complete(this, success);
        }
    }
}
