/*
 * Collects a loom's production details through checkboxes and numeric fields, and hands a filled
 * ProductionProfile to the host activity when the Add button's validation passes. onCreateView
 * inflates the layout. initializeViews then copies the LOOM_ID and UNIQUE_ID arguments into the
 * profile, binds every widget and wires the listeners. Those listeners show or hide each
 * category's sub-type group and clear its boxes, restrict yarn choices when only Single is ticked,
 * and cap the warp count by the days per warp. On Add, prepareAndValidateData reads the widget
 * states into the one profile object and flags empty or non-numeric fields. Only if it succeeds is
 * the profile passed to the listener captured in onAttach, so the host activity must implement
 * OnValidProductionProfileListener.
 */
package com.bradetra.telmero.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.models.ProductionProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget fields are assigned in initializeViews and read both by the listeners and by validation,
 * so they hold views only after onCreateView has run.
 */
public class ProductionProfileFragment extends Fragment {

    TextView primaryMaterialLabel;
    EditText daysToWeaveOneWarp;
    EditText numOfWarpsWoven;
    EditText avgLengthOfWarp;
    EditText avgWage;

    CheckBox sarees;
    TextView sareesTypeLabel;
    CheckBox gadwal;
    CheckBox gollabhama;
    CheckBox narayanpet;
    CheckBox ikat;
    CheckBox otherSarees;

    CheckBox yardage;
    TextView yardageTypeLabel;
    CheckBox dressY;
    CheckBox shirtingY;
    CheckBox suitingY;
    CheckBox otherYardage;

    CheckBox furnishing;
    TextView furnishingTypeLabel;
    CheckBox bedLinen;
    CheckBox tableLinen;
    CheckBox towelsF;
    CheckBox carpetsF;
    CheckBox othersFurnishing;

    CheckBox livery;
    TextView liveryTypeLabel;
    CheckBox shirtingL;
    CheckBox suitingL;
    CheckBox towelsL;
    CheckBox carpetsL;
    CheckBox othersLivery;

    TextView yarnTypeLabel;

    CheckBox singleCB;
    CheckBox mixedCB;

    CheckBox cotton;
    CheckBox silk;
    CheckBox wool;
    CheckBox polyester;
    CheckBox linen;
    CheckBox otherYarn;

    /**
     * One instance is filled on every Add press, so values set by an earlier press stay unless a
     * later press overwrites or nulls them, and the listener receives this same object each time.
     */
    ProductionProfile productionProfile;
    /**
     * Set in onAttach, which runs before onCreateView, so it is already assigned by the time the
     * Add button can be pressed.
     */
    OnValidProductionProfileListener mCallback;

