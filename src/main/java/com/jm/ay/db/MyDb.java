/*
 * Opens apps.db at schema version 1, creates the apps table on first open, and hands out one
 * AppDao bound to itself. Batched writes call openTransaction, then markSuccessful, then
 * closeTransaction; without markSuccessful the batch is rolled back.
 */
package com.jm.ay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import data.AppDao;

/**
 * The apps table: installed apps and folders, each under its parent (0 for the main list).
 */
public final class MyDb extends SQLiteOpenHelper {
	public static MyDb instance;

	/**
	 * Created once per helper, so every caller of appDao shares this one object.
	 */
	private final AppDao dao = new AppDao(this);

	public MyDb(Context context) {
		super(context, "apps.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// packageName is the primary key, so there is one row per package; enabled keeps its
		// default 1 because AppDao.insert never writes it.
		db.execSQL("CREATE TABLE apps (packageName TEXT PRIMARY KEY, label TEXT, name TEXT, parentId INTEGER NOT NULL DEFAULT 0, "
				+ "iconKey TEXT, isFolder INTEGER NOT NULL DEFAULT 0, sortTime INTEGER NOT NULL DEFAULT 0, "
				+ "system INTEGER NOT NULL DEFAULT 0, apkPath TEXT, enabled INTEGER NOT NULL DEFAULT 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public AppDao appDao() {
		return dao;
	}

	public void ensureBackgroundThread() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot access database on the main thread");
		}
	}

	public void openTransaction() {
		getWritableDatabase().beginTransaction();
	}

	public void markSuccessful() {
		getWritableDatabase().setTransactionSuccessful();
	}

	public void closeTransaction() {
		getWritableDatabase().endTransaction();
	}
}
