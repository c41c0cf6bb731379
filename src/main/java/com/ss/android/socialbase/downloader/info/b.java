package com.ss.android.socialbase.downloader.info;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One byte range (segment) of a download task as the app code sees it: DownloadSegment under the short names the
 * callers use. A host segment (ffg()) may be split into children; the status of a child is its host's index.
 */
public class b extends DownloadSegment {

    public static final Parcelable.Creator<b> CREATOR = new Parcelable.Creator<b>() {
        @Override
        public b createFromParcel(Parcel parcel) {
            return new b(parcel);
        }

        @Override
        public b[] newArray(int size) {
            return new b[size];
        }
    };

    public b(Cursor cursor) {
        super(cursor);
    }

    protected b(Parcel parcel) {
        super(parcel);
    }

    protected b(DownloadSegment.Builder builder) {
        super(builder);
    }

    public int fft() {
        return getTaskId();
    }

    public void ffe(int taskId) {
        setTaskId(taskId);
    }

    public int fee() {
        return getChunkIndex();
    }

    /** Index of the host segment (-1 for a host). */
    public int ffe() {
        return getStatus();
    }

    /** Is a host segment (not a child of another). */
    public boolean ffg() {
        return isUnassigned();
    }

    public b ffm() {
        return (b) getFirstChild();
    }

    public b ffa() {
        return (b) getParent();
    }

    public void fff(b parent) {
        setParent(parent);
    }

    public boolean ffc() {
        return hasChildren();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<b> ffo() {
        return (List) getChildren();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void fff(List<b> children) {
        setChildren((List) children);
    }

    /** The first child that is still being written. */
    public boolean ffi() {
        return isFirstUnfinished();
    }

    public boolean ffn() {
        return isComplete();
    }

    public long ffs() {
        return getNextSiblingBytes();
    }

    public long ffd() {
        return getDownloadedBytes();
    }

    public void ffe(long bytes) {
        setDownloadedBytes(bytes);
    }

    public long ffp() {
        return getProgress();
    }

    public long ffj() {
        return getBaseBytes();
    }

    public long ffh() {
        return getRangeEnd();
    }

    public long ffl() {
        return getLength();
    }

    public long ffk(boolean split) {
        return getRemainingTime(split);
    }

    public long ffb() {
        return getConsumedBytes();
    }

    public ContentValues fff() {
        return toContentValues();
    }

    public void fff(SQLiteStatement statement) {
        bindStatement(statement);
    }
}
