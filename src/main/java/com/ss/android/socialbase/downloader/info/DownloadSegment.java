/*
 * Tracks one byte range of a download task: where it starts (baseBytes), how far it has got
 * (downloadedBytes), where it ends, how long it is, and a status that is -1 while the segment is
 * unassigned. A segment can be saved as ContentValues or a bound SQLiteStatement, rebuilt from a
 * Cursor, or sent through a Parcel; each carries task id, chunk index, base, progress, range end,
 * length and status. An unassigned segment can be split once into child segments that hold it as
 * parent. After that, the parent's progress and consumed bytes come from its children, and each
 * child checks its siblings through the parent's list.
 */
package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import to.jp.df.download.DebugLog;
import to.jp.df.download.SegmentWorker;
import to.jp.df.download.StringDecoder;

public class DownloadSegment implements Parcelable {
    public static final Parcelable.Creator<DownloadSegment> CREATOR;
    private static final String TAG;
    /**
     * Running 1-based bind position; bindStatement resets it to 0 on every call before binding.
     */
    private int bindIndex;
    private long baseBytes;
    private AtomicLong downloadedBytes;
    private long rangeEnd;
    private long length;
    private int chunkIndex;
    /**
     * Snapshot of getProgress taken by recordProgress. getRemainingTime measures new bytes against
     * it, and isComplete uses it as the start point for an unassigned segment once it passes
     * baseBytes.
     */
    private long lastProgress;
    /**
     * -1 marks an unassigned segment; setParent overwrites it with the parent's chunk index.
     */
    private AtomicInteger status;
    /**
     * Neither the Parcel nor the database form stores this; the Builder and Cursor constructors
     * start it at false.
     */
    private AtomicBoolean finished;
    /**
     * Cleared by setFinished; split reports the first child's range to it.
     */
    private SegmentWorker progressListener;
    private int taskId;
    private boolean pending;
    private DownloadSegment parent;
    /**
     * Filled by split or setChildren; once it is non-empty, getProgress and getConsumedBytes on an
     * unassigned segment are computed from it.
     */
    private List<DownloadSegment> children;

    static {
        TAG = "";
        // createFromParcel and newArray just forward to the typed helpers defined first.
        CREATOR = new Creator() {
            public DownloadSegment create(Parcel parcel) {
                return new b(parcel);
            }

            public DownloadSegment[] createArray(int size) {
                return new DownloadSegment[size];
            }

            @Override
            public Object createFromParcel(Parcel parcel) {
                return this.create(parcel);
            }

            @Override
            public Object[] newArray(int size) {
                return this.createArray(size);
            }
        };
    }

    /**
     * A null builder leaves the atomics null; getters and setters create or guard them. Status is
     * set to -1 before setParent so that a given parent's chunk index wins.
     */
    protected DownloadSegment(Builder builder) {
        if(builder == null) {
        } else {
            this.taskId = builder.taskId;
            this.baseBytes = builder.baseBytes;
            this.downloadedBytes = new AtomicLong(builder.downloadedBytes);
            this.rangeEnd = builder.rangeEnd;
            this.length = builder.length;
            this.chunkIndex = builder.chunkIndex;
            this.lastProgress = builder.lastProgress;
            this.status = new AtomicInteger(-1);
            this.setParent(builder.parent);
            this.finished = new AtomicBoolean(false);
        }
    }

    /**
     * The progress, status and length columns are optional: getColumnIndex returns -1 when absent,
     * giving defaults of 0, -1 and 0. The other columns are read without that check.
     */
    public DownloadSegment(Cursor cursor) {
        int index;
        if(cursor == null) {
        } else {
            this.taskId = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            this.chunkIndex = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")));
            this.baseBytes = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            int progressIndex = cursor.getColumnIndex(StringDecoder.decode(""));
            if(progressIndex != -1) {
                this.downloadedBytes = new AtomicLong(cursor.getLong(progressIndex));
            } else {
                this.downloadedBytes = new AtomicLong(0);
            }

            this.rangeEnd = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("")));
            index = cursor.getColumnIndex(StringDecoder.decode(""));
            if(index != -1) {
                this.status = new AtomicInteger(cursor.getInt(index));
            } else {
                this.status = new AtomicInteger(-1);
            }

            index = cursor.getColumnIndex(StringDecoder.decode(""));
            if(index != -1) {
                this.length = cursor.getLong(index);
            }