    //In effect: while only Single is selected, checking one yarn type deselects the other types
    CompoundButton.OnCheckedChangeListener yarnSingleSelectionManager = new CompoundButton.OnCheckedChangeListener() {
        // Each of the six yarn boxes uses this listener. Checking one unchecks the other five, and
        // each of those setChecked(false) calls re-enters here with isChecked false, which does
        // nothing, so the calls cannot loop. Boxes are told apart by view id, so the six ids must
        // differ. With Mixed ticked, the whole block is skipped and types can be combined freely.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (singleCB.isChecked() && !mixedCB.isChecked()) {
                if (isChecked) {
                    if (buttonView.getId() != cotton.getId())
                        cotton.setChecked(false);
                    if (buttonView.getId() != silk.getId())
                        silk.setChecked(false);
                    if (buttonView.getId() != wool.getId())
                        wool.setChecked(false);
                    if (buttonView.getId() != polyester.getId())
                        polyester.setChecked(false);
                    if (buttonView.getId() != linen.getId())
                        linen.setChecked(false);
                    if (buttonView.getId() != otherYarn.getId())
                        otherYarn.setChecked(false);
                }
            }
        }
    };

    /**
     * Creates the profile once per fragment instance, before any argument or widget is read into
     * it.
     */
    public ProductionProfileFragment() {
        productionProfile = new ProductionProfile();
    }

    /**
     * onValidData is called only after prepareAndValidateData has returned true for the current
     * widget states.
     */
    public interface OnValidProductionProfileListener {
        public void onValidData(ProductionProfile productionProfile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_production_profile, container, false);
        // Widgets must be bound before anything reads them; initializeViews also reads the
        // fragment arguments into the profile.
        initializeViews(rootView);
        setupTemplate(rootView, getResources().getString(R.string.Production_Profile));
        return rootView;
    }

    protected void setupTemplate(View rootView, String title) {
        // The inflated layout must contain default_header_title, since findViewById returns null
        // when the id is absent and setText would then throw.
        TextView titleTV = (TextView) rootView.findViewById(R.id.default_header_title);
        titleTV.setText(title);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time if the activity lacks the interface, so a wrong host
            // surfaces at once rather than on the first Add press.
            mCallback = (OnValidProductionProfileListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    private void initializeViews(View view) {
        primaryMaterialLabel = (TextView) view.findViewById(R.id.primary_material_label);
        // getArguments() must return a Bundle here, or containsKey throws. The loom id replaces
        // every "-" in the f_1 string for the label and is stored as the barcode number.
        if (getArguments().containsKey("LOOM_ID")){
            primaryMaterialLabel.setText(getResources().getString(R.string.f_1).replace("-", getArguments().getString("LOOM_ID", "")));
            productionProfile.setBarcodeNumber(getArguments().getString("LOOM_ID", ""));
        }
        if (getArguments().containsKey("UNIQUE_ID")){
            // getInt runs only when the key is present, so a missing id leaves the profile's
            // unique loom number unchanged.
            productionProfile.setUniqueLoomNumber(getArguments().getInt("UNIQUE_ID"));
        }

        //Sarees
        sarees = (CheckBox) view.findViewById(R.id.sarees);
        // The listener reads gadwal and the other type boxes only when toggled, so binding them
        // after this line works. Unchecking Sarees hides the group and clears every saree type, so
        // hidden boxes never count during validation.
        sarees.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    view.findViewById(R.id.saree_type_container).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.saree_type_container).setVisibility(View.GONE);
                    gadwal.setChecked(false);
                    gollabhama.setChecked(false);
                    narayanpet.setChecked(false);
                    ikat.setChecked(false);
                    otherSarees.setChecked(false);
                }
            }
        });
        sareesTypeLabel = (TextView) view.findViewById(R.id.saree_type_label);
        gadwal = (CheckBox) view.findViewById(R.id.gadwal);
        gollabhama = (CheckBox) view.findViewById(R.id.gollabhama);
        narayanpet = (CheckBox) view.findViewById(R.id.narayanpet);
        ikat = (CheckBox) view.findViewById(R.id.ikat);
        otherSarees = (CheckBox) view.findViewById(R.id.other_saree_type);

        //Yardage
        yardage = (CheckBox) view.findViewById(R.id.yardage);
        // Same pattern as Sarees: unchecking Yardage hides its group and clears all four yardage
        // boxes.
        yardage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    view.findViewById(R.id.yardage_container).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.yardage_container).setVisibility(View.GONE);
                    dressY.setChecked(false);
                    shirtingY.setChecked(false);
                    suitingY.setChecked(false);
                    otherYardage.setChecked(false);
                }
            }
        });
        yardageTypeLabel = (TextView) view.findViewById(R.id.yardage_type_label);
        dressY = (CheckBox) view.findViewById(R.id.dress_material);
        shirtingY = (CheckBox) view.findViewById(R.id.shirting_material);
        suitingY = (CheckBox) view.findViewById(R.id.suiting);
        otherYardage = (CheckBox) view.findViewById(R.id.other_yardage_type);

        //Furnishing
        furnishing = (CheckBox) view.findViewById(R.id.furnishing);
        // Unchecking Furnishing hides its group and clears all five furnishing boxes, so none of
        // them is collected later.
        furnishing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    view.findViewById(R.id.furnishing_container).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.furnishing_container).setVisibility(View.GONE);
                    bedLinen.setChecked(false);
                    tableLinen.setChecked(false);
                    towelsF.setChecked(false);
                    carpetsF.setChecked(false);
                    othersFurnishing.setChecked(false);
                }
            }
        });
        furnishingTypeLabel = (TextView) view.findViewById(R.id.furnishing_type_label);
        bedLinen = (CheckBox) view.findViewById(R.id.bed_linen);
        tableLinen = (CheckBox) view.findViewById(R.id.table_linen);
        towelsF = (CheckBox) view.findViewById(R.id.towels);
        carpetsF = (CheckBox) view.findViewById(R.id.carpets_durries);
        othersFurnishing = (CheckBox) view.findViewById(R.id.other_furnishing_type);

        //Livery
        livery = (CheckBox) view.findViewById(R.id.livery);
        // Unchecking Livery hides its group and clears all five livery boxes in the same way.
        livery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    view.findViewById(R.id.livery_container).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.livery_container).setVisibility(View.GONE);
                    shirtingL.setChecked(false);
                    suitingL.setChecked(false);
                    towelsL.setChecked(false);
                    carpetsL.setChecked(false);
                    othersLivery.setChecked(false);
                }
            }
        });
        liveryTypeLabel = (TextView) view.findViewById(R.id.livery_type_label);
        shirtingL = (CheckBox) view.findViewById(R.id.shirting_material_livery);
        suitingL = (CheckBox) view.findViewById(R.id.suiting_livery);
        towelsL = (CheckBox) view.findViewById(R.id.towel_bedsheet);
        carpetsL = (CheckBox) view.findViewById(R.id.carpets_durries_livery);
        othersLivery = (CheckBox) view.findViewById(R.id.other_livery_type);

        //Yarn Type
        singleCB = (CheckBox) view.findViewById(R.id.single);
        // Checking Single while Mixed is off clears all six yarn types, so the one-type rule
        // starts from an empty set. If Mixed is already on, existing choices are kept.
        singleCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !mixedCB.isChecked()) {
                    cotton.setChecked(false);
                    silk.setChecked(false);
                    wool.setChecked(false);
                    polyester.setChecked(false);
                    linen.setChecked(false);
                    otherYarn.setChecked(false);
                }
            }
        });
        mixedCB = (CheckBox) view.findViewById(R.id.mixed);
        // Unchecking Mixed clears every yarn type, even while Single stays checked, so a
        // combination made under Mixed cannot carry over into single mode. Checking Mixed changes
        // nothing.
        mixedCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    cotton.setChecked(false);
                    silk.setChecked(false);
                    wool.setChecked(false);
                    polyester.setChecked(false);
                    linen.setChecked(false);
                    otherYarn.setChecked(false);
                }
            }
        });

        yarnTypeLabel = (TextView) view.findViewById(R.id.yarn_type_label);
        cotton = (CheckBox) view.findViewById(R.id.cotton);
        // The shared listener reads singleCB and mixedCB, which are both bound above before any
        // yarn box can fire.
        cotton.setOnCheckedChangeListener(yarnSingleSelectionManager);
        silk = (CheckBox) view.findViewById(R.id.silk);
        silk.setOnCheckedChangeListener(yarnSingleSelectionManager);
        wool = (CheckBox) view.findViewById(R.id.wool);
        wool.setOnCheckedChangeListener(yarnSingleSelectionManager);
        polyester = (CheckBox) view.findViewById(R.id.polyester);
        polyester.setOnCheckedChangeListener(yarnSingleSelectionManager);
        linen = (CheckBox) view.findViewById(R.id.linen);
        linen.setOnCheckedChangeListener(yarnSingleSelectionManager);
        otherYarn = (CheckBox) view.findViewById(R.id.other_yarn_type);
        otherYarn.setOnCheckedChangeListener(yarnSingleSelectionManager);

        //Warp Weaving details
        daysToWeaveOneWarp = (EditText) view.findViewById(R.id.days_to_weave_one_warp);
        numOfWarpsWoven = (EditText) view.findViewById(R.id.warps_woven);
        numOfWarpsWoven.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text skips the cap, including the empty text left by the clearing below.
                if(s != null && s.length() > 0){
                    // The cap is only checked when days per warp is already filled in; entering
                    // warps first and days afterwards skips this check entirely. A count beyond
                    // int range skips it too, and is flagged when the profile is added.
                    if(daysToWeaveOneWarp.getText().toString().trim().length() > 0){
                        try {
                            int daysTakenToWeaveOneWarp = Integer.valueOf(daysToWeaveOneWarp.getText().toString().trim());
                            // A day count of zero skips the cap instead of dividing by zero.
                            if(daysTakenToWeaveOneWarp != 0){
                                // Integer division: with 30 days per warp, 365 / 30 gives 12, so
                                // typing 13 sets the error and empties the field, while 12 is
                                // accepted.
                                int maxWarps = (365 / daysTakenToWeaveOneWarp);
                                if(Integer.valueOf(s.toString()) > maxWarps){
                                    numOfWarpsWoven.setError("As per the days you mentioned maximum numbers of warps could be only " + maxWarps);
                                    // Clearing the text re-enters afterTextChanged with an empty
                                    // Editable, which the length check above ignores. The error
                                    // set just before stays on the field.
                                    numOfWarpsWoven.setText("");
                                }
                            }
                        } catch (NumberFormatException e) {
                            // Non-numeric text in either field is only logged here; the cap is
                            // skipped and the field is reported when Add is pressed.
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        avgLengthOfWarp = (EditText) view.findViewById(R.id.length_of_warp);
        avgWage = (EditText) view.findViewById(R.id.avg_wage);

        // The focus listener is a field initializer, so it already exists when these lines run
        // even though it is declared at the end of the class.
        daysToWeaveOneWarp.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
        numOfWarpsWoven.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
        avgLengthOfWarp.setOnFocusChangeListener(numericTextFieldFocusChangeListener);
        avgWage.setOnFocusChangeListener(numericTextFieldFocusChangeListener);

        //add_button
        view.findViewById(R.id.add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When validation fails, this general toast follows any more specific toast that
                // prepareAndValidateData has already shown.
                if (prepareAndValidateData()) {
                    // The callback receives the fragment's own profile object, which later presses
                    // keep mutating.
                    mCallback.onValidData(productionProfile);
                } else {
                    shortToast("Please enter all the details");
                }
            }
        });
    }

    private void shortToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Works in two stages. First, each checked product category must have at least one sub-type,
     * or the method returns false at once and never reaches the later categories. After that,
     * failures only clear valid, and checking stops at the first missing level: at least one
     * category, then Single or Mixed, then a yarn type, and only then the four numeric fields. All
     * four fields are checked, so each empty or non-integer one gets its own error.
     */
    private boolean prepareAndValidateData() {
        boolean valid = true, allRequiredDataEntered = true;
        List<String> primaryMaterialProduced = new ArrayList<>();
        //accumulate sarees
        if (sarees.isChecked()) {
            primaryMaterialProduced.add("Sarees");

            List<String> typeOfSaree = new ArrayList<>();
            if (gadwal.isChecked()) {
                typeOfSaree.add("Gadwal");
            }
            if (gollabhama.isChecked()) {
                typeOfSaree.add("Gollabhama");
            }
            if (narayanpet.isChecked()) {
                typeOfSaree.add("Narayanpet");
            }
            if (ikat.isChecked()) {
                typeOfSaree.add("Ikat");
            }
            if (otherSarees.isChecked()) {
                typeOfSaree.add("Others");
            }
            // An empty list means Sarees is checked with no type. Saree types are nulled and the
            // method stops before yardage, furnishing, livery or yarn are read.
            if (typeOfSaree.size() > 0) {
                productionProfile.setTypeOfSaree(typeOfSaree);
            } else {
                shortToast("Please select atleast one Saree Type");
                productionProfile.setTypeOfSaree(null);
                return false;
            }
        } else {
            productionProfile.setTypeOfSaree(null);
        }

        //accumulate yardage
        if (yardage.isChecked()) {
            primaryMaterialProduced.add("Yardage");

            List<String> typeOfYardage = new ArrayList<>();
            if (dressY.isChecked()) {
                typeOfYardage.add("Dress Material");
            }
            if (shirtingY.isChecked()) {
                typeOfYardage.add("Shirting Material");
            }
            if (suitingY.isChecked()) {
                typeOfYardage.add("Suiting Material");
            }
            if (otherYardage.isChecked()) {
                typeOfYardage.add("Others");
            }
            // An empty list nulls the yardage types and returns false before furnishing and livery
            // are read; saree types set above stay stored.
            if (typeOfYardage.size() > 0) {
                productionProfile.setTypeOfYardage(typeOfYardage);
            } else {
                shortToast("Please select atleast one Yardage Type");
                productionProfile.setTypeOfYardage(null);
                return false;
            }
        } else {
            productionProfile.setTypeOfYardage(null);
        }

        //accumulate furnishing
        if (furnishing.isChecked()) {
            primaryMaterialProduced.add("Furnishing");

            List<String> typeOfFurnishing = new ArrayList<>();
            if (bedLinen.isChecked()) {
                typeOfFurnishing.add("Bed Linen");
            }
            if (tableLinen.isChecked()) {
                typeOfFurnishing.add("Table Linen");
            }
            if (towelsF.isChecked()) {
                typeOfFurnishing.add("Towels");
            }
            if (carpetsF.isChecked()) {
                typeOfFurnishing.add("Carpets/Durries");
            }
            if (othersFurnishing.isChecked()) {
                typeOfFurnishing.add("Others");
            }
            // An empty furnishing list returns false here, so livery and yarn data from this press
            // are never collected.
            if (typeOfFurnishing.size() > 0) {
                productionProfile.setTypeOfFurnishing(typeOfFurnishing);
            } else {
                shortToast("Please select atleast one Furniture Type");
                productionProfile.setTypeOfFurnishing(null);
                return false;
            }
        } else {
            productionProfile.setTypeOfFurnishing(null);
        }

        //accumulate livery
        if (livery.isChecked()) {
            primaryMaterialProduced.add("Livery");

            List<String> typeOfLivery = new ArrayList<>();
            if (shirtingL.isChecked()) {
                typeOfLivery.add("Shirting Material");
            }
            if (suitingL.isChecked()) {
                typeOfLivery.add("Suiting Material");
            }
            if (towelsL.isChecked()) {
                typeOfLivery.add("Towels/Bed sheets");
            }
            if (carpetsL.isChecked()) {
                typeOfLivery.add("Carpets/Durries");
            }
            if (othersLivery.isChecked()) {
                typeOfLivery.add("Others");
            }
            // An empty livery list returns false; this is the last early return, and all later
            // failures only clear valid.
            if (typeOfLivery.size() > 0) {
                productionProfile.setTypeOfLivery(typeOfLivery);
            } else {
                shortToast("Please select atleast one Livery Type");
                productionProfile.setTypeOfLivery(null);
                return false;
            }
        } else {
            productionProfile.setTypeOfLivery(null);
        }

        // Reached only when every checked category has a sub-type. Category names follow the fixed
        // order Sarees, Yardage, Furnishing, Livery, whatever order they were ticked in.
        if (primaryMaterialProduced.size() > 0) {
            productionProfile.setPrimaryMaterialProduced(primaryMaterialProduced);

            //single
            List<String> singleMixed = new ArrayList<>();
            // Both boxes may be stored together, giving ["Single", "Mixed"].
            if (singleCB.isChecked()) {
                singleMixed.add("Single");
            }
            if (mixedCB.isChecked()) {
                singleMixed.add("Mixed");
            }
            // With neither box ticked, yarn types and the warp fields are not read, so their
            // earlier stored values remain in the profile.
            if (singleMixed.size() > 0) {
                productionProfile.setSingleOrMixedYarn(singleMixed);

                //types
                List<String> typeOfYarn = new ArrayList<>();
                // Types are collected in a fixed order; for example, Mixed with Silk and Cotton
                // ticked stores ["Cotton", "Silk"].
                if (cotton.isChecked()) {
                    typeOfYarn.add("Cotton");
                }
                if (silk.isChecked()) {
                    typeOfYarn.add("Silk");
                }
                if (wool.isChecked()) {
                    typeOfYarn.add("Wool");
                }
                if (polyester.isChecked()) {
                    typeOfYarn.add("Polyester");
                }
                if (linen.isChecked()) {
                    typeOfYarn.add("Linen");
                }
                if (otherYarn.isChecked()) {
                    typeOfYarn.add("Others");
                }
                if (typeOfYarn.size() > 0) {
                    productionProfile.setTypeOfYarnUsed(typeOfYarn);

                    //warp weaving details
                    String temp = daysToWeaveOneWarp.getText().toString().trim();
                    // Whitespace-only input counts as empty because of the trim above.
                    if (temp.length() == 0) {
                        daysToWeaveOneWarp.setError("Required");
                        allRequiredDataEntered = false;
                    } else {
                        // Integer.valueOf throws NumberFormatException on text that is not an int,
                        // including values beyond int range, which marks the field.
                        try {
                            productionProfile.setDaysTakenToWeaveOneWarp(Integer.valueOf(temp));
                        } catch (NumberFormatException e) {
                            daysToWeaveOneWarp.setError("Invalid number");
                            allRequiredDataEntered = false;
                        }
                    }
                    temp = numOfWarpsWoven.getText().toString().trim();
                    if (temp.length() == 0) {
                        numOfWarpsWoven.setError("Required");
                        allRequiredDataEntered = false;
                    } else {
                        try {
                            // The count is stored as typed; the 365-day cap from the text watcher
                            // is not applied again here.
                            productionProfile.setWarpsWovenInAYear(Integer.valueOf(temp));
                        } catch (NumberFormatException e) {
                            numOfWarpsWoven.setError("Invalid number");
                            allRequiredDataEntered = false;
                        }
                    }
                    temp = avgLengthOfWarp.getText().toString().trim();
                    if (temp.length() == 0) {
                        avgLengthOfWarp.setError("Required");
                        allRequiredDataEntered = false;
                    } else {
                        try {
                            // Only whole numbers are accepted; text such as "12.5" fails to parse
                            // and marks the field.
                            productionProfile.setAvgLengthOfWarp(Integer.valueOf(temp));
                        } catch (NumberFormatException e) {
                            avgLengthOfWarp.setError("Invalid number");
                            allRequiredDataEntered = false;
                        }
                    }
                    temp = avgWage.getText().toString().trim();
                    if (temp.length() == 0) {
                        avgWage.setError("Required");
                        allRequiredDataEntered = false;
                    } else {
                        try {
                            productionProfile.setAverageWagesPerWarp(Integer.valueOf(temp));
                        } catch (NumberFormatException e) {
                            avgWage.setError("Invalid number");
                            allRequiredDataEntered = false;
                        }
                    }

                    // Fields that parsed stay stored in the profile even when another field fails.
                    if (!allRequiredDataEntered) {
                        valid = false;
                    }
                } else {
                    shortToast("Please select atleast one Yarn Type");
                    productionProfile.setTypeOfYarnUsed(null);
                    valid = false;
                }
            } else {
                shortToast("Please select Yarn you are using");
                productionProfile.setSingleOrMixedYarn(null);
                valid = false;
            }
        } else {
            shortToast("Please select atleast one Primary Material that is produced");
            productionProfile.setPrimaryMaterialProduced(null);
            valid = false;
        }

        // True only when no later check has cleared valid; the early returns above have already
        // returned false.
        return valid;
    }

    /**
     * When a field gains focus and holds exactly "0", it is emptied so typing does not follow a
     * leading zero; "00" or " 0" are left as they are.
     */
    private View.OnFocusChangeListener numericTextFieldFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                String temp = ((EditText) v).getText().toString();
                if (temp.equals("0")) {
                    ((EditText) v).setText("");
                }
            }
        }
    };
}
