/*
 * Keeps download task rows and their segment rows in one SQLite database taken from
 * DownloadDatabase, and implements DownloadDao over it. openDatabase opens that database and two
 * StatementCache objects once per process, and every public entry calls it first. loadTasks reads
 * every task row on the notify executor and drops rows that fail the file checks. It gives the
 * remaining rows new ids from the runtime's NameComparator, rewrites the changed rows and their
 * segments in one transaction through saveTasks, and then fills the caller's maps and runs the
 * callback. Writes made on the main thread are passed to the notify executor, writes made on other
 * threads run inline, and errors are printed and swallowed, so callers get null, false or no
 * change.
 */
package to.jp.df.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.info.b;
import com.ss.android.socialbase.downloader.info.c;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TaskDatabase implements DownloadDao {

    /**
     * Volatile so the double-checked lock in openDatabase publishes a fully built reference. It
     * stays null when opening throws, so each later call tries again.
     */
    private static volatile SQLiteDatabase database;

    // Compiled on the shared database, so shared by every instance like it.
    private static StatementCache taskStatements;
    /**
     * Used by removeInfo, insertSegment and the progress, byte and status updates. taskStatements
     * serves inserts, updates and deletes of task rows.
     */
    private static StatementCache segmentStatements;

    /**
     * Becomes true only after loadTasks has run a non-null callback that returned without
     * throwing. isAnyTaskPending reports it.
     */
    private volatile boolean loaded;

    /**
     * Builds an instance that reads nothing, so the database opens lazily on first use.
     */
    public TaskDatabase() {
        this(false);
    }
    /**
     * With load true, a reload is queued on the notify executor and the constructor returns before
     * that work is done.
     */
    public TaskDatabase(boolean load) {
        if(!load) {
            return;
        }
        loaded = false;
        reload();
    }

    /**
     * Uses double-checked locking on the class: the unlocked null test keeps the common path free
     * of locking, and the test inside the lock stops two threads from opening at once.
     */
    private void openDatabase() {
        if(database == null) {
            synchronized (TaskDatabase.class) {
                if(database == null) {
                    try {
                        // May throw while the schema is opened or upgraded. The catch below then
                        // leaves database null, and the callers treat that as "no storage".
                        SQLiteDatabase db = DownloadDatabase.getInstance().getWritableDatabase();
                        // Both caches are built from the same db that is about to be published, so
                        // their statements belong to the shared connection.
                        taskStatements = new StatementCache(
                                db,
                                StringDecoder.decode(""),
                                StringTable.stringsPrimary,
                                StringTable.stringsSecondary);
                        segmentStatements = new StatementCache(
                                db,
                                StringDecoder.decode(""),
                                StringTable.stringsTertiary,
                                StringTable.stringsQuaternary);
                        // set last: whoever sees the database also sees its statements
                        database = db;
                    } catch (Throwable e) {
                        // A failure here also leaves both caches as they were, possibly null, and
                        // the guards in the write methods check for that.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Passes no maps and no callback. The only effect is the cleanup and id rewrite in the
     * database, and loaded stays unchanged.
     */
    public void reload() {
        loadTasks(null, null, null);
    }

    /**
     * All work runs in a runnable on the notify executor. When that executor is null nothing runs
     * and the callback never fires. infos and task may be null, and any map passed in is filled
     * asynchronously.
     */
    public void loadTasks(
            final SparseArray<c> infos,
            final SparseArray<List<b>> segments,
            final Task task) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Opening happens on the executor thread, so a slow first open does not block
                    // the caller.
                    openDatabase();
                    if(database == null) {
                        return;
                    }
                    Cursor cursor = null;
                    // When no handler is registered nc is null and every recomputed id becomes 0,
                    // so every row whose id is not 0 is treated as re-keyed.
                    NameComparator nc = DownloadRuntime.getSqlHandler();
                    // id 被重新计算的任务，以旧 id 为键
                    SparseArray<c> createdInfos = new SparseArray<>();
                    List<Integer> removed = new ArrayList<>();
                    try {
                        // Reads every stored task row. Each row becomes one c, built from the
                        // cursor's current position.
                        cursor = database.rawQuery(StringDecoder.decode(""), null);
                        while (cursor.moveToNext()) {
                            c info = new c(cursor);
                            // When fgp() holds, fff(-5) is applied to the row before the validity
                            // checks below.
                            if(info.fgp()) {
                                info.fff(-5);
                            }
                            boolean invalidFile;
                            {
                                // A row whose ffs() or ffo() is empty cannot name a file, so it is
                                // marked for removal without touching the file system.
                                if( TextUtils.isEmpty(info.ffs()) ||
                                        TextUtils.isEmpty(info.ffo())) {
                                    invalidFile = true;
                                }
                                else {
                                    File file = new File(info.ffs(), info.ffo());
                                    // The row is removed when any of three cases holds: ffh() is
                                    // -3 and the file is missing; ffh() is 1 and fkc() is at most
                                    // 0; ffh() is not -3 and fgo() is false. For example, ffh() ==
                                    // -3 with the file present passes the first two tests, and the
                                    // third skips it.
                                    invalidFile =
                                            (info.ffh() == -3 &&
                                                    !file.exists()) ||
                                            (info.ffh() == 1 &&
                                                    info.fkc() <= 0) ||
                                            (info.ffh() != -3 &&
                                                    !info.fgo());
                                }
                            }
                            if(invalidFile) {
                                // Only the id is kept. saveTasks deletes these rows from both
                                // tables in one transaction.
                                removed.add(info.ffc());
                            } else {
                                // 根据设置的名字重新计算id
                                int oldDownloadId = info.ffc();
                                // Example: a row stored under 17 for which compare returns 42 gets
                                // ffm(42) and is recorded in createdInfos under 17. saveTasks then
                                // deletes row 17 and inserts the row again.
                                int downloadId = 0;
                                if(nc != null) {
                                    downloadId = nc.compare(info.ffn(), info.ffs());
                                }
                                if(downloadId != oldDownloadId) {
                                    info.ffm(downloadId);
                                    createdInfos.put(oldDownloadId, info);
                                }
                                if(infos != null) {
                                    // Locked because the caller owns infos and may read it from
                                    // another thread while the load runs.
                                    synchronized (infos) {
                                        // The key is whatever ffc() returns after ffm, so re-keyed
                                        // tasks show up under their new id.
                                        infos.put(info.ffc(), info);
                                    }
                                }
                            }
                        }
                    } catch(Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Closed before saveTasks starts its transaction, so no cursor is open
                        // while the rows change.
                        if(cursor != null) {
                            try {
                                cursor.close();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs in finally, so even when the query fails partway through, the
                        // removals and re-keys gathered so far are still written.
                        saveTasks(removed, createdInfos, infos, segments);
                        try {
                            // Drops tasks whose fgi() is false from infos, and their segments from
                            // segments. Key 0 is skipped.
                            if(infos != null) {
                                synchronized (infos) {
                                    // Ids are gathered first and removed after the loop, because
                                    // removing during the indexed walk would shift the keyAt
                                    // positions and skip entries.
                                    List<Integer> ids = new ArrayList<>();
                                    for(int i = 0; i < infos.size(); ++i) {
                                        int key = infos.keyAt(i);
                                        if(key == 0) {
                                            continue;
                                        }
                                        c info = infos.get(key);
                                        if(info != null) {
                                            if(!info.fgi()) {
                                                ids.add(info.ffc());
                                                segments.remove(info.ffc());
                                            }
                                        }
                                    }
                                    for (Integer id : ids) {
                                        infos.remove(id);
                                    }
                                }
                            }
                            // The callback fires only when one was given, and loaded is set only
                            // after it returns, so a throwing callback leaves loaded false.
                            if(task != null) {
                                task.run();
                                loaded = true;
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // Fire and forget: the caller gets no signal when the load ends, apart from the
            // callback.
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor != null) {
                executor.execute(runnable);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Assumes database is not null. Every caller checks that, directly or through its public
     * entry.
     */
    private void beginTransaction() {
        database.beginTransaction();
    }

    /**
     * Called from the finally in loadTasks. All deletes, re-inserts and segment reads share one
     * transaction, so a failure rolls back every change.
     */
    private void saveTasks(
            List<Integer> removed,
            SparseArray<c> createdInfos,
            SparseArray<c> infos,
            SparseArray<List<b>> segments) {
        int createdSize = createdInfos.size();
        // Returns without writing when the database was never opened.
        if(createdSize < 0 || database == null) {
            return;
        }
        // Locks the shared connection object, so two loads running together cannot interleave
        // their transactions.
        synchronized (database) {
            try {
                // 从两张表中删除无效任务的记录
                beginTransaction();
                if(!removed.isEmpty()) {
                    // All removed ids are joined into one string and bound as a single argument,
                    // with one delete per table.
                    String removedString = TextUtils.join(StringDecoder.decode(""), removed);
                    database.delete(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            new String[] {
                                    removedString
                            });
                    database.delete(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            new String[] {
                                    removedString
                            });
                }
                // 保存所有修改过的任务信息
                for(int i = 0; i < createdSize; ++i) {
                    // createdInfos is keyed by the old id, so the delete removes the row that was
                    // stored under the old id.
                    int id = createdInfos.keyAt(i);
                    c info = createdInfos.get(id);
                    // 删除旧任务
                    database.delete(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            new String[] {
                                    String.valueOf(id)
                            });
                    // Inserts the task again from the column values that ffg() returns, which
                    // carry the new id.
                    database.insert(StringDecoder.decode(""), null, info.ffg());
                    // Segment rows are moved only when fgb() is greater than 1. Tasks with a lower
                    // value keep no segments under the new id.
                    if(info.fgb() > 1) {
                        List<b> downloadSegments =
                                findSegments(id);
                        int size = downloadSegments.size();
                        if(size > 0) {
                            database.delete(
                                    StringDecoder.decode(""),
                                    StringDecoder.decode(""),
                                    new String[] {
                                            String.valueOf(id)
                                    });
                            for (b ds : downloadSegments) {
                                // Each segment is given the task's new id before it is inserted,
                                // so it stays attached to the re-keyed task.
                                ds.ffe(info.ffc());
                                database.insert(
                                        StringDecoder.decode(""),
                                        null,
                                        ds.fff());
                            }
                        }
                    }
                }
                // 加载所有任务的分段信息
                if (infos != null && segments != null) {
                    synchronized (infos) {
                        // 已经加载好且重置id之后的任务
                        int all = infos.size();
                        for (int i = 0; i < all; i++) {
                            // By this point infos holds the loaded tasks under their final ids, so
                            // the segments are looked up by the new id.
                            c info = infos.valueAt(i);
                            int id = info.ffc();
                            List<b> downloadSegments =
                                    findSegments(id);
                            // The flat rows become the structure that buildTaskTree returns. A
                            // null or empty result leaves no entry in segments for that id.
                            List<b> ds = DownloadUtils.buildTaskTree(
                                    downloadSegments);
                            if(ds != null && ds.size() > 0) {
                                segments.put(id, ds);
                            }
                        }
                    }
                }
                // Marks the transaction to commit. If anything above throws, this line is skipped
                // and endTransaction rolls back.
                database.setTransactionSuccessful();
            } catch(Throwable e) {
                e.printStackTrace();
            } finally {
                endTransaction();
            }
        }
    }

    /**
     * Used by upsertTask to choose between insert and update. Returns false both when the row is
     * absent and when the lookup throws.
     */
    public boolean hasTask(int id) {
        try {
            c info = findInfoByTaskId(id);
            return info != null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs on the calling thread, even the main thread, and returns null when the database is
     * unavailable, no row matches or the query fails.
     */
    @Override
    public c findInfoByTaskId(int id) {
        openDatabase();
        Cursor cursor = null;
        c info = null;
        if (database != null) {
            try {
                // The SQL is built by String.format from decoded parts, and the id is bound as the
                // only argument.
                cursor = database.rawQuery(
                        String.format(
                                StringDecoder.decode(
                                ""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")),
                        new String[] {
                            Integer.toString(id)
                        } );
                // Takes only the first matching row. Any further rows are ignored.
                while (cursor.moveToNext()) {
                    info = new c(cursor);
                    break;
                }
            } catch(Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return info;
    }

    @Override
    public List<c> findInfosByUrl(String url) {
        return null;
    }

    @Override
    public List<c> findInfosByName(String name) {
        return null;
    }

    @Override
    public List<c> findInfosByTag(String tag) {
        return null;
    }

    @Override
    public c findInfo(int id) {
        return null;
    }

    /**
     * Never returns null: the list is empty when the database is unavailable, nothing matches or
     * the query fails. The rows keep cursor order.
     */
    @Override
    public List<b> findSegments(int id) {
        List<b> segments = new ArrayList<>();
        openDatabase();
        Cursor cursor = null;
        if (database != null) {
            try {
                cursor = database.rawQuery(
                        String.format(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")
                        ),
                        new String[] {
                            Integer.toString(id)
                        }
                );
                while (cursor.moveToNext()) {
                    segments.add(new b(cursor));
                }
            } catch(Throwable e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return segments;
    }

    /**
     * Deletes the segment rows for id through the cached delete statement. From the main thread
     * the delete is queued, and the method returns before it runs.
     */
    @Override
    public void removeInfo(final int id) {
        openDatabase();
        if(database == null) {
            return;
        }
        // The cache can stay null even when database was set, so it is checked before it is used.
        if(segmentStatements == null) {
            return;
        }
        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SQLiteStatement statement = segmentStatements.getDeleteStatement();
                        bindDeleteTask(id, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = segmentStatements.getDeleteStatement();
                bindDeleteTask(id, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds id to parameter 1 and executes. It locks the cached statement because the same
     * statement object is shared across threads, and two binds racing would mix their arguments.
     */
    private void bindDeleteTask(int id, final SQLiteStatement statement) {
        if(statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                statement.bindLong(1, id);
                statement.execute();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The segment binds its own columns into the cached statement through fff, and the statement
     * is then run as an insert. A null segment is dropped in bindSegment.
     */
    @Override
    public void insertSegment(final b segment) {
        openDatabase();
        if(database == null) {
            return;
        }
        if(segmentStatements == null) {
            return;
        }
        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SQLiteStatement statement = segmentStatements.getSelectStatement();
                        bindSegment(segment, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = segmentStatements.getSelectStatement();
                bindSegment(segment, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the statement lock across both binding and executing, so no other thread can rebind
     * the statement between the two steps.
     */
    private void bindSegment(b segment, SQLiteStatement statement) {
        if(segment == null || statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                segment.fff(statement);
                statement.executeInsert();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to insertSegment, so it follows the same main-thread hand-off and insert
     * behaviour.
     */
    @Override
    public void saveSegment(b segment) {
        insertSegment(segment);
    }

    @Override
    public void saveSegments(int id, List<b> segments) {

    }

    @Override
    public void updateInfo(c info) {

    }

    /**
     * Writes bytes into the segment row matched by taskId and index. Example:
     * updateDownloadBytes(0, 1, 100) opens the database and then returns without writing, because
     * taskId 0 is rejected.
     */
    @Override
    public void updateDownloadBytes(int taskId, int index, long bytes) {
        openDatabase();
        if(taskId == 0 || index < 0 || bytes < 0) {
            return;
        }
        if(database == null) {
            return;
        }
        if(segmentStatements == null) {
            return;
        }
        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The fetched statement serves only as a lock. The actual write goes
                        // through database.update in bindTaskLong.
                        SQLiteStatement statement = segmentStatements.getUpdateStatement();
                        bindTaskLong(taskId, index, bytes, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = segmentStatements.getUpdateStatement();
                bindTaskLong(taskId, index, bytes, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes progress into the row matched by taskId, index and subIndex. A taskId of 0 or any
     * negative argument returns before any write is queued.
     */
    @Override
    public void updateProgress(final int taskId, final int index, final int subIndex, final long progress) {
        openDatabase();
        if (taskId == 0 || index < 0 || subIndex < 0 || progress < 0) {
            return;
        }
        if (database == null) {
            return;
        }
        if (segmentStatements == null) {
            return;
        }
        if (DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if (executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SQLiteStatement statement = segmentStatements.getUpdateStatement();
                        bindSegmentLong(taskId, index, subIndex, progress, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = segmentStatements.getUpdateStatement();
                bindSegmentLong(taskId, index, subIndex, progress, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes status into the segment row matched by taskId, index and subIndex, after the argument
     * guards below.
     */
    @Override
    public void updateStatus(final int taskId, final int index, final int subIndex, final int status) {
        openDatabase();
        if (taskId == 0 || subIndex < 0 || status == index || status < 0) {
            return;
        }
        if (database == null) {
            return;
        }
        if (segmentStatements == null) {
            return;
        }
        if (DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if (executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SQLiteStatement statement = segmentStatements.getUpdateStatement();
                        bindSegmentInt(taskId, index, subIndex, status, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = segmentStatements.getUpdateStatement();
                bindSegmentInt(taskId, index, subIndex, status, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locks on the shared update statement but writes with database.update. Since
     * updateDownloadBytes, updateProgress and updateStatus all lock the same statement, their
     * writes are serialized against each other.
     */
    private void bindSegmentInt(int taskId, int index, int subIndex, int status, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), status);
                database.update(
                        StringDecoder.decode(""),
                        values,
                        StringDecoder.decode(""),
                        new String[] {Integer.toString(taskId), Integer.toString(index), Integer.toString(subIndex)});
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as bindSegmentInt, with a long value and two where arguments, taskId and index.
     */
    private void bindTaskLong(int taskId, int index, long value, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                database.update(
                        StringDecoder.decode(""),
                        values,
                        StringDecoder.decode(""),
                        new String[] {Integer.toString(taskId), Integer.toString(index)});
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as bindSegmentInt, but the value is a long, such as progress.
     */
    private void bindSegmentLong(int taskId, int index, int subIndex, long value, final SQLiteStatement statement) {
        try {
            synchronized (statement) {
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode(""), value);
                database.update(
                        StringDecoder.decode(""),
                        values,
                        StringDecoder.decode(""),
                        new String[] {Integer.toString(taskId), Integer.toString(index), Integer.toString(subIndex)});
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * info binds its columns through fff, and ffc() is then bound to the parameter numbered one
     * past ffm(). For example, when ffm() returns 30, the id goes to parameter 31.
     */
    private void updateTaskStatement(c info, final SQLiteStatement statement) {
        if(info == null || statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                info.fff(statement);
                statement.bindLong(info.ffm() + 1, info.ffc());
                statement.execute();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes index into the task row for taskId on the calling thread and always returns null,
     * because nothing is read back.
     */
    @Override
    public c findInfoByIdAndIndex(int taskId, int index) {
        openDatabase();
        if(database == null) {
            return null;
        }
        // 数据库被当前线程锁定时最多等待10次
        try {
            // Waits up to ten times, 5 ms each, while the current thread holds the database lock.
            // i goes from 10 down to -1, so the wait is about 50 ms at most, and the update runs
            // either way.
            int i = 10;
            while(database.isDbLockedByCurrentThread()) {
                if(--i < 0) {
                    break;
                }
                try {
                    Thread.sleep(5);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(""), index);
            database.update(
                    StringDecoder.decode(""),
                    values,
                    StringDecoder.decode(""),
                    new String[] {
                            Integer.toString(taskId)
                    } );
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Inserts a new task row through the cached task statement. When reached from upsertTask on
     * the executor, the thread is not the main thread, so the insert runs inline.
     */
    private void saveTask(final c info) {
        openDatabase();
        if (database == null) {
            return;
        }
        if (taskStatements == null) {
            return;
        }
        if (DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if (executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SQLiteStatement statement = taskStatements.getSelectStatement();
                        bindTask(info, statement);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                SQLiteStatement statement = taskStatements.getSelectStatement();
                bindTask(info, statement);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the statement lock from binding through executing, just as bindSegment does.
     */
    private void bindTask(final c info, final SQLiteStatement statement) {
        if (info == null || statement == null) {
            return;
        }
        try {
            synchronized (statement) {
                info.fff(statement);
                statement.executeInsert();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true once the write has been queued or run, not when a row was confirmed. It returns
     * false for a null info, an unavailable database, or a call on the main thread with no
     * executor.
     */
    @Override
    public boolean insertInfo(final c info) {
        openDatabase();
        boolean added = false;
        if(info != null && database != null) {
            if(DownloadUtils.isMainThread()) {
                Executor executor = DownloadRuntime.getNotifyExecutor();
                if(executor == null) {
                    return false;
                }
                added = true;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        upsertTask(info);
                    }
                });
            } else {
                added = true;
                upsertTask(info);
            }
        }
        return added;
    }

    /**
     * Synchronized on this instance, so two upserts through the same instance cannot both see the
     * row as missing. The lookup goes to the database each time.
     */
    private synchronized void upsertTask(c info) {
        if (info == null) {
            return;
        }
        try {
            // A missing row is inserted, and an existing row is rewritten through the update
            // statement, keyed by ffc().
            if (!hasTask(info.ffc())) {
                saveTask(info);
            } else if(taskStatements != null) {
                try {
                    SQLiteStatement statement = taskStatements.getUpdateStatement();
                    updateTaskStatement(info, statement);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks inTransaction first, so it does nothing when beginTransaction threw before any
     * transaction started.
     */
    private void endTransaction() {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the task row for id through the cached task delete statement, on the calling thread.
     * It returns true once the delete was attempted, because bindDeleteTask catches its own
     * errors.
     */
    @Override
    public boolean hasFinished(int id) {
        openDatabase();
        if(database == null) {
            return false;
        }
        if(taskStatements == null) {
            return false;
        }
        try {
            SQLiteStatement del = taskStatements.getDeleteStatement();
            bindDeleteTask(id, del);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes the task row and then its segment rows. It returns false only on the main thread
     * when no executor exists; otherwise it returns true whether the work was queued or done.
     */
    @Override
    public boolean isTaskExists(final int id) {
        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return false;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    hasFinished(id);
                    removeInfo(id);
                }
            });
        } else {
            hasFinished(id);
            removeInfo(id);
        }
        return true;
    }

    /**
     * Empties both tables. From the main thread the work is queued and runs later.
     */
    @Override
    public void clearAll() {
        openDatabase();
        if(database == null) {
            return;
        }
        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    clearTables();
                }
            });
        } else {
            clearTables();
        }
    }

    /**
     * Both deletes share one transaction, so either both tables are emptied or neither is. Callers
     * check database before calling.
     */
    private synchronized void clearTables() {
        // 清空表
        try {
            beginTransaction();
            database.delete(StringDecoder.decode(""), null, null);
            database.delete(StringDecoder.decode(""), null, null);
            database.setTransactionSuccessful();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    /**
     * Writes 4 and totalBytes into the task row through updateTaskValues and returns the local
     * info, which stays null.
     */
    @Override
    public c findInfoByIdAndSize(int taskId, long totalBytes) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), 4);
        values.put(StringDecoder.decode(""), totalBytes);
        updateTaskValues(taskId, values);
        return info;
    }

    /**
     * Writes 1 into a column of the task row and returns null.
     */
    @Override
    public c findLastInfo(int taskId) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), 1);
        updateTaskValues(taskId, values);
        return info;
    }

    /**
     * Writes -7 into a column of the task row and returns null.
     */
    @Override
    public c findLatestInfo(int taskId) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), -7);
        updateTaskValues(taskId, values);
        return info;
    }

    /**
     * Writes 3, totalBytes and temp. etag is added only when it is not empty, so an empty etag
     * leaves the stored value as it was.
     */
    @Override
    public c findInfoByFileParams(int taskId, long totalBytes, String temp, String etag) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), 3);
        values.put(StringDecoder.decode(""), totalBytes);
        values.put(StringDecoder.decode(""), temp);
        if(!TextUtils.isEmpty(etag)) {
            values.put(StringDecoder.decode(""), etag);
        }
        updateTaskValues(taskId, values);
        return info;
    }

    /**
     * Writes -1 and bytes, and sets a third column to 0 only when bytes is positive. Example: with
     * bytes 0, only the first two values are written.
     */
    @Override
    public c updateSegment(int taskId, long bytes) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), -1);
        values.put(StringDecoder.decode(""), bytes);
        if(bytes > 0) {
            values.put(StringDecoder.decode(""), 0);
        }
        updateTaskValues(taskId, values);
        return info;
    }

    /**
     * Writes 5 and 0 into two columns of the row for id and returns null.
     */
    @Override
    public c findInfoByGroup(int id) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), 5);
        values.put(StringDecoder.decode(""), 0);
        updateTaskValues(id, values);
        return info;
    }

    /**
     * Returns the loaded flag, which is true only after loadTasks has finished a callback.
     */
    @Override
    public boolean isAnyTaskPending() {
        return loaded;
    }

    /**
     * Writes -3, time and two zeros into four columns of the row for id and returns null.
     */
    @Override
    public c findInfoByTaskAndTime(int id, long time) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), -3);
        values.put(StringDecoder.decode(""), time);
        values.put(StringDecoder.decode(""), 0);
        values.put(StringDecoder.decode(""), 0);
        updateTaskValues(id, values);
        return info;
    }

    /**
     * Writes -2 and size into the row for id and returns null.
     */
    @Override
    public c findSegment(int id, long size) {
        c info = null;
        ContentValues values = new ContentValues();
        values.put(StringDecoder.decode(""), -2);
        values.put(StringDecoder.decode(""), size);
        updateTaskValues(id, values);
        return info;
    }

    /**
     * Removes the stored segment rows for id, then inserts each non-null segment. A segment whose
     * ffc() holds is followed by the segments from its ffo().
     */
    @Override
    public void updateSegments(int id, List<b> segments) {
        try {
            removeInfo(id);
            if(segments != null) {
                for(b segment : segments) {
                    if(segment == null) {
                        continue;
                    }
                    insertSegment(segment);
                    if(segment.ffc()) {
                        for(b seg : segment.ffo()) {
                            insertSegment(seg);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Common path for the column writers above. On the main thread it queues updateRow with the
     * same ContentValues object, so callers must not reuse values afterwards.
     */
    private void updateTaskValues(final int taskId, final ContentValues values) {
        openDatabase();

        if(database == null) {
            return;
        }

        if(DownloadUtils.isMainThread()) {
            Executor executor = DownloadRuntime.getNotifyExecutor();
            if(executor == null) {
                return;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    updateRow(taskId, values);
                }
            });
        } else {
            updateRow(taskId, values);
        }
    }

    /**
     * Runs the update keyed by taskId on the current thread.
     */
    private void updateRow(int taskId, ContentValues values) {
        try {
            // 数据库被当前线程锁定时最多等待10次
            int i = 10;
            while(database.isDbLockedByCurrentThread()) {
                if(i-- > 0) {
                    try {
                        Thread.sleep(5);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
            try {
                // The only where argument is taskId, so the update reaches the task row for that
                // id, if one exists.
                database.update(
                        StringDecoder.decode(""),
                        values,
                        StringDecoder.decode(""),
                        new String[] { String.valueOf(taskId) });
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
