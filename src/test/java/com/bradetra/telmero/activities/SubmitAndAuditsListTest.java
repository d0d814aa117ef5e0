/*
 * End-to-end Robolectric tests of handing in a finished audit, either directly from the income
 * screen or later from the landing screen's pending and submit lists. Helpers walk a new audit to
 * the income screen and fill it. savedAudit saves the audit for later and returns its audit_id
 * through a one-element array. openList opens a list and builds its rows, and row picks a button
 * from the first row. Each outcome is checked on the phone through the stored record and on the
 * server side through the last line of AuditServer.SUBMITTED. The cases cover offline submission,
 * editing a saved audit screen by screen, an outdated app and a refused auditor.
 */
package com.bradetra.telmero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.bradetra.telmero.AppTestSupport;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

import auditserver.AuditServer;

/** Submitting an audit from the income screen and from the audits lists, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitAndAuditsListTest extends AppTestSupport {

    private static String lastSubmitted() throws Exception {
        // The whole file is read, and its final line is treated as the most recent submission.
        List<String> lines = Files.readAllLines(AuditServer.SUBMITTED);
        return lines.get(lines.size() - 1);
    }

    /** An audit saved for later, and the landing screen that the save opens. */
    private static HandloomLandingActivity savedAudit(String[] hhdId) {
        IncomeFutureActivity income = toIncome();
        fillIncome(income);
        // The id is taken from the income screen's intent before Save. The one-element array hands
        // it back to the caller alongside the returned landing screen.
        hhdId[0] = income.getIntent().getStringExtra("audit_id");
        // Save keeps the audit on the phone and returns to the landing screen without contacting
        // the server.
        click(income, "Save");
        return next(income, HandloomLandingActivity.class);
    }

    private static AuditsListActivity openList(HandloomLandingActivity landing, String button) {
        click(landing, button);
        AuditsListActivity list = next(landing, AuditsListActivity.class);
        // populateItems makes the ListView create its row views; without it, getChildAt(0) in row
        // would have no child to return.
        shadowOf((ListView) list.findViewById(R.id.list)).populateItems();
        return list;
    }

    private static View row(AuditsListActivity list, int buttonId) {
        // Only the first row is searched for the button.
        return ((ListView) list.findViewById(R.id.list)).getChildAt(0).findViewById(buttonId);
    }

    @Test
    public void submittedAuditReachesTheServerAndLeavesThePhone() throws Exception {
        IncomeFutureActivity income = toIncome();
        fillIncome(income);
        click(income, "Submit");
        // Submitting waits for the server, so the next screen is started only after the reply;
        // polling avoids checking too early.
        waitFor(() -> shadowOf(income).peekNextStartedActivity() != null);
        next(income, HandloomLandingActivity.class);
        // A null stored record shows that the audit was removed from the phone once the server
        // accepted it.
        assertNull(stored(income));
        String sent = lastSubmitted();
        // The sent line is passed as the assertion message, so a failure prints exactly what
        // reached the server.
        assertTrue(sent, sent.contains("\"auditorId\":\"" + USER + "\""));
        assertTrue(sent, sent.contains(BARCODE) && sent.contains(OWNER) && sent.contains("Tailoring"));
    }

    @Test
    public void offlineSubmitKeepsTheAuditReadyToSubmit() {
        IncomeFutureActivity income = toIncome();
        fillIncome(income);
        ConnectivityManager connectivity = (ConnectivityManager) income.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, Submit takes the offline branch and shows a dialog instead of
        // sending anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(income, "Submit");
        assertEquals("Network is not available, Data is saved locally and you can sync once network avaiable.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Pressing OK and then idling the main looper lets the click handler run and start the
        // landing screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(income, HandloomLandingActivity.class);
        OfflineAuditData audit = stored(income);
        // An offline submit marks the record READY_TO_SUBMIT and still stamps an end time, so a
        // later sync can send it as finished.
        assertEquals(AuditDataAccessObject.READY_TO_SUBMIT, audit.getStatus());
        assertTrue(audit.getHandloomDetails().getAuditEndTime() != null);
    }

    @Test
    public void editingAPendingAuditShowsEveryAnswerAndSavesTheChange() {
        String[] hhdId = new String[1];
        // savedAudit fills in the answers; Pending Audits then lists that audit, and its first
        // row's edit button reopens it.
        AuditsListActivity list = openList(savedAudit(hhdId), "Pending Audits");
        row(list, R.id.edit).performClick();
        AddressDetailsActivity address = next(list, AddressDetailsActivity.class);
        // Each screen must show the answers saved earlier, starting with the village and pincode
        // here.
        assertEquals("Jalalpur", ((Spinner) address.findViewById(R.id.villages_spinner)).getSelectedItem());
        assertEquals("508284", text(address, R.id.pincode));
        // The house number is the only changed answer; every later screen is passed with Next
        // unchanged.
        type(address, R.id.house_number, "9-1");
        click(address, "Next");
        LoomOwnerDetailsActivity owner = next(address, LoomOwnerDetailsActivity.class);
        assertEquals(OWNER, text(owner, R.id.working_weaver_name));
        click(owner, "Next");
        HouseholdInformationActivity household = next(owner, HouseholdInformationActivity.class);
        assertEquals("2", text(household, R.id.number_of_family_members));
        click(household, "Next");
        DemographicInstructionsActivity instructions = next(household, DemographicInstructionsActivity.class);
        click(instructions, "Next");
        DemographicProfileActivity members = next(instructions, DemographicProfileActivity.class);
        // The counters show that the members and looms recorded earlier carry over into the edit.
        assertEquals("2 of 2 members info collected", text(members, R.id.added_members));
        click(members, "Next");
        LoomProfileActivity looms = next(members, LoomProfileActivity.class);
        assertEquals("1 of 1 looms information added", text(looms, R.id.added_looms));
        assertEquals("2", text(looms, R.id.no_of_warping));
        click(looms, "Next");
        SchemesAvailedActivity schemes = next(looms, SchemesAvailedActivity.class);
        // The work shed question is visible when the saved audit is reopened on the schemes
        // screen.
        assertEquals(View.VISIBLE, schemes.findViewById(R.id.work_shed_radiogroup).getVisibility());
        click(schemes, "Next");
        IncomeFutureActivity income = next(schemes, IncomeFutureActivity.class);
        assertEquals("Tailoring", text(income, R.id.other_business_interest));
        click(income, "Save");

        OfflineAuditData audit = stored(income);
        // The same hhdId shows that saving the edit updated the existing record instead of adding
        // a new one.
        assertEquals(hhdId[0], audit.getHhdId());
        assertEquals("9-1", audit.getHandloomDetails().getAddressDetails().getHouseStreetNumber());
        assertEquals("Jalalpur", audit.getHandloomDetails().getAddressDetails().getVillageName());
        assertEquals(2, audit.getHandloomDetails().getDemographicProfile().getFamilyMembersInformation().size());
        // Untouched answers, such as the raw material source from the income screen, come through
        // the edit intact.
        assertEquals("Master Weaver", audit.getHandloomDetails().getIncomeAndFuture().getRawMaterialSource());
    }

    @Test
    public void anAuditLeftAfterTheAddressOpensFromPendingAuditsAndTakesTheOwner() {
        HandloomLandingActivity landing = toLanding();
        // Only the address is filled in, so the audit sits in Pending Audits without an owner.
        fillAddress(toAddress(landing));
        AuditsListActivity list = openList(landing, "Pending Audits");
        // With no owner entered yet, the row's member name is empty.
        assertEquals("", text(list, R.id.member_name));
        row(list, R.id.edit).performClick();
        AddressDetailsActivity address = next(list, AddressDetailsActivity.class);
        click(address, "Next");
        LoomOwnerDetailsActivity owner = next(address, LoomOwnerDetailsActivity.class);
        fillOwner(owner);
        // The owner entered after reopening is written into the same stored record.
        assertEquals(OWNER, stored(owner).getHandloomDetails().getLoomOwnerDetails().getWorkingWeaverFullName());
    }

    @Test
    public void submittingFromTheListEmptiesIt() throws Exception {
        String[] hhdId = new String[1];
        AuditsListActivity list = openList(savedAudit(hhdId), "Submit Audits");
        // The Submit Audits row is labelled with the owner's name from the saved audit.
        assertEquals(OWNER, text(list, R.id.member_name));
        row(list, R.id.submit).performClick();
        // The no_audits view appears only after the server replies and the row has been removed,
        // so the test polls for it.
        waitFor(() -> list.findViewById(R.id.no_audits).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        // The audit is gone from the local database as well as from the list.
        assertNull(new AuditDataAccessObject(list).getAuditData(hhdId[0]));
        // The saved address's house number reached the server in the submitted line.
        assertTrue(lastSubmitted().contains("4-12/1"));
    }

    @Test
    public void anOutdatedAppIsToldToUpdateButItsAuditIsTaken() {
        IncomeFutureActivity income = toIncome();
        fillIncome(income);
        Context app = RuntimeEnvironment.getApplication();
        // The same lowered versionName as in the sign-in test marks the app as out of date.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        click(income, "Submit");
        // The submission still succeeds; the test waits for the success toast before checking the
        // update prompt.
        waitFor(() -> ShadowToast.showedToast("Data submitted successfully"));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Updated version"));
        // After the reply, APP_VERSION in "audit_prefs" holds "1.0".
        assertEquals("1.0", income.getSharedPreferences("audit_prefs", Context.MODE_PRIVATE).getString("APP_VERSION", null));
        // Even with the update prompt, the accepted audit is removed from the phone.
        assertNull(stored(income));
    }

    @Test
    public void aRefusedAuditShowsTheServersMessageAndStays() {
        String[] hhdId = new String[1];
        HandloomLandingActivity landing = savedAudit(hhdId);
        AuditDataAccessObject dao = new AuditDataAccessObject(landing);
        OfflineAuditData audit = dao.getAuditData(hhdId[0]);
        // Rewriting the stored username makes the server refuse the submission, which shows the
        // "Unknown auditor" message awaited below.
        audit.setUsername("stranger");
        dao.createOrUpdateRecord(audit);
        AuditsListActivity list = openList(landing, "Submit Audits");
        row(list, R.id.submit).performClick();
        waitFor(() -> "Unknown auditor".equals(ShadowToast.getTextOfLatestToast()));
        // A refused audit stays in the list and in the database, so it can be submitted again
        // later.
        assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
        assertTrue(dao.getAuditData(hhdId[0]) != null);
    }
}
