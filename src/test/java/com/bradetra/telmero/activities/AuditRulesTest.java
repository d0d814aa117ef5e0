/*
 * Drives a new audit up to one screen, gives it answers that break a rule, and checks the field
 * error or toast it shows and that it opens no next screen. Several tests then correct the answer
 * and show that the screen moves on, so each rule is checked from both sides. The walking helpers
 * come from AppTestSupport.
 */
package com.bradetra.telmero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.bradetra.telmero.AppTestSupport;
import com.bradetra.telmero.models.FamilyMemberInformation;
import com.bradetra.telmero.models.GetDistrictInformation;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.MandalsList;
import com.bradetra.telmero.models.SchemesAvailed;
import com.google.gson.Gson;
import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules each screen of a new audit checks before it moves on. */
@RunWith(RobolectricTestRunner.class)
public class AuditRulesTest extends AppTestSupport {

    /**
     * Passes only when no screen was started since the last intent was taken. The check also takes
     * any queued intent, so it goes after the last click of a case.
     */
    private static void assertStays(Activity activity) {
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pinCodeNeedsSixCharacters() {
        AddressDetailsActivity address = toAddress();
        // Uses a different mandal and village from the ones fillAddress picks.
        select(address, R.id.mandals_spinner, "Choutuppal");
        select(address, R.id.villages_spinner, "Koyalagudem");
        type(address, R.id.house_number, "2-5");
        // Five characters, one short of the six the pin code needs.
        type(address, R.id.pincode, "50828");
        click(address, "Next");
        assertEquals("Invalid Pincode", error(address, R.id.pincode));
        assertStays(address);

        // Six characters are accepted, and next confirms that the owner screen opened.
        type(address, R.id.pincode, "508252");
        click(address, "Next");
        next(address, LoomOwnerDetailsActivity.class);
    }

    @Test
    public void aMandalWithoutANameIsPassedOverWhenTheVillagesAreListed() {
        HandloomLandingActivity landing = toLanding();
        // The fetched district data sits as JSON under districtInfo in audit_prefs. A MandalsList
        // with no fields set is put first, and commit writes it back synchronously before the
        // address screen is opened.
        SharedPreferences prefs = landing.getSharedPreferences("audit_prefs", Context.MODE_PRIVATE);
        GetDistrictInformation info = new Gson().fromJson(prefs.getString("districtInfo", null), GetDistrictInformation.class);
        info.getMandalsList().add(0, new MandalsList());
        prefs.edit().putString("districtInfo", new Gson().toJson(info)).commit();
        // The check is the walk itself: next inside fillAddress fails unless the owner screen
        // still opens.
        fillAddress(toAddress(landing));
    }

    @Test
    public void ownerNeedsTenDigitMobileTwelveDigitAadhaarAndAnAgeOver14() {
        LoomOwnerDetailsActivity owner = fillAddress(toAddress());
        type(owner, R.id.working_weaver_name, OWNER);
        type(owner, R.id.father_or_husband_name, "Narsimha");
        type(owner, R.id.primary_weaver_age, "42");
        // Nine and eleven digits, one short each, so both errors show after a single click.
        type(owner, R.id.primary_weaver_mobile_number, "987654321");
        type(owner, R.id.primary_weaver_aadhaar_number, "12341234123");
        click(owner, "Next");
        assertEquals("Invalid Mobile Number", error(owner, R.id.primary_weaver_mobile_number));
        assertEquals("Invalid Aadhar Card Number", error(owner, R.id.primary_weaver_aadhaar_number));
        assertStays(owner);

        type(owner, R.id.primary_weaver_mobile_number, "9876543210");
        type(owner, R.id.primary_weaver_aadhaar_number, "123412341234");
        // 14 is rejected and 15 accepted, so the age must be strictly above 14.
        type(owner, R.id.primary_weaver_age, "14");
        click(owner, "Next");
        assertEquals("Should be more than 14", error(owner, R.id.primary_weaver_age));
        assertStays(owner);

        type(owner, R.id.primary_weaver_age, "15");
        click(owner, "Next");
        next(owner, HouseholdInformationActivity.class);
    }

    @Test
    public void householdNeedsAtLeastTheOwner() {
        HouseholdInformationActivity household = fillOwner(fillAddress(toAddress()));
        click(household, "Next");
        // An empty count and a zero count give different errors, and the least count allowed is 1,
        // the owner.
        assertEquals("Required", error(household, R.id.number_of_family_members));
        type(household, R.id.number_of_family_members, "0");
        click(household, "Next");
        assertEquals("Should be at least 1", error(household, R.id.number_of_family_members));
        assertStays(household);
    }

    @Test
    public void anOtherOccupationIsTakenOnceTypedAfterAMiss() {
        AddMemberProfileActivity owner = openAddMember(fillHousehold(fillOwner(fillAddress(toAddress()))));
        ((RadioGroup) owner.findViewById(R.id.gender_radio_group)).check(R.id.male);
        select(owner, R.id.education_level_spinner, "Primary (Passed Std V)");
        // Choosing Others makes the other occupation field required.
        select(owner, R.id.occupation_spinner, "Others");
        click(owner, "Add");
        assertEquals("Required", error(owner, R.id.other_occupation));
        assertTrue(!owner.isFinishing());

        // After the miss, typing the occupation lets Add succeed, and the typed text, not Others,
        // comes back in MemberInfo.
        type(owner, R.id.other_occupation, "Tailoring");
        click(owner, "Add");
        assertTrue(owner.isFinishing());
        assertEquals("Tailoring", ((FamilyMemberInformation) shadowOf(owner).getResultIntent()
                .getSerializableExtra("MemberInfo")).getOccupation());
    }

    @Test
    public void loomCountsMustAddUpAndEachTickedEquipmentNeedsItsCount() {
        LoomProfileActivity looms = addMembers(fillHousehold(fillOwner(fillAddress(toAddress()))));
        // 2 looms against 1 active and 0 idle do not add up, so a toast is shown.
        type(looms, R.id.no_of_looms_in_location, "2");
        type(looms, R.id.no_of_active_looms, "1");
        type(looms, R.id.no_of_idle_loom, "0");
        click(looms, "Next");
        assertTrue(ShadowToast.showedToast(
                "Sum of Active, Intemittently working and Idle looms count should be equal to total looms"));
        assertStays(looms);

        // 1 active plus 1 idle now makes 2. Ticking the ASU box then needs its machine count.
        type(looms, R.id.no_of_idle_loom, "1");
        ((CheckBox) looms.findViewById(R.id.asu)).setChecked(true);
        click(looms, "Next");
        assertEquals("Please enter number of machines", error(looms, R.id.no_of_asu));
        assertStays(looms);

        // 99999999999 is larger than an int can hold, and the ASU count gets the same error as an
        // empty one.
        type(looms, R.id.no_of_asu, "99999999999");
        click(looms, "Next");
        assertEquals("Please enter number of machines", error(looms, R.id.no_of_asu));
        // In the total looms field the same digits are cleared as they are typed, with an error
        // shown before any click.
        type(looms, R.id.no_of_looms_in_location, "99999999999");
        assertEquals("", text(looms, R.id.no_of_looms_in_location));
        assertEquals("Please enter a valid value", error(looms, R.id.no_of_looms_in_location));
        assertStays(looms);
    }

    @Test
    public void schemesYesNeedsASchemeAndEachSchemeItsSource() {
        SchemesAvailedActivity schemes = fillLoomProfile(addMembers(fillHousehold(fillOwner(fillAddress(toAddress())))));
        ((RadioGroup) schemes.findViewById(R.id.schemes_or_subsidies_yn_rg)).check(R.id.yes);
        // Yes with no scheme ticked gives a toast.
        click(schemes, "Next");
        assertTrue(ShadowToast.showedToast("Please select atleast scheme you availed benefit of"));
        assertStays(schemes);

        ((CheckBox) schemes.findViewById(R.id.f_2_1)).setChecked(true);
        ((CheckBox) schemes.findViewById(R.id.f_2_3)).setChecked(true);
        // Two schemes ticked with no source chosen for either keeps the screen open.
        click(schemes, "Next");
        assertEquals("", error(schemes, R.id.workshed_label));
        assertEquals(" ", error(schemes, R.id.gvt_training_label));
        assertStays(schemes);
    }

    @Test
    public void schemesNoKeepsNoSchemeOrSourceOfAnEarlierYes() {
        SchemesAvailedActivity schemes = fillLoomProfile(addMembers(fillHousehold(fillOwner(fillAddress(toAddress())))));
        fillSchemes(schemes);
        ((RadioGroup) schemes.findViewById(R.id.schemes_or_subsidies_yn_rg)).check(R.id.no);
        // Switching to No after a full Yes answer drops the ticked schemes and their source from
        // what is saved.
        click(schemes, "Next");
        SchemesAvailed saved = stored(next(schemes, IncomeFutureActivity.class)).getHandloomDetails().getSchemesAvailed();
        assertEquals("No", saved.getAvailedAnyGovernmentSchemes());
        assertNull(saved.getAvailedSchemes());
        assertNull(saved.getWorkShedSource());
    }

    @Test
    public void everyIncomeQuestionNeedsAnAnswer() {
        IncomeFutureActivity income = toIncome();
        // For loomRecord's respondent-owned loom, the material source question is shown.
        assertEquals(View.VISIBLE, income.findViewById(R.id.material_source_spinner).getVisibility());
        // Saving with nothing answered marks each question's label with an error.
        click(income, "Save");
        assertEquals(" ", error(income, R.id.material_source_label));
        assertEquals(" ", error(income, R.id.funds_source_label));
        assertEquals(" ", error(income, R.id.income_from_weaving_label));
        assertEquals(" ", error(income, R.id.income_from_other_label));
        assertEquals(" ", error(income, R.id.interested_label));

        fillIncome(income);
        ((RadioGroup) income.findViewById(R.id.interested_radiogroup)).check(R.id.yes);
        // Yes for interest adds two more required questions, type of business and any support.
        click(income, "Save");
        assertEquals(" ", error(income, R.id.type_of_business_label));
        assertEquals(" ", error(income, R.id.any_support_label));
        assertStays(income);
    }

    @Test
    public void sourcesAreAskedOnlyForALoomTheRespondentOwnsAndWorks() {
        Intent record = loomRecord();
        ((LoomSpecifics) record.getSerializableExtra("specifics")).setLoomOwner("Owned by Master Weaver");
        // The loom is marked as owned by a master weaver, so the income screen hides both source
        // questions.
        IncomeFutureActivity income = toIncome(record);
        assertEquals(View.GONE, income.findViewById(R.id.material_source_spinner).getVisibility());
        assertEquals(View.GONE, income.findViewById(R.id.funds_source_spinner).getVisibility());
        ((RadioGroup) income.findViewById(R.id.income_from_weaving_radio_group)).check(R.id.income_range_three);
        ((RadioGroup) income.findViewById(R.id.income_from_other_radio_group)).check(R.id.income_range_one);
        ((RadioGroup) income.findViewById(R.id.interested_radiogroup)).check(R.id.no);
        type(income, R.id.other_business_interest, "Tailoring");
        click(income, "Save");
        // Saved with no raw material source, and next confirms that Save returned to the landing
        // screen.
        assertNull(stored(income).getHandloomDetails().getIncomeAndFuture().getRawMaterialSource());
        next(income, HandloomLandingActivity.class);
    }
}
