package com.bradetra.telmero.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.Constants;
import com.bradetra.telmero.service.LocationFinder;

/**
 * The auditor's home screen: starts a new audit at the current location, or opens the audits kept
 * on the phone, pending ones for editing and finished ones for submitting.
 */
public class HandloomLandingActivity extends BaseActivity {

	/**
	 * Set only when getLocation accepts the request. onLocationFound nulls it after dismissing, so
	 * a second callback finds nothing to dismiss.
	 */
	ProgressDialog progressDialog;

	/**
	 * Hands the fix to locTranHandler; no fix, or a latitude or longitude of exactly 0.0, goes as an
	 * empty bundle.
	 */
	private LocationFinder.OnLocationFoundListener locationListener = new LocationFinder.OnLocationFoundListener() {

		@Override
		public void onLocationFound(Location location) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// The result goes through locTranHandler, which was created with the activity on the
			// main thread. So startActivity and the dialogs run there, whatever thread calls back.
			Message m = locTranHandler.obtainMessage();
			Bundle locationData = new Bundle();
			if (location != null && location.getLatitude() != 0.00 && location.getLongitude() != 0.00) {
				locationData.putString(Constants.LATITUDE, String.valueOf(location.getLatitude()));
				locationData.putString(Constants.LONGITUDE, String.valueOf(location.getLongitude()));
			}
			m.setData(locationData);
			locTranHandler.sendMessage(m);
		}

		@Override
		public void onGpsDisabled() {
		}

		@Override
		public void onLocationCollectionFailed() {
			gettingLocationFailedDialog();
		}
	};

	/** Starts the new audit at the address screen once a fix has come. */
	private final Handler locTranHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both keys are present only for a non-zero fix; an empty bundle falls through to the
			// failure dialog.
			if (msg.getData().containsKey(Constants.LATITUDE) && msg.getData().containsKey(Constants.LONGITUDE)) {
				Intent intent = new Intent(HandloomLandingActivity.this, AddressDetailsActivity.class);
				intent.putExtra(Constants.AUDIT_DATA, initializeAndCreateAuditData());
				intent.putExtra(Constants.LATITUDE, msg.getData().getString(Constants.LATITUDE));
				intent.putExtra(Constants.LONGITUDE, msg.getData().getString(Constants.LONGITUDE));
				startActivity(intent);
			} else {
				gettingLocationFailedDialog();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handloom_landing_activity);
		setupTemplate("Handloom Audit");
		// Only district selection passes the user id; the audits started later are keyed by it.
		if (getIntent().hasExtra(Constants.USER_ID)) {
			// commit() writes before returning, so the id is stored even if the app is stopped
			// right after.
			getSharedPreferences(Constants.USER_DETAILS, MODE_PRIVATE).edit()
					.putString(Constants.USER_ID, getIntent().getStringExtra(Constants.USER_ID)).commit();
		}
	}

	/**
	 * The view is not read, which lets the retry button call this with null.
	 */
	public void startAudit(View view) {
		if (isGpsAvailable()) {
			if (new LocationFinder().getLocation(this, locationListener, true)) {
				progressDialog = ProgressDialog.show(this, "", "Attempting to find your location", true);
			}
		} else {
			new AlertDialog.Builder(this).setMessage("Please Enable GPS/Location services").setCancelable(false)
					.setPositiveButton("OK", null).create().show();
		}
	}

	public void pendingAudits(View view) {
		openAudits(true);
	}

	public void submitAudits(View view) {
		openAudits(false);
	}

	private void openAudits(boolean editMode) {
		Intent intent = new Intent(this, AuditsListActivity.class);
		intent.putExtra(AuditsListActivity.EDIT_MODE, editMode);
		startActivity(intent);
	}

	private void gettingLocationFailedDialog() {
		// Reached from both the failure callback and the handler; on the handler path
		// progressDialog is already null.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		new AlertDialog.Builder(this).setMessage("Failed to get your location")
				.setNegativeButton("Try Again", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						startAudit(null);
					}
				}).create().show();
	}
}
