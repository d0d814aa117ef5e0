/*
 * Collects one family member's details on a form, checks them, and hands them back to the calling
 * screen as a FamilyMemberInformation extra named "MemberInfo" with RESULT_OK. The three spinner
 * listeners write the chosen relation, education and occupation into the shared memberInfo object
 * as soon as the user picks them. The text fields and radio groups are read only when addMember
 * runs prepareAndValidateData. When started with an "audit_id" extra for an audit that has no
 * family members yet, the form is prefilled from the loom owner details as the "Self" member.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.models.FamilyMemberInformation;
import com.bradetra.telmero.models.HandloomDetails;

/**
 * Form screen for a single member; the result goes back to the caller and nothing is stored from
 * here.
 */
public class AddMemberProfileActivity extends BaseActivity {

    EditText name;
    TextView relationLabel;
    Spinner relationshipSpinner;
    TextView sexLabel;
    RadioGroup genderRadioGroup;
    EditText age;
    TextView educationLevelLabel;
    EditText mobileNumber;
    EditText aadharNumber;
    TextView occupationLabel;
    Spinner occupationSpinner;
    EditText weaverId;
    EditText otherOccupation;
    TextView workingForLabel;
    RadioGroup workingForRG;
    EditText nameOfphwcs;
    EditText regNumber;
    private final String TAG = AddMemberProfileActivity.class.getSimpleName();
    /**
     * Indexed by spinner position, so it must line up entry for entry with
     * R.array.occupation_values; index 5 ("Others") and indices 1 to 4 are also referenced
     * directly in the listener and in validation.
     */
    public static final String[] occupationValues = {"", "Weaving", "Designing", "Dyeing", "Ancillary Work", "Others"};
    /**
     * Indexed by the relationship spinner position, so its order must match
     * R.array.relationship_values; index 1 ("Self") is what the prefill selects.
     */
    private static final String[] relationValues = {"", "Self", "Husband", "Wife", "Son", "Daughter", "Father", "Mother",
            "Brother", "Grand Son", "Sister in law", "Daughter in law", "Grand Daughter", "Others"};
    /**
     * Indexed by the education spinner position, so its order must match
     * R.array.level_of_education_values.
     */
    private static final String[] educationValues = {"", "Never attended school", "Below Primary (Attended School but not cleared V)",
            "Primary (Passed Std V)", "Middle (Passed Std VIII)", "High school/ secondary (Passed Std X)",
            "Higher Secondary (Passed Std XII)", "Graduation & Above", "Others"};

