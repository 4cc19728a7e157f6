/*
 * Keeps ad records in one SQLite table, with the database name, table name, columns and SQL
 * fragments all produced by StringDecoder. insertRecord writes an AdRecord's six fields.
 * queryRecords builds a query from a slot number and the order column and maps each returned row
 * to an AdRecord. clearRecords runs a single statement on the table. All three are synchronized on
 * the helper and open the database on each call; the query and the insert close it again
 * afterwards.
 */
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

	public static final String COLUMN_UNIT_ID = StringDecoder.decode("");

	public static final String COLUMN_SLOT = StringDecoder.decode("");

	public static final String COLUMN_FORMAT = StringDecoder.decode("");

	public static final String COLUMN_SOURCE = StringDecoder.decode("");

	public static final String COLUMN_ORDER = StringDecoder.decode("");

	public AdDatabase(Context context) {
		// Schema version 1; onUpgrade does nothing, so raising this number would run no migration.
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Each column index is looked up by name, so the mapping does not depend on the column order
	 * the query returns.
	 */
	private AdRecord readRecord(final Cursor cursor) {
		AdRecord record = new AdRecord();
		record.key = cursor.getString(cursor.getColumnIndex(COLUMN_KEY));
		record.unitId = cursor.getString(cursor.getColumnIndex(COLUMN_UNIT_ID));
		record.slot = cursor.getInt(cursor
				.getColumnIndex(COLUMN_SLOT));
		record.format = cursor
				.getInt(cursor.getColumnIndex(COLUMN_FORMAT));
		record.source = cursor.getInt(cursor
				.getColumnIndex(COLUMN_SOURCE));
		record.order = cursor.getInt(cursor
				.getColumnIndex(COLUMN_ORDER));
		return record;
	}

	public synchronized ArrayList<AdRecord> queryRecords(
			final int slot) {
		SQLiteDatabase db = this.getReadableDatabase();

		ArrayList<AdRecord> records = new ArrayList<AdRecord>();

		if (db.isOpen()) {

			// The slot is an int concatenated into the SQL text, so rawQuery gets no argument
			// array.
			String sql = StringDecoder.decode("") + TABLE_NAME + StringDecoder.decode("") + COLUMN_SLOT + StringDecoder.decode("") + slot + StringDecoder.decode("")
					+ COLUMN_ORDER + StringDecoder.decode("");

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
			cv.put(COLUMN_UNIT_ID, record.unitId);
			cv.put(COLUMN_SLOT, record.slot);
			cv.put(COLUMN_SOURCE, record.source);
			cv.put(COLUMN_FORMAT, record.format);
			cv.put(COLUMN_ORDER, record.order);

			db.insert(TABLE_NAME, null, cv);

			db.close();

		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// SQLiteOpenHelper runs this only when the database file is first created.
		String create_sql = StringDecoder.decode("") + TABLE_NAME
				+ StringDecoder.decode("") + COLUMN_KEY
				+ StringDecoder.decode("") + COLUMN_UNIT_ID
				+ StringDecoder.decode("") + COLUMN_SLOT
				+ StringDecoder.decode("") + COLUMN_FORMAT
				+ StringDecoder.decode("") + COLUMN_SOURCE
				+ StringDecoder.decode("") + COLUMN_ORDER
				+ StringDecoder.decode("")
				+ StringDecoder.decode("");

		db.execSQL(create_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
