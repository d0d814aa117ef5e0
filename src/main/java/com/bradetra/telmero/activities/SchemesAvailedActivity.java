/*
 * Collects a household's answers about government handloom schemes and subsidies, saves them into
 * the stored audit record, then opens IncomeFutureActivity. onCreate binds the views and wires
 * listeners, and in edit mode loads the saved SchemesAvailed and pushes it back onto the widgets;
 * the listeners show, hide and reset each follow-up question as checkboxes change. The shared
 * field data is written directly by the training spinner and filled from the other widgets by
 * prepareAndValidateData, which nextPage calls before storing the record. Scheme names and source
 * strings are matched exactly between the saving and prefilling code, so both must change
 * together.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.SchemesAvailed;

import java.util.ArrayList;
import java.util.List;

/**
 * THis class is used to show the View where as schemes are selected.
 * After that navigates to IncomeFutureActivity
 */

public class SchemesAvailedActivity extends BaseActivity {

    /**
     * Stored training source values, indexed by spinner position: the selection handler stores
     * entry [position], and prefill searches this array for the saved string to get the position
     * back, so the order must match the gvt_training_values resource shown in the spinner. Index 0
     * is the empty string, which validation treats the same as no answer.
     */
    private static final String[] GOVT_TRAINING_SOURCES = {"", "PPS (Project packing scheme)",
            "IHVD (Integrated Handloom Village development)", "IHDS(Integrated Handloom Development Scheme)",
            "CHDS(Comprehensive Handloom Development Scheme)", "NHDP (national Handloom Development Programme)",
            "WSC (Weavers Service Centre)", "Others", "Don’t Know / Can’t Say"};

    /**
     * Label for the yes/no question; validation puts an error marker on it when neither answer is
     * picked.
     */
    TextView availedSchemesLable;

    RadioGroup schemesRG;

    TextView subsidyDetailsLabel;
    /**
     * Twelve scheme checkboxes; six of them (work shed, yarn, training, loom parts, credit, design
     * support) reveal a follow-up source question when ticked, while the other six only add their
     * scheme name to the saved list.
     */
    CheckBox workShedCheckBox, insuranceCheckBox, thriftFundCheckBox, pensionCheckBox,
            yarnCheckBox, govtTrainingCheckBox, loomPartsCheckBox, creditCheckBox, pavalaVaddiCheckBox,
            designSupportCheckBox, fairsExhibitionsCheckBox, facilityCenterCheckBox;

    TextView workShedLabel;
    RadioGroup workShedRG;

    TextView yarnLabel;
    RadioGroup yarnRG;

    TextView gvtTrainingLabel;
    /**
     * Its choice is never read back at validation time; the selection handler copies it into data
     * as soon as it changes.
     */
    Spinner gvtTrainingSpinner;

    TextView loomPartsLabel;
    RadioGroup loomPartsRG;

    TextView creditLabel;
    RadioGroup creditRG;

