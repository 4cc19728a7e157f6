/*
 * Process-wide registry of open SQLite databases keyed by name. The constructor opens one database
 * at version 1. openDatabase builds a DatabaseHelper, which sets the static data-directory path,
 * then opens the file directly if it exists or through the helper if it does not. Only successful
 * opens are stored in the map that getDatabase reads.
 */
package com.torteren.acce.boost.commfg.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.acce.StringDecoder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {

    private static String storageKey = StringDecoder.decode("");
    private static DatabaseManager instance = null;
    /**
     * Stays empty until the first DatabaseHelper is constructed; openDatabase reads it only after
     * creating its helper.
     */
    public static String dataDirPath = "";
    private Map databases = new HashMap();
    private Context context = null;

    public DatabaseManager(Context context) {
        this.context = context;
        openDatabase(context, StringDecoder.decode(""), 1);
    }

    /**
     * Creates the single instance lazily under the class lock; once it exists, the Context passed
     * on later calls is ignored.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        DatabaseManager databaseManager;
        synchronized (DatabaseManager.class) {
            if (instance == null) {
                instance = new DatabaseManager(context);
            }
            databaseManager = instance;
        }
        return databaseManager;
    }

    public final SQLiteDatabase getDatabase(String dbName) {
        // Returns null for names that were never opened or whose open failed.
        return this.databases.get(dbName) != null ? (SQLiteDatabase) this.databases.get(dbName) : null;
    }

    public final void openDatabase(final Context context, final String dbName, final int version) {
        SQLiteDatabase database;
        DatabaseHelper databaseHelper = new DatabaseHelper(this, context, dbName, version);
        try {
            // Built after the helper, so dataDirPath already holds the directory prefix.
            File databaseFile = new File(dataDirPath + dbName);
            
            if (databaseFile.exists()) {
                database = databaseHelper.openExisting(dbName);
            } else {
                database = databaseHelper.getWritableDatabase();
            }
            
        } catch (Exception exception) {
            database = null;
        }
        if (database != null) {
            this.databases.put(dbName, database);
        }
    }
}
