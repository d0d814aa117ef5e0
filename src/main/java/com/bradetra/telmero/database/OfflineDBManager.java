/*
 * Offers create, read, update and delete on the offline_audit_data table, identifying rows by the
 * autoincrement _id rather than by hhd id. HandloomDetails are stored as JSON through
 * AuditDataAccessObject's converters, so both classes share one encoding. updateOrCreate chooses
 * between create and update by whether the object's id is -1. create writes the id returned by
 * insert back onto the object, so passing the same object again updates the row it created. Each
 * method wraps its work in open() and a close() in finally, and SQLite exceptions are not caught
 * here, so they reach the caller.
 */
package com.bradetra.telmero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class OfflineDBManager extends BaseDB {

    private static final String TAG = "OfflineDBManager";

    /**
     * Same table name and column texts as AuditDataAccessObject uses, apart from
     * submission_date_time, which only this class names.
     */
    private static final String TABLE_NAME = "offline_audit_data";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_USERNAME = "username";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_AUDIT_DATA = "audit_data";
    private static final String COLUMN_SUBMISSION_DATETIME = "submission_date_time";
    private static final String COLUMN_STATUS = "status";

    private static final String CREATE_TABLE_QUERY =
            "create table " + TABLE_NAME + "(" + COLUMN_ID + " integer primary key autoincrement, "
                    + COLUMN_USERNAME + " text, "
                    + COLUMN_PASSWORD + " text, "
                    + COLUMN_AUDIT_DATA + " text, "
                    + COLUMN_SUBMISSION_DATETIME + " text, "
                    + COLUMN_STATUS + " integer );"
            ;

    public OfflineDBManager(Context ctx) {
        super(ctx);
    }

    /**
     * creates a new record in the database
     *
     * @param offlineAuditData
     * @return
     * @throws SQLiteException
     */
    public OfflineAuditData create(OfflineAuditData offlineAuditData) throws SQLiteException {

        if (offlineAuditData == null) {
            Log.w(TAG, "tried to create offline Login Data with a null offlineAuditData object. aborting.");
        } else {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_USERNAME, offlineAuditData.getUsername());
            contentValues.put(COLUMN_PASSWORD, offlineAuditData.getPassword());
            // Only username, password, audit data and status are written. A row inserted here
            // therefore leaves hhd_id and start_time null.
            contentValues.put(COLUMN_AUDIT_DATA, AuditDataAccessObject.convertToJson(offlineAuditData.getHandloomDetails()));
            contentValues.put(COLUMN_STATUS, offlineAuditData.getStatus());

            open();

            try {
                // insert returns -1 on failure instead of throwing, and that value is stored as
                // the id, so a later updateOrCreate will try create again. Example: an insert that
                // returns 7 leads to setId(7), and the next updateOrCreate updates the row WHERE
                // _id = 7.
                final long newId = db.insert(TABLE_NAME, null, contentValues);
                offlineAuditData.setId(newId);
            } finally {
                close();
            }
        }
        return offlineAuditData;
    }

    /**
     * updates a row in the database
     *
     * @param offlineAuditData
     * @return
     * @throws SQLiteException
     */
    public OfflineAuditData update(OfflineAuditData offlineAuditData) throws SQLiteException {

        if (offlineAuditData == null) {
            Log.w(TAG, "offlineAuditData update was called with a null offlineAuditData object. aborting.");
        } else {
            Log.v(TAG, "updating offlineAuditData for ID: " + offlineAuditData.getId());
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_USERNAME, offlineAuditData.getUsername());
            contentValues.put(COLUMN_PASSWORD, offlineAuditData.getPassword());
            contentValues.put(COLUMN_AUDIT_DATA, AuditDataAccessObject.convertToJson(offlineAuditData.getHandloomDetails()));
            contentValues.put(COLUMN_STATUS, offlineAuditData.getStatus());
            open();

            try {
                // The numeric id is appended directly to the where clause, so no bind arguments
                // are needed. The row count is only logged, and the same object is returned
                // whatever the count was.
                final int numRows = db.update(TABLE_NAME, contentValues, COLUMN_ID + " = " + offlineAuditData.getId(), null);
                if (numRows > 1) {
                    Log.w(TAG, "multiple rows were effected by the previous update of offlineAuditData for ID: " + offlineAuditData.getId());
                } else if (numRows == 0) {
                    Log.w(TAG, "no offlineAuditData rows were updated for ID: " + offlineAuditData.getId());
                } else {
                    Log.w(TAG, "one row is effected by the previous update of offlineAuditData for ID: " + offlineAuditData.getId());
                }
            } finally {
                close();
            }
        }
        return offlineAuditData;
    }

    /**
     * removes a row in the DB
     *
     * @param offlineAuditData
     * @return
     * @throws SQLiteException
     */

    public boolean delete(OfflineAuditData offlineAuditData) throws SQLiteException {
        boolean deleteSuccessful = false;

        if (offlineAuditData == null) {
            Log.w(TAG, "offlineAuditData delete was called with a null offlineAuditData object. aborting.");
        } else {
            Log.v(TAG, "deleting offlineAuditData for ID: " + offlineAuditData.getId());

            open();

            try {
                // Success means at least one row was removed. The branches below only log how
                // many.
                final int numRows = db.delete(TABLE_NAME, COLUMN_ID + " = " + offlineAuditData.getId(), null);

                if (numRows > 0) {
                    deleteSuccessful = true;
                }

                if (numRows > 1) {
                    Log.w(TAG, "multiple rows were deleted by the previous delete of offlineAuditData for ID: " + offlineAuditData.getId());
                } else if (numRows == 0) {
                    Log.w(TAG, "no offlineAuditData rows were deleted for ID: " + offlineAuditData.getId());
                } else {
                    Log.w(TAG, "one row is effected by the previous delete of offlineAuditData for ID: " + offlineAuditData.getId());
                }
            } finally {
                close();
            }
        }
        return deleteSuccessful;
    }

    /**
     * reads the records of a username from the database
     *
     * @param username
     * @return
     * @throws SQLiteException
     */
    public List<OfflineAuditData> read(String username) throws SQLiteException {
        Log.v(TAG, "reading offlineAuditData for username: " + username);

        // Only these five columns are read, so hhd id and start time stay unset on the returned
        // objects.
        String[] columns = new String[]{COLUMN_ID,
                COLUMN_USERNAME,
                COLUMN_PASSWORD,
                COLUMN_AUDIT_DATA,
                COLUMN_STATUS
        };

        Cursor cursor = null;
        List<OfflineAuditData> offlineInformations = new ArrayList<>();
        open();

        try {
            // The username is a bound argument, and every row stored under that username is
            // returned whatever its status.
            cursor = db.query(TABLE_NAME, columns, COLUMN_USERNAME + " = ?", new String[]{username}, null, null, null);

            if (cursor.moveToFirst()) {
                do {
                    OfflineAuditData tempInfo = new OfflineAuditData();
                    tempInfo.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    tempInfo.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    tempInfo.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    tempInfo.setHandloomDetails(AuditDataAccessObject.convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    tempInfo.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineInformations.add(tempInfo);
                } while (cursor.moveToNext());
            } else {
                Log.w(TAG, "when reading accident info for username: " + username
                        + ", nothing was found in the DB. returning null.");
                // When no row matches, null is returned rather than the empty list created above.
                offlineInformations = null;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }

        return offlineInformations;
    }

    /**
     * a single call to this method will create a new record
     * in the DB or update an existing record as needed.
     *
     * @param offlineAuditData
     * @return
     */
    public OfflineAuditData updateOrCreate(OfflineAuditData offlineAuditData) {

        if (offlineAuditData == null) {
            Log.w(TAG, "updateOrCreate was passed a null offlineAuditData object. aborting.");
        } else if (offlineAuditData.getId() == -1L) {
            Log.v(TAG, "no previous offlineAuditData record was created; creating a new record.");
            offlineAuditData = create(offlineAuditData);
        } else {
            Log.v(TAG, "previous record was found for offlineAuditData ID: " + offlineAuditData.getId() + ". updating.");
            offlineAuditData = update(offlineAuditData);
        }
        return offlineAuditData;
    }

    public boolean hasPendingClaims() {
        boolean hasPendingClaims = false;
        open();
        Cursor cursor = null;
        try {
            // Counts every row in the table regardless of username or status, so any stored audit
            // makes the result true.
            cursor = db.rawQuery("SELECT " + COLUMN_ID + " FROM " + TABLE_NAME, null);
            hasPendingClaims = cursor.getCount() > 0;
        } finally {

            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return hasPendingClaims;
    }

    public List<OfflineAuditData> getOfflineInfoByDataType(String username, Integer dataType) {
        List<OfflineAuditData> offlineInformations = new ArrayList<>();
        open();
        Cursor cursor = null;

        try {
            // A null column list selects all columns. Both username and status must match, and
            // String.valueOf turns the Integer status into its decimal text for the bound
            // argument.
            cursor = db.query(TABLE_NAME, null, COLUMN_USERNAME + " = ? AND " + COLUMN_STATUS + " = ?",
                    new String[]{username, String.valueOf(dataType)}, null, null, null);
            if (cursor.moveToFirst()) {
                do {
                    OfflineAuditData tempInfo = new OfflineAuditData();
                    tempInfo.setId(cursor.getLong(cursor.getColumnIndex(COLUMN_ID)));
                    tempInfo.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    tempInfo.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    tempInfo.setHandloomDetails(AuditDataAccessObject.convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    tempInfo.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineInformations.add(tempInfo);
                } while (cursor.moveToNext());
            } else {
                // No match yields null, the same as in read.
                offlineInformations = null;
                Log.w(TAG, "when reading accident info for username: " + username
                        + ", nothing was found in the DB. returning null.");
            }

        } finally {


            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return offlineInformations;
    }
}
