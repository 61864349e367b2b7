/*
 * Models one byte range of a download and, once split, the sub-ranges that share it, with progress
 * kept in atomic counters. A status of -1 marks a pending chunk. Sub-chunks made by split point to
 * their host through parent and take the host's chunk id as their status. Offsets and totals are
 * computed on demand: a pending host with sub-chunks reports progress from its children, and each
 * sibling decides whether it may start from the progress of earlier entries. The Cursor,
 * ContentValues, SQLiteStatement and Parcel paths all carry the same seven fields.
 */
package com.ss.android.socialbase.downloader.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.download.DownloadWorker;
import com.ss.android.socialbase.downloader.logger.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadChunk implements Parcelable {
    public static final Parcelable.Creator<DownloadChunk> CREATOR = new Parcelable.Creator<DownloadChunk>() {
        @Override
        public DownloadChunk createFromParcel(Parcel parcel) {
            return new DownloadChunk(parcel);
        }

        @Override
        public DownloadChunk[] newArray(int i) {
            return new DownloadChunk[i];
        }
    };
    private static final String TAG = "f";
    private int chunkIndex;
    private int chunkId;
    private long startBytes;
    /**
     * May be null when a constructor returned early on null input, so reads go through the
     * null-checking getters.
     */
    private AtomicLong downloadedBytes;
    private long endOffset;
    private AtomicInteger status;
    private AtomicBoolean paused;
    /**
     * Position captured by updateLastProgress; it is the base for isStalled and getRemainingBytes.
     */
    private long lastProgress;
    private DownloadWorker progressListener;
    private int statementIndex;
    /**
     * Bytes this chunk is expected to cover. It comes from the builder's length and is reassigned
     * for the first part in split.
     */
    private long minIncrement;
    private DownloadChunk parent;
    private List<DownloadChunk> subChunks;
    private boolean ready;

    private DownloadChunk(Builder builder) {
        // A null builder leaves every field at its default, including null atomics.
        if (builder == null) {
            return;
        }
        this.chunkIndex = builder.chunkIndex;
        this.startBytes = builder.startBytes;
        this.downloadedBytes = new AtomicLong(builder.downloadedBytes);
        this.endOffset = builder.endBytes;
        this.minIncrement = builder.length;
        this.chunkId = builder.chunkId;
        this.lastProgress = builder.progressBytes;
        // New chunks start pending; setParent just below overwrites this with the parent's id when
        // a parent is given.
        this.status = new AtomicInteger(-1);
        setParent(builder.parent);
        this.paused = new AtomicBoolean(false);
    }

    public DownloadChunk(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        this.chunkIndex = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{35768, 231, 209, 220})));
        this.chunkId = cursor.getInt(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{38670, 109, 102, 123, 96, 101, 71, 96, 106, 107, 118})));
        this.startBytes = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{19558, 21, 18, 7, 20, 18, 41, 0, 0, 21, 3, 18})));
        // The downloaded-bytes, status and minIncrement columns are optional; missing ones become
        // 0, -1 and 0.
        int index = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{20537, 90, 76, 75, 118, 95, 95, 74, 92, 77}));
        if (index != -1) {
            this.downloadedBytes = new AtomicLong(cursor.getLong(index));
        } else {
            this.downloadedBytes = new AtomicLong(0);
        }
        this.endOffset = cursor.getLong(cursor.getColumnIndex(decrypt_string.decrypt(new int[]{64341, 48, 59, 49, 26, 51, 51, 38, 48, 33})));
        int index2 = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{10612, 28, 27, 7, 0, 55, 28, 1, 26, 31, 61, 26, 16, 17, 12}));
        if (index2 != -1) {
            this.status = new AtomicInteger(cursor.getInt(index2));
        } else {
            this.status = new AtomicInteger(-1);
        }
        int index3 = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{7570, 241, 250, 231, 252, 249, 209, 253, 252, 230, 247, 252, 230, 222, 247, 252}));
        if (index3 != -1) {
            this.minIncrement = cursor.getLong(index3);
        }
        this.paused = new AtomicBoolean(false);
    }

    /**
     * Reads in exactly the order writeToParcel writes. paused, parent, sub-chunks and lastProgress
     * are not carried, so isPaused reports false and the chunk returns without links.
     */
    protected DownloadChunk(Parcel in) {
        this.chunkIndex = in.readInt();
        this.startBytes = in.readLong();
        this.downloadedBytes = new AtomicLong(in.readLong());
        this.endOffset = in.readLong();
        this.minIncrement = in.readLong();
        this.chunkId = in.readInt();
        this.status = new AtomicInteger(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chunkIndex);
        dest.writeLong(this.startBytes);
        dest.writeLong(this.downloadedBytes != null ? this.downloadedBytes.get() : 0);
        dest.writeLong(this.endOffset);
        dest.writeLong(this.minIncrement);
        dest.writeInt(this.chunkId);
        dest.writeInt(this.status != null ? this.status.get() : -1);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{51578, 37, 19, 30}), Integer.valueOf(this.chunkIndex));
        values.put(decrypt_string.decrypt(new int[]{50078, 253, 246, 235, 240, 245, 215, 240, 250, 251, 230}), Integer.valueOf(this.chunkId));
        values.put(decrypt_string.decrypt(new int[]{61560, 11, 12, 25, 10, 12, 55, 30, 30, 11, 29, 12}), Long.valueOf(this.startBytes));
        // Stores getCurrentOffset, so a pending host with sub-chunks persists its children's
        // progress rather than its own counter.
        values.put(decrypt_string.decrypt(new int[]{27728, 51, 37, 34, 31, 54, 54, 35, 53, 36}), Long.valueOf(getCurrentOffset()));
        values.put(decrypt_string.decrypt(new int[]{33823, 122, 113, 123, 80, 121, 121, 108, 122, 107}), Long.valueOf(this.endOffset));
        values.put(decrypt_string.decrypt(new int[]{27592, 171, 160, 189, 166, 163, 139, 167, 166, 188, 173, 166, 188, 132, 173, 166}), Long.valueOf(this.minIncrement));
        values.put(decrypt_string.decrypt(new int[]{3611, 115, 116, 104, 111, 88, 115, 110, 117, 112, 82, 117, 127, 126, 99}), Integer.valueOf(getStatus()));
        return values;
    }

    public void bindStatement(SQLiteStatement statement) {
        if (statement == null) {
            return;
        }
        // Resetting the counter makes placeholders 1 to 7 bind as index, id, start, offset, end,
        // minIncrement, status, and the prepared SQL must use that order.
        this.statementIndex = 0;
        statement.clearBindings();
        statement.bindLong(++this.statementIndex, (long) this.chunkIndex);
        statement.bindLong(++this.statementIndex, (long) this.chunkId);
        statement.bindLong(++this.statementIndex, this.startBytes);
        statement.bindLong(++this.statementIndex, getCurrentOffset());
        statement.bindLong(++this.statementIndex, this.endOffset);
        statement.bindLong(++this.statementIndex, this.minIncrement);
        statement.bindLong(++this.statementIndex, (long) getStatus());
    }

    public int getStatus() {
        if (this.status == null) {
            return -1;
        }
        return this.status.get();
    }

    public void setStatus(int status2) {
        if (this.status == null) {
            this.status = new AtomicInteger(status2);
        } else {
            this.status.set(status2);
        }
    }

    public boolean isPaused() {
        if (this.paused == null) {
            return false;
        }
        return this.paused.get();
    }

    public void setListener(DownloadWorker downloadWorker) {
        this.progressListener = downloadWorker;
        // Progress at attach time becomes the baseline for later increments.
        updateLastProgress();
    }

    public void setPaused(boolean paused2) {
        if (this.paused == null) {
            this.paused = new AtomicBoolean(paused2);
        } else {
            this.paused.set(paused2);
        }
        // Pausing also detaches the listener, so split no longer reports to it.
        this.progressListener = null;
    }

    public void setParent(DownloadChunk parent2) {
        this.parent = parent2;
        if (parent2 != null) {
            // The sub-chunk's status becomes the host's chunk id, so it counts as pending only if
            // that id is -1.
            setStatus(parent2.getChunkId());
        }
    }

    /** The chunk this sub-chunk was split from; null for a chunk of its own. */
    public DownloadChunk getHostChunk() {
        return this.parent;
    }

    public boolean isPending() {
        return getStatus() == -1;
    }

    public DownloadChunk findFirstSubChunk() {
        // A non-pending chunk looks through its parent and a pending one at its own list; returns
        // null when that holder is absent or has no sub-chunks.
        DownloadChunk host = !isPending() ? this.parent : this;
        if (host != null && host.hasSubChunks()) {
            return host.getSubChunks().get(0);
        }
        return null;
    }

    public boolean hasSubChunks() {
        return this.subChunks != null && this.subChunks.size() > 0;
    }

    public void setSubChunks(List<DownloadChunk> chunks) {
        this.subChunks = chunks;
    }

    public List<DownloadChunk> getSubChunks() {
        return this.subChunks;
    }

    public boolean canStartNow() {
        if (this.parent == null) {
            return true;
        }
        if (!this.parent.hasSubChunks()) {
            return false;
        }
        // Example with siblings [A, B, C] and this = C: returns false while A or B has not covered
        // its minIncrement, and true once both have. indexOf compares by identity here because
        // equals is not overridden, and a chunk missing from the list gives false.
        for (int i = 0; i < this.parent.getSubChunks().size(); i++) {
            DownloadChunk child = this.parent.getSubChunks().get(i);
            if (child != null) {
                int currentIndex = this.parent.getSubChunks().indexOf(this);
                if (currentIndex > i && !child.isStalled()) {
                    return false;
                }
                if (currentIndex == i) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setReady(boolean state) {
        this.ready = state;
    }

    public boolean isStalled() {
        long baseProgress = this.startBytes;
        // Example: pending, start 0, lastProgress 100, offset 600, minIncrement 500 gives 600 -
        // 100 = 500, so true. With lastProgress 0 the base stays at start.
        if (isPending() && this.lastProgress > this.startBytes) {
            baseProgress = this.lastProgress;
        }
        return getCurrentOffset() - baseProgress >= this.minIncrement;
    }

    public long getNextSiblingProgress() {
        if (this.parent == null || this.parent.getSubChunks() == null) {
            return -1;
        }
        // Returns the offset of the next non-null entry after this one. Returns -1 when there is
        // no parent or list, when this is last, or when it is not in the list.
        int myIndex = this.parent.getSubChunks().indexOf(this);
        boolean foundMe = false;
        for (int i = 0; i < this.parent.getSubChunks().size(); i++) {
            DownloadChunk sibling = this.parent.getSubChunks().get(i);
            if (sibling != null) {
                if (foundMe) {
                    return sibling.getCurrentOffset();
                }
                if (myIndex == i) {
                    foundMe = true;
                }
            }
        }
        return -1;
    }

    public void setChunkIndex(int index) {
        this.chunkIndex = index;
    }

    public void setDownloadedBytes(long bytes) {
        if (this.downloadedBytes != null) {
            this.downloadedBytes.set(bytes);
        } else {
            this.downloadedBytes = new AtomicLong(bytes);
        }
    }

    public long getTotalDownloadedBytes() {
        long total = getCurrentOffset() - this.startBytes;
        // A host with sub-chunks sums each child's current offset minus its start instead of using
        // its own span.
        if (hasSubChunks()) {
            total = 0;
            for (int i = 0; i < this.subChunks.size(); i++) {
                DownloadChunk child = this.subChunks.get(i);
                if (child != null) {
                    total += child.getCurrentOffset() - child.getStartBytes();
                }
            }
        }
        return total;
    }

    public long getEndOffset() {
        return this.endOffset;
    }

    public long getMinIncrement() {
        return this.minIncrement;
    }

    public void updateLastProgress() {
        this.lastProgress = getCurrentOffset();
    }

    public long getRemainingBytes(boolean ignoreProgress) {
        long currentPos = getCurrentOffset();
        // Example: minIncrement 1000, start 0, lastProgress 200, offset 500 gives 700. If the
        // offset still equals 200 and ignoreProgress is false, it is measured from start instead:
        // 1000 - 200 = 800. Negative results are returned as 0.
        long remaining = this.minIncrement - (currentPos - this.lastProgress);
        if (!ignoreProgress && currentPos == this.lastProgress) {
            remaining = this.minIncrement - (currentPos - this.startBytes);
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{63849, 45, 6, 30, 7, 5, 6, 8, 13, 42, 1, 28, 7, 2}), decrypt_string.decrypt(new int[]{7758, 45, 33, 32, 58, 43, 32, 58, 2, 43, 32, 41, 58, 38, 116}) + this.minIncrement + decrypt_string.decrypt(new int[]{6757, 69, 6, 16, 23, 42, 3, 3, 22, 0, 17, 95}) + getCurrentOffset() + decrypt_string.decrypt(new int[]{64483, 195, 140, 143, 135, 172, 133, 133, 144, 134, 151, 217}) + this.lastProgress + decrypt_string.decrypt(new int[]{24752, 144, 194, 213, 196, 209, 217, 222, 252, 213, 222, 138}) + remaining);
        return remaining < 0 ? 0 : remaining;
    }

    public List<DownloadChunk> split(int parts, long contentLength) {
        // Only a pending chunk that has not already been split is split; otherwise this returns
        // null and changes nothing.
        if (!isPending() || hasSubChunks()) {
            return null;
        }
        List<DownloadChunk> subChunks2 = new ArrayList<>();
        long startPos = getDownloadedBytes();
        long totalBytes = getRemainingBytes(true);
        // parts must be at least 1, because 0 makes this division throw ArithmeticException.
        long partSize = totalBytes / parts;
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{2070, 100, 115, 98, 119, 127, 120, 90, 115, 120, 44}) + totalBytes + decrypt_string.decrypt(new int[]{37633, 33, 101, 104, 119, 104, 101, 100, 66, 105, 116, 111, 106, 71, 110, 115, 83, 100, 116, 114, 100, 33, 98, 105, 116, 111, 106, 82, 104, 123, 100, 59}) + partSize + decrypt_string.decrypt(new int[]{41766, 6, 69, 83, 84, 84, 67, 72, 82, 6, 78, 73, 85, 82, 6, 66, 73, 81, 72, 74, 73, 71, 66, 101, 78, 83, 72, 77, 6, 79, 72, 66, 67, 94, 28}) + this.chunkId);
        for (int i = 0; i < parts; i++) {
            long partStart;
            long partEnd;
            long partLength;
            // Example: start 0, end 999, downloaded 100, lastProgress 0, minIncrement 1000, parts
            // 3. Remaining is 900 and partSize 300. Part 0 spans 0–399 but counts from 100, part 1
            // spans 400–699, and part 2 spans 700–999 with length 300.
            if (i == 0) {
                partStart = getStartBytes();
                partEnd = (startPos + partSize) - 1;
                partLength = partSize;
            } else if (i == parts - 1) {
                partEnd = getEndOffset();
                if (partEnd > startPos) {
                    partStart = startPos;
                    partLength = (partEnd - startPos) + 1;
                } else {
                    partStart = startPos;
                    partLength = totalBytes - (((long) (parts - 1)) * partSize);
                }
            } else {
                partEnd = (startPos + partSize) - 1;
                partStart = startPos;
                partLength = partSize;
            }
            // Ids -1, -2 and so on keep the new parts distinct, and the first part gets the host's
            // id below. Each part's downloaded and progress counters start at its own startPos.
            DownloadChunk newChunk = new Builder(this.chunkIndex).withChunkId((-i) - 1).withStartBytes(partStart).withDownloadedBytes(startPos).withProgressBytes(startPos).withEndBytes(partEnd).withLength(partLength).withParent(this).build();
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{15051, 175, 162, 189, 162, 175, 174, 235, 184, 190, 169, 235, 168, 163, 190, 165, 160, 235, 241, 235}) + i + decrypt_string.decrypt(new int[]{38627, 195, 144, 151, 130, 145, 151, 172, 133, 133, 144, 134, 151, 217}) + partStart + decrypt_string.decrypt(new int[]{58688, 96, 35, 53, 50, 15, 38, 38, 51, 37, 52, 122}) + startPos + decrypt_string.decrypt(new int[]{3438, 78, 11, 0, 10, 33, 8, 8, 29, 11, 26, 84}) + partEnd + decrypt_string.decrypt(new int[]{33474, 226, 161, 173, 172, 182, 167, 172, 182, 142, 167, 172, 248}) + partLength);
            subChunks2.add(newChunk);
            startPos += partSize;
        }
        long totalIncrement = 0;
        // Sums every part except the first; in the example that is 300 + 300 = 600.
        for (int i2 = subChunks2.size() - 1; i2 > 0; i2--) {
            DownloadChunk child = subChunks2.get(i2);
            if (child != null) {
                totalIncrement += child.getMinIncrement();
            }
        }
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{34635, 57, 46, 62, 56, 46, 8, 35, 62, 37, 32, 8, 36, 37, 63, 46, 37, 63, 7, 46, 37, 113}) + totalIncrement);
        DownloadChunk firstChunk = subChunks2.get(0);
        if (firstChunk != null) {
            // The first part takes whatever the other parts do not cover.
            firstChunk.setMinIncrement(((getEndOffset() == 0 ? contentLength - getStartBytes() : (getEndOffset() - getStartBytes()) + 1) - totalIncrement));
            firstChunk.setChunkId(this.chunkId);
            if (this.progressListener != null) {
                // In the example the first part's minIncrement is 1000 - 600 = 400, and the
                // listener gets onProgress(399, 400). When endOffset is 0, the host span above
                // comes from contentLength instead.
                this.progressListener.onProgress(firstChunk.getEndOffset(), getMinIncrement() - totalIncrement);
            }
        }
        setSubChunks(subChunks2);
        return subChunks2;
    }

    public void setMinIncrement(long increment) {
        this.minIncrement = increment;
    }

    public int getChunkIndex() {
        return this.chunkIndex;
    }

    public long getStartBytes() {
        return this.startBytes;
    }

    public long getDownloadedBytes() {
        if (this.downloadedBytes != null) {
            return this.downloadedBytes.get();
        }
        return 0;
    }

    public long getCurrentOffset() {
        // A chunk that is not pending, or has no sub-chunks, reports its own counter.
        if (!isPending() || !hasSubChunks()) {
            return getDownloadedBytes();
        }
        long bestOffset = 0;
        // Returns the counter of the first child still short of its minIncrement. If every child
        // has covered it, returns the largest child counter. Example: children at 400 (covered)
        // and 550 (not) give 550; at 400 and 700, both covered, give 700.
        for (int i = 0; i < this.subChunks.size(); i++) {
            DownloadChunk child = this.subChunks.get(i);
            if (child != null) {
                if (!child.isStalled()) {
                    return child.getDownloadedBytes();
                }
                if (bestOffset < child.getDownloadedBytes()) {
                    bestOffset = child.getDownloadedBytes();
                }
            }
        }
        return bestOffset;
    }

    public int getChunkId() {
        return this.chunkId;
    }

    public void setChunkId(int id) {
        this.chunkId = id;
    }

    /**
     * Fields left unset stay 0 and parent stays null. length becomes minIncrement and
     * progressBytes becomes lastProgress.
     */
    public static class Builder {
        private long endBytes;
        private int chunkIndex;
        private long startBytes;
        private long downloadedBytes;
        private long progressBytes;
        private int chunkId;
        private DownloadChunk parent;
        private long length;

        public Builder(int chunkIndex2) {
            this.chunkIndex = chunkIndex2;
        }

        public Builder withStartBytes(long startBytes2) {
            this.startBytes = startBytes2;
            return this;
        }

        public Builder withDownloadedBytes(long downloadedBytes2) {
            this.downloadedBytes = downloadedBytes2;
            return this;
        }

        public Builder withEndBytes(long endBytes2) {
            this.endBytes = endBytes2;
            return this;
        }

        public Builder withLength(long length2) {
            this.length = length2;
            return this;
        }

        public Builder withChunkId(int chunkId2) {
            this.chunkId = chunkId2;
            return this;
        }

        public Builder withParent(DownloadChunk parent2) {
            this.parent = parent2;
            return this;
        }

        public Builder withProgressBytes(long progressBytes2) {
            this.progressBytes = progressBytes2;
            return this;
        }

        public DownloadChunk build() {
            return new DownloadChunk(this);
        }
    }
}
