/*
 * Maps rows of the apps table to AppEntry objects and back. Reads go through query, which filters
 * on one column and always orders by sortTime ascending. Writes either replace a whole row with
 * insert or change single columns through update, each on the helper's writable database. A
 * prebuilt SortTimeStatement is kept for callers that move an entry back to the main list with a
 * new sort time.
 */
package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jm.ay.db.MyDb;

import java.util.ArrayList;
import java.util.List;

import model.AppEntry;

public final class AppDao {
	public final MyDb database;
	public final SortTimeStatement sortTimeStatement;

	public AppDao(MyDb database) {
		this.database = database;
		this.sortTimeStatement = new SortTimeStatement(database);
	}

	/**
	 * packageName is the primary key, so the list holds at most one row; null means no such
	 * package.
	 */
	public AppEntry find(String packageName) {
		var entries = query("packageName = ?", packageName);
		return entries.isEmpty() ? null : entries.get(0);
	}

	// In saved order
	public List<AppEntry> listByParent(long parentId) {
		// Passing 0 lists the main screen's entries and a folder's id lists its contents; rows
		// with equal sortTime come back in no set order.
		return query("parentId = ?", String.valueOf(parentId));
	}

	public void insert(AppEntry entry) {
		var values = new ContentValues();
		values.put("packageName", entry.packageName);
		values.put("label", entry.label);
		values.put("name", entry.name);
		values.put("parentId", entry.parentId);
		values.put("iconKey", entry.iconKey);
		values.put("isFolder", entry.isFolder);
		values.put("sortTime", entry.sortTime);
		values.put("system", entry.system);
		values.put("apkPath", entry.apkPath);
		// CONFLICT_REPLACE deletes any row with the same packageName first, so fields left null
		// here overwrite saved values and enabled falls back to 1.
		database.getWritableDatabase().insertWithOnConflict("apps", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void delete(String packageName) {
		database.getWritableDatabase().delete("apps", "packageName = ?", new String[]{packageName});
	}

	public void setLabel(String packageName, String label) {
		var values = new ContentValues();
		values.put("label", label);
		update(packageName, values);
	}

	public void setOrder(String packageName, long order) {
		var values = new ContentValues();
		values.put("sortTime", order);
		update(packageName, values);
	}

	public void setParent(String packageName, long parentId) {
		var values = new ContentValues();
		values.put("parentId", parentId);
		update(packageName, values);
	}

	public void setIconKey(String packageName, String iconKey) {
		var values = new ContentValues();
		values.put("iconKey", iconKey);
		update(packageName, values);
	}

	public void updateInfo(String packageName, boolean enabled, String apkPath, boolean system) {
		var values = new ContentValues();
		values.put("enabled", enabled);
		values.put("apkPath", apkPath);
		values.put("system", system);
		update(packageName, values);
	}

	/**
	 * Matches by packageName only; an unknown name changes no row and raises nothing.
	 */
	private void update(String packageName, ContentValues values) {
		database.getWritableDatabase().update("apps", values, "packageName = ?", new String[]{packageName});
	}

	private List<AppEntry> query(String selection, String argument) {
		var entries = new ArrayList<AppEntry>();
		// The null column list fetches every column, and try-with-resources closes the cursor even
		// when a column lookup throws.
		try (Cursor cursor = database.getReadableDatabase().query("apps", null, selection, new String[]{argument}, null, null, "sortTime")) {
			while (cursor.moveToNext()) {
				var entry = new AppEntry();
				entry.packageName = cursor.getString(cursor.getColumnIndexOrThrow("packageName"));
				entry.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
				entry.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
				entry.parentId = cursor.getLong(cursor.getColumnIndexOrThrow("parentId"));
				entry.iconKey = cursor.getString(cursor.getColumnIndexOrThrow("iconKey"));
				entry.isFolder = cursor.getInt(cursor.getColumnIndexOrThrow("isFolder")) != 0;
				entry.sortTime = cursor.getLong(cursor.getColumnIndexOrThrow("sortTime"));
				entry.system = cursor.getInt(cursor.getColumnIndexOrThrow("system")) != 0;
				entry.apkPath = cursor.getString(cursor.getColumnIndexOrThrow("apkPath"));
				entries.add(entry);
			}
		}
		return entries;
	}
}
