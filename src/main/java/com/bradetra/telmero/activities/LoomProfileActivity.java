/*
 * Collects loom counts, checked pre-loom equipment with machine counts, and one detail record per
 * active loom, then saves them into the stored audit record and opens the schemes screen. Text
 * watchers keep the total, active and idle counts in fields that the add button, the added-looms
 * label and the final validation all read. Loom details can only be added once coordinates are on
 * the profile: the add button either opens the detail screen directly or asks LocationFinder,
 * whose callback posts through a Handler that stores the fix and then opens it. Each returned
 * record is appended to the shared LoomProfile, which nextPage writes back only after every check
 * passes.
 */
package com.bradetra.telmero.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.DynamicContext;
import com.bradetra.telmero.models.LoomProfile;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.ProductionProfile;
import com.bradetra.telmero.service.LocationFinder;

import java.util.ArrayList;

public class LoomProfileActivity extends BaseActivity {

	EditText numberOfLooms, numberOfActiveLooms, idleLooms;
	CheckBox asuCB, dyingCB, warpingCB, windingCB, otherInstrumentCB;
	LinearLayout numberOfAsuContainer, numberOfDyeingContainer, numberOfWarpingContainer, numberOfWindingContainer, numberOfOtherContainer;
	EditText numberOfAsuMachine, numberOfDyeingEquipment, numberOfWarpingMachine, numberOfWindingMachine, numberOfOtherEquipment;
	TextView addedLoomsLabel;
	Button addLoomInfoButton;
	/**
	 * Request code that onActivityResult matches before it accepts a loom record returned by
	 * LoomInfoCollectionActivity.
	 */
	public static final int ADD_LOOM_INFO_REQUEST = 114;
	/**
	 * Profile edited by this screen; onCreate may replace it with the stored one and makes its two
	 * lists non-null before any callback appends to them.
	 */
	private LoomProfile loomProfile = new LoomProfile();
	/**
	 * Last values accepted by the text watchers; intermittenAndActiveCount copies the active count
	 * once it fits the total, and it is the number of loom records the screen expects.
	 */
	int loomsCount, activeLoomsCount, idleLoomsCount, intermittenAndActiveCount, daysCount;
	/**
	 * Extra keys under which addLoomInfo passes the barcodes, primary workers and first-loom
	 * address of the records already added.
	 */
	public static final String SCANNED_BARCODES = "scanned_barcodes";
	public static final String ADDED_MEMBERS_FOR_LOOM = "added_members";
	public static final String AVAILABLE_ADDRESS_DETAILS = "address_details";

