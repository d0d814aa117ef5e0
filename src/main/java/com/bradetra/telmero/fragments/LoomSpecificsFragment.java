/*
 * Collects one loom's details for an audit and hands them to the host activity. Inputs come from
 * radio groups, text fields, camera captures stored as base64 JPEG strings, a ZXing barcode scan,
 * a worker spinner built from the stored audit's family members, and mandal/village spinners fed
 * by district JSON kept in shared preferences. Listeners write straight into the shared loomInfo
 * record as the user edits. On Next, prepareAndValidateData fills and checks loomInfo. A GPS fix
 * is then requested, and locTranHandler stamps the coordinates on each photo before calling
 * onValidData. onAttach must run before the view is built, because it loads the district name and
 * stored audit details that later steps read.
 */
package com.bradetra.telmero.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.activities.AddMemberProfileActivity;
import com.bradetra.telmero.activities.BaseActivity;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.FamilyMemberInformation;
import com.bradetra.telmero.models.GetDistrictInformation;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.MandalsList;
import com.bradetra.telmero.models.PhotoInformation;
import com.bradetra.telmero.models.VillageList;
import com.bradetra.telmero.service.LocationFinder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The host activity must implement OnValidLoomSpecificsListener. One LoomSpecifics instance is
 * built up across many UI callbacks and sent once, after validation and a location fix.
 */
public class LoomSpecificsFragment extends Fragment {

