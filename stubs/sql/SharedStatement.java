// Stand-in for a database library's shared statement; compiles through android.database.sqlite.
package sql;

import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedStatement {
    private final SQLiteOpenHelper helper;
    private final AtomicBoolean inUse = new AtomicBoolean();
    private SQLiteStatement shared;

    protected SharedStatement(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    protected abstract String createQuery();

    // The cached statement while it is free, otherwise a new one
    public SQLiteStatement acquire() {
        // Unlike Room's SharedSQLiteStatement, this stub makes no main-thread check before handing
        // out a statement. Room's acquire rejects main-thread calls unless main-thread queries are
        // allowed.
        if (!inUse.compareAndSet(false, true)) {
            return compile();
        }
        if (shared == null) {
            shared = compile();
        }
        return shared;
    }

    public void release(SQLiteStatement statement) {
        if (statement == shared) {
            inUse.set(false);
        }
    }

    private SQLiteStatement compile() {
        return helper.getWritableDatabase().compileStatement(createQuery());
    }
}
