package com.torteren.acce.ads.itdfl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torteren.acce.StringDecoder;

import java.util.ArrayList;

public class AdDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = StringDecoder.decode("");
	private static final String TABLE_NAME = StringDecoder.decode("");

	public static final String COLUMN_KEY = StringDecoder.decode("");

	public static final String COLUMN_DATA = StringDecoder.decode("");

	public static final String COLUMN_PRIORITY = StringDecoder.decode("");

	public static final String COLUMN_WEIGHT = StringDecoder.decode("");

	public static final String COLUMN_SHOW_COUNT = StringDecoder.decode("");

	public static final String COLUMN_CLICK_COUNT = StringDecoder.decode("");

	public AdDatabase(Context context) {
		super(context, DB_NAME, null, 1);
	}

	private AdRecord readRecord(final Cursor cursor) {
		AdRecord record = new AdRecord();
		record.key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
		record.data = cursor.getString(cursor.getColumnIndex(COLUMN_DATA));
		record.priority = cursor.getInt(cursor
				.getColumnIndex(COLUMN_PRIORITY));
		record.weight = cursor
				.getInt(cursor.getColumnIndex(COLUMN_WEIGHT));
		record.showCount = cursor.getInt(cursor
				.getColumnIndex(COLUMN_SHOW_COUNT));
		record.clickCount = cursor.getInt(cursor
				.getColumnIndex(COLUMN_CLICK_COUNT));
		return record;
	}

	public synchronized ArrayList<AdRecord> queryRecords(
			final int priority) {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<AdRecord> records = new ArrayList<AdRecord>();

		if (db.isOpen()) {

			String sql = StringDecoder.decode("") + TABLE_NAME + StringDecoder.decode("") + COLUMN_PRIORITY + StringDecoder.decode("") + priority + StringDecoder.decode("")
					+ COLUMN_CLICK_COUNT + StringDecoder.decode("");

			try {
				Cursor cursor = db.rawQuery(sql, null);

				while (cursor.moveToNext()) {
					records.add(readRecord(cursor));
				}
				cursor.close();

			} catch (Exception e) {
				e.printStackTrace();

			} finally {
				db.close();
			}

		}
		return records;
	}

	public synchronized void clearRecords() {
		SQLiteDatabase db = this.getWritableDatabase();

		if (db.isOpen()) {
			db.execSQL(StringDecoder.decode("") + TABLE_NAME);
		}

	}

	public synchronized void insertRecord(final AdRecord record) {

		SQLiteDatabase db = this.getWritableDatabase();

		if (db.isOpen()) {

			ContentValues cv = new ContentValues();
			cv.put(COLUMN_KEY, record.key);
			cv.put(COLUMN_DATA, record.data);
			cv.put(COLUMN_PRIORITY, record.priority);
			cv.put(COLUMN_SHOW_COUNT, record.showCount);
			cv.put(COLUMN_WEIGHT, record.weight);
			cv.put(COLUMN_CLICK_COUNT, record.clickCount);

			db.insert(TABLE_NAME, null, cv);

			db.close();

		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String create_sql = StringDecoder.decode("") + TABLE_NAME
				+ StringDecoder.decode("") + COLUMN_KEY
				+ StringDecoder.decode("") + COLUMN_DATA
				+ StringDecoder.decode("") + COLUMN_PRIORITY
				+ StringDecoder.decode("") + COLUMN_WEIGHT
				+ StringDecoder.decode("") + COLUMN_SHOW_COUNT
				+ StringDecoder.decode("") + COLUMN_CLICK_COUNT
				+ StringDecoder.decode("")
				+ StringDecoder.decode("");

		db.execSQL(create_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
