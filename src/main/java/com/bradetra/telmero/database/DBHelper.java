/*
 * Creates and versions the SQLite database auditdb, which holds the offline_audit_data table built
 * from AuditDataAccessObject's column constants. Android calls onCreate the first time the
 * database is opened and onUpgrade when DATABASE_VERSION is raised.
 */
package com.bradetra.telmero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes onUpgrade drop and rebuild the table on existing installs, which
     * deletes every saved audit.
     */
    private final static int DATABASE_VERSION = 1;

    private final static String DATABASE_NAME = "auditdb";

    private final static String TABLE_AUDITS = AuditDataAccessObject.TABLE_NAME;

    /**
     * _id autoincrements, while hhd_id is plain text with no unique constraint.
     * AuditDataAccessObject's update-then-insert is what avoids a second row for an hhd id that is
     * already stored.
     */
    private final String CREATE_AUDIT_TABLE_QUERY =
            "create table " + AuditDataAccessObject.TABLE_NAME + "(" + AuditDataAccessObject.COLUMN_ID + " integer primary key autoincrement, "
                    + AuditDataAccessObject.COLUMN_USERNAME + " text, "
                    + AuditDataAccessObject.COLUMN_PASSWORD + " text, "
                    + AuditDataAccessObject.COLUMN_AUDIT_HHD_ID + " text, "
                    + AuditDataAccessObject.COLUMN_AUDIT_DATA + " text, "
                    + AuditDataAccessObject.COLUMN_START_TIME + " text, "
                    + AuditDataAccessObject.COLUMN_STATUS + " integer );"
            ;


    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_AUDIT_TABLE_QUERY);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w(DBHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even when the table is absent, and onCreate then
        // recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_AUDITS);
        onCreate(db);
    }
}
