/*
 * Android screen that collects a weaver's full name, father or husband name, age, mobile number
 * and Aadhaar number for one audit record. It validates them, stores them in the saved audit and
 * opens the household information screen. With the "edit_mode" extra, onCreate loads any details
 * already stored under the "audit_id" extra and prefills the fields. Otherwise it starts from an
 * empty details object. Age is checked when its field loses focus and again on submit, and
 * nextPage saves only after prepareAndValidateData has passed.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.LoomOwnerDetails;

public class LoomOwnerDetailsActivity extends BaseActivity {

    EditText workingWeaverFullName;
    EditText fatherOrHusbandName;
    EditText primaryWeaverAge;
    EditText primaryWeaverMobileNumber, primaryWeaverAadhaarNumber;
    /**
     * Details edited on this screen, always assigned in onCreate before any submit;
     * prepareAndValidateData copies each accepted field into it and nulls each rejected one.
     */
    LoomOwnerDetails loomOwnerDetails;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loom_onwer_details);

        setupTemplate(getResources().getString(R.string.user_owner_details));
        initializeViews();
        // Only the presence of "edit_mode" is tested, not its value. Without "audit_id", or when
        // the stored audit returns no details, the null check below falls back to an empty object
        // so prefill has something to read.
        if(getIntent().hasExtra("edit_mode")){
            if(getIntent().hasExtra("audit_id"))
                loomOwnerDetails = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails().getLoomOwnerDetails();
            if(loomOwnerDetails == null)
                loomOwnerDetails = new LoomOwnerDetails();
            prefillAvailableData();
        }else{
            // A new audit page starts blank; nothing is prefilled.
            loomOwnerDetails= new LoomOwnerDetails();
        }

    }

    private void initializeViews() {
        workingWeaverFullName = (EditText) findViewById(R.id.working_weaver_name);
        fatherOrHusbandName = (EditText) findViewById(R.id.father_or_husband_name);
        primaryWeaverAge = (EditText) findViewById(R.id.primary_weaver_age);
        // Checks the age as soon as the field loses focus: "14" is cleared with an error while
        // "15" stays. Empty or non-numeric text is left for prepareAndValidateData to report on
        // submit.
        primaryWeaverAge.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String ageText = primaryWeaverAge.getText().toString().trim();
                    if (ageText.length() > 0) {
                        try {
                            if (Integer.valueOf(ageText) <= 14) {
                                primaryWeaverAge.setText("");
                                primaryWeaverAge.setError("Should be more than 14");
                            }
                        } catch (NumberFormatException e) {
                            // invalid input is reported when the form is submitted
                        }
                    }

                }
            }
        });
        primaryWeaverMobileNumber = (EditText) findViewById(R.id.primary_weaver_mobile_number);
        primaryWeaverAadhaarNumber = (EditText) findViewById(R.id.primary_weaver_aadhaar_number);
    }

    private void prefillAvailableData(){
        if(loomOwnerDetails.getWorkingWeaverFullName()!=null)
            workingWeaverFullName.setText(loomOwnerDetails.getWorkingWeaverFullName());
        if(loomOwnerDetails.getFatherOrHusbandName()!=null)
        fatherOrHusbandName.setText(loomOwnerDetails.getFatherOrHusbandName());
        // Unlike the text fields, age is written without a null check, so whatever int the object
        // holds is shown, including the value carried by a freshly created object.
        primaryWeaverAge.setText(String.valueOf(loomOwnerDetails.getPrimaryWeaverAge()));
        if(loomOwnerDetails.getPrimaryWeaverMobileNumber()!=null)
        primaryWeaverMobileNumber.setText(loomOwnerDetails.getPrimaryWeaverMobileNumber());
        if(loomOwnerDetails.getPrimaryWeaverAadhaarNumber()!=null)
        primaryWeaverAadhaarNumber.setText(loomOwnerDetails.getPrimaryWeaverAadhaarNumber());
    }

    public void nextPage(View view) {

        if(prepareAndValidateData()){
            // The audit is read again by the "audit_id" extra rather than reused from onCreate, so
            // this page depends on that extra being present on every entry.
            OfflineAuditData auditData= new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"));

            auditData.getHandloomDetails().setLoomOwnerDetails(loomOwnerDetails);
            // Every save of this page marks the audit as in progress.
            auditData.setStatus(AuditDataAccessObject.IN_PROGRESS);
            // The record is saved before the next screen starts, so that screen reads the updated
            // audit.
            new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
            Intent intent = new Intent(this,HouseholdInformationActivity.class);
            // The next screen is keyed by the record's own household id rather than by the
            // incoming extra.
            intent.putExtra("audit_id",auditData.getHhdId());
            // Keeping the edit flag lets the next screen prefill its own data in the same way.
            if(getIntent().hasExtra("edit_mode"))
                intent.putExtra("edit_mode",true);
            startActivity(intent);
        }else{
            longToast("Please enter all the details.");
        }

    }



    /**
     * Checks all five fields in one pass instead of stopping at the first failure, so every bad
     * field shows its error at once. Missing or rejected values are cleared in loomOwnerDetails;
     * an empty age becomes 0. The method returns true only when no check set missingRequiredData.
     */
    private boolean prepareAndValidateData(){
        boolean isValid=false, missingRequiredData =false;
        String weaverFullNameString =workingWeaverFullName.getText().toString().trim();
        if(weaverFullNameString.length()>0){
                loomOwnerDetails.setWorkingWeaverFullName(weaverFullNameString);
        }else{
            loomOwnerDetails.setWorkingWeaverFullName(null);
            workingWeaverFullName.setError("Required");
            missingRequiredData =true;
        }

        String fatherOrHusbandNameString =fatherOrHusbandName.getText().toString().trim();
        if(fatherOrHusbandNameString.length()>0){
            loomOwnerDetails.setFatherOrHusbandName(fatherOrHusbandNameString);
        }else{
            loomOwnerDetails.setFatherOrHusbandName(null);
            fatherOrHusbandName.setError("Required");
            missingRequiredData =true;
        }

        String weaverAge =primaryWeaverAge.getText().toString().trim();
        if(weaverAge.length()>0){
            try {
                // Integer.valueOf rejects text such as "12a" or a value beyond int range, which
                // lands in the catch below and blocks submission, as an age of 14 or less does.
                int age = Integer.valueOf(weaverAge);
                if(age <=14){
                    primaryWeaverAge.setText("");
                    primaryWeaverAge.setError("Should be more than 14");
                    missingRequiredData =true;

                }
                // The parsed age is stored even when it is rejected: "12" puts 12 into the details
                // while the field is cleared and the page refuses to save.
                loomOwnerDetails.setPrimaryWeaverAge(age);
            }catch (NumberFormatException e){
                primaryWeaverAge.setError("Plase enter valid age");
                missingRequiredData =true;
                e.printStackTrace();
            }

        }else{
            loomOwnerDetails.setPrimaryWeaverAge(0);
            primaryWeaverAge.setError("Required");
            missingRequiredData =true;
        }

        String mobileNum =primaryWeaverMobileNumber.getText().toString().trim();
        if(mobileNum.length()>0){
            // Only the length is checked here: 10 characters pass, while 9 or 11 are stored as
            // null and flagged.
            if(mobileNum.length()==10)
                loomOwnerDetails.setPrimaryWeaverMobileNumber(mobileNum);
            else{
                loomOwnerDetails.setPrimaryWeaverMobileNumber(null);
                primaryWeaverMobileNumber.setError("Invalid Mobile Number");
                missingRequiredData =true;
            }
        }else{
            loomOwnerDetails.setPrimaryWeaverMobileNumber(null);
            primaryWeaverMobileNumber.setError("Required");
            missingRequiredData =true;
        }

        String aadharNumber =primaryWeaverAadhaarNumber.getText().toString().trim();
        if(aadharNumber.length()>0){
            // The same length-only rule applies with 12 characters.
            if(aadharNumber.length()==12)
                loomOwnerDetails.setPrimaryWeaverAadhaarNumber(aadharNumber);
            else{
                loomOwnerDetails.setPrimaryWeaverAadhaarNumber(null);
                primaryWeaverAadhaarNumber.setError("Invalid Aadhar Card Number");
                missingRequiredData =true;
            }
        }else{
            loomOwnerDetails.setPrimaryWeaverAadhaarNumber(null);
            primaryWeaverAadhaarNumber.setError("Enter Aadhar Card Number");
            missingRequiredData =true;
        }

        // The result is simply the inverse of missingRequiredData; a single failed check makes the
        // whole page invalid.
        if(!missingRequiredData)
            isValid=true;

        return isValid;
    }
}
