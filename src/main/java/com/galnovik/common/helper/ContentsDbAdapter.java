/*
 * Gives the app read and write access to the contents table of the phrase database that
 * ContentsDBHelper picks. open() must run first: it has the helper place the database file from
 * assets, then keeps a writable handle in mDb, which every query uses. close() releases that
 * handle through the helper. Every fetch method except the category list returns the same four
 * columns, which record2VO turns into a ContentVO.
 */
package com.galnovik.common.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galnovik.common.model.ContentVO;

import java.io.IOException;

public class ContentsDbAdapter {

	public static final String KEY_CONTENT = "content";
	public static final String KEY_CATEGORY = "category";
	public static final String KEY_ANSWER = "answer";
	public static final String KEY_ROWID = "_id";
	private static final String DATABASE_TABLE = "contents";
	private final Context mCtx;
	private SQLiteDatabase mDb;
	private ContentsDBHelper mDbHelper;

	public ContentsDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public ContentsDbAdapter open() throws SQLException {
		mDbHelper = new ContentsDBHelper(mCtx);
		try {
			// A failed copy surfaces as an unchecked Error, not as the declared SQLException.
			mDbHelper.createDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		}
		mDb = mDbHelper.getWritableDatabase();

		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	public long createNote(String title, String body) {
		ContentValues initialValues = new ContentValues();
		// The title goes into the content column and the body into category, and answer is left
		// unset. The result is the new row id, or -1 if the insert fails.
		initialValues.put(KEY_CONTENT, title);
		initialValues.put(KEY_CATEGORY, body);

		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteNote(long rowId) {

		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllNotes() {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CONTENT,
				KEY_CATEGORY, KEY_ANSWER }, null, null, null, null, null);
	}

	public Cursor fetchAllCategories() {

		// Grouping by category gives one row per distinct category, each with an _id taken from
		// one of its rows.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CATEGORY },
				null, null, KEY_CATEGORY, null, null);
	}

	public Cursor fetchFrase(long rowId) throws SQLException {
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_CONTENT, KEY_CATEGORY, KEY_ANSWER }, KEY_ROWID
				+ "=" + rowId, null, null, null, null, null);
		// When the id matches no row, the empty cursor is closed and a random phrase is returned,
		// so a stale id still shows something.
		if (mCursor == null || !mCursor.moveToFirst()) {
			if (mCursor != null) {
				mCursor.close();
			}
			mCursor = fetchRandomFrase();
		}

		return mCursor;

	}

	public Cursor fetchRandomFrase() throws SQLException {
		// Ordering by RANDOM() with a limit of 1 picks a single row. On an empty table moveToFirst
		// finds nothing, and the cursor comes back with no rows.
		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_CONTENT, KEY_CATEGORY, KEY_ANSWER }, null, null,
				"RANDOM()", null, null, "1");
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public Cursor fetchNotesForCategory(String aCategory) {

		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CONTENT,
				KEY_CATEGORY, KEY_ANSWER }, KEY_CATEGORY + "=?",
				new String[] { String.valueOf(aCategory) }, null, null, null);
	}

	public Cursor fetchByText(String text) {

		// The text is wrapped in %, so any phrase that contains it matches. A % or _ in the text
		// also acts as a wildcard.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_CONTENT,
				KEY_CATEGORY, KEY_ANSWER }, KEY_CONTENT + " like ?",
				new String[] { "%" + text + "%" }, null, null, null);
	}

	/**
	 * Reads the row at the cursor's current position. Every column, including answer, must be in
	 * the projection or getColumnIndexOrThrow throws, so cursors from fetchAllCategories cannot
	 * be passed in.
	 */
	public static ContentVO record2VO(Cursor aCursor) {
		ContentVO theContentVO = new ContentVO();
		theContentVO.category = aCursor.getString(aCursor
				.getColumnIndexOrThrow(ContentsDbAdapter.KEY_CATEGORY));
		theContentVO.content = aCursor.getString(aCursor
				.getColumnIndexOrThrow(ContentsDbAdapter.KEY_CONTENT));
		theContentVO.rowId = aCursor.getString(aCursor
				.getColumnIndexOrThrow(ContentsDbAdapter.KEY_ROWID));
		theContentVO.answer = aCursor.getString(aCursor
				.getColumnIndexOrThrow(ContentsDbAdapter.KEY_ANSWER));

		return theContentVO;
	}

}
