/*
 * Collects the address part of a handloom audit: a fixed district, a mandal chosen from the
 * district information, a village list rebuilt for that mandal, a pin code and a house or street
 * number. Spinner listeners write each choice straight into the shared addressDetails model.
 * nextPage then checks the typed fields into the same model, saves it into the audit record and
 * opens the loom owner screen. In edit mode the stored address replaces the model after the views
 * are built, and selecting its mandal makes the mandal listener rebuild the villages and reselect
 * the stored village. The lists mandals and villages always keep "Select" at index 0 as the
 * not-chosen entry.
 */
package com.bradetra.telmero.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.TelmeRoConstants;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.AddressDetails;
import com.bradetra.telmero.models.GetDistrictInformation;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.MandalsList;
import com.bradetra.telmero.models.VillageList;

import java.util.ArrayList;
import java.util.List;

public class AddressDetailsActivity extends BaseActivity {

    EditText houseNumber;

    EditText pinCode;

    Spinner districtsSpinner;

    TextView districtLabel;

    Spinner mandalsSpinner;

    TextView mandalLabel;

    Spinner villagesSpinner;

    TextView villageLabel;

    /**
     * Raw mandal entries from the district information, kept so updateVillages can look up the
     * villages of the chosen mandal; it is null when the district information has no mandal list.
     */
    List<MandalsList> mandalsList;

    /**
     * Filled in by the spinner listeners and by prepareAndValidateData. The listeners read this
     * field each time they fire, so replacing it in edit mode sends their later writes to the
     * loaded object.
     */
    private AddressDetails addressDetails = new AddressDetails();

    /**
     * Holds exactly one entry, the district shown in the district spinner and written into the
     * model by prepareAndValidateData.
     */
    List<String> district = new ArrayList<String>();

    /**
     * Spinner positions map one to one onto this list and onto villages, so position 0 ("Select")
     * means nothing has been chosen.
     */
    List<String> mandals = new ArrayList<String>();

