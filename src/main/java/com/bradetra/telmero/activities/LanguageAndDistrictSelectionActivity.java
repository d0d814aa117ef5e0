/*
 * Lets the user pick a display language and a district, fetches that district's data in the
 * background and saves the choice. onCreate first fills districtsList from the districts JSON
 * stored under "districtsList", and falls back to whatever TelmeRoConstants.districtsMap already
 * holds. It then binds that list to the spinner and restores the saved language and district.
 * fetchData sends the request on a worker thread and hands off to serviceHandler on the main
 * thread, which saves the district info and persists the name, code and language. nextPage only
 * moves on once the selected district equals the saved one, so a successful fetchData has to come
 * first.
 */
package com.bradetra.telmero.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.TelmeRoConstants;
import com.bradetra.telmero.models.Districts;
import com.bradetra.telmero.service.GetDistrictsRequest;
import com.bradetra.telmero.service.GetDistrictsResponse;
import com.bradetra.telmero.service.ServiceProxy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageAndDistrictSelectionActivity extends BaseActivity {

    private Spinner districtsSpinner;
    private TextView districtLabel;
    SharedPreferences sharedPref;
    private List<String> districtsList = new ArrayList<>();
    private String selectedDistrict,selectedLanguage;

    GetDistrictsResponse response;
    ProgressDialog progressDialog;

    RadioGroup languageRG;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.language_district_selection_activity);
        sharedPref = getSharedPreferences("audit_prefs", MODE_PRIVATE);

        // The list must be filled before initializeViews, because the spinner's adapter wraps this
        // same list. populateData must come after, because it selects spinner items and checks
        // radio buttons that only exist once the views are found.
        populateDistricts();

        initializeViews();

        populateData();

        setupTemplate("Language & District Selection");
    }

    private void populateDistricts() {
        SharedPreferences sharedPref = getSharedPreferences("audit_prefs", MODE_PRIVATE);

        Districts districtsData = null;
        // contains() guards the lookup, and the null check covers a key stored with a null value.
        if(sharedPref.contains("districtsList") && sharedPref.getString("districtsList", null) != null) {
             districtsData = convertToData(sharedPref.getString("districtsList", null));
        }
        // When the stored JSON yields at least one district, the shared map is rebuilt from it,
        // one entry per name, and a repeated name keeps its last code. Otherwise the map is used
        // as it stands. Either way position 0 is the "Select" placeholder, so two districts give
        // ["Select", name, name] in the map's key order.
        if(districtsData != null && districtsData.getDistrictsList() != null && districtsData.getDistrictsList().size() > 0) {
            TelmeRoConstants.districtsMap.clear();
            for(int i = 0; i < districtsData.getDistrictsList().size(); i++) {
                TelmeRoConstants.districtsMap.put(districtsData.getDistrictsList().get(i).getDistrictName(), districtsData.getDistrictsList().get(i).getDistrictCode());
            }

            districtsList.add("Select");
            districtsList.addAll(new ArrayList<String>(TelmeRoConstants.districtsMap.keySet()));
        }
        else {
            districtsList.add("Select");
            districtsList.addAll(new ArrayList<String>(TelmeRoConstants.districtsMap.keySet()));
        }
    }

    private Districts convertToData(String jsonData) {
        // The date format only affects Date fields of Districts and matches the format
        // LoginActivity uses when writing this JSON.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd")
                .create();

        return gson.fromJson(jsonData, Districts.class);
    }

    private void populateData() {
        selectedDistrict = sharedPref.getString("districtName", null);
        selectedLanguage = sharedPref.getString("language", null);
        // Any saved language other than "English", compared without case, checks the Telugu
        // button. Because the group listener is already set, checking a button also runs setLocale
        // and sets selectedLanguage.
        if(selectedLanguage != null) {
            if (selectedLanguage.equalsIgnoreCase("English")) {
                ((RadioButton) findViewById(R.id.english)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.telugu)).setChecked(true);
            }
        }

        if(selectedDistrict != null) {
            // The match ignores case and the loop does not stop, so the last matching position
            // wins. A saved name missing from the list selects nothing.
            for (int i = 0; i < districtsList.size(); i++) {
                if (selectedDistrict.equalsIgnoreCase(districtsList.get(i))) {
                    districtsSpinner.setSelection(i);
                }
            }
        }
    }

    private void initializeViews() {
        languageRG = (RadioGroup) findViewById(R.id.language_selection_group);
        languageRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // setLocale only updates the resource configuration. Views already showing text
                // keep it until they are inflated or set again.
                switch(checkedId)
                {
                    case R.id.english:
                        setLocale("en");
                        selectedLanguage = "English";
                        break;
                    case R.id.telugu:
                        setLocale("te");
                        selectedLanguage = "Telugu";
                        break;
                    default:
                        break;
                }
            }
        });

        districtsSpinner = (Spinner) findViewById(R.id.districts_spinner);
        districtLabel = (TextView) findViewById(R.id.district_label);
        prepareDistrictsSpinner();
    }

    private void prepareDistrictsSpinner() {
        //districts spinner
        ArrayAdapter<String> districtsAdapter = new ArrayAdapter<String>(this,R.layout.multiline_spinner_dropdown_item,districtsList);
        districtsSpinner.setAdapter(districtsAdapter);
        districtsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        districtsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing the "Select" placeholder clears the selection. A real district also
                // clears the error mark that fetchData puts on the label.
                if(!districtsList.get(position).equalsIgnoreCase("Select")) {
                    districtLabel.setError(null);
                    selectedDistrict = districtsList.get(position);
                }else{
                    selectedDistrict = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void nextPage(View view) {
        // Only the district saved by the last successful fetch lets the user go on. The user_id
        // extra received from the login screen is passed through unchanged.
        if(selectedDistrict != null && selectedDistrict.equalsIgnoreCase(sharedPref.getString("districtName", null))) {
            Intent landingPageIntent = new Intent(this, HandloomLandingActivity.class);
            landingPageIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
            startActivity(landingPageIntent);
        }
        else{
            shortToast("Please select a District to proceed");
        }

    }

    public void fetchData(View view) {
        if(selectedDistrict == null){
            shortToast("Please select a district");
            // An empty error text still shows the error indicator on the label, which
            // onItemSelected clears.
            districtLabel.setError("");
        }else {
            // The code comes from the shared map and is null if the chosen name has no entry.
            final String code = TelmeRoConstants.districtsMap.get(selectedDistrict);
            if (isNetworkAvailable()) {
                progressDialog = ProgressDialog.show(this, "",
                        "Please Wait...", true);
                // The network call runs off the main thread. The response field is written here
                // and read in serviceHandler. The message is sent on success and failure alike, so
                // the progress dialog is always dismissed.
                new Thread() {
                    public void run() {
                        ServiceProxy proxy = new ServiceProxy();
                        GetDistrictsRequest request = new GetDistrictsRequest();
                        request.setDistrictCode(code);
                        request.setLanguage(selectedLanguage);
                        try {
                            response = proxy.getDistrictsData(request);
                        } catch (Exception e) {
                            response = null;
                            Log.e("", String.valueOf(e.getMessage()));
                        }
                        serviceHandler.sendEmptyMessage(0);
                    }
                }.start();
            } else {
                longToast("Network Unavailable");
            }
        }
    }

    /**
     * A Handler made without a Looper binds to the thread that creates it. The field is
     * initialised when the activity is constructed, so handleMessage runs on the main thread and
     * may touch views.
     */
    private Handler serviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Status "1" means success. Any other status, or a null response from a failed call,
            // shows the server's error text when it is non-empty, or a generic retry message
            // otherwise.
            if (response != null && response.getStatus().equalsIgnoreCase("1")) {
                saveDistrictInfo(response.getDistrictInfo());
                SharedPreferences sharedPref = getSharedPreferences("audit_prefs", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("districtName", selectedDistrict);
                // The code stored comes from the response rather than from districtsMap. commit()
                // writes synchronously, so nextPage sees the new name at once.
                editor.putString("districtCode", response.getDistrictInfo().getDistrictCode());
                editor.putString("language", selectedLanguage);
                editor.commit();
                shortToast("District data updated successfully");
            } else {
                if (response != null && response.getErrorMessage() != null && response.getErrorMessage().length() > 0) {
                    longToast(response.getErrorMessage());
                } else {
                    longToast("Failed to retrieve data, Please try again");
                }
            }
        }
    };

    public void setLocale(String lang) {

        // The Locale is built from a bare language code, "en" or "te" from the radio listener.
        Locale myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);

    }
}
