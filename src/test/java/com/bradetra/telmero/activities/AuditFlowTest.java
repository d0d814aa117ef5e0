/*
 * Walks a new audit forward with the shared fill steps and, after each screen, reads the saved
 * record through stored to check what reached the database. Each test starts again from sign-in,
 * so a screen that breaks fails its own test and every test that walks past it. The server start
 * and stop around the class are inherited.
 */
package com.bradetra.telmero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.bradetra.telmero.AppTestSupport;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.FamilyMemberInformation;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.LoomProfile;
import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A new audit from the landing screen to "save for later", one screen a test. */
@RunWith(RobolectricTestRunner.class)
public class AuditFlowTest extends AppTestSupport {

    @Test
    public void startAuditOpensTheAddressScreenWithANewRecord() {
        HandloomLandingActivity landing = toLanding();
        click(landing, "Start Audit");
        fixLocation();
        // Peeked, not taken, since the test only inspects the intent and starts no screen from it.
        Intent intent = shadowOf(landing).peekNextStartedActivity();
        assertEquals(AddressDetailsActivity.class.getName(), intent.getComponent().getClassName());
        OfflineAuditData audit = (OfflineAuditData) intent.getSerializableExtra("audit_data");
        // The new household id begins with the signed-in user name.
        assertTrue(audit.getHhdId(), audit.getHhdId().startsWith(USER));
        assertEquals(USER, audit.getUsername());
        assertEquals(AuditDataAccessObject.IN_PROGRESS, audit.getStatus());
        assertNotNull(audit.getAuditStartTime());
        // The fix from fixLocation reaches the address screen as strings on the intent.
        assertEquals("17.3476", intent.getStringExtra("latitude"));
        assertEquals("78.8166", intent.getStringExtra("longitude"));
    }

    @Test
    public void addressIsStoredWithTheLocation() {
        // Read through the owner screen's intent, which shows the address screen saved before it
        // moved on.
        HandloomDetails details = stored(fillAddress(toAddress())).getHandloomDetails();
        assertEquals("Yadadri Bhuvanagiri", details.getAddressDetails().getDistrictName());
        assertEquals("Pochampally", details.getAddressDetails().getMandalName());
        assertEquals("Jalalpur", details.getAddressDetails().getVillageName());
        assertEquals("508284", details.getAddressDetails().getPinCode());
        assertEquals("4-12/1", details.getAddressDetails().getHouseStreetNumber());
        assertEquals("17.3476", details.getLatitude());
    }

    @Test
    public void ownerDetailsAreStored() {
        OfflineAuditData audit = stored(fillOwner(fillAddress(toAddress())));
        assertEquals(OWNER, audit.getHandloomDetails().getLoomOwnerDetails().getWorkingWeaverFullName());
        assertEquals(42, audit.getHandloomDetails().getLoomOwnerDetails().getPrimaryWeaverAge());
        assertEquals("123412341234", audit.getHandloomDetails().getLoomOwnerDetails().getPrimaryWeaverAadhaarNumber());
        assertEquals("Pochampally", audit.getHandloomDetails().getAddressDetails().getMandalName());
    }

    @Test
    public void householdCountIsStoredAndPassedOn() {
        DemographicProfileActivity profile = fillHousehold(fillOwner(fillAddress(toAddress())));
        // The count reaches the family screen both as the total_members extra and in the saved
        // record.
        assertEquals(2, profile.getIntent().getIntExtra("total_members", 0));
        assertEquals(2, stored(profile).getHandloomDetails().getHouseholdInformation().getNumberOfFamilyMembers());
    }

    @Test
    public void firstMemberIsPrefilledAndNextWaitsForEveryMember() {
        DemographicProfileActivity profile = fillHousehold(fillOwner(fillAddress(toAddress())));
        AddMemberProfileActivity first = openAddMember(profile);
        assertEquals(OWNER, text(first, R.id.member_name));
        assertEquals("Self", ((Spinner) first.findViewById(R.id.relationship_spinner)).getSelectedItem());
        assertEquals("42", text(first, R.id.age));
        assertEquals("9876543210", text(first, R.id.mobile_number));
        // Closing the prefilled screen without adding, and then taking the peeked intent, empties
        // the queue, so addMembers opens a fresh member screen.
        first.finish();
        shadowOf(profile).getNextStartedActivity();

        // With none of the two members added yet, Next stays disabled.
        assertFalse(profile.findViewById(R.id.next_button).isEnabled());
        LoomProfileActivity looms = addMembers(profile);
        // Once both members are in, Add is disabled as well.
        assertFalse(profile.findViewById(R.id.add_button).isEnabled());
        List<FamilyMemberInformation> members = stored(looms).getHandloomDetails().getDemographicProfile().getFamilyMembersInformation();
        assertEquals(2, members.size());
        // Members are saved in the order they were added, owner first.
        assertEquals(OWNER, members.get(0).getName());
        assertEquals("Self", members.get(0).getRelationWithOwner());
        assertEquals("Weaving", members.get(0).getOccupation());
        assertEquals("Wife", members.get(1).getRelationWithOwner());
        assertEquals("Never attended school", members.get(1).getEducation());
    }