    List<String> villages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.address_details_activity);
        setupTemplate(getResources().getString(R.string.address_particulars));

        SharedPreferences sharedPref = getSharedPreferences("audit_prefs", Context.MODE_PRIVATE);

        // Checked on the freshly constructed model, before any stored audit is loaded; when it has
        // no district name, the district comes from the "districtName" preference in
        // "audit_prefs".
        if (addressDetails.getDistrictName() != null) {
            district.add(addressDetails.getDistrictName());
        } else {
            district.add(sharedPref
                    .getString("districtName", ""));
        }

        mandals.add("Select");
        villages.add("Select");

        // Mandal names must be in the list before initializeViews builds the mandal adapter from
        // it, so the spinner shows the full list from the start.
        prepareMandalsData();
        initializeViews();

        // Runs after initializeViews because prefillAvailableData writes to the spinner and text
        // fields found there. Without an audit_id extra, the prefill runs against the empty model.
        if (getIntent().hasExtra(AuditsListActivity.EDIT_MODE)) {
            if (getIntent().hasExtra("audit_id")) {
                AuditDataAccessObject dao = new AuditDataAccessObject(this);
                addressDetails = dao.getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails().getAddressDetails();

                // A stored audit saved without address details gives null here; a fresh model
                // keeps the prefill and the listeners from dereferencing null.
                if (addressDetails == null) {
                    addressDetails = new AddressDetails();
                }
            }
            prefillAvailableData();
        }
    }

    /**
     * Appends each non-null, non-empty mandal name after "Select", in the order the district
     * information lists them. With a null mandal list only "Select" remains, so updateVillages is
     * never reached.
     */
    private void prepareMandalsData() {
        GetDistrictInformation mandalsListResponse = getDistrictInfo();
        mandalsList = mandalsListResponse.getMandalsList();
        if (mandalsList != null) {
            for (MandalsList mandal : mandalsList) {
                if (mandal.getMandalName() != null && mandal.getMandalName().length() > 0) {
                    String mandalName = mandal.getMandalName();
                    mandals.add(mandalName);
                }
            }
        }
    }

    private void prefillAvailableData() {

        // The comparison ignores case and the loop has no break, so if two entries match, the
        // later index is selected. The selection change makes the mandal listener rebuild the
        // villages and pick the stored village.
        if (addressDetails.getMandalName() != null) {
            for (int i = 0; i < mandals.size(); i++) {
                if (addressDetails.getMandalName().equalsIgnoreCase(mandals.get(i))) {
                    mandalsSpinner.setSelection(i);
                }
            }
        }

        if (addressDetails.getPinCode() != null) {
            pinCode.setText(addressDetails.getPinCode());
        }
        if (addressDetails.getHouseStreetNumber() != null) {
            houseNumber.setText(addressDetails.getHouseStreetNumber());
        }
    }

    private void initializeViews() {
        houseNumber = (EditText) findViewById(R.id.house_number);
        pinCode = (EditText) findViewById(R.id.pincode);

        districtsSpinner = (Spinner) findViewById(R.id.districts_spinner);
        districtLabel = (TextView) findViewById(R.id.district_label);
        prepareDistrictsSpinner();

        mandalsSpinner = (Spinner) findViewById(R.id.mandals_spinner);
        mandalLabel = (TextView) findViewById(R.id.mandal_label);
        prepareMandalsSpinner();

        villagesSpinner = (Spinner) findViewById(R.id.villages_spinner);
        villageLabel = (TextView) findViewById(R.id.village_label);
        prepareVillagesSpinner();

    }

    private void prepareDistrictsSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, district);
        districtsSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                // The check indexes TelmeRoConstants.districts by spinner position, while the
                // stored value is always district.get(0); the spinner only holds that one entry,
                // so position is always 0.
                if (!TelmeRoConstants.districts[position].equalsIgnoreCase("Select")) {
                    districtLabel.setError(null);
                    addressDetails.setDistrictName(district.get(0));
                } else {
                    addressDetails.setDistrictName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void prepareMandalsSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, mandals);
        mandalsSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mandalsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                // A real mandal is stored, the villages are rebuilt for it, and any stored village
                // is reselected. Choosing "Select" clears only the mandal name and leaves the
                // village list and the village name as they were.
                if (!mandals.get(position).equalsIgnoreCase("Select")) {
                    mandalLabel.setError(null);
                    addressDetails.setMandalName(mandals.get(position));
                    updateVillages();
                    // In edit mode this reselects the loaded village; the return stops at the
                    // first match that ignores case.
                    if (addressDetails.getVillageName() != null) {
                        for (int i = 0; i < villages.size(); i++) {
                            if (addressDetails.getVillageName().equalsIgnoreCase(villages.get(i))) {
                                villagesSpinner.setSelection(i);
                                return;
                            }
                        }
                    }
                } else {
                    addressDetails.setMandalName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    private void prepareVillagesSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.multiline_spinner_dropdown_item, villages);
        villagesSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        villagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                if (!villages.get(position).equalsIgnoreCase("Select")) {
                    villageLabel.setError(null);
                    addressDetails.setVillageName(villages.get(position));
                } else {
                    addressDetails.setVillageName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Rebuilds villages in place for the mandal named in addressDetails. The first mandal entry
     * whose name matches, ignoring case, supplies its non-empty village names, and then the loop
     * stops. No match, or a null village list, leaves only "Select". mandalsList is non-null here,
     * because a mandal other than "Select" can only come from it.
     */
    private void updateVillages() {
        villages.clear();
        villages.add("Select");

        for (int i = 0; i < mandalsList.size(); i++) {
            // As in prepareMandalsData, an entry without a mandal name is skipped.
            if (mandalsList.get(i).getMandalName() != null && mandalsList.get(i).getMandalName().equalsIgnoreCase(addressDetails.getMandalName())) {
                List<VillageList> vil = mandalsList.get(i).getVillageList();
                if(vil != null) {
                    for (VillageList v : vil) {
                        if (v.getVillageName() != null && v.getVillageName().length() > 0) {
                            String villageName = v.getVillageName();
                            villages.add(villageName);
                        }
                    }
                }
                break;
            }
        }
        // A new adapter and listener are attached so the spinner shows the rebuilt list; the
        // listener behaves the same as the one in prepareVillagesSpinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, villages);
        villagesSpinner.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        villagesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView,
                                       int position, long id) {
                if (!villages.get(position).equalsIgnoreCase("Select")) {
                    villageLabel.setError(null);
                    addressDetails.setVillageName(villages.get(position));
                } else {
                    addressDetails.setVillageName(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * Handler for the next button; nothing is saved unless every field passes validation. The
     * audit is read from the database when an audit_id extra is present, otherwise from the
     * serialized "audit_data" extra.
     */
    public void nextPage(View view) {
        if (prepareAndValidateData()) {
            OfflineAuditData offlineAuditData;
            if (getIntent().hasExtra("audit_id")) {
                AuditDataAccessObject dao = new AuditDataAccessObject(this);
                offlineAuditData = dao.getAuditData(getIntent().getStringExtra("audit_id"));
            } else {
                offlineAuditData = (OfflineAuditData) getIntent().getSerializableExtra("audit_data");
            }
            // A first save creates the handloom details and needs both latitude and longitude
            // extras; without them the method returns before saving or moving on. Later saves
            // replace only the address details and keep the stored location.
            if (offlineAuditData.getHandloomDetails() == null) {

                HandloomDetails details = new HandloomDetails();
                details.setAddressDetails(addressDetails);

                if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude") && getIntent().getStringExtra("latitude") != null && getIntent().getStringExtra("longitude") != null) {
                    details.setLatitude(getIntent().getStringExtra("latitude"));
                    details.setLongitude(getIntent().getStringExtra("longitude"));
                } else {
                    shortToast("Location data is missing, Please re-start the audit");
                    return;
                }
                offlineAuditData.setHandloomDetails(details);

            } else {
                offlineAuditData.getHandloomDetails().setAddressDetails(addressDetails);
            }
            AuditDataAccessObject auditDao = new AuditDataAccessObject(this);
            auditDao.createOrUpdateRecord(offlineAuditData);

            // The next screen gets the audit's hhd id so it can reload the saved record, and the
            // edit-mode flag is passed on only when this screen received it.
            Intent newActivityIntent = new Intent(this, LoomOwnerDetailsActivity.class);
            newActivityIntent.putExtra("audit_id", offlineAuditData.getHhdId());
            if (getIntent().hasExtra(AuditsListActivity.EDIT_MODE)) {
                newActivityIntent.putExtra(AuditsListActivity.EDIT_MODE, true);
            }
            startActivity(newActivityIntent);
        } else {
            longToast("Please enter all the details.");
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all failing fields get their
     * error markers at once, and returns true only when none failed. The district is always taken
     * from the single district entry, whatever the district listener stored.
     */
    private boolean prepareAndValidateData() {
        boolean hasError = false;

        addressDetails.setDistrictName(district.get(0));

        // Mandal and village are set only by the spinner listeners; a missing or blank value marks
        // the label with an empty error.
        if (addressDetails.getMandalName() == null || addressDetails.getMandalName().trim().length() <= 0) {
            mandalLabel.setError("");
            hasError = true;
        }

        String pin = pinCode.getText().toString().trim();
        if (pin.length() > 0) {
            // Only the trimmed length is checked: "123456" is stored, "12345" gets "Invalid
            // Pincode" and an empty field gets "Required". In both failing cases the stored pin
            // code is cleared.
            if (pin.length() == 6)
                addressDetails.setPinCode(pin);
            else {
                addressDetails.setPinCode(null);
                pinCode.setError("Invalid Pincode");
                hasError = true;
            }
        } else {
            addressDetails.setPinCode(null);
            pinCode.setError("Required");
            hasError = true;
        }


        if (addressDetails.getVillageName() == null || addressDetails.getVillageName().trim().length() <= 0) {
            villageLabel.setError("");
            hasError = true;
        }

        // Trimming makes a value of only spaces count as empty, so it is reported as "Required".
        String houseNum = houseNumber.getText().toString().trim();
        if (houseNum.length() > 0) {
            addressDetails.setHouseStreetNumber(houseNum);
        } else {
            addressDetails.setHouseStreetNumber(null);
            houseNumber.setError("Required");
            hasError = true;
        }
        return !hasError;
    }
}
