/*
 * Lazily compiles and caches three SQLiteStatements for one table, built by SqlBuilder from the
 * table name and the column arrays given at construction. Each getter compiles on first use and
 * stores the result under the instance lock. Concurrent first calls therefore end up sharing one
 * statement, and any extra compiled copies are closed. After that, every caller receives the same
 * statement object from a given getter, and this class never closes the stored ones.
 */
package to.jp.df.download;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class StatementCache {
    private SQLiteStatement selectStatement;
    private final SQLiteDatabase database;
    private final String[] selectColumns;
    private final String[] whereColumns;
    private SQLiteStatement updateStatement;
    private SQLiteStatement deleteStatement;
    private final String tableName;

    public StatementCache(SQLiteDatabase database, String tableName, String[] selectColumns, String[] whereColumns) {
        this.database = database;
        this.tableName = tableName;
        this.selectColumns = selectColumns;
        this.whereColumns = whereColumns;
    }

    public SQLiteStatement getSelectStatement() {
        // The unlocked null check lets later calls skip compiling. A racing first call may still
        // compile a duplicate.
        if (selectStatement == null) {
            // The SQL comes from SqlBuilder.buildInsert with a decoded first argument, the table
            // name and selectColumns.
            String sql = SqlBuilder.buildInsert(StringDecoder.decode(""), tableName, selectColumns);
            // Compiled outside the lock; a statement that loses the race is closed.
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this) {
                if (selectStatement == null) {
                    selectStatement = statement;
                }
            }
            // The comparison is by identity, so only a caller whose statement was not stored
            // closes its own.
            if (selectStatement != statement) {
                statement.close();
            }
        }
        return selectStatement;
    }

    public SQLiteStatement getDeleteStatement() {
        if (deleteStatement == null) {
            // The SQL comes from SqlBuilder.buildSelect over whereColumns alone.
            String sql = SqlBuilder.buildSelect(tableName, whereColumns);
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this) {
                if (deleteStatement == null) {
                    deleteStatement = statement;
                }
            }
            if (deleteStatement != statement) {
                statement.close();
            }
        }
        return deleteStatement;
    }

    public SQLiteStatement getUpdateStatement() {
        if (updateStatement == null) {
            // This is the only getter whose SQL uses both column arrays.
            String sql = SqlBuilder.buildUpdate(tableName, selectColumns, whereColumns);
            SQLiteStatement statement = database.compileStatement(sql);
            synchronized (this) {
                if (updateStatement == null) {
                    updateStatement = statement;
                }
            }
            if (updateStatement != statement) {
                statement.close();
            }
        }
        return updateStatement;
    }
}
