/*
 * Persists audits in the offline_audit_data table, keyed by the hhd id column. The HandloomDetails
 * are stored as a JSON string and the other fields as plain columns. A save first runs an update
 * and inserts only if nothing matched, so saving the same hhd id again rewrites its row instead of
 * adding one. The readers rebuild OfflineAuditData objects and decode the JSON with the same Gson
 * date pattern used to write it. Every method calls open() before touching db and close() in a
 * finally block, and the status column lets the list readers tell in-progress audits from those
 * ready to submit.
 */
package com.bradetra.telmero.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.bradetra.telmero.models.HandloomDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * DBHelper builds the table from these column name constants. Renaming one changes the schema only
 * for databases created afterwards, because onCreate does not run again on an existing database.
 */
public class AuditDataAccessObject extends BaseDB {

    private static final String TAG = "AuditDataAccessObject";
    /**
     * Status codes stored in the status column. IN_PROGRESS (0) rows are returned only by
     * getSavedAudits, while READY_TO_SUBMIT (1) rows are returned by both getSavedAudits and
     * getSubmissionReadyData.
     */
    public static final int IN_PROGRESS = 0;
    public static final int READY_TO_SUBMIT = 1;
    /**
     * Date pattern given to Gson in both convertToJson and convertToData. Using the same pattern
     * on both sides lets Date fields parse back, but it keeps only the day, so any time of day is
     * lost on the round trip.
     */
    public static final String YYYY_MM_DD = "yyyy-MM-dd";

    public static final String TABLE_NAME = "offline_audit_data";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_USERNAME = "username";
    public static final String COLUMN_PASSWORD = "password";
    public static final String COLUMN_AUDIT_HHD_ID = "hhd_id";
    public static final String COLUMN_AUDIT_DATA = "audit_data";
    public static final String COLUMN_START_TIME = "start_time";
    public static final String COLUMN_STATUS = "status";

    public AuditDataAccessObject(Context ctx) {
        super(ctx);
    }