            this.finished = new AtomicBoolean(false);
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Parent, children, lastProgress and the
     * finished flag are not carried.
     */
    protected DownloadSegment(Parcel parcel) {
        this.taskId = parcel.readInt();
        this.baseBytes = parcel.readLong();
        this.downloadedBytes = new AtomicLong(parcel.readLong());
        this.rangeEnd = parcel.readLong();
        this.length = parcel.readLong();
        this.chunkIndex = parcel.readInt();
        this.status = new AtomicInteger(parcel.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.taskId);
        parcel.writeLong(this.baseBytes);
        // Null atomics are written as 0 and -1 so the reader always gets a value in each slot.
        parcel.writeLong(this.downloadedBytes != null ? this.downloadedBytes.get() : 0L);
        parcel.writeLong(this.rangeEnd);
        parcel.writeLong(this.length);
        parcel.writeInt(this.chunkIndex);
        parcel.writeInt(this.status != null ? this.status.get() : -1);
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), Integer.valueOf(this.taskId));
        values.put(StringDecoder.decode(""), Integer.valueOf(this.chunkIndex));
        values.put(StringDecoder.decode(""), Long.valueOf(this.baseBytes));
        // Uses getProgress, so an unassigned parent with children stores progress derived from its
        // children.
        values.put(StringDecoder.decode(""), Long.valueOf(this.getProgress()));
        values.put(StringDecoder.decode(""), Long.valueOf(this.rangeEnd));
        values.put(StringDecoder.decode(""), Long.valueOf(this.length));
        values.put(StringDecoder.decode(""), Integer.valueOf(this.getStatus()));
        return values;
    }

    /**
     * Binds positions 1 to 7 in a fixed order, so the statement's SQL must name its columns in
     * that order. clearBindings drops values left from an earlier use of the statement.
     */
    public void bindStatement(SQLiteStatement statement) {
        if(statement == null) {
        } else {
            this.bindIndex = 0;
            statement.clearBindings();
            statement.bindLong(++this.bindIndex, ((long)this.taskId));
            statement.bindLong(++this.bindIndex, ((long)this.chunkIndex));
            statement.bindLong(++this.bindIndex, this.baseBytes);
            statement.bindLong(++this.bindIndex, this.getProgress());
            statement.bindLong(++this.bindIndex, this.rangeEnd);
            statement.bindLong(++this.bindIndex, this.length);
            statement.bindLong(++this.bindIndex, ((long)this.getStatus()));
        }
    }

    public int getStatus() {
        return this.status == null ? -1 : this.status.get();
    }

    public void setStatus(int status) {
        if(this.status == null) {
            this.status = new AtomicInteger(status);
        } else {
            this.status.set(status);
        }
    }

    public boolean isFinished() {
        return this.finished == null ? false : this.finished.get();
    }

    public void setProgressListener(SegmentWorker progressListener) {
        this.progressListener = progressListener;
        this.recordProgress();
    }

    public void setFinished(boolean finished) {
        if(this.finished == null) {
            this.finished = new AtomicBoolean(finished);
        } else {
            this.finished.set(finished);
        }

        this.progressListener = null;
    }

    public void setParent(DownloadSegment parent) {
        this.parent = parent;
        if(this.parent != null) {
            this.setStatus(this.parent.getChunkIndex());
        }
    }

    public DownloadSegment getParent() {
        return this.parent;
    }

    public boolean isUnassigned() {
        return this.getStatus() == -1;
    }

    /**
     * An assigned segment (a child) looks in its parent's list; an unassigned one looks in its
     * own. Returns null if there is no such list or it is empty.
     */
    public DownloadSegment getFirstChild() {
        DownloadSegment parent = null;
        if(!this.isUnassigned()) {
            parent = this.parent;
        } else {
            parent = this;
        }

        if(parent != null && parent.hasChildren()) {
            return parent.getChildren().get(0);
        }

        return null;
    }

    public boolean hasChildren() {
        return this.children != null && this.children.size() > 0;
    }

    public void setChildren(List<DownloadSegment> children) {
        this.children = children;
    }

    public List<DownloadSegment> getChildren() {
        return this.children;
    }

    /**
     * With no parent this returns true. Otherwise it returns true only when every non-null sibling
     * before this one is complete. Any incomplete earlier sibling gives false, and so does a
     * segment that is not in its parent's list (indexOf is -1).
     */
    public boolean isFirstUnfinished() {
        boolean unfinished;
        if(this.parent == null) {
            return true;
        }

        if(!this.parent.hasChildren()) {
            return false;
        }

        unfinished = false;
        for(int index = 0; index < this.parent.getChildren().size(); ++index) {
            DownloadSegment sibling = this.parent.getChildren().get(index);
            if(sibling != null) {
                int idx = this.parent.getChildren().indexOf(this);
                if(idx > index && !sibling.isComplete()) {
                    unfinished = false;
                    break;
                }

                if(idx == index) {
                    unfinished = true;
                    break;
                }
            }
        }

        return unfinished;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Example: base 100, length 50, progress 150 gives 150-100 = 50 ≥ 50, so complete. For an
     * unassigned segment with lastProgress 120, progress must reach 170.
     */
    public boolean isComplete() {
        long progress = this.baseBytes;
        if(this.isUnassigned() && this.lastProgress > this.baseBytes) {
            progress = this.lastProgress;
        }

        return this.getProgress() - progress >= this.length;
    }

    /**
     * Returns the progress of the first non-null sibling after this one. It returns -1 with no
     * parent or list, when this is the last one, or when this is not in the list.
     */
    public long getNextSiblingBytes() {
        if(this.parent != null && this.parent.getChildren() != null) {
            int selfIndex = this.parent.getChildren().indexOf(this);
            boolean isThis = false;

            for(int index = 0; index < this.parent.getChildren().size(); ++index) {
                DownloadSegment sibling = this.parent.getChildren().get(index);
                if(sibling != null) {
                    if(isThis) {
                        return sibling.getProgress();
                    }

                    if(selfIndex == index) {
                        isThis = true;
                    }
                }
            }
            return -1L;
        } else {
            return -1L;
        }
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setChunkIndex(int chunkIndex) {
        this.chunkIndex = chunkIndex;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public long getBaseBytes() {
        return this.baseBytes;
    }

    public long getDownloadedBytes() {
        return this.downloadedBytes != null ? this.downloadedBytes.get() : 0L;
    }

    public long getProgress() {
        // Assigned segments and segments that were never split report their own counter.
        if(!this.isUnassigned() || !this.hasChildren()) {
            return this.getDownloadedBytes();
        }

        // Walks the children in order and returns the counter of the first incomplete one. Only if
        // all are complete does it return the largest counter. Example: A complete at 500 and B
        // incomplete at 700 gives 700.
        long maxProgress = 0;
        DownloadSegment child;
        for(int i = 0; i < this.children.size(); ++i) {
            child = this.children.get(i);
            if(child != null) {
                if(!child.isComplete()) {
                    return child.getDownloadedBytes();
                }

                if(maxProgress < child.getDownloadedBytes()) {
                    maxProgress = child.getDownloadedBytes();
                }
            }
        }

        return maxProgress;
    }

    public void setDownloadedBytes(long downloadedBytes) {
        if(this.downloadedBytes != null) {
            this.downloadedBytes.set(downloadedBytes);
        } else {
            this.downloadedBytes = new AtomicLong(downloadedBytes);
        }
    }

    /**
     * With children, the result is the sum of each child's progress minus its base. Example:
     * children based at 0 and 300, at 250 and 420, give 250+120 = 370.
     */
    public long getConsumedBytes() {
        long totalSize = this.getProgress() - this.baseBytes;
        if(this.hasChildren()) {
            totalSize = 0;
            DownloadSegment child;
            for(int i = 0; i < this.children.size(); ++i) {
                child = this.children.get(i);
                if(child != null) {
                    totalSize += child.getProgress() - child.getBaseBytes();
                }
            }
        }
        return totalSize;
    }

    public long getRangeEnd() {
        return this.rangeEnd;
    }

    public long getLength() {
        return this.length;
    }

    /**
     * Also called when a listener is attached, so the snapshot starts from attach time.
     */
    public void recordProgress() {
        this.lastProgress = this.getProgress();
    }

    /**
     * Returns a byte count: length minus bytes gained since lastProgress. With split false and no
     * new bytes, it counts from baseBytes instead. Example: length 1000, base 0, last 200,
     * progress 200 gives 1000 with split true and 800 with split false. Negative results are
     * clamped to 0.
     */
    public long getRemainingTime(boolean split) {
        long remainingBytes = this.getProgress();
        long remaining = this.length - (remainingBytes - this.lastProgress);
        if(!split && remainingBytes == this.lastProgress) {
            remaining = this.length - (remainingBytes - this.baseBytes);
        }

        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + this.length + StringDecoder.decode("") + this.getProgress() + StringDecoder.decode("") + this.lastProgress + StringDecoder.decode("") + remaining);
        return remaining >= 0L ? remaining : 0L;
    }

    // Splits an unassigned segment into chunkCount child segments; the first child takes over what the others leave.
    public List<DownloadSegment> split(int chunkCount, long contentLength) {
        // Returns null for assigned or already-split segments, so a segment splits at most once.
        if(!this.isUnassigned() || this.hasChildren()) {
            return null;
        }

        List<DownloadSegment> children = new ArrayList();
        long base = this.getDownloadedBytes();
        long remaining = this.getRemainingTime(true);
        // Integer division; the remainder goes to the last child, and a chunkCount of zero throws
        // ArithmeticException. Example: remaining 900 and 3 chunks gives 300.
        long chunkSize = remaining / ((long)chunkCount);
        DebugLog.debug(TAG, StringDecoder.decode("") + remaining + StringDecoder.decode("") + chunkSize + StringDecoder.decode("") + this.chunkIndex);
        long segmentBase;
        long end;
        long length;
        for(int i = 0; i < chunkCount; ++i) {
            // Child 0 keeps the parent's baseBytes, so bytes already downloaded count toward it.
            if(i == 0) {
                segmentBase = this.getBaseBytes();
                end = base + chunkSize - 1L;
                length = chunkSize;
            } else if(i == chunkCount - 1) {
                // If the range end is not past base (for example 0), the length falls back to
                // remaining minus the other chunks.
                end = this.getRangeEnd();
                if(end > base) {
                    length = end - base + 1L;
                } else {
                    length = remaining - ((long)(chunkCount - 1)) * chunkSize;
                }
                segmentBase = base;
            } else {
                end = base + chunkSize - 1L;
                length = chunkSize;
                segmentBase = base;
            }

            // Children get chunk indexes -1, -2, … and start with downloaded and lastProgress at
            // their own start. withParent makes the constructor set each child's status to the
            // parent's chunk index.
            DownloadSegment segment = new Builder(this.taskId).withChunkIndex(-i - 1).withBaseBytes(segmentBase).withDownloadedBytes(base).withLastProgress(base).withRangeEnd(end).withLength(length).withParent(this).build();
            DebugLog.debug(TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + segmentBase + StringDecoder.decode("") + base + StringDecoder.decode("") + end + StringDecoder.decode("") + length);
            children.add(segment);
            // Example with base 0, range end 899, 3 chunks: the children cover 0–299, 300–599 and
            // 600–899.
            base += chunkSize;
        }

        long totalSize = 0L;
        // Adds up the lengths of every child except the first.
        for(int j = children.size() - 1; j > 0; --j) {
            DownloadSegment segment = children.get(j);
            if(segment != null) {
                totalSize += segment.getLength();
            }
        }

        DebugLog.debug(TAG, StringDecoder.decode("") + totalSize);
        DownloadSegment firstChild = children.get(0);
        if(firstChild != null) {
            end = this.getRangeEnd();
            length = contentLength;
            // The parent's full span is rangeEnd-base+1, or contentLength-base when rangeEnd is 0.
            // The first child's length is that span minus the others, 900-600 = 300 in the
            // example.
            if(end != 0L) {
                length = end - this.getBaseBytes() + 1L;
            } else {
                length -= this.getBaseBytes();
            }

            firstChild.setLength(length - totalSize);
            // The first child takes over the parent's chunk index in place of its temporary -1.
            firstChild.setChunkIndex(this.chunkIndex);
            if(this.progressListener != null) {
                this.progressListener.updateRemaining(firstChild.getRangeEnd(), this.getLength() - totalSize);
            }
        }

        // Storing the list switches this segment's getProgress and getConsumedBytes to child-based
        // values.
        this.setChildren(children);
        return children;
    }

    public int getChunkIndex() {
        return this.chunkIndex;
    }

    /**
     * Collects values for the protected constructor. Unset fields stay 0 and parent stays null, so
     * status stays -1 unless a parent is given.
     */
    public static class Builder {
        private int taskId;
        private long baseBytes;
        private long downloadedBytes;
        private long rangeEnd;
        private long length;
        private long lastProgress;
        private int chunkIndex;
        private DownloadSegment parent;

        public Builder(int taskId) {
            this.taskId = taskId;
        }

        public Builder withBaseBytes(long baseBytes) {
            this.baseBytes = baseBytes;
            return this;
        }

        public Builder withDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
            return this;
        }

        public Builder withRangeEnd(long rangeEnd) {
            this.rangeEnd = rangeEnd;
            return this;
        }

        public Builder withLength(long length) {
            this.length = length;
            return this;
        }

        public Builder withChunkIndex(int chunkIndex) {
            this.chunkIndex = chunkIndex;
            return this;
        }

        public Builder withParent(DownloadSegment parent) {
            this.parent = parent;
            return this;
        }

        public Builder withLastProgress(long lastProgress) {
            this.lastProgress = lastProgress;
            return this;
        }

        public DownloadSegment build() {
            return new b(this);
        }
    }
}
