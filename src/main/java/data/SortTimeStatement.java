/*
 * Supplies SharedStatement with one UPDATE that sets an entry's sortTime and moves it to parent 0,
 * the main list.
 */
package data;

import android.database.sqlite.SQLiteOpenHelper;

import sql.SharedStatement;

/**
 * Gives an entry a new sort time and puts it back in the main list.
 */
public final class SortTimeStatement extends SharedStatement {
	public SortTimeStatement(SQLiteOpenHelper helper) {
		super(helper);
	}

	@Override
	protected String createQuery() {
		return "UPDATE apps SET sortTime = ?, parentId = 0 WHERE packageName = ?";
	}
}