    /**
     * updates the record with the same hhd id, or creates a new one if there is none
     *
     * @param offlineAuditData
     * @return
     */
    public boolean createOrUpdateRecord(OfflineAuditData offlineAuditData) {

        // Starts true so that a matched update, which never reaches the insert branch, counts as
        // success. Only a null argument, a failed insert or an exception sets it to false.
        boolean isRecordCreated = true;
        if (offlineAuditData == null) {
            isRecordCreated = false;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_USERNAME, offlineAuditData.getUsername());
            contentValues.put(COLUMN_PASSWORD, offlineAuditData.getPassword());
            contentValues.put(COLUMN_AUDIT_HHD_ID, offlineAuditData.getHhdId());
            contentValues.put(COLUMN_AUDIT_DATA, convertToJson(offlineAuditData.getHandloomDetails()));
            contentValues.put(COLUMN_START_TIME, offlineAuditData.getAuditStartTime());
            contentValues.put(COLUMN_STATUS, offlineAuditData.getStatus());
            open();
            try {
                // Updates every row whose hhd_id equals the audit's, with the id passed as a bound
                // argument. The column has no unique constraint, so any duplicate rows would all
                // be rewritten together.
                int updateCnt = db.update(TABLE_NAME, contentValues,
                        COLUMN_AUDIT_HHD_ID + "=?",
                        new String[]{String.valueOf(offlineAuditData.getHhdId())});
                // A new row is inserted only when the update matched nothing. Example: the first
                // save of hhd id "H1" updates 0 rows, inserts, and returns true. A second save
                // updates 1 row, skips the insert, and also returns true.
                if (updateCnt == 0) {
                    final long newId = db.insert(TABLE_NAME, null, contentValues);
                    // Android's insert reports failure by returning -1 rather than throwing, so
                    // that value becomes a false result here.
                    isRecordCreated = newId != -1;
                    if (!isRecordCreated) {
                        Log.e(TAG, "Failed to save audit data in DB");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from update or insert makes the result false, and the finally
                // block still calls close().
                isRecordCreated = false;
            } finally {
                close();
            }
        }
        return isRecordCreated;
    }

    /**
     * fetches the saved audit by its hhd id
     *
     * @param hhdId
     * @return
     */
    public OfflineAuditData getAuditData(String hhdId) {
        Cursor cursor = null;
        OfflineAuditData offlineAuditData = new OfflineAuditData();
        open();
        try {
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE hhd_id" + "=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(hhdId)});
            // Only the first matching row is read, so any other rows with the same hhd id are
            // ignored. When nothing matches, null is returned instead of the empty object created
            // above, so callers must check for null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                offlineAuditData.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                offlineAuditData.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                offlineAuditData.setHhdId(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
                // audit_data holds the JSON written by convertToJson and is decoded with the same
                // Gson settings.
                offlineAuditData.setHandloomDetails(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                offlineAuditData.setAuditStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_START_TIME)));
                offlineAuditData.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
            } else {
                offlineAuditData = null;
                Log.d(AuditDataAccessObject.class.getName(), "Failed to get audit");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return offlineAuditData;
    }

    /**
     * fetches the audits that are ready to be submitted
     *
     * @return
     */
    public List<OfflineAuditData> getSubmissionReadyData() {
        Cursor cursor = null;
        List<OfflineAuditData> offlineAuditDataList = new ArrayList<>();
        open();
        try {
            // The value 1 of READY_TO_SUBMIT is built straight into the SQL text, so only rows
            // with that status come back.
            String query = "SELECT * FROM " + TABLE_NAME + " WHERE status=" + READY_TO_SUBMIT;
            cursor = db.rawQuery(query, null);
            // getCount() > 0 means moveToFirst has landed on a row, so the do-while can read
            // before its first check. With no rows, the method returns null instead of an empty
            // list.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    OfflineAuditData offlineAuditData = new OfflineAuditData();
                    offlineAuditData.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    offlineAuditData.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    offlineAuditData.setHhdId(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
                    offlineAuditData.setHandloomDetails(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    offlineAuditData.setAuditStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_START_TIME)));
                    offlineAuditData.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineAuditDataList.add(offlineAuditData);
                } while (cursor.moveToNext());
            } else {
                offlineAuditDataList = null;
                Log.d(AuditDataAccessObject.class.getName(), "No Pending audits");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return offlineAuditDataList;
    }

    /**
     * fetches the audits that are in progress or ready to be submitted
     *
     * @return
     */
    public List<OfflineAuditData> getSavedAudits() {
        Cursor cursor = null;
        open();
        List<OfflineAuditData> offlineAuditDataList = new ArrayList<>();
        try {
            // Both status codes are bound into IN(?,?), so rows with any other status value are
            // left out. Every column is requested, though _id is never read.
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID,
                            COLUMN_USERNAME, COLUMN_PASSWORD, COLUMN_AUDIT_HHD_ID, COLUMN_AUDIT_DATA, COLUMN_START_TIME, COLUMN_STATUS},
                    COLUMN_STATUS + " IN(?,?)",
                    new String[]{String.valueOf(IN_PROGRESS), String.valueOf(READY_TO_SUBMIT)}, null, null, null);
            // moveToFirst returns false on an empty result, which sends control to the branch that
            // returns null.
            if (cursor.moveToFirst()) {
                do {
                    OfflineAuditData offlineAuditData = new OfflineAuditData();
                    offlineAuditData.setUsername(cursor.getString(cursor.getColumnIndex(COLUMN_USERNAME)));
                    offlineAuditData.setPassword(cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD)));
                    offlineAuditData.setHhdId(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_HHD_ID)));
                    offlineAuditData.setHandloomDetails(convertToData(cursor.getString(cursor.getColumnIndex(COLUMN_AUDIT_DATA))));
                    offlineAuditData.setAuditStartTime(cursor.getString(cursor.getColumnIndex(COLUMN_START_TIME)));
                    offlineAuditData.setStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS)));
                    offlineAuditDataList.add(offlineAuditData);
                } while (cursor.moveToNext());
            } else {
                offlineAuditDataList = null;
                Log.d(AuditDataAccessObject.class.getName(), "No Pending audits");
            }
        } catch (Exception e) {
            Log.e(AuditDataAccessObject.class.getName(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            close();
        }
        return offlineAuditDataList;
    }

    /**
     * Deletes the audit record with the given hhd id from the database
     *
     * @param hhdId
     * @return
     */

    public int deleteRecord(String hhdId) {
        open();
        int deletedCount = 0;
        try {
            String whereClause = COLUMN_AUDIT_HHD_ID + "=?";
            // Removes every row with this hhd id. The returned count stays 0 when none matched or
            // when an exception was caught.
            deletedCount = db.delete(TABLE_NAME, whereClause, new String[]{String.valueOf(hhdId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
        close();
        return deletedCount;
    }

    /**
     * Package-private so that OfflineDBManager stores HandloomDetails in the same JSON shape. A
     * new Gson is built on every call with the shared date pattern, and a null object serialises
     * to the text null.
     */
    static String convertToJson(HandloomDetails object) {

        Gson reqData = new GsonBuilder()
                .setDateFormat(YYYY_MM_DD)
                .create();
        return reqData.toJson(object);
    }

    /**
     * Inverse of convertToJson. It needs the same date pattern, or Date fields saved earlier will
     * not parse.
     */
    static HandloomDetails convertToData(String jsonData) {

        Gson reqData = new GsonBuilder()
                .setDateFormat(YYYY_MM_DD)
                .create();
        return reqData.fromJson(jsonData, HandloomDetails.class);
    }
}