	/**
	 * Receives loomInfo only from locTranHandler, after both validation and a location fix have
	 * succeeded.
	 */
	OnValidLoomSpecificsListener mCallback;
	/**
	 * The single record shared by the spinner listeners, the photo results and validation. Its
	 * photo list is created in initializeViews when it is still null.
	 */
	LoomSpecifics loomInfo = new LoomSpecifics();
	/**
	 * Reused for every loom-photo capture: each new shot overwrites this object and re-adds it
	 * after the old list entry is removed by name.
	 */
	PhotoInformation loomPhoto = new PhotoInformation();
	PhotoInformation receitePhoto = new PhotoInformation();
	/**
	 * These two codes tell the camera results apart in onActivityResult; any other result is
	 * treated as a barcode scan.
	 */
	static final int TAKE_LOOM_PHOTO_REQUEST_CODE = 1221;
	static final int TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE = 1222;
	RadioGroup loomTypeRG, attachmentsRG, loomOwnerRG;
	EditText barcodeValue, uniqueId, loomOwnerFullName, loomOwnerMobileNumber,
			loomOwnerAadhaarNumber, societyFullName;
	CheckBox isIntermittent;
	TextView primaryWorkerLabel, mandalLabel, villageLabel, houseNumberLabel,
			attachmentsLabel, loomsTypeLabel, loomOwnerLabel, societyLabel;
	EditText houseNumber, pinCode, noOfDaysIntermittentlyWorkingLoomsUsed;
	Spinner mandalsSpinner, villagesSpinner;
	LinearLayout loomPicContainer, receitePicContainer, loomOwnerContainer;
	private static final String JPEG_MIME_TYPE = "image/jpeg";
	/**
	 * MediaStore row created just before the camera launches; used as the image source when the
	 * result intent carries no data Uri.
	 */
	private Uri currImageUri;
	/**
	 * Stored audit's handloom details, loaded in onAttach when the arguments hold audit_id; its
	 * address prefills respondent-owned looms when addressDetails is empty.
	 */
	HandloomDetails details;
	Uri loomImageUri, receiptImageUri;
	/**
	 * Last accepted day count from the intermittent field, in the range up to 180; copied into
	 * loomInfo only at validation time.
	 */
	int daysCount;
	String district;
	ProgressDialog progressDialog;
	/**
	 * Barcodes already given to other looms; a scanned or typed barcode equal to any of them is
	 * rejected.
	 */
	private List<String> scannedBarcodes = new ArrayList<String>();
	/**
	 * Names already assigned elsewhere; prepareLoomOwnerValues leaves these out of the worker
	 * spinner.
	 */
	private List<String> addedMembers = new ArrayList<String>();
	/**
	 * Read by position as mandal, village, house number and pin code, so a non-empty list needs at
	 * least four entries.
	 */
	private List<String> addressDetails = new ArrayList<String>();
	List<MandalsList> mandalsList;
	/**
	 * Backing lists for the address spinners; index 0 always holds the "Select" placeholder, which
	 * the listeners turn into a null name.
	 */
	List<String> mandals = new ArrayList<String>();
	List<String> villages = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_loom_specifics,
				container, false);
		// Views and listeners are bound before the header title is set, because setupTemplate
		// looks up a header view in the same inflated tree.
		initializeViews(rootView);
		setupTemplate(rootView, getResources().getString(
				R.string.looms_specifics));
		return rootView;
	}

	protected void setupTemplate(View view, String title) {
		((TextView) view.findViewById(R.id.default_header_title))
				.setText(title);
	}

	// Container Activity must implement this interface
	public interface OnValidLoomSpecificsListener {
		/**
		 * Called once per successful Next press, after location coordinates have been written onto
		 * the photos.
		 */
		public void onValidData(LoomSpecifics info);
	}

	/**
	 * Runs before onCreateView, so district and details are already loaded when the form is built
	 * and submitted.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// A failed cast is rethrown with the activity name, so a host that does not implement
			// the listener fails as soon as it attaches.
			mCallback = (OnValidLoomSpecificsListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
		// The district name goes onto loomInfo when the form is submitted.
		SharedPreferences sharedPref = activity.getSharedPreferences(
				"audit_prefs", Context.MODE_PRIVATE);
		// Falls back to an empty string when no district name was saved; the value is copied into
		// loomInfo only on submit.
		district = sharedPref.getString("districtName", "");
		getAuditDetails(activity);
	}

	/**
	 * Expects the fragment to have arguments. It looks up the stored audit by id and keeps only
	 * its handloom details for address prefill.
	 */
	private void getAuditDetails(Activity activity) {
		if (getArguments().containsKey("audit_id")) {
			AuditDataAccessObject dataAccessObject = new AuditDataAccessObject(
					activity);
			details = dataAccessObject.getAuditData(
					getArguments().getString("audit_id"))
					.getHandloomDetails();
		}
	}

	/**
	 * Argument lists are read first, then views are bound. Several check and text listeners use
	 * label fields that are assigned further down; this works because those listeners run only on
	 * later user events, after this method has finished.
	 */
	private void initializeViews(View view) {
		if (getArguments() != null
				&& getArguments().containsKey("scanned_barcodes")) {
			scannedBarcodes = getArguments().getStringArrayList(
					"scanned_barcodes");
		}
		if (getArguments() != null
				&& getArguments().containsKey("added_members")) {
			addedMembers = getArguments().getStringArrayList(
					"added_members");
		}
		if (getArguments() != null
				&& getArguments().containsKey("address_details")) {
			addressDetails = getArguments().getStringArrayList(
					"address_details");
		}

		loomsTypeLabel = (TextView) view.findViewById(R.id.type_of_loom_label);
		loomTypeRG = (RadioGroup) view.findViewById(R.id.loom_type_radio_group);
		loomTypeRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						loomsTypeLabel.setError(null);
					}
				});
		view.findViewById(R.id.scan_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						showScanBarcodeInstruction();
					}
				});
		attachmentsRG = (RadioGroup) view
				.findViewById(R.id.attachments_radio_group);
		attachmentsRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						attachmentsLabel.setError(null);
					}
				});
		attachmentsLabel = (TextView) view.findViewById(R.id.attachments_label);
		uniqueId = (EditText) view.findViewById(R.id.unique_loom_id);
		barcodeValue = (EditText) view.findViewById(R.id.barcode_value);
		barcodeValue.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// When the barcode text is non-empty, four labels get their resource text with every
			// "-" replaced by the barcode. For example, barcode AB12 turns "Loom - user" into
			// "Loom AB12 user". Clearing the field leaves the labels unchanged.
			public void afterTextChanged(Editable s) {
				if (s != null && s.length() > 0) {
					primaryWorkerLabel.setText(getResources().getString(
							R.string.e_5).replace("-", s.toString()));
					mandalLabel.setText(getResources().getString(R.string.e_12)
							.replace("-", s.toString()));
					villageLabel.setText(getResources().getString(R.string.e_13)
							.replace("-", s.toString()));
					houseNumberLabel.setText(getResources().getString(
							R.string.e_14).replace("-", s.toString()));
				}
			}
		});
		primaryWorkerLabel = (TextView) view
				.findViewById(R.id.primary_worker_name);
		// The worker list is built from the stored audit before the spinner exists; "Select" is
		// always its first entry.
		prepareLoomWorkersSpinner(view, prepareLoomOwnerValues());
		isIntermittent = (CheckBox) view.findViewById(R.id.is_intermittent);
		isIntermittent
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Unchecking writes "0" into the day field, which the watcher below parses
						// back into daysCount 0, and then hides the field's container.
						if (isChecked) {
							view.findViewById(R.id.intermittent_working_loom_container).setVisibility(View.VISIBLE);
						} else {
							noOfDaysIntermittentlyWorkingLoomsUsed.setText("0");
							view.findViewById(R.id.intermittent_working_loom_container).setVisibility(View.GONE);
						}
					}
				});
		noOfDaysIntermittentlyWorkingLoomsUsed = (EditText) view
				.findViewById(R.id.no_days_working_itermittent);
		// The focus listener blanks a lone "0" so the user types over it rather than after it.
		noOfDaysIntermittentlyWorkingLoomsUsed
				.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
		noOfDaysIntermittentlyWorkingLoomsUsed
				.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					public void afterTextChanged(Editable s) {
						if (s != null && s.toString().length() > 0) {
							// Values above 180 are cleared, and daysCount goes back to 0. Clearing
							// the text fires this watcher again with an empty string, which the
							// length check skips. A number beyond int range is over 180 too.
							int days = Integer.MAX_VALUE;
							try {
								days = Integer.valueOf(s.toString());
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							// For example, "45" sets daysCount to 45, while "200" sets it to 0,
							// clears the field and shows the error.
							if (days <= 180) {
								daysCount = days;
							} else {
								daysCount = 0;
								noOfDaysIntermittentlyWorkingLoomsUsed
										.setText("");
								noOfDaysIntermittentlyWorkingLoomsUsed
										.setError("Any value between 1-180");
							}
						}
					}
				});

		view.findViewById(R.id.loom_pic_with_owner).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						BaseActivity.hideSoftKeyboard(getActivity());
						// false selects the loom-photo request code; the receipt button below
						// passes true.
						startCamera(false);
					}
				});
		loomPicContainer = (LinearLayout) view
				.findViewById(R.id.loom_pic_with_owner_container);
		view.findViewById(R.id.receipt_pic).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						BaseActivity.hideSoftKeyboard(getActivity());
						startCamera(true);
					}
				});
		receitePicContainer = (LinearLayout) view
				.findViewById(R.id.receipt_pic_container);
		// A new loomInfo has no photo list yet, so one is created. If the fragment instance
		// already holds photos when its view is rebuilt, they are redrawn and bound back to
		// loomPhoto or receitePhoto, matching by name, so later captures replace them.
		if (loomInfo.getPhotos() == null) {
			loomInfo.setPhotos(new ArrayList<PhotoInformation>());
		} else if (loomInfo.getPhotos() != null
				&& loomInfo.getPhotos().size() > 0) {
			for (PhotoInformation info : loomInfo.getPhotos()) {
				if (info.getName().contains("User")) {
					setPhoto(loomPicContainer, info.getPhoto());
					loomPhoto = info;
				} else if (info.getName().contains("Receipt")) {
					setPhoto(receitePicContainer, info.getPhoto());
					receitePhoto = info;
				}
			}
		}
		loomOwnerLabel = (TextView) view.findViewById(R.id.loom_owner_label);
		loomOwnerRG = (RadioGroup) view
				.findViewById(R.id.loom_owner_radio_group);
		// Each owner change first hides and clears both the society field and the owner fields,
		// then shows only the ones the new choice needs. Khadi-owned and respondent-owned show
		// neither. The address section is then prefilled or reset.
		loomOwnerRG
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						loomOwnerLabel.setError(null);
						societyLabel.setVisibility(View.GONE);
						societyFullName.setVisibility(View.GONE);
						loomOwnerContainer.setVisibility(View.GONE);
						societyFullName.setText("");
						loomOwnerFullName.setText("");
						loomOwnerMobileNumber.setText("");
						loomOwnerAadhaarNumber.setText("");
						if (checkedId == R.id.society_owned) {
							societyLabel.setVisibility(View.VISIBLE);
							societyFullName.setVisibility(View.VISIBLE);
							loomOwnerContainer.setVisibility(View.GONE);
						} else if(checkedId == R.id.master_owned || checkedId == R.id.others_owned) {
							societyLabel.setVisibility(View.GONE);
							societyFullName.setVisibility(View.GONE);
							loomOwnerContainer.setVisibility(View.VISIBLE);
						}
						if (checkedId == R.id.respondent_owned) {
							populateAddressDetails(true);
						} else {
							populateAddressDetails(false);
						}
					}
				});
		societyLabel = (TextView) view.findViewById(R.id.society_label);
		societyFullName = (EditText) view.findViewById(R.id.society_full_name);
		loomOwnerContainer = (LinearLayout) view
				.findViewById(R.id.loom_owner_container);
		loomOwnerFullName = (EditText) view.findViewById(R.id.owner_full_name);
		loomOwnerMobileNumber = (EditText) view
				.findViewById(R.id.loom_owner_mobile_number);
		loomOwnerAadhaarNumber = (EditText) view
				.findViewById(R.id.loom_owner_aadhaar_number);
		view.findViewById(R.id.next_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// The district is set and the location lookup starts only for valid data;
						// the callback to the activity happens later and asynchronously.
						if (prepareAndValidateData()) {
							loomInfo.setDistrictName(district);
							getLocation();
						} else {
							Toast.makeText(getActivity(),
									"Please enter all the details",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// The placeholders must go in before prepareMandalsData appends names and before the
		// adapters are built, so "Select" stays at index 0.
		mandals.add("Select");
		villages.add("Select");
		prepareMandalsData();
		houseNumber = (EditText) view.findViewById(R.id.house_number);
		pinCode = (EditText) view.findViewById(R.id.pincode);
		mandalsSpinner = (Spinner) view.findViewById(R.id.mandals_spinner);
		mandalLabel = (TextView) view.findViewById(R.id.mandal_label);
		prepareMandalsSpinner();
		villagesSpinner = (Spinner) view.findViewById(R.id.villages_spinner);
		villageLabel = (TextView) view.findViewById(R.id.village_label);
		houseNumberLabel = (TextView) view
				.findViewById(R.id.house_number_label);
		prepareVillagesSpinner();
	}

	// Set the captured photo into a container view
	private void setPhoto(LinearLayout container, String base64) {
		ImageView imageView = new ImageView(getActivity());
		container.setVisibility(View.VISIBLE);
		byte[] decodedString = Base64
				.decode(base64, Base64.DEFAULT);
		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
				decodedString.length);
		int imgsize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
						.getDisplayMetrics());
		imageView.setImageBitmap(decodedByte);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				imgsize, imgsize);
		imgParams.gravity = Gravity.CENTER_VERTICAL;
		imageView.setLayoutParams(imgParams);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		container.removeAllViews();
		container.addView(imageView);
	}

	/**
	 * Offers the named family members of the stored audit whose occupation equals one of
	 * occupationValues[1] to [4], minus any already in addedMembers. With no arguments or no
	 * stored audit, only "Select" is returned.
	 */
	private List<String> prepareLoomOwnerValues() {
		List<String> values = new ArrayList<String>();
		values.add("Select");
		OfflineAuditData auditData = null;
		if (getArguments() != null) {
			auditData = new AuditDataAccessObject(getActivity())
					.getAuditData(getArguments().getString(
							"audit_id", ""));
		}
		if (auditData != null) {
			HandloomDetails details = auditData.getHandloomDetails();
			if (details.getDemographicProfile().getFamilyMembersInformation() != null) {
				for (FamilyMemberInformation info : details
						.getDemographicProfile()
						.getFamilyMembersInformation()) {
					if (info.getName() != null && info.getName().length() > 0
							&& info.getOccupation() != null
							&& (info.getOccupation().equals(
									AddMemberProfileActivity.occupationValues[1])
									|| info.getOccupation()
											.equals(AddMemberProfileActivity.occupationValues[2])
									|| info.getOccupation()
											.equals(AddMemberProfileActivity.occupationValues[3]) || info
									.getOccupation()
									.equals(AddMemberProfileActivity.occupationValues[4]))) {
						// Names are compared exactly, case included, against each already-added
						// member.
						boolean exists = false;
						for (String string : addedMembers) {
							if (string.equals(info.getName())) {
								exists = true;
							}
						}
						if (!exists) {
							values.add(info.getName());
						}
					}
				}
			}
		}
		return values;
	}

	// Setup spinner for Family members selection
	private void prepareLoomWorkersSpinner(View view,
			final List<String> familyMembers) {
		Spinner spinner = (Spinner) view
				.findViewById(R.id.primary_workers_names_spinner);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.multiline_spinner_dropdown_item,
				familyMembers);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(dataAdapter);
		spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> spinner, View container,
					int position, long id) {
				if (!familyMembers.get(position).equalsIgnoreCase("Select")) {
					primaryWorkerLabel.setError(null);
					loomInfo.setPrimaryLoomWorker(familyMembers.get(position));
				} else {
					loomInfo.setPrimaryLoomWorker(null);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Checks the fields in order, writes accepted values into loomInfo and puts error marks on bad
	 * fields; isSet records any failure so every field is still checked. A duplicate barcode
	 * returns false at once, leaving the later fields unchecked. With fewer than two photos, the
	 * owner, address and village-code checks are skipped and false is returned with a toast.
	 */
	private boolean prepareAndValidateData() {
		boolean isvalid = true;
		boolean isSet = false;
		// -1 means no button is checked. An empty error string still shows the error icon on the
		// label.
		if (loomTypeRG.getCheckedRadioButtonId() == -1) {
			loomsTypeLabel.setError("");
			isSet = true;
		} else {
			switch (loomTypeRG.getCheckedRadioButtonId()) {
			case R.id.pit_loom:
				loomInfo.setLoomType("Pit loom");
				break;
			case R.id.frame_loom:
				loomInfo.setLoomType("Frame loom");
				break;
			case R.id.pedal_loom:
				loomInfo.setLoomType("Pedal loom");
				break;
			case R.id.others_loom_type:
				loomInfo.setLoomType("Others");
				break;
			default:
				break;
			}

		}
		String uniqueIdString = uniqueId.getText().toString().trim();
		if (uniqueIdString.length() > 0) {
			// Only digits are expected here; a number beyond int range is flagged.
			try {
				// For example, "0123" is stored as 123, while "12a" or a number beyond int range
				// sets 0 and marks the field.
				loomInfo.setUniqueLoomNumber(Integer.valueOf(uniqueIdString));
			} catch (NumberFormatException e) {
				loomInfo.setUniqueLoomNumber(0);
				uniqueId.setError("Invalid number");
				isSet = true;
			}
		} else {
			loomInfo.setUniqueLoomNumber(0);
			uniqueId.setError("Required");
			isSet = true;
		}
		String barcodeString = barcodeValue.getText().toString().trim();
		if (barcodeString.length() > 0) {
			// The duplicate test is an exact string match against barcodes used by other looms.
			if (scannedBarcodes != null && scannedBarcodes.size() > 0) {
				for (String string : scannedBarcodes) {
					if (string.equals(barcodeString)) {
						showAlert("This bar code is already used for a loom, please check again");
						return false;
					}
				}
			}
			loomInfo.setBarcodeNumber(barcodeString);
		} else {
			loomInfo.setBarcodeNumber(null);
			barcodeValue.setError("Required");
			isSet = true;
		}
		if (attachmentsRG.getCheckedRadioButtonId() == -1) {
			attachmentsLabel.setError("");
			isSet = true;
		} else {
			switch (attachmentsRG.getCheckedRadioButtonId()) {
			case R.id.dobby:
				loomInfo.setLoomAttachments("Dobby");
				break;
			case R.id.jacquard:
				loomInfo.setLoomAttachments("Jacquard");
				break;
			case R.id.other_attachments:
				loomInfo.setLoomAttachments("Others");
				break;
			default:
				break;
			}

		}
		if (loomInfo.getPrimaryLoomWorker() == null
				|| loomInfo.getPrimaryLoomWorker().trim().length() == 0) {
			isSet = true;
			primaryWorkerLabel.setError(" ");
		}
		// When unchecked, numberOfDaysUsed is not written, so loomInfo keeps whatever value it
		// held before.
		if (isIntermittent.isChecked()) {
			loomInfo.setIsIntermittentlyWorking("Yes");
			loomInfo.setNumberOfDaysUsed(daysCount);
		} else {
			loomInfo.setIsIntermittentlyWorking("No");
		}
		// Counts list entries; normally there is one loom photo and one receipt photo, because
		// each capture removes its earlier entry first.
		if (loomInfo.getPhotos() != null && loomInfo.getPhotos().size() >= 2) {
			if (loomOwnerRG.getCheckedRadioButtonId() == -1) {
				loomOwnerLabel.setError("");
				isSet = true;
			} else {
				switch (loomOwnerRG.getCheckedRadioButtonId()) {
				case R.id.respondent_owned:
					loomInfo.setLoomOwner("Owned by Respondent/Weaver");
					break;
				case R.id.master_owned:
					loomInfo.setLoomOwner("Owned by Master Weaver");
					// Master- and others-owned looms need the owner name, mobile and Aadhaar
					// fields; if any fails, the owner value is set back to null.
					if (!prepareOtherOrMasterOwnerDetails()) {
						loomInfo.setLoomOwner(null);
						isSet = true;
					}
					break;
				case R.id.society_owned:
					loomInfo.setLoomOwner("Owned by Society");
					String societyNameString = societyFullName.getText()
							.toString().trim();
					if (societyNameString.length() > 0) {
						loomInfo.setSocietyFullName(societyNameString);
					} else {
						loomInfo.setSocietyFullName(null);
						societyFullName.setError("Required");
						isSet = true;
					}
					break;
				case R.id.khadi_owned:
					loomInfo.setLoomOwner("Owned by Khadi Gram Udyog");
					break;
				case R.id.others_owned:
					loomInfo.setLoomOwner("Owned by Others");
					if (!prepareOtherOrMasterOwnerDetails()) {
						loomInfo.setLoomOwner(null);
						isSet = true;
					}
					break;
				default:
					break;
				}

			}
			if (loomInfo.getMandalName() == null
					|| loomInfo.getMandalName().trim().length() <= 0) {
				mandalLabel.setError("");
				isSet = true;
			}
			String pinCodeString = pinCode.getText().toString().trim();
			if (pinCodeString.length() > 0) {
				// Only the length is checked: six characters are accepted, and digits are not
				// verified here.
				if (pinCodeString.length() == 6) {
					loomInfo.setPinCode(pinCodeString);
				} else {
					loomInfo.setPinCode(null);
					pinCode.setError("Invalid Pincode");
					isSet = true;
				}
			} else {
				loomInfo.setPinCode(null);
				pinCode.setError("Required");
				isSet = true;
			}
			if (loomInfo.getVillageName() == null
					|| loomInfo.getVillageName().trim().length() <= 0) {
				villageLabel.setError("");
				isSet = true;
			}
			String houseNameString = houseNumber.getText().toString().trim();
			if (houseNameString.length() > 0) {
				loomInfo.setHouseStreetNumber(houseNameString);
			} else {
				loomInfo.setHouseStreetNumber(null);
				houseNumber.setError("Required");
				isSet = true;
			}
			// The barcode must contain the district, mandal and village codes joined together. For
			// example, codes 12, 03 and 045 give 1203045, so barcode X1203045001 passes. A
			// mismatch shows an alert but does not stop the other checks.
			if (loomInfo.getBarcodeNumber() != null &&  !(loomInfo.getBarcodeNumber()).contains(getLocationCode())) {
				showAlert("This barcode does not belongs to this village, please verify");
				isSet = true;
			}
			if (!isSet) {
				isvalid = true;
			} else {
				isvalid = false;
			}
		} else {
			Toast.makeText(getActivity(), "Please capture all the photos",
					Toast.LENGTH_SHORT).show();
			isvalid = false;
		}
		return isvalid;
	}

	/**
	 * Checks all three owner fields even after one fails, so each gets its own error. It returns
	 * true only when none failed. Mobile needs exactly 10 characters and Aadhaar exactly 12; only
	 * length is tested.
	 */
	private boolean prepareOtherOrMasterOwnerDetails() {
		boolean isSet = false;
		String ownerFullNameString = loomOwnerFullName.getText().toString()
				.trim();
		if (ownerFullNameString.length() > 0) {
			loomInfo.setOwnerFullName(ownerFullNameString);
		} else {
			loomInfo.setOwnerFullName(null);
			loomOwnerFullName.setError("Required");
			isSet = true;
		}
		String mobileNum = loomOwnerMobileNumber.getText().toString().trim();
		if (mobileNum.length() > 0) {
			if (mobileNum.length() == 10) {
				loomInfo.setLoomOwnerMobileNumber(mobileNum);
			} else {
				loomInfo.setLoomOwnerMobileNumber(null);
				loomOwnerMobileNumber.setError("Invalid Mobile Number");
				isSet = true;
			}
		} else {
			loomInfo.setLoomOwnerMobileNumber(null);
			loomOwnerMobileNumber.setError("Required");
			isSet = true;
		}
		String aadharNumber = loomOwnerAadhaarNumber.getText().toString().trim();
		if (aadharNumber.length() > 0) {
			if (aadharNumber.length() == 12) {
				loomInfo.setLoomOwnerAadhaarNumber(aadharNumber);
			} else {
				loomInfo.setLoomOwnerAadhaarNumber(null);
				loomOwnerAadhaarNumber.setError("Invalid Aadhar Card Number");
				isSet = true;
			}
		} else {
			loomInfo.setLoomOwnerAadhaarNumber(null);
			loomOwnerAadhaarNumber.setError("Enter Aadhar Card Number");
			isSet = true;
		}
		return !isSet;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two camera codes with RESULT_OK are handled here. Every other result, including a
		// cancelled camera, goes to the barcode-scan branch.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == TAKE_LOOM_PHOTO_REQUEST_CODE) {
			Log.v("", "new photo taken.");
			ImageView imageView;
			try {
				// Some camera apps return a data Uri. Otherwise the image was written to
				// currImageUri, which was passed as EXTRA_OUTPUT.
				if (data != null && data.getData() != null) {
					loomImageUri = data.getData();
				} else {
					loomImageUri = currImageUri;
				}
				imageView = new ImageView(getActivity());
				// The photo is encoded and stored only when BaseActivity managed to load the image
				// into the view.
				boolean result = ((BaseActivity) getActivity())
						.displayImageWithUri(imageView, loomImageUri, true);
				if (result) {
					String attachmentAsABase64String = getBitmapString(imageView);
					loomPhoto.setPhoto(attachmentAsABase64String);
					loomPhoto.setTimeStamp(((BaseActivity) getActivity())
							.getCurrentTimeStamp(""));
					
					loomPhoto.setName("Loom photo with Loom User");
					// The old loom-photo entry is removed before adding the new one. Its name must
					// contain "User", matching the name set above and the lookup in
					// initializeViews.
					removeIfPhotoExists("User");
					loomInfo.getPhotos().add(loomPhoto);
					loomPicContainer.setVisibility(View.VISIBLE);
					int imgsize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
									.getDisplayMetrics());
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							imgsize, imgsize);
					imgParams.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(imgParams);
					loomPicContainer.removeAllViews();
					loomPicContainer.addView(imageView);
					((BaseActivity) getActivity()).deletePhoto(loomImageUri);
				}
			} catch (Exception e) {
				Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
				Toast.makeText(getActivity(), "Failed to attach the photo, please take it again",
						Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE) {
			Log.v("", "new photo taken.");
			ImageView imageView;
			try {
				if (data != null && data.getData() != null) {
					Log.d("", "Selected image");
					receiptImageUri = data.getData();
				} else {
					Log.d("", "currImageUri == " + currImageUri);
					receiptImageUri = currImageUri;
				}
				imageView = new ImageView(getActivity());
				boolean result = ((BaseActivity) getActivity())
						.displayImageWithUri(imageView, receiptImageUri, true);
				if (result) {
					String attachmentAsABase64String = getBitmapString(imageView);
					receitePhoto.setPhoto(attachmentAsABase64String);
					receitePhoto.setTimeStamp(((BaseActivity) getActivity())
							.getCurrentTimeStamp(""));
					
					receitePhoto.setName("Loom Number Receipt Photo");
					// Same replace-then-add pattern as the loom photo, keyed on "Receipt" in the
					// name.
					removeIfPhotoExists("Receipt");
					loomInfo.getPhotos().add(receitePhoto);
					receitePicContainer.setVisibility(View.VISIBLE);
					int imgsize = (int) TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
									.getDisplayMetrics());
					LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
							imgsize, imgsize);
					imgParams.gravity = Gravity.CENTER_VERTICAL;
					imageView.setLayoutParams(imgParams);
					receitePicContainer.removeAllViews();
					receitePicContainer.addView(imageView);
					((BaseActivity) getActivity()).deletePhoto(receiptImageUri);
				}
			} catch (Exception e) {
				Log.d("", "Exception in TAKE_NEW_PHOTO_REQUEST_CODE");
				Toast.makeText(getActivity(), "Failed to attach the photo, please take it again",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			// Parsed with ZXing's IntentIntegrator. A scan with no contents ends in the "No scan
			// data received" toast.
			IntentResult scanningResult = IntentIntegrator.parseActivityResult(
					requestCode, resultCode, data);
			if (scanningResult != null && scanningResult.getContents() != null) {
				String scanContent = scanningResult.getContents();
				// Same exact-match duplicate check as in validation; a duplicate leaves both
				// fields untouched.
				if (scannedBarcodes != null && scannedBarcodes.size() > 0) {
					for (String string : scannedBarcodes) {
						if (string.equals(scanContent)) {
							showAlert("This bar code is already used for a loom, please check again");
							return;
						}
					}
				}
				// The unique id gets at most the last four characters. For example, "AB1203045678"
				// gives "5678", and "123" stays "123". A non-digit tail later fails the integer
				// parse in validation.
				if (scanContent.length() <= 4) {
					uniqueId.setText(scanContent);
				} else if (scanContent.length() > 4) {
					uniqueId.setText(scanContent.substring(scanContent
							.length() - 4));
				}
				// Setting this text fires the barcode watcher, which rewrites the four labels.
				barcodeValue.setText(scanContent);
			} else {
				Toast toast = Toast.makeText(getActivity(),
						"No scan data received!", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	// View barcode scan instruction dialog box
	private void showScanBarcodeInstruction() {
		// The scan starts only after OK is pressed. The integrator is built with this fragment so
		// the result comes back to this fragment's onActivityResult.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						IntentIntegrator scanIntegrator = new IntentIntegrator(
								LoomSpecificsFragment.this);
						scanIntegrator.initiateScan();
					}
				});
		String message = "Please paste the BarCode Sticker on the Loom";
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showAlert(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Blanks a field holding exactly "0" when it gains focus; any other content is left as is.
	 */
	private View.OnFocusChangeListener numericTextFieldFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus && ((EditText) v).getText().toString().equals("0")) {
				((EditText) v).setText("");
			}
		}
	};

	//
	// Launches camera to take a new image
	//
	private void startCamera(boolean isLoomReceitePic) {
		// Each launch inserts a new MediaStore row with a random name and hands its Uri to the
		// camera. currImageUri is overwritten on each launch, so only the latest capture has this
		// fallback Uri.
		String fileName = UUID.randomUUID().toString() + ".jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Auditor Selfie");
		values.put(MediaStore.Images.Media.MIME_TYPE, JPEG_MIME_TYPE);
		currImageUri = getActivity().getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, currImageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		if (isLoomReceitePic) {
			startActivityForResult(intent, TAKE_LOOM_RECEITE_PHOTO_REQUEST_CODE);
		} else {
			startActivityForResult(intent, TAKE_LOOM_PHOTO_REQUEST_CODE);
		}
	}

	/**
	 * Compresses the displayed bitmap to JPEG at quality 50 and base64-encodes it with DEFAULT
	 * flags. It tries twice, running gc after an OutOfMemoryError, and returns an empty string if
	 * both attempts fail.
	 */
	private String getBitmapString(ImageView imageView) {
		String encodeImage = "";
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		byte[] b = null;
		for (int i = 0; i < 2; i++) {
			Log.d("", "Bitmap conversion loop no " + i);
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				b = baos.toByteArray();
				encodeImage = Base64.encodeToString(b,
						Base64.DEFAULT);
				if (baos != null) {
					baos.close();
				}
				// Leaves the retry loop after the first successful encode.
				break;
			} catch (Exception e) {
				Log.d("", "Exception in getBitmapString");

			} catch (OutOfMemoryError e) {
				System.gc();
			}
		}
		return encodeImage;
	}

	/**
	 * Removes entries whose name contains the given word. Callers rely on the list holding at most
	 * one photo of each kind.
	 */
	private void removeIfPhotoExists(String photoType) {
		if (loomInfo.getPhotos() != null && loomInfo.getPhotos().size() > 0) {
			for (int i = 0; i < loomInfo.getPhotos().size(); i++) {
				if (loomInfo.getPhotos().get(i).getName().contains(photoType)) {
					try {
						loomInfo.getPhotos().remove(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * When addressDetails has entries, both owner kinds are prefilled from it by position.
	 * Otherwise a respondent-owned loom uses the stored audit's address, and any other owner
	 * resets both spinners to "Select" and empties the house and pin fields.
	 */
	private void populateAddressDetails(boolean isRespondentOwner) {
		if (isRespondentOwner && addressDetails != null
				&& addressDetails.size() > 0) {
			prefillAvailableData(addressDetails.get(0), addressDetails.get(1),
					addressDetails.get(2), addressDetails.get(3));
		} else if (!isRespondentOwner && addressDetails != null
				&& addressDetails.size() > 0) {
			prefillAvailableData(addressDetails.get(0), addressDetails.get(1),
					addressDetails.get(2), addressDetails.get(3));
		} else if (isRespondentOwner){
			prefillAvailableData(
					details.getAddressDetails().getMandalName(),
					details.getAddressDetails().getVillageName(),
					details.getAddressDetails().getHouseStreetNumber(), details
							.getAddressDetails().getPinCode());
		} else {
			mandalsSpinner.setSelection(0);
			villagesSpinner.setSelection(0);
			houseNumber.setText("");
			pinCode.setText("");
		}
	}

	/**
	 * The village name is stored before the mandal is selected, so the mandal listener's rebuild
	 * can reselect that village. Mandal names match ignoring case, and the loop does not stop, so
	 * the last match wins; a null mandal leaves the spinner unchanged.
	 */
	private void prefillAvailableData(String mandal, String village,
			String houseNum, String zip) {
		loomInfo.setVillageName(village);
		if (mandal != null) {
			for (int i = 0; i < mandals.size(); i++) {
				if (mandal.equalsIgnoreCase(mandals.get(i))) {
					mandalsSpinner.setSelection(i, true);
				}
			}
		}
		if (zip != null) {
			pinCode.setText(zip);
		}
		if (houseNum != null) {
			houseNumber.setText(houseNum);
		}
	}

	
	/**
	 * Appends non-empty mandal names after "Select". Positions do not line up with mandalsList, so
	 * later lookups match by name.
	 */
	private void prepareMandalsData() {
		GetDistrictInformation info = getDistrictInfo();
		mandalsList = info.getMandalsList();
		if (mandalsList != null) {
			for (MandalsList mandal : mandalsList) {
				if (mandal.getMandalName() != null
						&& mandal.getMandalName().length() > 0) {
					mandals.add(mandal.getMandalName());
				}
			}
		}

	}

	/**
	 * Parses the district JSON saved under "districtInfo" each time it is called; nothing is
	 * cached between calls.
	 */
	protected GetDistrictInformation getDistrictInfo() {
		SharedPreferences sharedPref = getActivity().getSharedPreferences(
				"audit_prefs", Context.MODE_PRIVATE);
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

		return gson.fromJson(sharedPref.getString("districtInfo", null),
				GetDistrictInformation.class);
	}

	private void prepareMandalsSpinner() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.multiline_spinner_dropdown_item,
				mandals);
		mandalsSpinner.setAdapter(dataAdapter);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mandalsSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					// Picking a real mandal stores it, rebuilds the village list, and then
					// reselects the stored village if the new list holds it, ignoring case.
					// Picking "Select" clears only the mandal, not the village.
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						if (!mandals.get(position).equalsIgnoreCase("Select")) {
							mandalLabel.setError(null);
							loomInfo.setMandalName(mandals.get(position));
							updateVillages();
							if (loomInfo.getVillageName() != null) {
								for (int i = 0; i < villages.size(); i++) {
									if (loomInfo.getVillageName()
											.equalsIgnoreCase(villages.get(i))) {
										villagesSpinner.setSelection(i, true);
										break;
									}
								}
							}
						} else {
							loomInfo.setMandalName(null);
						}

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * The first adapter holds only "Select" until a mandal is picked and updateVillages swaps in a
	 * new adapter.
	 */
	private void prepareVillagesSpinner() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.multiline_spinner_dropdown_item,
				villages);
		villagesSpinner.setAdapter(dataAdapter);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		villagesSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						if (!villages.get(position)
								.equalsIgnoreCase("Select")) {
							villageLabel.setError(null);
							loomInfo.setVillageName(villages.get(position));
						} else {
							loomInfo.setVillageName(null);
						}

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	/**
	 * Rebuilds the village list from the first mandal whose name matches the chosen one, ignoring
	 * case. A fresh adapter and listener are then installed, with the same placeholder-to-null
	 * rule as prepareVillagesSpinner.
	 */
	private void updateVillages() {
		villages.clear();
		villages.add("Select");
		for (int i = 0; i < mandalsList.size(); i++) {
			if (mandalsList.get(i).getMandalName()
					.equalsIgnoreCase(loomInfo.getMandalName())) {
				if (mandalsList.get(i).getVillageList() != null) {
					for (VillageList village : mandalsList.get(i)
							.getVillageList()) {
						if (village.getVillageName() != null
								&& village.getVillageName().length() > 0) {
							villages.add(village.getVillageName());
						}
					}

				}
				break;
			}
		}
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.multiline_spinner_dropdown_item,
				villages);
		villagesSpinner.setAdapter(dataAdapter);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		villagesSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> spinner,
							View container, int position, long id) {
						if (!villages.get(position)
								.equalsIgnoreCase("Select")) {
							villageLabel.setError(null);
							loomInfo.setVillageName(villages.get(position));
						} else {
							loomInfo.setVillageName(null);
						}

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	// ----------------- Location related code -----------------------///

	private String getLocationCode() {
		StringBuilder addressCode = new StringBuilder();
		GetDistrictInformation info = getDistrictInfo();
		addressCode.append(info.getDistrictCode());
		List<VillageList> villageList = new ArrayList<VillageList>();
		for (MandalsList mandal : info.getMandalsList()) {
			if (mandal != null
					&& mandal.getMandalName().equals(loomInfo.getMandalName())) {
				addressCode.append(mandal.getMandalCode());
				villageList.addAll(mandal.getVillageList());
			}
		}
		for (VillageList village : villageList) {
			if (village != null
					&& village.getVillageName()
							.equals(loomInfo.getVillageName())) {
				addressCode.append(village.getVillageCode());
			}
		}
		return addressCode.toString();
	}

	/**
	 * Only the GPS provider is checked. If it is off, an alert is shown and nothing else happens,
	 * so the user must press Next again.
	 */
	public void getLocation() {
		boolean isGpsAvailable = isGpsAvailable();
		if (isGpsAvailable) {
			findCurrentLocation();
		} else {
			String error = "Please Enable GPS/Location services";
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setMessage(error).setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {                       
						public void onClick(
								final DialogInterface dialog,
								int whichButton) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = alert.create();
			alertDialog.show();
		}
	}

	/**
	 * The progress dialog is shown only when LocationFinder reports that the listener was
	 * registered; the listener or the failure dialog dismisses it.
	 */
	private void findCurrentLocation() {
		LocationFinder locFinder = new LocationFinder();
		boolean isRegistered = locFinder.getLocation(getActivity(),
				locationListener, true);
		if (isRegistered) {
			String loading_msg = "Attempting to find your location";
			progressDialog = ProgressDialog.show(getActivity(), "",
					loading_msg, true);

		}
	}

	// Listener function for location finder.
	private LocationFinder.OnLocationFoundListener locationListener = new LocationFinder.OnLocationFoundListener() {

		// A fix with zero latitude or zero longitude is treated as missing: the bundle stays
		// empty, and the handler then shows the failure dialog.
		public void onLocationFound(Location location) {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			Message m = locTranHandler.obtainMessage();
			Bundle locationData = new Bundle();
			if (location != null && location.getLatitude() != 0
					&& location.getLongitude() != 0) {
				try {

					locationData.putString("latitude",
							String.valueOf(location.getLatitude()));
					locationData.putString("longitude",
							String.valueOf(location.getLongitude()));
				} catch (Exception e) {
					Log.e("ReviewAudit", e.getMessage());
				}
			}
			m.setData(locationData);
			// Results go through the Handler so the photo updates and the callback run on the
			// handler's looper thread.
			locTranHandler.sendMessage(m);
		}

		public void onLocationCollectionFailed() {
			gettingLocationFailedDialog();
		}
		
		public void onGpsDisabled() {
		}
	};

	// handle UI thread.
	private final Handler locTranHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null && msg.getData() != null
					&& msg.getData().containsKey("latitude")
					&& msg.getData().containsKey("longitude")) {
				for (PhotoInformation info : loomInfo.getPhotos()) {
					info.setLattitude(msg.getData().getString("latitude"));
					info.setLongitude(msg.getData().getString("longitude"));
				}
				mCallback.onValidData(loomInfo);
			} else {
				gettingLocationFailedDialog();
			}
		}

	};

	// Dialog box for location failure
	private void gettingLocationFailedDialog() {
		// Also closes any spinner still open; "Try Again" reruns getLocation, which checks GPS
		// again.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setNegativeButton("Try Again",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						getLocation();
					}
				});
		String message = "Failed to get your location";
		builder.setMessage(message);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Network-based location is not considered; only the GPS provider being enabled counts.
	 */
	protected boolean isGpsAvailable() {
		boolean isGpsAvailable = false;
		LocationManager locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			isGpsAvailable = true;
		}
		return isGpsAvailable;
	}
}
