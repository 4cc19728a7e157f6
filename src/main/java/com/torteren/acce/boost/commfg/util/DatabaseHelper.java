/*
 * SQLite open helper for DatabaseManager. It sets the shared data-directory path when constructed
 * and opens an existing database file directly in read-write mode. It runs fixed SQL statements
 * when a database is first created or upgraded.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torteren.acce.StringDecoder;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseManager manager;
    public int openedVersion;

    public DatabaseHelper(DatabaseManager databaseManager, Context context, String dbName, int dbVersion) {
        super(context, dbName, null, dbVersion);
        this.manager = databaseManager;
        this.openedVersion = -1;
        // Sets the static path that DatabaseManager.openDatabase uses in its file-exists check, so
        // the helper must be constructed before that check runs.
        DatabaseManager.dataDirPath = context.getApplicationInfo().dataDir + StringDecoder.decode("");
    }

    /**
     * Opening the file directly skips onCreate and onUpgrade, which only run through
     * getWritableDatabase.
     */
    public final synchronized SQLiteDatabase openExisting(String dbName) {
        return SQLiteDatabase.openDatabase(DatabaseManager.dataDirPath + dbName, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
        db.execSQL(StringDecoder.decode(""));
    }
}