    @Test
    public void loomProfileIsStoredWithItsLoomRecord() {
        LoomProfile looms = stored(fillLoomProfile(addMembers(fillHousehold(fillOwner(fillAddress(toAddress()))))))
                .getHandloomDetails().getLoomProfile();
        assertEquals(1, looms.getNumberOfLooms());
        assertEquals(1, looms.getNumberOfActiveLooms());
        // The ticked warping checkbox is stored by its label, with its count of 2 beside it.
        assertEquals(List.of("Warping Machine"), looms.getPreLoomMechanizedEquipment());
        assertEquals(2, looms.getNumberOfWarpingMachines());
        assertEquals(BARCODE, looms.getLoomSpecifics().get(0).getBarcodeNumber());
        assertEquals(BARCODE, looms.getProductionProfiles().get(0).getBarcodeNumber());
        assertEquals("17.3476", looms.getLattitude());
    }

    @Test
    public void schemesAreStored() {
        IncomeFutureActivity income = toIncome();
        OfflineAuditData audit = stored(income);
        // The two ticked schemes come back as labels in tick-box order, with Cluster as the work
        // shed source.
        assertEquals("Yes", audit.getHandloomDetails().getSchemesAvailed().getAvailedAnyGovernmentSchemes());
        assertEquals(List.of("Work Shed/Workshed cum Housing Scheme", "Pavala Vaddi Scheme"),
                audit.getHandloomDetails().getSchemesAvailed().getAvailedSchemes());
        assertEquals("Cluster", audit.getHandloomDetails().getSchemesAvailed().getWorkShedSource());
    }

    @Test
    public void saveForLaterKeepsTheWholeAuditReadyToSubmit() {
        IncomeFutureActivity income = toIncome();
        fillIncome(income);
        click(income, "Save");
        // Save sends the auditor back to the landing screen with FLAG_ACTIVITY_CLEAR_TASK set,
        // which the bit mask below checks.
        Intent landing = shadowOf(income).getNextStartedActivity();
        assertEquals(HandloomLandingActivity.class.getName(), landing.getComponent().getClassName());
        assertTrue((landing.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        OfflineAuditData audit = stored(income);
        // Saving for later marks the audit READY_TO_SUBMIT and sets its end time, and every
        // earlier section is still in the one record.
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, audit.getStatus());
        HandloomDetails details = audit.getHandloomDetails();
        assertNotNull(details.getAuditEndTime());
        assertEquals("Jalalpur", details.getAddressDetails().getVillageName());
        assertEquals(OWNER, details.getLoomOwnerDetails().getWorkingWeaverFullName());
        assertEquals(2, details.getHouseholdInformation().getNumberOfFamilyMembers());
        assertEquals(2, details.getDemographicProfile().getFamilyMembersInformation().size());
        assertEquals(BARCODE, details.getLoomProfile().getLoomSpecifics().get(0).getBarcodeNumber());
        assertEquals("Cluster", details.getSchemesAvailed().getWorkShedSource());
        assertEquals("Master Weaver", details.getIncomeAndFuture().getRawMaterialSource());
        assertEquals("Self", details.getIncomeAndFuture().getFundsSource());
        // The checked income ranges are stored as labels: range two as 5001-10000 and range one as
        // Less than 5000.
        assertEquals("5001-10000", details.getIncomeAndFuture().getWeavingIncome());
        assertEquals("Less than 5000", details.getIncomeAndFuture().getOtherSourcesIncome());
        assertEquals("No", details.getIncomeAndFuture().getInterestedInHandloomBusiness());
        assertEquals("Tailoring", details.getIncomeAndFuture().getOtherBusinessInterest());
    }
}
