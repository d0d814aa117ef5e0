/*
 * Runs the income-and-future step of a handloom audit form and writes the answers into an
 * IncomeAndFuture model. onCreate wires the views, loads the stored audit by the "audit_id" intent
 * extra and, in edit mode, pushes the saved answers back into the widgets. Spinner listeners write
 * into the model as the user picks an item. Radio and checkbox answers are copied in only by
 * prepareAndValidateData, which runs before every save or submit. The result is then stored
 * locally, or sent to the service on a worker thread whose reply reaches serviceHandler on the UI
 * thread.
 */
package com.bradetra.telmero.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.IncomeAndFuture;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.service.ServiceProxy;
import com.bradetra.telmero.service.ServiceResponse;
import com.bradetra.telmero.service.SubmitHandloomRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class IncomeFutureActivity extends BaseActivity {

	/**
	 * The one model instance shared by the spinner listeners, prefillAvailableData and
	 * prepareAndValidateData; in edit mode onCreate replaces it with the stored copy.
	 */
	IncomeAndFuture data = new IncomeAndFuture();
	// raw material and funds source questions apply only when the respondent works an own loom
	private boolean isOwnedByResponsdentOrWeaver = false;
	
	/**
	 * The values stored for each spinner position, matched index for index against
	 * R.array.raw_material_sources, so both must keep the same length and order; position 0 stores
	 * the empty entry.
	 */
	public static final String[] MATERIAL_SOURCES = new String[] { "", "NHDC (National Handloom Development Corporation)",
	"Master Weaver", "Society", "Private Market", "Mills", "Yarn Merchant", "Others" };

	/**
	 * The values stored for the funds spinner, index-aligned with R.array.funds_sources in the
	 * same way as MATERIAL_SOURCES.
	 */
	public static final String[] FUNDS_SOURCES = new String[] { "", "Self", "DCCB (Development Credit Cooperative Bank)",
	"ACC (Artisian Credit Card)/WCC (Weavers Credit Card)/Mudra Loans", "Other Banks (Excluding DCCB)", 
	"Micro Finance", "Private Loans", "Others"};
	

	// Material source
	TextView rawMaterialLabel;

	// funds source
	TextView fundsSourceLabel;

	// from weaving income
	TextView weavingIncomeRGLabel;
	/**
	 * Both income groups use the same income_range_one to income_range_seven child ids, so one
	 * switch shape serves either group.
	 */
	RadioGroup weavingIncomeRG;

	// from other income
	TextView otherIncomeRGLabel;
	RadioGroup otherIncomeRG;

	// for future
	TextView interestedInRGLabel;
	/**
	 * The yes and no ids here are also used by supportRequiredRG, and each listener switches on
	 * them separately.
	 */
	RadioGroup interestedInRG;
	TextView typeOfBusinessLabel;
	CheckBox clothTradingCB;
	CheckBox yarnTradingCB;
	CheckBox dyeingCB;
	CheckBox embroideryCB;
	CheckBox stichingCB;
	CheckBox otherBusinessCB;
	EditText otherHandloomBusiness;
	TextView supportRequiredLabel;
	RadioGroup supportRequiredRG;
	TextView kindofSupportLabel;
	CheckBox capitalCB;
	CheckBox technicalCB;
	CheckBox designCB;
	CheckBox marketingCB;
	TextView otherInterestLabel;
	EditText otherInterest;

	/**
	 * initializeViews must run before prefillAvailableData, because prefilling checks radio
	 * buttons and boxes whose listeners touch the other view fields.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_future_activity);
		setupTemplate(getResources().getString(R.string.income_and_future));

		initializeViews();

		// The audit is loaded whether or not edit mode is set, because the loom ownership check
		// below needs its loom profile and owner details.
		HandloomDetails details = new AuditDataAccessObject(this)
				.getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails();

		// Saved answers are restored only when "edit_mode" is present; otherwise the fresh model
		// from the field initializer is kept.
		if(getIntent().hasExtra("edit_mode")){

			if(getIntent().hasExtra("audit_id")){
				data = details.getIncomeAndFuture();

				// A stored audit that has not reached this step has no IncomeAndFuture yet, so an
				// empty one is used to keep prefilling and saving working.
				if(data == null){
					data = new IncomeAndFuture();
				}
			}

			prefillAvailableData();
		}

		// The flag turns true if at least one loom's primary worker equals the working weaver's
		// full name and its owner text equals "Owned by Respondent/Weaver". Once set, it is never
		// cleared by a later loom.
		if(details.getLoomProfile() != null && details.getLoomProfile().getLoomSpecifics() != null && 
				details.getLoomProfile().getLoomSpecifics().size() > 0){
			
			for(LoomSpecifics specifics:details.getLoomProfile().getLoomSpecifics()){
				
				if(specifics.getPrimaryLoomWorker().equals(details.getLoomOwnerDetails().getWorkingWeaverFullName()) && specifics.getLoomOwner().equals("Owned by Respondent/Weaver") ){
					isOwnedByResponsdentOrWeaver = true;
				}
			}
		}
		
		// Hiding both spinners goes together with prepareAndValidateData skipping their checks
		// when the flag is false, so hidden fields never block a save.
		if(isOwnedByResponsdentOrWeaver == false){
			rawMaterialLabel.setVisibility(View.GONE);
			findViewById(R.id.material_source_spinner).setVisibility(View.GONE);
			fundsSourceLabel.setVisibility(View.GONE);
			findViewById(R.id.funds_source_spinner).setVisibility(View.GONE);
		}
	}
	/**
	 * Listeners are attached before some of the fields they use are assigned. That works only
	 * because the callbacks run later, after this method has returned.
	 */
	private void initializeViews(){
		rawMaterialLabel = (TextView) findViewById(R.id.material_source_label);
		prepareMaterialSourcesSpinner();

		fundsSourceLabel = (TextView) findViewById(R.id.funds_source_label);
		prepareFundsSourcesSpinner();

		weavingIncomeRGLabel = (TextView) findViewById(R.id.income_from_weaving_label);
		weavingIncomeRG = (RadioGroup) findViewById(R.id.income_from_weaving_radio_group);

		otherIncomeRGLabel = (TextView) findViewById(R.id.income_from_other_label);
		otherIncomeRG = (RadioGroup) findViewById(R.id.income_from_other_radio_group);

		interestedInRGLabel = (TextView) findViewById(R.id.interested_label);
		interestedInRG = (RadioGroup) findViewById(R.id.interested_radiogroup);


		// Yes reveals the business-type and support questions. No hides them, clears their boxes
		// and the support choice, and shows the free-text other-interest field instead, so stale
		// answers are not shown or validated.
		interestedInRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yes:
					typeOfBusinessLabel.setVisibility(View.VISIBLE);
					findViewById(R.id.type_of_business_container).setVisibility(View.VISIBLE);

					supportRequiredLabel.setVisibility(View.VISIBLE);
					supportRequiredRG.setVisibility(View.VISIBLE);

					otherInterestLabel.setVisibility(View.GONE);
					otherInterest.setVisibility(View.GONE);

					break;

				case R.id.no:
					typeOfBusinessLabel.setVisibility(View.GONE);
					findViewById(R.id.type_of_business_container).setVisibility(View.GONE);
					clearBusinessInterest();

					supportRequiredLabel.setVisibility(View.GONE);
					supportRequiredRG.setVisibility(View.GONE);
					supportRequiredRG.clearCheck();

					kindofSupportLabel.setVisibility(View.GONE);
					findViewById(R.id.kind_of_support_container).setVisibility(View.GONE);
					clearSupportRequired();

					otherInterestLabel.setVisibility(View.VISIBLE);
					otherInterest.setVisibility(View.VISIBLE);

					// Clearing here means prefillAvailableData must set the saved text after
					// checking No, or the listener would wipe it.
					otherInterest.setText("");

					break;
				}
			}
		});

		// Type of business
		typeOfBusinessLabel = (TextView) findViewById(R.id.type_of_business_label);

		clothTradingCB = (CheckBox) findViewById(R.id.cloth_trading);
		yarnTradingCB = (CheckBox) findViewById(R.id.yarn_trading);
		dyeingCB = (CheckBox) findViewById(R.id.dyeing);
		embroideryCB = (CheckBox) findViewById(R.id.embroidery);
		stichingCB = (CheckBox) findViewById(R.id.stiching);
		otherBusinessCB = (CheckBox) findViewById(R.id.type_of_business_other);

		// Unchecking "other" also empties its text, so an old value can't reach the list built in
		// prepareAndValidateData.
		otherBusinessCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if(isChecked){
					otherHandloomBusiness.setVisibility(View.VISIBLE);
				}
				else{
					otherHandloomBusiness.setVisibility(View.GONE);
					otherHandloomBusiness.setText("");
				}
			}
		});


		otherHandloomBusiness = (EditText) findViewById(R.id.other_business);

		// Support required
		supportRequiredLabel = (TextView) findViewById(R.id.any_support_label);
		supportRequiredRG = (RadioGroup) findViewById(R.id.any_support_radiogroup);

		// Choosing No hides and unticks the four kind-of-support boxes; Yes only reveals them.
		supportRequiredRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.yes:
					kindofSupportLabel.setVisibility(View.VISIBLE);
					findViewById(R.id.kind_of_support_container).setVisibility(View.VISIBLE);
					break;

				case R.id.no:
					kindofSupportLabel.setVisibility(View.GONE);
					findViewById(R.id.kind_of_support_container).setVisibility(View.GONE);
					clearSupportRequired();
					break;
				}
			}
		});

		kindofSupportLabel = (TextView) findViewById(R.id.kind_of_support_label);

		capitalCB = (CheckBox) findViewById(R.id.capital);
		technicalCB = (CheckBox) findViewById(R.id.technical);
		designCB = (CheckBox) findViewById(R.id.design);
		marketingCB = (CheckBox) findViewById(R.id.marketing);

		otherInterestLabel = (TextView) findViewById(R.id.other_business_interest_label);
		otherInterest = (EditText) findViewById(R.id.other_business_interest);
	}

	/**
	 * Each saved value is matched by exact string against the same labels prepareAndValidateData
	 * writes. A value with no match leaves its widget at its default.
	 */
	private void prefillAvailableData(){

		if(data.getRawMaterialSource() != null){

			// The index found here is passed to setSelection, which relies on MATERIAL_SOURCES
			// lining up with the spinner's resource array.
			for(int i=0;i<MATERIAL_SOURCES.length;i++){

				if(data.getRawMaterialSource().equals(MATERIAL_SOURCES[i])){
					Spinner type = (Spinner)findViewById(R.id.material_source_spinner);
					type.setSelection(i);
					break;
				}
			}
		}

		if(data.getFundsSource() != null){

			for(int i=0;i<FUNDS_SOURCES.length;i++){

				if(data.getFundsSource().equals(FUNDS_SOURCES[i])){
					Spinner type = (Spinner)findViewById(R.id.funds_source_spinner);
					type.setSelection(i);
					break;
				}
			}
		}

		// The seven strings map to income_range_one to income_range_seven in the same order used
		// when saving, e.g. "10001-15000" checks income_range_three.
		if(data.getWeavingIncome() != null){

			if(data.getWeavingIncome().equals("Less than 5000")){
				weavingIncomeRG.check(R.id.income_range_one);
			}
			else if(data.getWeavingIncome().equals("5001-10000")){
				weavingIncomeRG.check(R.id.income_range_two);
			}
			else if(data.getWeavingIncome().equals("10001-15000")){
				weavingIncomeRG.check(R.id.income_range_three);
			}
			else if(data.getWeavingIncome().equals("15001-20000")){
				weavingIncomeRG.check(R.id.income_range_four);
			}
			else if(data.getWeavingIncome().equals("20001-25000")){
				weavingIncomeRG.check(R.id.income_range_five);
			}
			else if(data.getWeavingIncome().equals("25001-50000")){
				weavingIncomeRG.check(R.id.income_range_six);
			}
			else if(data.getWeavingIncome().equals("Above 50,000")){
				weavingIncomeRG.check(R.id.income_range_seven);
			}
		}

		if(data.getOtherSourcesIncome() != null){

			if(data.getOtherSourcesIncome().equals("Less than 5000")){
				otherIncomeRG.check(R.id.income_range_one);
			}
			else if(data.getOtherSourcesIncome().equals("5001-10000")){
				otherIncomeRG.check(R.id.income_range_two);
			}
			else if(data.getOtherSourcesIncome().equals("10001-15000")){
				otherIncomeRG.check(R.id.income_range_three);
			}
			else if(data.getOtherSourcesIncome().equals("15001-20000")){
				otherIncomeRG.check(R.id.income_range_four);
			}
			else if(data.getOtherSourcesIncome().equals("20001-25000")){
				otherIncomeRG.check(R.id.income_range_five);
			}
			else if(data.getOtherSourcesIncome().equals("25001-50000")){
				otherIncomeRG.check(R.id.income_range_six);
			}
			else if(data.getOtherSourcesIncome().equals("Above 50,000")){
				otherIncomeRG.check(R.id.income_range_seven);
			}


		}

		if(data.getInterestedInHandloomBusiness() != null){

			if(data.getInterestedInHandloomBusiness().equals("Yes")){
				// Checking Yes fires the interest listener first, which shows the business and
				// support sections before their boxes are ticked below.
				interestedInRG.check(R.id.yes);

				if(data.getTypeOfBusinessInterest() != null){

					for(String value:data.getTypeOfBusinessInterest()){

						if(value.equals("Cloth Trading")){
							clothTradingCB.setChecked(true);
						}
						else if(value.equals("Yarn Trading")){
							yarnTradingCB.setChecked(true);
						}
						else if(value.equals("Dyeing")){
							dyeingCB.setChecked(true);
						}
						else if(value.equals("Embroidery")){
							embroideryCB.setChecked(true);
						}
						else if(value.equals("Stiching and Garmentary")){
							stichingCB.setChecked(true);
						}
						else {
							otherBusinessCB.setChecked(true);

							try{
								// The text comes from the last list entry because
								// prepareAndValidateData appends the other text after the fixed
								// labels. For example, ["Dyeing", "Repairs"] ticks Dyeing and
								// other, and puts "Repairs" in the field.
								otherHandloomBusiness.setText(data.getTypeOfBusinessInterest().get(data.getTypeOfBusinessInterest().size() - 1));
							}catch(Exception e){
								e.printStackTrace();
							}
						}

					}
				}

				if(data.getAnySupportRequired() != null){

					if(data.getAnySupportRequired().equals("Yes")){
						supportRequiredRG.check(R.id.yes);

						if(data.getKindOfSupportRequired() != null){

							for(String value : data.getKindOfSupportRequired()){

								if(value.equals("Capital")){
									capitalCB.setChecked(true);
								}
								else if(value.equals("Technical")){
									technicalCB.setChecked(true);
								}
								else if(value.equals("Design")){
									designCB.setChecked(true);
								}
								else if(value.equals("Marketing")){
									marketingCB.setChecked(true);
								}
							}
						}
					}
					else{
						supportRequiredRG.check(R.id.no);
					}
				}
			}
			else{
				// Checking No first runs the listener that empties otherInterest, so the saved
				// text is put back afterwards.
				interestedInRG.check(R.id.no);

				if(data.getOtherBusinessInterest() != null){
					otherInterest.setText(data.getOtherBusinessInterest());
				}
			}
		}
	}

	/**
	 * Unticking "other" here also fires its listener, which hides and empties the free-text field.
	 */
	private void clearBusinessInterest(){

		clothTradingCB.setChecked(false);
		yarnTradingCB.setChecked(false);
		dyeingCB.setChecked(false);
		embroideryCB.setChecked(false);
		stichingCB.setChecked(false);
		otherBusinessCB.setChecked(false);
	}

	private void clearSupportRequired(){

		capitalCB.setChecked(false);
		technicalCB.setChecked(false);
		designCB.setChecked(false);
		marketingCB.setChecked(false);
	}

	/**
	 * The item picked is written straight into data, so the material source is already in the
	 * model before validation runs.
	 */
	private void prepareMaterialSourcesSpinner() {
		// dropdown for raw material source options
		Spinner spinner = (Spinner) findViewById(R.id.material_source_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.raw_material_sources, R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View container,
					int position, long id) {

				// The label is read from the resource array only to detect the "Select" prompt.
				// The value stored comes from MATERIAL_SOURCES at the same position.
				String mSelected = getResources().getStringArray(R.array.raw_material_sources)[position];

				if (!mSelected.equalsIgnoreCase("Select")) {
					rawMaterialLabel.setError(null);
					data.setRawMaterialSource(MATERIAL_SOURCES[position]);
				} else {
					// Choosing the prompt stores null, which prepareAndValidateData treats as
					// missing when the loom is owned.
					data.setRawMaterialSource(null);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Works like the material spinner, for the funds source, writing FUNDS_SOURCES[position] or
	 * null.
	 */
	private void prepareFundsSourcesSpinner() {
		// dropdown for funds source options
		Spinner spinner = (Spinner) findViewById(R.id.funds_source_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.funds_sources, R.layout.multiline_spinner_dropdown_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> spinner, View container,
					int position, long id) {
				String mSelected = getResources().getStringArray(R.array.funds_sources)[position];

				if (!mSelected.equalsIgnoreCase("Select")) {
					fundsSourceLabel.setError(null);
					data.setFundsSource(FUNDS_SOURCES[position]);
				} else {
					data.setFundsSource(null);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}


	/**
	 * The stored audit is read again, not the copy from onCreate, and this step's model and an end
	 * time are put on it. It is marked READY_TO_SUBMIT, persisted, and the user returns to the
	 * landing screen with the task cleared.
	 */
	public void saveData(View view) {

		hideSoftKeyboard(this);
		if(prepareAndValidateData()){
			OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
			auditData.getHandloomDetails().setIncomeAndFuture(data);
			auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
			
			auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());

			new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
			shortToast("Data saved successfully.");
			Intent intent = new Intent(this, HandloomLandingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
			startActivity(intent);
		}
		else{
			// Nothing is stored when validation fails; each missing field has already been flagged
			// with an error.
			shortToast("Please enter all the details");
		}
	}


	/**
	 * The answers are persisted before any network attempt, so a failed or interrupted submit
	 * still leaves the record saved locally.
	 */
	public void submitData(View view) {

		hideSoftKeyboard(this);
		if(prepareAndValidateData()){

			OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
			auditData.getHandloomDetails().setIncomeAndFuture(data);
			auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
			
			new AuditDataAccessObject(this).createOrUpdateRecord(auditData);

			// The record is re-read after saving so the worker thread has a final reference that
			// includes this step's model.
			final OfflineAuditData auditDataFinal = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));

			if(isNetworkAvailable()){
				hideSoftKeyboard(this);

				// The dialog is shown on the UI thread and dismissed by serviceHandler once the
				// worker posts its message.
				progressDialog = ProgressDialog.show(this, "", "Please Wait...", true);

				// Network work runs off the UI thread. The result is passed back through the
				// shared response field and a handler message carrying the household id.
				Thread t=new Thread() {
					@Override
					public void run() {
						ServiceProxy proxy = new ServiceProxy();

						SubmitHandloomRequest request = new SubmitHandloomRequest();
						request.setHandloomDetails(auditDataFinal.getHandloomDetails());

						request.setLattitude(auditDataFinal.getHandloomDetails().getLatitude());
						request.setLongitude(auditDataFinal.getHandloomDetails().getLongitude());
						request.setAuditorId(auditDataFinal.getUsername());

						request.setStartTime(auditDataFinal.getAuditStartTime());
						// The end time goes only into the request here; unlike saveData and
						// saveLocally, the stored record's end time is not set on this path.
						request.setEndTime(getCurrentTime());
						request.setVersion(getAppVersionName());
						
						try{
							response = proxy.submitData(request);

						}catch(Exception e){
							// If the call throws, response is cleared, and the handler reports a
							// failure.
							response = null;
							Log.e("", String.valueOf(e.getMessage()));
						}

						// The message is sent after response is assigned, so the handler reads the
						// reply of this attempt.
						Message msg = serviceHandler.obtainMessage();
						msg.obj = auditDataFinal.getHhdId();
						serviceHandler.sendMessage(msg);
					}
				};
				t.start();
			}
			else{

				// With no network, the record is saved again with an end time and the user is told
				// it can be synced later.
				saveLocally();
			}
		}
		else{
			shortToast("Please enter all the details");
		}

	}

	/**
	 * Reloads the record, puts in the model, READY_TO_SUBMIT and the end time, persists it, and
	 * then shows the no-network dialog.
	 */
	private void saveLocally(){

		OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));
		auditData.getHandloomDetails().setIncomeAndFuture(data);
		auditData.setStatus(AuditDataAccessObject.READY_TO_SUBMIT);
		auditData.getHandloomDetails().setAuditEndTime(getCurrentTime());

		new AuditDataAccessObject(this).createOrUpdateRecord(auditData);

		showNoNetworkMessage();
	}

	/**
	 * Tapping OK opens the landing screen with the task cleared, so the form cannot be reached
	 * with Back.
	 */
	private void showNoNetworkMessage(){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent intent = new Intent(IncomeFutureActivity.this, HandloomLandingActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
				startActivity(intent);
			}
		});

		builder.setMessage("Network is not available, Data is saved locally and you can sync once network avaiable.");

		AlertDialog dialog = builder.create();
		dialog.show();
	}
	/**
	 * Checks every question without stopping at the first gap, so every missing answer gets an
	 * error marker in one pass. Radio and checkbox answers are copied into data here, and only
	 * when valid; an invalid answer leaves the earlier model value in place.
	 */
	private boolean prepareAndValidateData(){

		boolean missingRequiredData = false;

		// Spinner values are already in data from their listeners, so here they are only checked,
		// and only for an owned loom.
		if(isOwnedByResponsdentOrWeaver){
			// set / validate material source
			if(data.getRawMaterialSource() == null || data.getRawMaterialSource().trim().length() == 0) {
				missingRequiredData = true; 
				rawMaterialLabel.setError(" ");
			}

			// set / validate funds source
			if(data.getFundsSource() == null || data.getFundsSource().trim().length() == 0) {
				missingRequiredData = true; 
				fundsSourceLabel.setError(" ");
			}
		}
		// set / validate weaving income
		if(weavingIncomeRG.getCheckedRadioButtonId() ==  -1) {
			// A single space as the error text makes the label show the error indicator with no
			// message.
			weavingIncomeRGLabel.setError(" ");
			missingRequiredData = true; 
		}
		else{
			// Maps the checked button to its stored label; prefillAvailableData maps these same
			// strings back to buttons.
			switch (weavingIncomeRG.getCheckedRadioButtonId()) {
			case R.id.income_range_one:
				data.setWeavingIncome("Less than 5000");
				break;

			case R.id.income_range_two:
				data.setWeavingIncome("5001-10000");
				break;

			case R.id.income_range_three:
				data.setWeavingIncome("10001-15000");
				break;

			case R.id.income_range_four:
				data.setWeavingIncome("15001-20000");
				break;

			case R.id.income_range_five:
				data.setWeavingIncome("20001-25000");
				break;

			case R.id.income_range_six:
				data.setWeavingIncome("25001-50000");
				break;

			case R.id.income_range_seven:
				data.setWeavingIncome("Above 50,000");
				break;
			}

		}

		// set / validate other income
		if(otherIncomeRG.getCheckedRadioButtonId() == -1) {
			otherIncomeRGLabel.setError(" ");
			missingRequiredData = true; 
		}
		else{
			// Same mapping as for weaving income, with the other-income group's shared range ids.
			switch (otherIncomeRG.getCheckedRadioButtonId()) {
			case R.id.income_range_one:
				data.setOtherSourcesIncome("Less than 5000");
				break;

			case R.id.income_range_two:
				data.setOtherSourcesIncome("5001-10000");
				break;

			case R.id.income_range_three:
				data.setOtherSourcesIncome("10001-15000");
				break;

			case R.id.income_range_four:
				data.setOtherSourcesIncome("15001-20000");
				break;

			case R.id.income_range_five:
				data.setOtherSourcesIncome("20001-25000");
				break;

			case R.id.income_range_six:
				data.setOtherSourcesIncome("25001-50000");
				break;

			case R.id.income_range_seven:
				data.setOtherSourcesIncome("Above 50,000");
				break;
			}

		}

		// set / validate interest in Handloom business
		if(interestedInRG.getCheckedRadioButtonId() ==  -1) {
			interestedInRGLabel.setError(" ");
			missingRequiredData = true; 
		}
		else{
			switch (interestedInRG.getCheckedRadioButtonId()) {
			case R.id.yes:
				// A Yes answer needs at least one business type and a support choice, and clears
				// any earlier other-interest text at the end.
				data.setInterestedInHandloomBusiness("Yes");

				// set / validate type of business
				List<String> businessInterestValues = new ArrayList<String>();

				if(clothTradingCB.isChecked())
					businessInterestValues.add("Cloth Trading");
				if(yarnTradingCB.isChecked())
					businessInterestValues.add("Yarn Trading");
				if(dyeingCB.isChecked())
					businessInterestValues.add("Dyeing");
				if(embroideryCB.isChecked())
					businessInterestValues.add("Embroidery");
				if(stichingCB.isChecked())
					businessInterestValues.add("Stiching and Garmentary");
				// A ticked "other" with blank text is an error and adds nothing, so ticking only
				// "other" also triggers the empty-list error below.
				if(otherBusinessCB.isChecked())
				{
					if(otherHandloomBusiness.getText().toString().trim().length() == 0){
						otherHandloomBusiness.setError("Required");
						missingRequiredData = true; 
					}
					else{
						// Added last so that prefillAvailableData can read it back from the end of
						// the list.
						businessInterestValues.add(otherHandloomBusiness.getText().toString());
					}

				}

				if(businessInterestValues.size() == 0){
					missingRequiredData = true; 
					typeOfBusinessLabel.setError(" ");
				}
				else{
					data.setTypeOfBusinessInterest(businessInterestValues);
				}

				// set / validate support required radio button
				if(supportRequiredRG.getCheckedRadioButtonId() == -1) {
					supportRequiredLabel.setError(" ");
					missingRequiredData = true; 
				}
				else{
					switch (supportRequiredRG.getCheckedRadioButtonId()) {
					case R.id.yes:
						data.setAnySupportRequired("Yes");

						// set / validate kind of support checkboxes
						List<String> supportKinds = new ArrayList<String>();

						if(capitalCB.isChecked())
							supportKinds.add("Capital");
						if(technicalCB.isChecked())
							supportKinds.add("Technical");
						if(designCB.isChecked())
							supportKinds.add("Design");
						if(marketingCB.isChecked())
							supportKinds.add("Marketing");

						// A Yes for support with no kind ticked is flagged on the support label,
						// since the kind section has no error marker of its own.
						if(supportKinds.size() == 0){
							supportRequiredLabel.setError(" ");
							missingRequiredData = true; 
						}
						else
							data.setKindOfSupportRequired(supportKinds);
						break;

					case R.id.no:
						data.setAnySupportRequired("No");
						data.setKindOfSupportRequired(null);
						break;
					}
				}

				// Keeps the No-branch text out of a Yes answer, so switching answers leaves no
				// leftover field.
				data.setOtherBusinessInterest(null);
				break;

			// A No answer needs the free-text interest, and resets the support and business-type
			// answers so they match the hidden sections.
			case R.id.no:
				data.setInterestedInHandloomBusiness("No");

				if(otherInterest.getText().toString().trim().length() == 0){
					otherInterest.setError("Required");
					missingRequiredData = true; 
				}
				else{
					data.setOtherBusinessInterest(otherInterest.getText().toString());
				}

				data.setAnySupportRequired("No");
				data.setKindOfSupportRequired(null);
				data.setTypeOfBusinessInterest(null);
				break;
			}
		}


		// True only if no check above set the missing flag.
		return !missingRequiredData;
	}
	/**
	 * Written by the submit worker thread and read by serviceHandler. A null value means the call
	 * threw.
	 */
	ServiceResponse response;
	/**
	 * Runs on the thread that created the activity, after the worker's message, so dialogs, toasts
	 * and navigation happen on the UI thread.
	 */
	private Handler serviceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Statuses "1" and "2" both count as accepted; any other status, or a null response,
			// falls to the error branches.
			if(response != null && (response.getStatus().equalsIgnoreCase("1") || response.getStatus().equalsIgnoreCase("2"))) {
				longToast("Data submitted successfully");

				// The local copy is removed by the household id sent in msg.obj. Zero deleted rows
				// shows a warning toast but still counts as a submitted audit.
				int deletedRecords = new AuditDataAccessObject(IncomeFutureActivity.this).deleteRecord((String) msg.obj);

				if(deletedRecords==0){
					longToast("Error occured while deleting local copy");
				}
				
				// status "2": submitted, but a newer app version is available
				if(response.getStatus().equalsIgnoreCase("2")){
					
					// The dialog cannot be cancelled, so the user leaves only through OK, which
					// opens the landing screen.
					String error = "There is an Updated version of Handloom App available in Play store. Please update from Google Play store before starting new Audit ";
					
					Dialog dlg = new AlertDialog.Builder(IncomeFutureActivity.this)
					.setMessage(error)
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();

							Intent intent = new Intent(IncomeFutureActivity.this, HandloomLandingActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
							startActivity(intent);

						}
					})
					.create();

					dlg.show();
					
					// The response's error-message field is handed to saveAppVersion in this
					// status.
					saveAppVersion(response.getErrorMessage());
				}
				else{
					Intent intent = new Intent(IncomeFutureActivity.this, HandloomLandingActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); 
					startActivity(intent);
				}
			}
			else if(response != null && response.getErrorMessage() != null && response.getErrorMessage().length() > 0){
				// A rejected submission shows the service's own message. The record stays stored
				// locally, so it can be sent again.
				longToast(response.getErrorMessage());
			}
			else{
				longToast("Failed to submit data, Please try again or save local to submit later");
			}

		}
	};

	/**
	 * Set by submitData and checked for null and visibility before dismissing, since the handler
	 * could run with no dialog showing.
	 */
	ProgressDialog progressDialog;

	/**
	 * Uses an English month abbreviation, day, four-digit year and 12-hour time with AM/PM,
	 * independent of the device locale.
	 */
	private SimpleDateFormat fmtDateandtime = new SimpleDateFormat("MMM dd, yyyy h:mm a", Locale.ENGLISH);

	/**
	 * Formats the current clock time with fmtDateandtime. It returns an empty string if formatting
	 * throws. It is called from both the UI thread and the submit worker thread.
	 */
	private String getCurrentTime(){
		String timeStamp = "";
		try{
			Date date =  new Date(System.currentTimeMillis());
			timeStamp = fmtDateandtime.format(date);
		}catch(Exception e){
			Log.e("", e.getMessage());
		}

		return timeStamp;
	}
}
