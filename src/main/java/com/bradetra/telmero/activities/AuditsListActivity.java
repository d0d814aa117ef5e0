/*
 * Lists saved audits in one of two modes, chosen by the required EDIT_MODE extra. Pending audits
 * get an edit button that reopens them at the address screen, and submission-ready audits get a
 * submit button. Submitting builds a request on a background thread, stores the reply in the
 * shared response field and posts the row position and hhd id to serviceHandler. serviceHandler
 * runs on the main thread. On a status of "1" or "2" it removes the row and deletes the local
 * record, and status "2" also shows an update notice once per screen.
 */
package com.bradetra.telmero.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.service.ServiceProxy;
import com.bradetra.telmero.service.ServiceResponse;
import com.bradetra.telmero.service.SubmitHandloomRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuditsListActivity extends BaseActivity {

    ListView auditsListView;

    AuditsAdapter adapter;

    /**
     * Fixed in onCreate for the life of the screen, which is why getView sets button visibility
     * only when a row is first inflated.
     */
    boolean editMode = false;

    boolean isVersionDialogShown = false;

    ProgressDialog progressDialog;

    public static final String EDIT_MODE = "edit_mode";

    /**
     * Audits shown by the adapter; a successful submission removes its row from this list by
     * index.
     */
    List<OfflineAuditData> data;

    /**
     * Formats the month as an abbreviation, then the day, year and 12-hour time with an AM/PM
     * marker, in English whatever the device locale is.
     */
    private SimpleDateFormat fmtDateandtime = new SimpleDateFormat(
            "MMM dd, yyyy h:mm a", Locale.ENGLISH);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.audits_list_activity);

        // Without the EDIT_MODE extra, or with no audits to show, the screen shows a toast and
        // closes before any list is built.
        if (getIntent().hasExtra(EDIT_MODE)) {
            if (getIntent().getBooleanExtra(EDIT_MODE, false)) {
                setupTemplate("Pending Audits");
                editMode = true;
                AuditDataAccessObject dao = new AuditDataAccessObject(this);
                data = dao.getSavedAudits();
                if (data != null && data.size() > 0) {
                    initializeList();
                } else {
                    shortToast("No pending audits");
                    finish();
                }
            } else {
                setupTemplate("Audits");
                editMode = false;
                AuditDataAccessObject dao = new AuditDataAccessObject(this);
                data = dao.getSubmissionReadyData();
                if (data != null && data.size() > 0) {
                    initializeList();
                } else {
                    shortToast("No audits");
                    finish();
                }
            }
        } else {
            shortToast("Required data missing");
            finish();
        }
    }

    private void initializeList() {
        auditsListView = (ListView) findViewById(R.id.list);
        adapter = new AuditsAdapter();
        auditsListView.setAdapter(adapter);
    }

    private class AuditsAdapter extends BaseAdapter {
        LayoutInflater inflater;

        public AuditsAdapter() {
            inflater = LayoutInflater.from(AuditsListActivity.this);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Rows are recycled. Views and button visibility are set up once per inflated row,
            // while the text and click listeners are rebound on every call so a reused row acts on
            // its current position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_row_item, null);
                holder = new ViewHolder();

                holder.name = (TextView) convertView.findViewById(R.id.member_name);
                holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
                holder.submit = (Button) convertView.findViewById(R.id.submit);
                holder.edit = (Button) convertView.findViewById(R.id.edit);

                if (editMode) {
                    holder.edit.setVisibility(View.VISIBLE);
                    holder.submit.setVisibility(View.GONE);
                } else {
                    holder.edit.setVisibility(View.GONE);
                    holder.submit.setVisibility(View.VISIBLE);
                }

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HandloomDetails details = data.get(position)
                    .getHandloomDetails();
            // Audits that have no loom owner details yet show an empty name.
            holder.name.setText(details.getLoomOwnerDetails() != null ? details.getLoomOwnerDetails()
                    .getWorkingWeaverFullName() : "");
            holder.startTime.setText(data.get(position).getAuditStartTime());

            if (editMode) {
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startEdit(data.get(position).getHhdId());
                    }
                });
            } else {
                holder.submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        submitData(data.get(position), position);
                    }
                });
            }
            return convertView;
        }

        private class ViewHolder {
            TextView name;
            TextView startTime;
            Button submit;
            Button edit;
        }
    }

    /**
     * Opens the address screen with the audit's hhd id and the edit flag, which makes it load the
     * stored address and open prefilled.
     */
    private void startEdit(String hhdId) {
        Intent intent = new Intent(this, AddressDetailsActivity.class);
        intent.putExtra("audit_id", hhdId);
        intent.putExtra(AuditsListActivity.EDIT_MODE, true);
        startActivity(intent);
    }

    /**
     * Written by the submit thread and read by serviceHandler after the message arrives; one field
     * is shared by every submission from this screen.
     */
    ServiceResponse response;

    /**
     * Shows a blocking progress dialog and makes the network call off the main thread; when no
     * network is available, nothing is sent.
     */
    public void submitData(final OfflineAuditData data, final int position) {
        if (isNetworkAvailable()) {
            progressDialog = ProgressDialog.show(this, "", "Please Wait...",
                    true);
            Thread t = new Thread() {
                public void run() {
                    ServiceProxy proxy = new ServiceProxy();
                    SubmitHandloomRequest request = new SubmitHandloomRequest();
                    request.setHandloomDetails(data.getHandloomDetails());
                    request.setLattitude(data.getHandloomDetails()
                            .getLatitude());
                    request.setLongitude(data.getHandloomDetails()
                            .getLongitude());
                    request.setAuditorId(data.getUsername());
                    request.setStartTime(data.getAuditStartTime());

                    // Uses the recorded audit end time when it is non-empty, otherwise the time of
                    // submission.
                    if (data.getHandloomDetails() != null && data.getHandloomDetails().getAuditEndTime() != null && data.getHandloomDetails().getAuditEndTime().length() > 0) {
                        request.setEndTime(data.getHandloomDetails().getAuditEndTime());
                    } else {
                        request.setEndTime(getCurrentTime());
                    }
                    request.setVersion(getAppVersionName());
                    // Clear any result left over from an earlier submission
                    response = null;
                    // An exception is only logged and leaves response null, which the handler
                    // reports as a failed submission.
                    try {
                        response = proxy.submitData(request);
                    } catch (Exception e) {
                        Log.e("", String.valueOf(e.getMessage()));
                    }
                    // The row position travels in arg1 and the hhd id in obj, so the handler can
                    // remove the matching row and local record.
                    Message msg = serviceHandler.obtainMessage();
                    msg.arg1 = position;
                    msg.obj = data.getHhdId();
                    serviceHandler.sendMessage(msg);
                }
            };
            t.start();
        } else {
            longToast("Network Unavailable");
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there, where the dialog and the list may be changed.
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Statuses "1" and "2" both count as success. Any other reply shows the server's error
            // message when it has one; otherwise, or with no reply, a generic failure toast is
            // shown.
            if (response != null && (response.getStatus().equalsIgnoreCase("1") || response
                    .getStatus().equalsIgnoreCase("2"))) {
                longToast("Data submitted successfully");
                data.remove(msg.arg1);
                adapter.notifyDataSetChanged();

                AuditDataAccessObject dao = new AuditDataAccessObject(AuditsListActivity.this);
                // The row is already gone from the list before the local delete, so a delete that
                // affects zero rows is reported but does not bring the row back.
                int rows = dao.deleteRecord((String) msg.obj);
                if (rows == 0) {
                    longToast("Error occured while deleting local copy");
                }

                if (data.size() == 0) {
                    findViewById(R.id.no_audits).setVisibility(View.VISIBLE);
                }

                // Status "2" also shows an update notice at most once per screen instance, and
                // passes the reply's error message field to saveAppVersion.
                if (response.getStatus().equalsIgnoreCase("2")) {
                    if (!isVersionDialogShown) {
                        String error = "There is an Updated version of Handloom App available in Play store. You can continue and sync remaining audits, but before starting new Audit please update from Google Play store";
                        AlertDialog d;
                        AlertDialog.Builder builder = new AlertDialog.Builder(AuditsListActivity.this).setMessage(error)
                                .setCancelable(false)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                        d = builder.create();
                        d.show();
                        saveAppVersion(response.getErrorMessage());
                        isVersionDialogShown = true;
                    }
                }

            } else if (response != null && (response.getErrorMessage() != null) && response.getErrorMessage().length() > 0) {
                longToast(response.getErrorMessage());
            } else {
                longToast("Failed to submit data, Please try again");
            }
        }
    };

    /**
     * Gives the end time for audits with no recorded end time, formatted with fmtDateandtime;
     * returns an empty string if formatting throws.
     */
    private String getCurrentTime() {
        String currentTime = "";
        try {
            Date date = new Date(System.currentTimeMillis());
            currentTime = fmtDateandtime.format(date);
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        return currentTime;
    }

}
