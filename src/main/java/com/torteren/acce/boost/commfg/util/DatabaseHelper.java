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
        DatabaseManager.dataDirPath = context.getApplicationInfo().dataDir + StringDecoder.decode("");
    }

    public final synchronized SQLiteDatabase openExisting(String dbName) {
        SQLiteDatabase sQLiteDatabase;
        sQLiteDatabase = SQLiteDatabase.openDatabase(DatabaseManager.dataDirPath + dbName, null, 0);
        return sQLiteDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL(StringDecoder.decode(""));
        sQLiteDatabase.execSQL(StringDecoder.decode(""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        sQLiteDatabase.execSQL(StringDecoder.decode(""));
        sQLiteDatabase.execSQL(StringDecoder.decode(""));
        sQLiteDatabase.execSQL(StringDecoder.decode(""));
    }
}