    /**
     * One instance per activity, filled in step by step by the spinner listeners and by
     * validation; a failed validation leaves whatever was already set, and the next attempt
     * overwrites it.
     */
    FamilyMemberInformation memberInfo = new FamilyMemberInformation();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_member_profile_activity);
        setupTemplate("Add Member Details");
        initializeViews();
        // Must run after initializeViews because it writes into the views and moves the
        // relationship spinner.
        checkIfFirstMember();
    }

    // Prefills the form from the loom owner details when no family member has been added yet
    private void checkIfFirstMember() {
        if (getIntent().hasExtra("audit_id")) {
            AuditDataAccessObject dao = new AuditDataAccessObject(this);
            String auditId = this.getIntent().getStringExtra("audit_id");
            HandloomDetails details = dao.getAuditData(auditId).getHandloomDetails();
            // Prefills only when no member list exists or it is empty and owner details are
            // present; otherwise the form starts blank.
            if ((details.getDemographicProfile() == null ||
                    details.getDemographicProfile().getFamilyMembersInformation() == null
                    || details.getDemographicProfile().getFamilyMembersInformation().size() == 0)
                    && details.getLoomOwnerDetails() != null) {
                if (details.getLoomOwnerDetails().getWorkingWeaverFullName() != null)
                    name.setText(details.getLoomOwnerDetails().getWorkingWeaverFullName());
                // Selecting position 1 also fires the relationship listener, which stores
                // relationValues[1] ("Self") in memberInfo without the user touching the spinner.
                relationshipSpinner.setSelection(1);
                age.setText(String.valueOf(details.getLoomOwnerDetails().getPrimaryWeaverAge()));
                if (details.getLoomOwnerDetails().getPrimaryWeaverMobileNumber() != null)
                    mobileNumber.setText(details.getLoomOwnerDetails().getPrimaryWeaverMobileNumber());
                if (details.getLoomOwnerDetails().getPrimaryWeaverAadhaarNumber() != null)
                    aadharNumber.setText(details.getLoomOwnerDetails().getPrimaryWeaverAadhaarNumber());
            }
        }
    }

    private void initializeViews() {
        name = (EditText) findViewById(R.id.member_name);
        relationLabel = (TextView) findViewById(R.id.relationship_label);
        prepareRelationshipSpinner();
        sexLabel = (TextView) findViewById(R.id.gender_label);
        genderRadioGroup = (RadioGroup) findViewById(R.id.gender_radio_group);
        // Removes the empty error marker that validation put on the gender label once any option
        // is chosen.
        genderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                sexLabel.setError(null);
            }
        });
        age = (EditText) findViewById(R.id.age);
        prepareEducationLevelSpinner();
        educationLevelLabel = (TextView) findViewById(R.id.education_level_label);
        mobileNumber = (EditText) findViewById(R.id.mobile_number);
        aadharNumber = (EditText) findViewById(R.id.aadhar_number);
        occupationLabel = (TextView) findViewById(R.id.occupation_label);
        occupationSpinner = (Spinner) findViewById(R.id.occupation_spinner);
        prepareOccupationSpinner();
        weaverId = (EditText) findViewById(R.id.weaver_id);
        otherOccupation = (EditText) findViewById(R.id.other_occupation);
        workingForLabel = (TextView) findViewById(R.id.working_for_label);
        workingForRG = (RadioGroup) findViewById(R.id.working_for_radio_group);
        // Listeners refer to nameOfphwcs and regNumber, which are assigned a few lines below; that
        // works because the callback runs only on a later check change.
        workingForRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                workingForLabel.setError(null);
                // Only PHWCS and MACS need a society name and registration number, so only they
                // show that block.
                if (checkedId == R.id.work_phwcs || checkedId == R.id.work_macs) {
                    findViewById(R.id.phwcs_container).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.phwcs_container).setVisibility(View.GONE);
                    // Clearing the hidden fields keeps old society details from being picked up if
                    // PHWCS or MACS is chosen again.
                    nameOfphwcs.setText("");
                    regNumber.setText("");
                }
            }
        });
        nameOfphwcs = (EditText) findViewById(R.id.phwc_name);
        regNumber = (EditText) findViewById(R.id.reg_no);
    }

    /**
     * Called before educationLevelLabel is assigned; the listener reads the label only when a
     * selection is delivered, which happens after layout, so the order holds.
     */
    private void prepareEducationLevelSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.education_level_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.level_of_education_values, R.layout.multiline_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Any resource entry reading "Select" counts as no choice and stores null, which
                // validation then reports; other positions store the matching educationValues
                // entry, not the displayed resource text.
                if (!getResources().getStringArray(R.array.level_of_education_values)[position].equalsIgnoreCase("Select")) {
                    educationLevelLabel.setError(null);
                    memberInfo.setEducation(educationValues[position]);
                } else {
                    memberInfo.setEducation(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void prepareRelationshipSpinner() {
        relationshipSpinner = (Spinner) findViewById(R.id.relationship_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.relationship_values, R.layout.multiline_spinner_dropdown_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        relationshipSpinner.setAdapter(adapter);
        relationshipSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!getResources().getStringArray(R.array.relationship_values)[position].equalsIgnoreCase("Select")) {
                    relationLabel.setError(null);
                    memberInfo.setRelationWithOwner(relationValues[position]);
                } else {
                    memberInfo.setRelationWithOwner(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void prepareOccupationSpinner() {
        // Looks up the same view already held in occupationSpinner.
        Spinner spinner = (Spinner) findViewById(R.id.occupation_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.occupation_values, R.layout.multiline_spinner_dropdown_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (!getResources().getStringArray(R.array.occupation_values)[position].equalsIgnoreCase("Select")) {
                    occupationLabel.setError(null);
                    otherOccupation.setVisibility(View.GONE);
                    otherOccupation.setText("");
                    // "Others" hides the weaver details and asks for a free-text occupation
                    if (occupationValues[position].equals(occupationValues[5])) {
                        findViewById(R.id.weaver_details_container).setVisibility(View.GONE);
                        weaverId.setText("");
                        // Clearing the working-for group fires its listener with -1 if a button
                        // was checked, which also hides and empties the society fields.
                        workingForRG.clearCheck();
                        otherOccupation.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.weaver_details_container).setVisibility(View.VISIBLE);
                    }
                    // For "Others" this stores the literal "Others"; validation later replaces it
                    // with the free-text occupation.
                    memberInfo.setOccupation(occupationValues[position]);
                } else {
                    memberInfo.setOccupation(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Takes a View, the signature used for a click handler; on success the screen closes and the
     * caller receives memberInfo.
     */
    public void addMember(View view) {
        hideSoftKeyboard(this);
        if (prepareAndValidateData()) {
            shortToast("Member added successfully");
            Intent resultIntent = new Intent();
            // putExtra accepts this object only because FamilyMemberInformation is Parcelable or
            // Serializable.
            resultIntent.putExtra("MemberInfo", memberInfo);
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            longToast("Please enter all the details.");
        }
    }

    /**
     * Checks every field instead of stopping at the first problem, so each missing or bad field
     * gets its error marker in one pass; returns true only when none was flagged.
     */
    private boolean prepareAndValidateData() {
        boolean result = false;
        boolean missingRequiredData = false;
        String nameString = name.getText().toString().trim();
        if (nameString.length() > 0)
            memberInfo.setName(nameString);
        else {
            memberInfo.setName(null);
            name.setError("Required");
            missingRequiredData = true;
        }
        // Relation, education and occupation come from the spinner listeners, not from the views,
        // so a null here means "Select" is still showing.
        if (memberInfo.getRelationWithOwner() == null || memberInfo.getRelationWithOwner().trim().length() <= 0) {
            relationLabel.setError("");
            missingRequiredData = true;
        }
        // -1 is the RadioGroup value for no button checked.
        if (genderRadioGroup.getCheckedRadioButtonId() == -1) {
            sexLabel.setError("");
            missingRequiredData = true;
        } else {
            switch (genderRadioGroup.getCheckedRadioButtonId()) {
                case R.id.male:
                    memberInfo.setSex("Male");
                    break;
                case R.id.female:
                    memberInfo.setSex("Female");
                    break;
                case R.id.transgender:
                    memberInfo.setSex("Transgender");
                    break;
            }
        }
        String ageString = age.getText().toString().trim();
        if (ageString.length() > 0) {
            try {
                // A value that does not parse, such as "2a", sets an error and leaves the age from
                // any earlier attempt in memberInfo.
                memberInfo.setAge(Integer.valueOf(ageString));
            } catch (NumberFormatException ne) {
                age.setError("Plase enter valid age");
                missingRequiredData = true;
                ne.printStackTrace();
            }
        } else {
            // An empty field stores 0 as well as flagging it as required.
            memberInfo.setAge(0);
            age.setError("Required");
            missingRequiredData = true;
        }
        if (memberInfo.getEducation() == null || memberInfo.getEducation().trim().length() <= 0) {
            educationLevelLabel.setError("");
            missingRequiredData = true;
        }
        String mobileNum = mobileNumber.getText().toString().trim();
        if (mobileNum.length() > 0) {
            // Only the length is checked: "98765" (5 characters) is rejected and any 10-character
            // entry is accepted.
            if (mobileNum.length() == 10) {
                memberInfo.setMobileNumber(mobileNum);
            } else {
                memberInfo.setMobileNumber(null);
                mobileNumber.setError("Invalid Mobile Number");
                missingRequiredData = true;
            }
        } else {
            memberInfo.setMobileNumber(null);
            mobileNumber.setError("Required");
            missingRequiredData = true;
        }
        String aadhar = aadharNumber.getText().toString().trim();
        if (aadhar.length() > 0) {
            // Same length-only rule with 12 characters for the Aadhaar number; an empty field gets
            // its own message.
            if (aadhar.length() == 12) {
                memberInfo.setAadharNumber(aadhar);
            } else {
                memberInfo.setAadharNumber(null);
                aadharNumber.setError("Invalid Aadhar Card Number");
                missingRequiredData = true;
            }
        } else {
            memberInfo.setAadharNumber(null);
            aadharNumber.setError("Enter Aadhar Card Number");
            missingRequiredData = true;
        }
        // Weaving, Designing, Dyeing and Ancillary Work (indices 1 to 4) need a weaver id and a
        // working-for choice; anything else takes the free-text branch.
        if (memberInfo.getOccupation() == null || memberInfo.getOccupation().length() == 0) {
            occupationLabel.setError("Required");
            missingRequiredData = true;
        } else if (memberInfo.getOccupation().equals(occupationValues[1])
                || memberInfo.getOccupation().equals(occupationValues[2])
                || memberInfo.getOccupation().equals(occupationValues[3])
                || memberInfo.getOccupation().equals(occupationValues[4])) {
            // The emptiness test uses the trimmed text, but the value is stored as typed.
            if (weaverId.getText().toString().trim().length() > 0)
                memberInfo.setWeaverId(weaverId.getText().toString());
            else {
                memberInfo.setWeaverId(null);
                weaverId.setError("Required");
                missingRequiredData = true;
            }
            if (workingForRG.getCheckedRadioButtonId() == -1) {
                workingForLabel.setError("");
                missingRequiredData = true;
            } else {
                switch (workingForRG.getCheckedRadioButtonId()) {
                    case R.id.work_phwcs:
                        memberInfo.setWorkingFor("PHWCS");
                        // A failed society check returns false at once; nothing after the switch
                        // does more than build the result.
                        if (!getPhwcsData())
                            return result;
                        break;
                    case R.id.work_macs:
                        memberInfo.setWorkingFor("MACS");
                        if (!getPhwcsData())
                            return result;
                        break;
                    case R.id.work_own:
                        memberInfo.setWorkingFor("Own");
                        clearPhwcsData();
                        break;
                    case R.id.work_master:
                        memberInfo.setWorkingFor("Master Weaver");
                        clearPhwcsData();
                        break;
                    case R.id.work_other:
                        memberInfo.setWorkingFor("Other");
                        clearPhwcsData();
                        break;
                }
            }
        } else {
            // Clears weaver-only values so a member who switched to "Others" does not carry them
            // in the result.
            memberInfo.setWeaverId(null);
            memberInfo.setWorkingFor(null);
            clearPhwcsData();
            // Overwrites "Others" with the typed occupation, so a later attempt on this screen
            // still lands in this branch because the text is not one of indices 1 to 4.
            if (otherOccupation.getText().toString().trim().length() > 0)
                memberInfo.setOccupation(otherOccupation.getText().toString());
            else {
                otherOccupation.setError("Required");
                missingRequiredData = true;
            }
        }
        // Example: a name and all fields valid except a 9-digit mobile number flags only that
        // field and returns false.
        result = missingRequiredData ? false : true;
        return result;
    }

    /**
     * Requires the society name first and checks the registration number only once a name is
     * present, so an empty name marks just the name field; returns true only when both are
     * non-empty.
     */
    private boolean getPhwcsData() {
        boolean status = false;
        String phwcsName = nameOfphwcs.getText().toString().trim();
        if (phwcsName.length() > 0) {
            memberInfo.setNameOfPhwsAndMacs(phwcsName);
            String regNum = regNumber.getText().toString().trim();
            if (regNum.length() > 0) {
                memberInfo.setRegistrationNumber(regNum);
                status = true;
            } else {
                memberInfo.setRegistrationNumber(null);
                regNumber.setError("Required");
            }
        } else {
            memberInfo.setNameOfPhwsAndMacs(null);
            nameOfphwcs.setError("Required");
        }
        return status;
    }

    /**
     * Used for working-for choices that need no society, so earlier society values do not stay in
     * memberInfo.
     */
    private void clearPhwcsData() {
        memberInfo.setNameOfPhwsAndMacs(null);
        memberInfo.setRegistrationNumber(null);
    }

}
