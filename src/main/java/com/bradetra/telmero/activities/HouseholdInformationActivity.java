/*
 * Shows one number field, filled from the stored audit when both "edit_mode" and "audit_id" come
 * in. On Next it checks the field, writes the count into the stored audit and opens the
 * demographic instructions. Both reads fetch the audit by the "audit_id" extra, and "edit_mode" is
 * passed on only when it came in.
 */
package com.bradetra.telmero.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.telmero.auditcenterapplication.R;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.HouseholdInformation;

/**
 * Asks how many family members the household has, the owner being the first of them, and passes
 * the count on to the family members screens.
 */
public class HouseholdInformationActivity extends BaseActivity {

    EditText numberOfFamilyMembers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.household_information_activity);
        setupTemplate("Household Information");
        numberOfFamilyMembers = (EditText) findViewById(R.id.number_of_family_members);
        if (getIntent().hasExtra("edit_mode") && getIntent().hasExtra("audit_id")) {
            HouseholdInformation info = new AuditDataAccessObject(this).getAuditData(getIntent().getStringExtra("audit_id"))
                    .getHandloomDetails().getHouseholdInformation();
            if (info != null)
                numberOfFamilyMembers.setText(String.valueOf(info.getNumberOfFamilyMembers()));
        }
    }

    public void nextPage(View view) {
        String count = numberOfFamilyMembers.getText().toString().trim();
        int total = 0;
        try {
            // Empty text, non-digits or a value past int range throw here and leave total at 0. So
            // "abc" gives 0 and "Should be at least 1", "" gives "Required", and "0" or "-2" also
            // fail the check below.
            total = Integer.valueOf(count);
        } catch (NumberFormatException e) {
            // reported below
        }
        if (total < 1) {
            numberOfFamilyMembers.setError(count.length() > 0 ? "Should be at least 1" : "Required");
            longToast("Please enter all the details.");
            return;
        }
        AuditDataAccessObject dao = new AuditDataAccessObject(this);
        // Reloads the stored audit so its other sections survive; any earlier household section is
        // replaced by a fresh object.
        OfflineAuditData auditData = dao.getAuditData(getIntent().getStringExtra("audit_id"));
        HouseholdInformation info = new HouseholdInformation();
        info.setNumberOfFamilyMembers(total);
        auditData.getHandloomDetails().setHouseholdInformation(info);
        dao.createOrUpdateRecord(auditData);

        Intent intent = new Intent(this, DemographicInstructionsActivity.class);
        // The next screen gets the audit's hhdId under "audit_id" and the checked count, at least
        // 1, as an int.
        intent.putExtra("audit_id", auditData.getHhdId());
        intent.putExtra("total_members", total);
        if (getIntent().hasExtra("edit_mode"))
            intent.putExtra("edit_mode", true);
        startActivity(intent);
    }
}
