package com.bradetra.telmero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens and closes the app's database for the data access classes.
 */
public class BaseDB {

    private final DBHelper dbHelper;

    /**
     * Null until open(); subclasses must call open() before any query.
     */
    protected SQLiteDatabase db;

    public BaseDB(Context ctx) {
        dbHelper = new DBHelper(ctx);
    }

    public void open() {
        db = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }
}