    TextView designSupportLabel;
    RadioGroup designSupportRG;
    /**
     * Answers being built for this screen, shared by the spinner handler, prefillAvailableData,
     * prepareAndValidateData and nextPage. It starts empty, is swapped for the stored object in
     * edit mode and is replaced with a fresh one when No is saved, so the listeners read the field
     * each time rather than holding their own reference.
     */
    SchemesAvailed data = new SchemesAvailed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schemes_availed_activity);
        setupTemplate(getResources().getString(R.string.schemes_availed));
        // Views and listeners must exist before prefill runs, because prefill relies on the
        // checkbox listeners to reveal the follow-up questions it then fills.
        initializeViews();
        if (getIntent().hasExtra("edit_mode")) {
            if (getIntent().hasExtra("audit_id")) {
                // Only when both extras are present is data replaced by the stored answers; a null
                // result falls back to an empty object, so prefill then sees only nulls.
                data = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id")).getHandloomDetails().
                        getSchemesAvailed();
                if (data == null)
                    data = new SchemesAvailed();
            }
            // With edit_mode but no audit_id, prefill runs on the empty object and changes
            // nothing.
            prefillAvailableData();
        }
    }

    /**
     * initializes all views
     */
    private void initializeViews() {
        availedSchemesLable = (TextView) findViewById(R.id.schemes_or_subsidies);
        schemesRG = (RadioGroup) findViewById(R.id.schemes_or_subsidies_yn_rg);
        // Yes shows the scheme checkboxes and their label; any other checked id, including No,
        // hides them and unticks every box, whose own listeners then hide and reset each
        // follow-up. This listener reads subsidyDetailsLabel, which is assigned further down, so
        // it depends on no selection being made before initializeViews returns.
        schemesRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.yes) {
                    subsidyDetailsLabel.setVisibility(View.VISIBLE);
                    findViewById(R.id.options_container).setVisibility(View.VISIBLE);
                } else {
                    subsidyDetailsLabel.setVisibility(View.GONE);
                    findViewById(R.id.options_container).setVisibility(View.GONE);
                    uncheckItems();
                }
            }
        });

        subsidyDetailsLabel = (TextView) findViewById(R.id.f_2);
        workShedCheckBox = (CheckBox) findViewById(R.id.f_2_1);
        // Ticking reveals the source question; unticking hides it and clears its choice, so
        // re-ticking starts blank and validation never sees an earlier answer for it.
        workShedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    workShedLabel.setVisibility(View.VISIBLE);
                    workShedRG.setVisibility(View.VISIBLE);
                } else {
                    workShedLabel.setVisibility(View.GONE);
                    workShedRG.setVisibility(View.GONE);
                    workShedRG.clearCheck();
                }
            }
        });

        // Same show, hide and clear pattern as the work shed box, applied to the yarn source
        // group.
        yarnCheckBox = (CheckBox) findViewById(R.id.f_2_2);
        yarnCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    yarnLabel.setVisibility(View.VISIBLE);
                    yarnRG.setVisibility(View.VISIBLE);
                } else {
                    yarnLabel.setVisibility(View.GONE);
                    yarnRG.setVisibility(View.GONE);
                    yarnRG.clearCheck();
                }
            }
        });

        // The training follow-up is a spinner rather than a radio group, so it is reset by
        // selection instead of clearCheck.
        govtTrainingCheckBox = (CheckBox) findViewById(R.id.f_2_3);
        govtTrainingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    gvtTrainingLabel.setVisibility(View.VISIBLE);
                    gvtTrainingSpinner.setVisibility(View.VISIBLE);
                } else {
                    gvtTrainingLabel.setVisibility(View.GONE);
                    gvtTrainingSpinner.setVisibility(View.GONE);
                    // Resetting to position 0 makes the handler store either null or the empty
                    // first source, and validation rejects both, so a re-ticked box must be
                    // answered again.
                    gvtTrainingSpinner.setSelection(0);
                }
            }
        });

        // Same pattern as the work shed box, for the loom parts source group.
        loomPartsCheckBox = (CheckBox) findViewById(R.id.f_2_4);
        loomPartsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loomPartsLabel.setVisibility(View.VISIBLE);
                    loomPartsRG.setVisibility(View.VISIBLE);
                } else {
                    loomPartsLabel.setVisibility(View.GONE);
                    loomPartsRG.setVisibility(View.GONE);
                    loomPartsRG.clearCheck();
                }
            }
        });

        // Same pattern, for the credit source group.
        creditCheckBox = (CheckBox) findViewById(R.id.f_2_5);
        creditCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    creditLabel.setVisibility(View.VISIBLE);
                    creditRG.setVisibility(View.VISIBLE);
                } else {
                    creditLabel.setVisibility(View.GONE);
                    creditRG.setVisibility(View.GONE);
                    creditRG.clearCheck();
                }
            }
        });

        // Pavala Vaddi, like fairs, facility center, insurance, thrift and pension below, has no
        // listener because it has no follow-up question.
        pavalaVaddiCheckBox = (CheckBox) findViewById(R.id.f_2_6);

        designSupportCheckBox = (CheckBox) findViewById(R.id.f_2_7);
        designSupportCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    designSupportLabel.setVisibility(View.VISIBLE);
                    designSupportRG.setVisibility(View.VISIBLE);
                } else {
                    designSupportLabel.setVisibility(View.GONE);
                    designSupportRG.setVisibility(View.GONE);
                    designSupportRG.clearCheck();
                }
            }
        });

        fairsExhibitionsCheckBox = (CheckBox) findViewById(R.id.f_2_8);

        facilityCenterCheckBox = (CheckBox) findViewById(R.id.f_2_9);

        insuranceCheckBox = (CheckBox) findViewById(R.id.f_2_10);

        thriftFundCheckBox = (CheckBox) findViewById(R.id.f_2_11);

        pensionCheckBox = (CheckBox) findViewById(R.id.f_2_12);

        workShedLabel = (TextView) findViewById(R.id.workshed_label);
        workShedRG = (RadioGroup) findViewById(R.id.work_shed_radiogroup);
        // Picking any source clears the error marker that validation put on the label; the same is
        // done for each source group below.
        workShedRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                workShedLabel.setError(null);
            }
        });

        yarnLabel = (TextView) findViewById(R.id.yarn_label);
        yarnRG = (RadioGroup) findViewById(R.id.yarn_radiogroup);
        yarnRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                yarnLabel.setError(null);
            }
        });

        gvtTrainingLabel = (TextView) findViewById(R.id.gvt_training_label);
        gvtTrainingSpinner = (Spinner) findViewById(R.id.gvt_training_spinner);

        // Builds the adapter and the handler that writes the chosen training source straight into
        // data.
        prepareGovtTrainingSourcesSpinner();

        loomPartsLabel = (TextView) findViewById(R.id.loom_parts_label);
        loomPartsRG = (RadioGroup) findViewById(R.id.loom_parts_radiogroup);
        loomPartsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                loomPartsLabel.setError(null);
            }
        });

        creditLabel = (TextView) findViewById(R.id.credit_source_label);
        creditRG = (RadioGroup) findViewById(R.id.credit_source_radiogroup);
        creditRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                creditLabel.setError(null);
            }
        });

        designSupportLabel = (TextView) findViewById(R.id.design_support_label);
        designSupportRG = (RadioGroup) findViewById(R.id.design_support_radiogroup);
        designSupportRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                designSupportLabel.setError(null);
            }
        });
    }

    /**
     * pre fills data from DB if audit is in edit mode
     */
    private void prefillAvailableData() {
        // Only the exact string "Yes" checks Yes; any other non-null stored value checks No.
        // Checking Yes first makes the option container visible before the boxes are ticked.
        if (data.getAvailedAnyGovernmentSchemes() != null) {
            if (data.getAvailedAnyGovernmentSchemes().equals("Yes"))
                schemesRG.check(R.id.yes);
            else
                schemesRG.check(R.id.no);
        }
        // Each stored name is matched exactly against the strings prepareAndValidateData writes,
        // and an unknown name is skipped. Ticking a box fires its listener, which shows its
        // follow-up question before the saved source is applied.
        if (data.getAvailedSchemes() != null && data.getAvailedSchemes().size() > 0) {
            for (String scheme : data.getAvailedSchemes()) {
                if (scheme.equals("Work Shed/Workshed cum Housing Scheme")) {
                    workShedCheckBox.setChecked(true);
                    // An unrecognised work shed source leaves the group unchecked, unlike loom
                    // parts, credit and design support below, where any other non-null value falls
                    // to their Others button.
                    if (data.getWorkShedSource() != null) {
                        if (data.getWorkShedSource().equals("Cluster"))
                            workShedRG.check(R.id.cluster);
                        else if (data.getWorkShedSource().equals("Group approach"))
                            workShedRG.check(R.id.group_approach);
                        else if (data.getWorkShedSource().equals("Individuals"))
                            workShedRG.check(R.id.individuals);
                        else if (data.getWorkShedSource().equals("Others"))
                            workShedRG.check(R.id.work_shed_other);
                    }
                } else if (scheme.equals("Yarn, dye or chemical subsidies")) {
                    yarnCheckBox.setChecked(true);
                    if (data.getYarnSource() != null) {
                        if (data.getYarnSource().equals("NHDC (National Handloom Development Corporation)"))
                            yarnRG.check(R.id.yarn_nhdc);
                        else if (data.getYarnSource().equals("Others"))
                            yarnRG.check(R.id.yarn_other);
                    }
                } else if (scheme.equals("Government Training")) {
                    // Ticking first makes the spinner visible, then the saved source selects its
                    // position.
                    govtTrainingCheckBox.setChecked(true);
                    if (data.getGoveTrainingSource() != null) {
                        // Linear search for the saved text; for example "WSC (Weavers Service
                        // Centre)" is found at index 6 and selects position 6. With no match the
                        // spinner keeps its current selection.
                        for (int i = 0; i < GOVT_TRAINING_SOURCES.length; i++) {
                            if (data.getGoveTrainingSource().equals(GOVT_TRAINING_SOURCES[i])) {
                                gvtTrainingSpinner.setSelection(i);
                                break;
                            }
                        }
                    }
                } else if (scheme.equals("Loom or Loom Parts Subsidy")) {
                    loomPartsCheckBox.setChecked(true);
                    if (data.getLoomPartsSource() != null) {
                        // Any stored value other than Cluster or Group approach checks Others,
                        // including one this screen never writes.
                        if (data.getLoomPartsSource().equals("Cluster"))
                            loomPartsRG.check(R.id.loom_cluster);
                        else if (data.getLoomPartsSource().equals("Group approach"))
                            loomPartsRG.check(R.id.loom_GA);
                        else
                            loomPartsRG.check(R.id.loom_other);
                    }
                } else if (scheme.equals("Credit or Loan Waiver Scheme")) {
                    creditCheckBox.setChecked(true);
                    if (data.getCreditSource() != null) {
                        if (data.getCreditSource().equals("RRR Package (Revival, Re-structured and Rehabilitation Package)"))
                            creditRG.check(R.id.rrr);
                        else if (data.getCreditSource().equals("WCC (Weavers Credit Centre)"))
                            creditRG.check(R.id.wcc);
                        else
                            creditRG.check(R.id.credit_other);
                    }
                } else if (scheme.equals("Pavala Vaddi Scheme")) {
                    pavalaVaddiCheckBox.setChecked(true);
                } else if (scheme.equals("Design Support")) {
                    designSupportCheckBox.setChecked(true);
                    if (data.getDesignSupportSource() != null) {
                        // Anything other than the exact WSC string is shown as Others.
                        if (data.getDesignSupportSource().equals("WSC (Weaver Service Centre)"))
                            designSupportRG.check(R.id.wsc_design);
                        else
                            designSupportRG.check(R.id.design_support_other);
                    }
                } else if (scheme.equals("Participation in Fairs/Exhibitions")) {
                    fairsExhibitionsCheckBox.setChecked(true);
                } else if (scheme.equals("Common Facility Center")) {
                    facilityCenterCheckBox.setChecked(true);
                } else if (scheme.equals("Life or Health Insurance")) {
                    insuranceCheckBox.setChecked(true);
                } else if (scheme.equals("Thrift Fund Scheme")) {
                    thriftFundCheckBox.setChecked(true);
                } else if (scheme.equals("Old Age/Aasra Pension")) {
                    pensionCheckBox.setChecked(true);
                }
            }
        }
    }

    private void prepareGovtTrainingSourcesSpinner() {
        gvtTrainingSpinner = (Spinner) findViewById(R.id.gvt_training_spinner);
        // The closed spinner is drawn with the app's multiline_spinner_dropdown_item layout and
        // the open list with the platform's simple dropdown item; the items come from the
        // gvt_training_values resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.gvt_training_values, R.layout.multiline_spinner_dropdown_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gvtTrainingSpinner.setAdapter(adapter);
        gvtTrainingSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> spinner, View container,
                            int position, long id) {
                        // The displayed text at the position is only compared with "Select",
                        // ignoring case; the saved value comes from GOVT_TRAINING_SOURCES at the
                        // same position, so position 3 stores "IHDS(Integrated Handloom
                        // Development Scheme)" whatever the resource shows there. A Select entry
                        // stores null.
                        if (!getResources().getStringArray(R.array.gvt_training_values)[position]
                                .equalsIgnoreCase("Select")) {
                            // Clears the validation error as soon as a real source is picked.
                            gvtTrainingLabel.setError(null);
                            data.setGoveTrainingSource(GOVT_TRAINING_SOURCES[position]);
                        } else {
                            data.setGoveTrainingSource(null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    /**
     * uncheck the selected items
     */
    private void uncheckItems() {
        // Each setChecked(false) on a ticked box with a listener fires it, which hides and resets
        // that box's follow-up question; the six boxes without listeners are simply unticked.
        workShedCheckBox.setChecked(false);
        yarnCheckBox.setChecked(false);
        govtTrainingCheckBox.setChecked(false);
        loomPartsCheckBox.setChecked(false);
        creditCheckBox.setChecked(false);
        pavalaVaddiCheckBox.setChecked(false);
        designSupportCheckBox.setChecked(false);
        fairsExhibitionsCheckBox.setChecked(false);
        facilityCenterCheckBox.setChecked(false);
        insuranceCheckBox.setChecked(false);
        thriftFundCheckBox.setChecked(false);
        pensionCheckBox.setChecked(false);
    }

    /**
     * Click event for navigate button
     *
     * @param view
     */
    public void nextPage(View view) {
        // On failure the questions with missing answers already carry error markers, and nothing
        // is saved.
        if (prepareAndValidateData()) {
            // The record is read again by audit_id, so the screen needs that extra even outside
            // edit mode; only the SchemesAvailed part of its handloom details is replaced before
            // the whole record is written back.
            OfflineAuditData auditData = new AuditDataAccessObject(this).getAuditData(getIntent().
                    getStringExtra("audit_id"));
            auditData.getHandloomDetails().setSchemesAvailed(data);
            new AuditDataAccessObject(this).createOrUpdateRecord(auditData);
            Intent intent = new Intent(this, IncomeFutureActivity.class);
            // The next screen gets the record's hhdId as its audit_id and keeps edit mode only if
            // this screen was in it.
            intent.putExtra("audit_id", auditData.getHhdId());
            if (getIntent().hasExtra("edit_mode"))
                intent.putExtra("edit_mode", true);
            startActivity(intent);
        } else {
            // When Yes was chosen with no scheme ticked this follows the short toast from
            // prepareAndValidateData, so two messages appear.
            longToast("Please enter all the details.");
        }
    }

    /**
     * Copies widget choices into data and reports whether every required answer is present.
     * Missing answers set a flag instead of returning, so every incomplete question is marked in
     * one pass; the only early return is an empty scheme list under Yes. data is updated even when
     * the result is false. Example: Yes with only yarn ticked and no yarn source stores the list
     * ["Yarn, dye or chemical subsidies"], marks yarnLabel and returns false.
     */
    private boolean prepareAndValidateData() {
        boolean result = false, missingRequiredData = false;

        // -1 means no button in the group is checked; a non-null error text, even an empty one,
        // marks the label.
        if (schemesRG.getCheckedRadioButtonId() == -1) {
            availedSchemesLable.setError("");
            missingRequiredData = true;
        } else {
            switch (schemesRG.getCheckedRadioButtonId()) {
                case R.id.yes:
                    data.setAvailedAnyGovernmentSchemes("Yes");

                    // collecting list of selected schemes
                    List<String> availedSchemes = new ArrayList<>();
                    if (workShedCheckBox.isChecked()) {
                        availedSchemes.add("Work Shed/Workshed cum Housing Scheme");
                        if (workShedRG.getCheckedRadioButtonId() == -1) {
                            workShedLabel.setError("");
                            missingRequiredData = true;
                        } else {
                            // Each button id maps to the exact string that prefillAvailableData
                            // compares against when editing.
                            switch (workShedRG.getCheckedRadioButtonId()) {
                                case R.id.cluster:
                                    data.setWorkShedSource("Cluster");
                                    break;
                                case R.id.group_approach:
                                    data.setWorkShedSource("Group approach");
                                    break;
                                case R.id.individuals:
                                    data.setWorkShedSource("Individuals");
                                    break;
                                case R.id.work_shed_other:
                                    data.setWorkShedSource("Others");
                                    break;
                            }
                        }
                    }
                    if (yarnCheckBox.isChecked()) {
                        availedSchemes.add("Yarn, dye or chemical subsidies");
                        if (yarnRG.getCheckedRadioButtonId() == -1) {
                            yarnLabel.setError("");
                            missingRequiredData = true;
                        } else {
                            switch (yarnRG.getCheckedRadioButtonId()) {
                                case R.id.yarn_nhdc:
                                    data.setYarnSource("NHDC (National Handloom Development Corporation)");
                                    break;
                                case R.id.yarn_other:
                                    data.setYarnSource("Others");
                                    break;
                            }
                        }
                    }
                    if (govtTrainingCheckBox.isChecked()) {
                        availedSchemes.add("Government Training");
                        // Training has no radio group to read; its answer is whatever the spinner
                        // handler last put in data, so null or blank (position 0 gives "") counts
                        // as missing.
                        if (data.getGoveTrainingSource() == null ||
                                data.getGoveTrainingSource().trim().length() == 0) {
                            gvtTrainingLabel.setError(" ");
                            missingRequiredData = true;
                        }
                    }
                    if (loomPartsCheckBox.isChecked()) {
                        availedSchemes.add("Loom or Loom Parts Subsidy");
                        if (loomPartsRG.getCheckedRadioButtonId() == -1) {
                            loomPartsLabel.setError("");
                            missingRequiredData = true;
                        } else {
                            switch (loomPartsRG.getCheckedRadioButtonId()) {
                                case R.id.loom_cluster:
                                    data.setLoomPartsSource("Cluster");
                                    break;
                                case R.id.loom_GA:
                                    data.setLoomPartsSource("Group approach");
                                    break;
                                case R.id.loom_other:
                                    data.setLoomPartsSource("Others");
                                    break;
                            }
                        }
                    }
                    if (creditCheckBox.isChecked()) {
                        availedSchemes.add("Credit or Loan Waiver Scheme");
                        if (creditRG.getCheckedRadioButtonId() == -1) {
                            creditLabel.setError("");
                            missingRequiredData = true;
                        } else {
                            switch (creditRG.getCheckedRadioButtonId()) {
                                case R.id.rrr:
                                    data.setCreditSource("RRR Package (Revival, Re-structured and Rehabilitation Package)");
                                    break;
                                case R.id.wcc:
                                    data.setCreditSource("WCC (Weavers Credit Centre)");
                                    break;
                                case R.id.credit_other:
                                    data.setCreditSource("Others");
                                    break;
                            }
                        }
                    }
                    // Schemes without a follow-up question only add their names and can never set
                    // the missing flag.
                    if (pavalaVaddiCheckBox.isChecked()) {
                        availedSchemes.add("Pavala Vaddi Scheme");
                    }
                    if (designSupportCheckBox.isChecked()) {
                        availedSchemes.add("Design Support");
                        if (designSupportRG.getCheckedRadioButtonId() == -1) {
                            designSupportLabel.setError("");
                            missingRequiredData = true;
                        } else {
                            switch (designSupportRG.getCheckedRadioButtonId()) {
                                case R.id.wsc_design:
                                    data.setDesignSupportSource("WSC (Weaver Service Centre)");
                                    break;
                                case R.id.design_support_other:
                                    data.setDesignSupportSource("Others");
                                    break;
                            }
                        }
                    }
                    if (fairsExhibitionsCheckBox.isChecked()) {
                        availedSchemes.add("Participation in Fairs/Exhibitions");
                    }
                    if (facilityCenterCheckBox.isChecked()) {
                        availedSchemes.add("Common Facility Center");
                    }
                    if (insuranceCheckBox.isChecked()) {
                        availedSchemes.add("Life or Health Insurance");
                    }
                    if (thriftFundCheckBox.isChecked()) {
                        availedSchemes.add("Thrift Fund Scheme");
                    }
                    if (pensionCheckBox.isChecked()) {
                        availedSchemes.add("Old Age/Aasra Pension");
                    }

                    // setting the list of selected schemes to the data to be sent
                    if (availedSchemes.size() > 0) {
                        data.setAvailedSchemes(availedSchemes);
                    } else {
                        shortToast("Please select atleast scheme you availed benefit of");
                        data.setAvailedSchemes(null);
                        return result;
                    }
                    break;
                // By the time No is checked the schemesRG listener has already unticked every box,
                // so the checkboxes are not read on this path.
                case R.id.no:
                    // No schemes, nor their sources, stay from an earlier Yes.
                    data = new SchemesAvailed();
                    data.setAvailedAnyGovernmentSchemes("No");
                    break;
            }
        }

        // result stays false when any required answer was missing.
        if (!missingRequiredData) {
            result = true;
        }
        return result;
    }
}
