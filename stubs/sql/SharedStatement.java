// Stand-in for a database library's shared statement; compiles through android.database.sqlite.
package sql;

import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import sqlite.BoundStatement;

public abstract class SharedStatement {
    private final SQLiteOpenHelper helper;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private BoundStatement shared;

    protected SharedStatement(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected abstract String createQuery();

    // The cached statement while it is free, otherwise a new one
    public BoundStatement acquire() {
        if (!inUse.compareAndSet(false, true)) {
            return compile();
        }
        if (shared == null) {
            shared = compile();
        }
        return shared;
    }

    public void release(BoundStatement statement) {
        if (statement == shared) {
            inUse.set(false);
        }
    }

    private BoundStatement compile() {
        return new BoundStatement(helper.getWritableDatabase().compileStatement(createQuery()));
    }
}