	TextView instrumentLabel;
	/** The progress dialog. */
	ProgressDialog progressDialog;
	/**
	 * Called by LocationFinder; it turns a fix into a Message, so the coordinates are handled in
	 * locTranHandler and not directly in this callback.
	 */
	private LocationFinder.OnLocationFoundListener locationListener = new LocationFinder.OnLocationFoundListener() {

		@Override
		public void onLocationFound(Location location) {
			// Because the reference is nulled here, the failure path in
			// gettingLocationFailedDialog later finds no progress dialog to dismiss.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			Message m = locTranHandler.obtainMessage();
			Bundle locationData = new Bundle();
			// A fix at exactly 0.0 latitude or longitude counts as no fix: the bundle stays empty
			// and the handler takes its failure branch.
			if (location != null && location.getLatitude() != 0.00
					&& location.getLongitude() != 0.00) {
				try {
					locationData.putString("latitude",
							String.valueOf(location.getLatitude()));
					locationData.putString("longitude",
							String.valueOf(location.getLongitude()));
				} catch (Exception e) {
					Log.e("ReviewAudit", e.getMessage());
				}
			}
			// The message is sent even with an empty bundle, so the handler is the one place that
			// decides between success and failure.
			m.setData(locationData);
			locTranHandler.sendMessage(m);
		}

		@Override
		public void onGpsDisabled() {
		}

		@Override
		public void onLocationCollectionFailed() {
			// Only the shared coordinates in DynamicContext are reset to zero; coordinates already
			// on loomProfile are kept.
			gettingLocationFailedDialog();
			DynamicContext.getInstance().gLat = 0.00;
			DynamicContext.getInstance().gLong = 0.00;
		}
	};
	/**
	 * Created with the no-argument constructor, it runs handleMessage on the looper of the thread
	 * that constructs the activity, where the views and startActivityForResult are used.
	 */
	private final Handler locTranHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Both keys must be present; on success the strings are stored on the profile, so
			// later add-button clicks skip the location step, and the detail screen opens at once.
			if (msg != null && msg.getData() != null 
					&& msg.getData().containsKey("latitude")
					&& msg.getData().containsKey("longitude")) {
				shortToast("Location obtained successfully");
				loomProfile.setLattitude(msg.getData().getString("latitude"));
				loomProfile.setLongitude(msg.getData().getString("longitude"));
				addLoomInfo();
			}
			else {
				gettingLocationFailedDialog();
				DynamicContext.getInstance().gLat = 0.00;
				DynamicContext.getInstance().gLong = 0.00;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loom_profile_activity);
		setupTemplate(getResources().getString(R.string.loom_profile_heading));
		initializeViews();
		// In edit mode the stored profile for audit_id is loaded, or a fresh one if none was
		// saved, and its values are written into the fields; without audit_id the empty profile is
		// prefilled.
		if(getIntent().hasExtra("edit_mode")) {
			if(getIntent().hasExtra("audit_id")) {
				AuditDataAccessObject da = new AuditDataAccessObject(this);
				loomProfile = da.getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails().getLoomProfile();
				if(loomProfile ==  null) {
					loomProfile = new LoomProfile();
				}
			}
			prefillAvailableData();
		}
		// Runs after prefilling, so a loaded profile without lists still gets them; addLoomInfo
		// and onActivityResult iterate and append without null checks.
		if(loomProfile.getLoomSpecifics() == null ) {
			loomProfile.setLoomSpecifics(new ArrayList<LoomSpecifics>());
		}
		if(loomProfile.getProductionProfiles() == null ) {
			loomProfile.setProductionProfiles(new ArrayList<ProductionProfile>());
		}
	}

	/**
	 * The listeners refer to views found further down this method, which works because they only
	 * fire after it returns, on user input or from prefillAvailableData.
	 */
	private void initializeViews() {
		numberOfLooms = (EditText) findViewById(R.id.no_of_looms_in_location);
		numberOfActiveLooms = (EditText) findViewById(R.id.no_of_active_looms);
		idleLooms = (EditText) findViewById(R.id.no_of_idle_loom);

		setOnFocusChangeListener(numberOfLooms);
		setOnFocusChangeListener(numberOfActiveLooms);
		setOnFocusChangeListener(idleLooms);

		numberOfLooms.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored, which stops the watcher from reacting to its own
				// setText("") when it clears the field.
				if( s != null && s.toString().length() > 0) {
					// The fields are assumed to accept digits only; a value beyond int range is
					// cleared like an over-total one.
					try {
						loomsCount = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						loomsCount = 0;
						numberOfLooms.setText("");
						numberOfLooms.setError("Please enter a valid value");
					}
				}
			}
		});

		numberOfActiveLooms.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if( s != null && s.toString().length() > 0) {
					try {
						activeLoomsCount = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						activeLoomsCount = 0;
						numberOfActiveLooms.setText("");
						numberOfActiveLooms.setError("Please enter a valid value");
						// Returning here skips the total check, which would otherwise run again
						// with the reset count of zero.
						return;
					}
					// Uses the idle count last accepted; for example with 10 looms and 3 idle,
					// entering 8 active gives 11 > 10, so the field is cleared and the count reset
					// to 0.
					if(loomsCount < activeLoomsCount + idleLoomsCount) {
						activeLoomsCount = 0;
						numberOfActiveLooms.setText("");
						numberOfActiveLooms.setError("Sum of Active, Intemittently working and Idle looms count should not be more than total loom count.");
					} else {
						// Only an accepted active count becomes the record target; the label then
						// reads, for example, 2 of 7 looms information added.
						intermittenAndActiveCount = activeLoomsCount;
						if(loomProfile.getLoomSpecifics() != null) {
								addedLoomsLabel.setText(loomProfile.getLoomSpecifics().size() + " of " + intermittenAndActiveCount + " looms information added");
						}
						else {
							addedLoomsLabel.setText("0 of " + intermittenAndActiveCount + " looms information added");
						}
						// The button is enabled while active looms are still without a record.
						if(loomsCount > 0 && (loomProfile.getLoomSpecifics() == null || loomProfile.getLoomSpecifics().size() < intermittenAndActiveCount)) {
							addLoomInfoButton.setEnabled(true);
						}
						else {
							addLoomInfoButton.setEnabled(false);
						}
					}

				}
			}
		});

		idleLooms.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if( s != null && s.toString().length() > 0) {
					try {
						idleLoomsCount = Integer.valueOf(s.toString());
					} catch (NumberFormatException e) {
						idleLoomsCount = 0;
						idleLooms.setText("");
						idleLooms.setError("Please enter a valid value");
						return;
					}
					// Mirrors the active check using the last accepted active count; a rejected
					// idle value leaves intermittenAndActiveCount, the label and the button
					// untouched.
					if(loomsCount < activeLoomsCount + idleLoomsCount) {
						idleLoomsCount = 0;
						idleLooms.setText("");
						idleLooms.setError("Sum of Active, Intemittently working and Idle looms count should not be more than total loom count.");
					}
				}
			}
		});

		asuCB = (CheckBox) findViewById(R.id.asu);
		// All five checkbox listeners share one pattern: d6_label shows while any box is checked,
		// a checked box shows its count container, and an unchecked one hides it and sets its
		// count text back to 0.
		asuCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(checkIfAtleastOneActive()) {
					findViewById(R.id.d6_label).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.d6_label).setVisibility(View.GONE);
				}
				if( isChecked) {
					numberOfAsuContainer.setVisibility(View.VISIBLE);
				} else {
					numberOfAsuContainer.setVisibility(View.GONE);
					numberOfAsuMachine.setText("0");
				}
			}
		});

		dyingCB = (CheckBox) findViewById(R.id.dying);
		dyingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(checkIfAtleastOneActive()) {
					findViewById(R.id.d6_label).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.d6_label).setVisibility(View.GONE);
				}
				if( isChecked) {
					numberOfDyeingContainer.setVisibility(View.VISIBLE);
				} else {
					numberOfDyeingContainer.setVisibility(View.GONE);
					numberOfDyeingEquipment.setText("0");
				}
			}
		});

		warpingCB = (CheckBox) findViewById(R.id.warping);
		warpingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(checkIfAtleastOneActive()) {
					findViewById(R.id.d6_label).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.d6_label).setVisibility(View.GONE);
				}
				if( isChecked) {
					numberOfWarpingContainer.setVisibility(View.VISIBLE);
				} else {
					numberOfWarpingContainer.setVisibility(View.GONE);
					numberOfWarpingMachine.setText("0");
				}
			}
		});

		windingCB = (CheckBox) findViewById(R.id.winding);
		windingCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(checkIfAtleastOneActive()) {
					findViewById(R.id.d6_label).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.d6_label).setVisibility(View.GONE);
				}
				if( isChecked) {
					numberOfWindingContainer.setVisibility(View.VISIBLE);
				} else {
					numberOfWindingContainer.setVisibility(View.GONE);
					numberOfWindingMachine.setText("0");
				}
			}
		});

		otherInstrumentCB = (CheckBox) findViewById(R.id.other_instruments);
		otherInstrumentCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				if(checkIfAtleastOneActive()) {
					findViewById(R.id.d6_label).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.d6_label).setVisibility(View.GONE);
				}
				if( isChecked) {
					numberOfOtherContainer.setVisibility(View.VISIBLE);
				} else {
					numberOfOtherContainer.setVisibility(View.GONE);
					numberOfOtherEquipment.setText("0");
				}
			}
		});
		addedLoomsLabel = (TextView) findViewById(R.id.added_looms);
		addLoomInfoButton = (Button) findViewById(R.id.add_button);

		addLoomInfoButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coordinates already on the profile, from an earlier fix or loaded in edit mode,
				// let later clicks skip the GPS step.
				if(loomProfile.getLattitude() != null && loomProfile.getLongitude() != null) {
					addLoomInfo();
				}
				else {
					getLocation();
				}
			}
		});


		numberOfAsuMachine = (EditText) findViewById(R.id.no_of_asu);
		numberOfDyeingEquipment = (EditText) findViewById(R.id.no_of_dying);
		numberOfWarpingMachine = (EditText) findViewById(R.id.no_of_warping);
		numberOfWindingMachine = (EditText) findViewById(R.id.no_of_winding);
		numberOfOtherEquipment = (EditText) findViewById(R.id.no_of_other_machines);

		setOnFocusChangeListener(numberOfAsuMachine);
		setOnFocusChangeListener(numberOfDyeingEquipment);
		setOnFocusChangeListener(numberOfWarpingMachine);
		setOnFocusChangeListener(numberOfWindingMachine);
		setOnFocusChangeListener(numberOfOtherEquipment);

		numberOfAsuContainer = (LinearLayout) findViewById(R.id.asu_container);
		numberOfDyeingContainer = (LinearLayout) findViewById(R.id.dyeing_container);
		numberOfWarpingContainer = (LinearLayout) findViewById(R.id.warping_container);
		numberOfWindingContainer = (LinearLayout) findViewById(R.id.winding_container);
		numberOfOtherContainer = (LinearLayout) findViewById(R.id.other_machines_number_container);

	}

	/**
	 * True while any of the five equipment boxes is checked; the listeners use it to show or hide
	 * d6_label.
	 */
	private boolean checkIfAtleastOneActive() {

		return (asuCB.isChecked() || dyingCB.isChecked() || warpingCB.isChecked() || windingCB.isChecked() || otherInstrumentCB.isChecked());
	}

	/**
	 * Writes the loaded profile into the views; each setText fires a watcher, and the total is set
	 * before the active and idle counts so their checks run against the loaded total rather than
	 * zero.
	 */
	private void prefillAvailableData() {
		numberOfLooms.setText(String.valueOf(loomProfile.getNumberOfLooms()));
		numberOfActiveLooms.setText(String.valueOf(loomProfile.getNumberOfActiveLooms()));
		idleLooms.setText(String.valueOf(loomProfile.getIdleLooms()));
		if(loomProfile.getPreLoomMechanizedEquipment() != null) {
			for(String equipment : loomProfile.getPreLoomMechanizedEquipment()) {
				// Names are matched by the same literals that prepareAndValidateData stores;
				// checking a box fires its listener and shows its container before the counts
				// below are written.
				if(equipment.equals("Asu Machine")) {
					asuCB.setChecked(true);
				}
				else if(equipment.equals("Dying Equipment")) {
					dyingCB.setChecked(true);
				}
				else if(equipment.equals("Warping Machine")) {
					warpingCB.setChecked(true);
				}
				else if(equipment.equals("Winding Machine")) {
					windingCB.setChecked(true);
				}
				else if(equipment.equals("Others")) {
					otherInstrumentCB.setChecked(true);
				}
			}
		}
		numberOfAsuMachine.setText(String.valueOf(loomProfile.getNumberOfAsuMachines()));
		numberOfDyeingEquipment.setText(String.valueOf(loomProfile.getNumberOfDyingEquipment()));
		numberOfWarpingMachine.setText(String.valueOf(loomProfile.getNumberOfWarpingMachines()));
		numberOfWindingMachine.setText(String.valueOf(loomProfile.getNumberOfWindingMachines()));
		numberOfOtherEquipment.setText(String.valueOf(loomProfile.getNumberOfOtherMachines()));
		// By now the active watcher has set intermittenAndActiveCount, so the label compares saved
		// records with the loaded active count and the button is disabled at equality.
		if(loomProfile.getLoomSpecifics() != null) {
			int size = loomProfile.getLoomSpecifics().size();
			addedLoomsLabel.setText(size + " of " + intermittenAndActiveCount + " looms information added");
			if(size == intermittenAndActiveCount) {
				addLoomInfoButton.setEnabled(false);
			}
		}
	}

	/** goes to add loom information */
	public void addLoomInfo() {
		// Opens the loom detail screen for this audit with the barcodes and primary workers of
		// every record already added, in record order; the loops rely on onCreate having made
		// getLoomSpecifics non-null.
		Intent intent = new Intent(this,
				LoomInfoCollectionActivity.class);
		intent.putExtra("audit_id", getIntent().getStringExtra("audit_id"));
		ArrayList<String> scannedBarcodes = new ArrayList<String>();
		ArrayList<String> addedmembers = new ArrayList<String>();
		for(LoomSpecifics specs : loomProfile.getLoomSpecifics()) {
			scannedBarcodes.add(specs.getBarcodeNumber());
		}
		for(LoomSpecifics specs : loomProfile.getLoomSpecifics()) {
			addedmembers.add(specs.getPrimaryLoomWorker());
		}
		intent.putExtra(SCANNED_BARCODES, scannedBarcodes);
		intent.putExtra(ADDED_MEMBERS_FOR_LOOM, addedmembers);
		// When at least one record exists, the mandal, village, house/street number and pin code
		// of the first record are passed, in that order.
		if(loomProfile.getLoomSpecifics() != null && loomProfile.getLoomSpecifics().size() > 0) {
			ArrayList<String> address = new ArrayList<String>();
			address.add(loomProfile.getLoomSpecifics().get(0).getMandalName());
			address.add(loomProfile.getLoomSpecifics().get(0).getVillageName());
			address.add(loomProfile.getLoomSpecifics().get(0).getHouseStreetNumber());
			address.add(loomProfile.getLoomSpecifics().get(0).getPinCode());
			intent.putExtra(AVAILABLE_ADDRESS_DETAILS, address);
		}
		startActivityForResult(intent, ADD_LOOM_INFO_REQUEST);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a completed detail screen that returns both extras adds anything; a cancelled
		// result leaves the profile as it was.
		if (requestCode == ADD_LOOM_INFO_REQUEST && resultCode == RESULT_OK) {
			if (data.hasExtra("specifics") && data.hasExtra("prod_profile")) {
				// Specifics and production profiles are appended together, so index i in both
				// lists belongs to the same loom.
				loomProfile.getLoomSpecifics().add((LoomSpecifics) data.getSerializableExtra("specifics"));
				loomProfile.getProductionProfiles().add((ProductionProfile) data.getSerializableExtra("prod_profile"));
				int size = loomProfile.getLoomSpecifics().size();
				addedLoomsLabel.setText(size + " of " + intermittenAndActiveCount + " looms information added");
				// Reaching the accepted active count, such as the seventh record of 7, disables
				// the button; nothing here enables it again.
				if(size == intermittenAndActiveCount) {
					addLoomInfoButton.setEnabled(false);
				}
				shortToast("Loom Information added successfully");
			}
		}
	}

	/** Saves the loom profile and goes to the next page
	 * @param v
	 */
	public void nextPage(View v) {
		// On success the loaded audit record receives this profile and is saved before the next
		// screen opens; on failure a toast is shown on top of any field errors already set.
		if(prepareAndValidateData()) {
			AuditDataAccessObject dao = new AuditDataAccessObject(this);
			// The next screen is keyed by the saved record's getHhdId, not by the incoming
			// audit_id extra.
			OfflineAuditData data = dao.getAuditData(getIntent().getStringExtra("audit_id"));
			data.getHandloomDetails().setLoomProfile(loomProfile);
			dao.createOrUpdateRecord(data);

			Intent intent = new Intent(this, SchemesAvailedActivity.class);
			intent.putExtra("audit_id", data.getHhdId());
			// The edit_mode extra is forwarded only when this screen itself was opened with it.
			if(getIntent().hasExtra("edit_mode")) {
				intent.putExtra("edit_mode", true);
			}
			startActivity(intent);
		}
		else {
			longToast("Please enter all the details.");
		}


	}

	/**	Prepares and validates the data present in fields
	 * @return true if valid, else false
	 */
	private boolean prepareAndValidateData() {
		// Fills loomProfile from the fields and reports whether it may be saved; every branch that
		// fails leaves isValidData false.
		boolean isValidData = false;
		boolean requiredDataMissing = false;
		// Totals must match exactly: 10 looms with 7 active and 3 idle passes, 7 and 2 does not; a
		// zero total is rejected next even though 0 equals 0 plus 0.
		if(loomsCount != (activeLoomsCount + idleLoomsCount)) {
			shortToast("Sum of Active, Intemittently working and Idle looms count should be equal to total looms");
		} else if(loomsCount == 0) {
			numberOfLooms.setError("Please enter a valid value");
			loomProfile.setNumberOfLooms(0);
		} else {
			loomProfile.setNumberOfLooms(loomsCount);
			loomProfile.setNumberOfActiveLooms(activeLoomsCount);
			loomProfile.setIdleLooms(idleLoomsCount);

			ArrayList<String> equipmentList = new ArrayList<String>();
			// Each equipment block below follows this pattern: a checked box needs a count that is
			// neither blank nor a literal 0, which adds its name to the list and stores the parsed
			// count; an unchecked box stores 0.
			if(asuCB.isChecked()) {
				if(numberOfAsuMachine.getText().toString().trim().length() <= 0 
						|| numberOfAsuMachine.getText().toString().trim().equals("0")) {
					numberOfAsuMachine.setError("Please enter number of machines");
					requiredDataMissing = true;
				} else {
					equipmentList.add("Asu Machine");
					// The parse uses the untrimmed text; a value it cannot read, such as one
					// beyond int range, sets the field error and marks the data missing.
					try {
						loomProfile.setNumberOfAsuMachines(Integer.valueOf(numberOfAsuMachine.getText().toString()));
					} catch (NumberFormatException e) {
						numberOfAsuMachine.setError("Please enter number of machines");
						requiredDataMissing = true;
					}
				}
			} else {
				loomProfile.setNumberOfAsuMachines(0);
			}

			if(dyingCB.isChecked()) {
				if(numberOfDyeingEquipment.getText().toString().trim().length() <= 0
						|| numberOfDyeingEquipment.getText().toString().trim().equals("0")) {
					numberOfDyeingEquipment.setError("Please enter number of machines");
					requiredDataMissing = true;
				} else {
					equipmentList.add("Dying Equipment");
					try {
						loomProfile.setNumberOfDyingEquipment(Integer.valueOf(numberOfDyeingEquipment.getText().toString()));
					} catch (NumberFormatException e) {
						numberOfDyeingEquipment.setError("Please enter number of machines");
						requiredDataMissing = true;
					}
				}
			} else {
				loomProfile.setNumberOfDyingEquipment(0);
			}

			if(warpingCB.isChecked()) {
				if(numberOfWarpingMachine.getText().toString().trim().length() <= 0
						|| numberOfWarpingMachine.getText().toString().trim().equals("0")) {
					numberOfWarpingMachine.setError("Please enter number of machines");
					requiredDataMissing = true;
				} else {
					equipmentList.add("Warping Machine");
					try {
						loomProfile.setNumberOfWarpingMachines(Integer.valueOf(numberOfWarpingMachine.getText().toString()));
					} catch (NumberFormatException e) {
						numberOfWarpingMachine.setError("Please enter number of machines");
						requiredDataMissing = true;
					}
				}
			} else {
				loomProfile.setNumberOfWarpingMachines(0);
			}

			if(windingCB.isChecked()) {
				if(numberOfWindingMachine.getText().toString().trim().length() <= 0
						|| numberOfWindingMachine.getText().toString().trim().equals("0")) {
					numberOfWindingMachine.setError("Please enter number of machines");
					requiredDataMissing = true;
				} else {
					equipmentList.add("Winding Machine");
					try {
						loomProfile.setNumberOfWindingMachines(Integer.valueOf(numberOfWindingMachine.getText().toString()));
					} catch (NumberFormatException e) {
						numberOfWindingMachine.setError("Please enter number of machines");
						requiredDataMissing = true;
					}
				}
			} else {
				loomProfile.setNumberOfWindingMachines(0);
			}

			if(otherInstrumentCB.isChecked()) {
				if(numberOfOtherEquipment.getText().toString().trim().length() <= 0
						|| numberOfOtherEquipment.getText().toString().trim().equals("0")) {
					numberOfOtherEquipment.setError("Please enter number of machines");
					requiredDataMissing = true;
				} else {
					equipmentList.add("Others");
					try {
						loomProfile.setNumberOfOtherMachines(Integer.valueOf(numberOfOtherEquipment.getText().toString()));
					} catch (NumberFormatException e) {
						numberOfOtherEquipment.setError("Please enter number of machines");
						requiredDataMissing = true;
					}
				}
			} else {
				loomProfile.setNumberOfOtherMachines(0);
			}

			// The new list replaces any saved one and holds the names of checked boxes whose
			// counts passed the blank-or-zero check.
			loomProfile.setPreLoomMechanizedEquipment(equipmentList);

			// The record count must equal the accepted active count; equipment errors decide the
			// result only once that holds, so this toast can appear alongside field errors.
			if(loomProfile.getLoomSpecifics() == null || intermittenAndActiveCount != loomProfile.getLoomSpecifics().size()) {
				shortToast("Please enter all Looms Information");
			} else {
				if(!requiredDataMissing) {
					isValidData = true;
				} 
			}
		}
		return isValidData;
	}

	/**
	 * Entry point for getting a fix, also used by Try Again; without GPS it only shows a prompt,
	 * and the user has to press the add button again afterwards.
	 */
	public void getLocation() {

		if (isGpsAvailable()) {
			findCurrentLocation();
		} else {

			String message = "Please Enable GPS/Location services";

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(message).setCancelable(false)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			});

			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

	private void findCurrentLocation()
	{
		LocationFinder locFinder = new LocationFinder();
		// The progress dialog is shown only when LocationFinder reports that the request started;
		// the found callback dismisses it.
		if (locFinder.getLocation(this, locationListener, true)) {

			progressDialog = ProgressDialog.show(LoomProfileActivity.this,
					"", "Attempting to find your location", true);
		}
	}

	/**
	 * Dismisses a showing progress dialog but keeps the reference, then offers only Try Again,
	 * which restarts getLocation.
	 */
	private void gettingLocationFailedDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setNegativeButton("Try Again",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				getLocation();
			}
		});

		builder.setMessage("Failed to get your location");
		AlertDialog dialog = builder.create();
		dialog.show();
	}
}
