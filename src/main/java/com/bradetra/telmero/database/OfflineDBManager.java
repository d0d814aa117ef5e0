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
     * @param offlineLoginData
     * @return
     * @throws SQLiteException
     */
    public OfflineAuditData create(OfflineAuditData offlineLoginData) throws SQLiteException {

        if (offlineLoginData == null) {
            offlineLoginData = null;
            Log.w(TAG, "tried to create offline Login Data with a null offlineLoginData object. aborting.");
        } else {
            ContentValues contentValues = new ContentValues();

            contentValues.put(COLUMN_USERNAME, offlineLoginData.getUsername());
            contentValues.put(COLUMN_PASSWORD, offlineLoginData.getPassword());
            contentValues.put(COLUMN_AUDIT_DATA, AuditDataAccessObject.convertToJson(offlineLoginData.getHandloomDetails()));
            contentValues.put(COLUMN_STATUS, offlineLoginData.getStatus());

            open();

            try {
                final long newId = db.insert(TABLE_NAME, null, contentValues);
                offlineLoginData.setId(newId);
            } finally {
                close();
            }
        }
        return offlineLoginData;
    }

    /**
     * updates a row in the database
     *
     * @param offlineLoginData
     * @return
     * @throws SQLiteException
     */
    public OfflineAuditData update(OfflineAuditData offlineLoginData) throws SQLiteException {

        if (offlineLoginData == null) {
            offlineLoginData = null;
            Log.w(TAG, "offlineLoginData update was called with a null offlineLoginData object. aborting.");
        } else {
            Log.v(TAG, "updating offlineLoginData for ID: " + offlineLoginData.getId());
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_USERNAME, offlineLoginData.getUsername());
            contentValues.put(COLUMN_PASSWORD, offlineLoginData.getPassword());
            contentValues.put(COLUMN_AUDIT_DATA, AuditDataAccessObject.convertToJson(offlineLoginData.getHandloomDetails()));
            contentValues.put(COLUMN_STATUS, offlineLoginData.getStatus());
            open();

            try {
                final int numRows = db.update(TABLE_NAME, contentValues, COLUMN_ID + " = " + offlineLoginData.getId(), null);
                if (numRows > 1) {
                    Log.w(TAG, "multiple rows were effected by the previous update of offlineLoginData for ID: " + offlineLoginData.getId());
                } else if (numRows == 0) {
                    Log.w(TAG, "no offlineLoginData rows were updated for ID: " + offlineLoginData.getId());
                } else {
                    Log.w(TAG, "one row is effected by the previous update of offlineLoginData for ID: " + offlineLoginData.getId());
                }
            } finally {
                close();
            }
        }
        return offlineLoginData;
    }

    /**
     * removes a row in the DB
     *
     * @param offlineLoginData
     * @return
     * @throws SQLiteException
     */

    public boolean delete(OfflineAuditData offlineLoginData) throws SQLiteException {
        boolean deleteSuccessful = false;

        if (offlineLoginData == null) {
            Log.w(TAG, "offlineLoginData delete was called with a null offlineLoginData object. aborting.");
        } else {
            Log.v(TAG, "deleting offlineLoginData for ID: " + offlineLoginData.getId());

            open();

            try {
                final int numRows = db.delete(TABLE_NAME, COLUMN_ID + " = " + offlineLoginData.getId(), null);

                if (numRows > 0) {
                    deleteSuccessful = true;
                }

                if (numRows > 1) {
                    Log.w(TAG, "multiple rows were deleted by the previous delete of offlineLoginData for ID: " + offlineLoginData.getId());
                } else if (numRows == 0) {
                    Log.w(TAG, "no offlineLoginData rows were deleted for ID: " + offlineLoginData.getId());
                } else {
                    Log.w(TAG, "one row is effected by the previous delete of offlineLoginData for ID: " + offlineLoginData.getId());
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
        Log.v(TAG, "reading offlineLoginData for username: " + username);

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
     * @param offlineLoginData
     * @return
     */
    public OfflineAuditData updateOrCreate(OfflineAuditData offlineLoginData) {

        if (offlineLoginData == null) {
            Log.w(TAG, "updateOrCreate was passed a null offlineLoginData object. aborting.");
            offlineLoginData = null;
        } else if (offlineLoginData.getId() == -1L) {
            Log.v(TAG, "no previous offlineLoginData record was created; creating a new record.");
            offlineLoginData = create(offlineLoginData);
        } else {
            Log.v(TAG, "previous record was found for offlineLoginData ID: " + offlineLoginData.getId() + ". updating.");
            offlineLoginData = update(offlineLoginData);
        }
        return offlineLoginData;
    }

    public boolean hasPendingClaims() {
        boolean hasPendingClaims = false;
        open();
        Cursor cursor = null;
        try {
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
