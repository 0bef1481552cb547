/*
 * SQLite store for drafts that keeps one row per draft and one row per content piece, linked by
 * draft_id. saveDraft writes a draft and its pieces in one transaction. queryDrafts lists drafts
 * newest first without their pieces, and queryDraftContents loads the pieces in saved order.
 * deleteDraft removes the pieces and then the draft row.
 */
package com.qualanex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualanex.common.net.model.DraftMessage;
import com.qualanex.common.net.model.PostItem;

import java.util.ArrayList;

/**
 * 草稿箱数据库：草稿（标题、时间）及其内容（按顺序的文字或图片名）
 */
public class DraftDao extends SQLiteOpenHelper {

	private static final String DB_NAME = "draft.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_DRAFT = "draft";
	private static final String TABLE_CONTENT = "draft_content";

	private static final String COL_ID = "_id";
	private static final String COL_TITLE = "title";
	private static final String COL_DATE = "date";
	private static final String COL_DRAFT_ID = "draft_id";
	private static final String COL_TEXT = "text";
	private static final String COL_IMAGE = "image";

	public DraftDao(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising and never reuses them, so ordering by _id gives insertion
		// order in both tables.
		db.execSQL("CREATE TABLE " + TABLE_DRAFT + " (" + COL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_TITLE + " TEXT, "
				+ COL_DATE + " TEXT)");
		// draft_id has no foreign key constraint, so deleteDraft must remove content rows itself.
		db.execSQL("CREATE TABLE " + TABLE_CONTENT + " (" + COL_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_DRAFT_ID
				+ " INTEGER, " + COL_TEXT + " TEXT, " + COL_IMAGE + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存草稿及其内容，返回新草稿的id
	 */
	public int saveDraft(DraftMessage draft) {
		SQLiteDatabase db = getWritableDatabase();
		// If any insert throws, endTransaction runs without setTransactionSuccessful and rolls
		// back the draft and all its pieces together.
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(COL_TITLE, draft.getTitle());
			values.put(COL_DATE, draft.getDate());
			// The new draft row id becomes the draft_id of every content row saved below.
			int draftId = (int) db.insert(TABLE_DRAFT, null, values);
			ArrayList<PostItem> contents = draft.getContents();
			// A null content list saves a draft with no pieces; an empty list does the same.
			if (contents != null) {
				for (int i = 0; i < contents.size(); i++) {
					ContentValues item = new ContentValues();
					item.put(COL_DRAFT_ID, draftId);
					item.put(COL_TEXT, contents.get(i).getText());
					item.put(COL_IMAGE, contents.get(i).getImageName());
					db.insert(TABLE_CONTENT, null, item);
				}
			}
			db.setTransactionSuccessful();
			// Returning inside try still runs finally, so endTransaction commits before the caller
			// gets the id.
			return draftId;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 草稿列表（不含内容），新的在前
	 */
	public ArrayList<DraftMessage> queryDrafts() {
		ArrayList<DraftMessage> drafts = new ArrayList<DraftMessage>();
		Cursor cursor = getReadableDatabase().query(TABLE_DRAFT, null, null,
				null, null, null, COL_ID + " DESC");
		while (cursor.moveToNext()) {
			DraftMessage draft = new DraftMessage();
			// The integer id is read as a string, which is the form queryDraftContents and
			// deleteDraft take.
			draft.setId(cursor.getString(cursor.getColumnIndex(COL_ID)));
			draft.setTitle(cursor.getString(cursor.getColumnIndex(COL_TITLE)));
			draft.setDate(cursor.getString(cursor.getColumnIndex(COL_DATE)));
			drafts.add(draft);
		}
		cursor.close();
		return drafts;
	}

	/**
	 * 一条草稿的内容，按保存时的顺序
	 */
	public ArrayList<PostItem> queryDraftContents(String draftId) {
		ArrayList<PostItem> contents = new ArrayList<PostItem>();
		Cursor cursor = getReadableDatabase().query(TABLE_CONTENT, null,
				COL_DRAFT_ID + " = ?", new String[] { draftId }, null, null,
				COL_ID + " ASC");
		while (cursor.moveToNext()) {
			PostItem item = new PostItem();
			item.setText(cursor.getString(cursor.getColumnIndex(COL_TEXT)));
			item.setImageName(cursor.getString(cursor.getColumnIndex(COL_IMAGE)));
			contents.add(item);
		}
		cursor.close();
		return contents;
	}

	/**
	 * 删除草稿及其内容
	 */
	public void deleteDraft(String draftId) {
		SQLiteDatabase db = getWritableDatabase();
		// Content rows are deleted by draft_id and then the draft row by _id; an id that matches
		// nothing deletes nothing and raises no error.
		db.delete(TABLE_CONTENT, COL_DRAFT_ID + " = ?", new String[] { draftId });
		db.delete(TABLE_DRAFT, COL_ID + " = ?", new String[] { draftId });
	}

	public int getDraftCount() {
		// Counts draft rows only, not their content rows.
		return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_DRAFT);
	}
}
