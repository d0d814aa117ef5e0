/*
 * Starts and stops the audit server around each test class and drives the app's screens by their
 * visible texts and view ids. Each fill step answers the screen it is given, clicks Next and
 * returns the screen the app opened, so the steps chain from sign-in to income and future. Screens
 * are started from the intents the app fired, and results are handed back by hand, because
 * Robolectric starts no activity by itself. Most steps idle the main looper so posted callbacks
 * run before the next check.
 */
package com.bradetra.telmero;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradetra.telmero.activities.AddMemberProfileActivity;
import com.bradetra.telmero.activities.AddressDetailsActivity;
import com.bradetra.telmero.activities.DemographicInstructionsActivity;
import com.bradetra.telmero.activities.DemographicProfileActivity;
import com.bradetra.telmero.activities.HandloomLandingActivity;
import com.bradetra.telmero.activities.HouseholdInformationActivity;
import com.bradetra.telmero.activities.IncomeFutureActivity;
import com.bradetra.telmero.activities.LanguageAndDistrictSelectionActivity;
import com.bradetra.telmero.activities.LoginActivity;
import com.bradetra.telmero.activities.LoomOwnerDetailsActivity;
import com.bradetra.telmero.activities.LoomProfileActivity;
import com.bradetra.telmero.activities.SchemesAvailedActivity;
import com.bradetra.telmero.database.AuditDataAccessObject;
import com.bradetra.telmero.database.OfflineAuditData;
import com.bradetra.telmero.models.LoomSpecifics;
import com.bradetra.telmero.models.ProductionProfile;
import com.telmero.auditcenterapplication.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import auditserver.AuditServer;

/** Runs the audit server stand-in for a test class, and walks the app as an auditor would. */
public abstract class AppTestSupport {

    /**
     * Credentials the sign-in steps use. A new audit's household id and user name are taken from
     * this user.
     */
    public static final String USER = "auditor1";
    public static final String PASSWORD = "loom2017";

    /**
     * Typed on the owner screen, and expected back as the prefilled first member and as the loom's
     * primary worker.
     */
    public static final String OWNER = "Chilukuri Ramulu";
    /** Yadadri Bhuvanagiri (31), Pochampally (01), Jalalpur (002), then the loom's number. */
    public static final String BARCODE = "TG3101002-0457";

    /**
     * Set in startServer and stopped in stopServer, so all tests of a class share one server.
     */
    private static AuditServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AuditServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the app calls the server on its own threads. */
    public static void waitFor(BooleanSupplier condition) {
        // Polls for at most ten seconds, idling the main looper and sleeping 20 ms each round so
        // results from background threads get delivered.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Checked once more after the loop, so a condition met in the last round still passes, and
        // a timeout fails with this message.
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /** The next screen the activity opened, started as the app would; fails when none was. */
    public static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        // Taking the intent removes it from the shadow's queue, so each started screen can be
        // taken only once, and a second call for it fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened", intent != null);
        // The failure message is the class that was opened instead.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(activityClass.getName()));
        return start(activityClass, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void select(Activity activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are matched by their toString, so the text must be exactly what the spinner
            // lists.
            if (item.equals(spinner.getItemAtPosition(i).toString())) {
                spinner.setSelection(i);
                // Selection listeners run from the looper, so idling lets the app react to the
                // choice before the next step.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    /** Clicks the button that shows the text, as the auditor would. */
    public static void click(View root, String text) {
        Button button = findButton(root, text);
        assertTrue(text + " is not shown", button != null);
        button.performClick();
        // Idling lets the click's posted work, such as a toast or a started screen, happen before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    private static Button findButton(View view, String text) {
        // isShown needs the view and every ancestor visible, so a hidden button with the same
        // label is passed over. The search is depth-first, and the first match wins.
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static LoginActivity signIn(String user, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_userid, user);
        type(login, R.id.login_password, password);
        login.findViewById(R.id.login_button).performClick();
        // Returns right after the click. Sign-in goes to the server on other threads, so callers
        // wait for its outcome themselves.
        return login;
    }

    /** Signs in, fetches Yadadri Bhuvanagiri's mandals and villages and goes on to the landing screen. */
    public static HandloomLandingActivity toLanding() {
        LanguageAndDistrictSelectionActivity districts = signInToDistrictSelection();
        ((RadioGroup) districts.findViewById(R.id.language_selection_group)).check(R.id.english);
        // The name must be one the spinner offers, or select fails.
        select(districts, R.id.districts_spinner, "Yadadri Bhuvanagiri");
        click(districts, "Fetch District Data");
        // The fetch goes to the server, so Next is clicked only after the success toast shows.
        waitFor(() -> "District data updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        click(districts, "Next");
        return next(districts, HandloomLandingActivity.class);
    }

    /** Answers the app's location request with a fix at Pochampally. */
    public static void fixLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(17.3476);
        location.setLongitude(78.8166);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix goes to the listeners registered with the location manager, and the idle lets
        // their callbacks run. The flow tests expect these coordinates back as the strings 17.3476
        // and 78.8166.
        shadowOf(manager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static AddressDetailsActivity toAddress() {
        return toAddress(toLanding());
    }

    public static AddressDetailsActivity toAddress(HandloomLandingActivity landing) {
        // The click asks for a location, so the address screen is read only after the fix has been
        // given.
        click(landing, "Start Audit");
        fixLocation();
        return next(landing, AddressDetailsActivity.class);
    }

    public static LoomOwnerDetailsActivity fillAddress(AddressDetailsActivity address) {
        // The mandal is selected first, with its listener run by select, before the village is
        // looked up among the village spinner's items.
        select(address, R.id.mandals_spinner, "Pochampally");
        select(address, R.id.villages_spinner, "Jalalpur");
        type(address, R.id.pincode, "508284");
        type(address, R.id.house_number, "4-12/1");
        click(address, "Next");
        return next(address, LoomOwnerDetailsActivity.class);
    }

    public static HouseholdInformationActivity fillOwner(LoomOwnerDetailsActivity owner) {
        // These values pass the owner screen's checks: a ten-digit mobile, a twelve-digit Aadhaar
        // and an age above 14.
        type(owner, R.id.working_weaver_name, OWNER);
        type(owner, R.id.father_or_husband_name, "Narsimha");
        type(owner, R.id.primary_weaver_age, "42");
        type(owner, R.id.primary_weaver_mobile_number, "9876543210");
        type(owner, R.id.primary_weaver_aadhaar_number, "123412341234");
        click(owner, "Next");
        return next(owner, HouseholdInformationActivity.class);
    }

    /** A household of two: the owner and his wife. */
    public static DemographicProfileActivity fillHousehold(HouseholdInformationActivity household) {
        // Two matches the two members addMembers adds. The family screen keeps Next disabled until
        // that many are in.
        type(household, R.id.number_of_family_members, "2");
        click(household, "Next");
        // An instructions screen sits between household and family members and only needs Next.
        DemographicInstructionsActivity instructions = next(household, DemographicInstructionsActivity.class);
        click(instructions, "Next");
        return next(instructions, DemographicProfileActivity.class);
    }

    /** Opens the add member screen from the family members screen, as its Add Member button does. */
    public static AddMemberProfileActivity openAddMember(DemographicProfileActivity profile) {
        click(profile, "Add Member");
        // Peeks rather than takes the intent, so addMember can later take it as the request the
        // result answers.
        return start(AddMemberProfileActivity.class, shadowOf(profile).peekNextStartedActivity());
    }

    /** Adds the member and hands the result back to the family members screen. */
    public static void addMember(DemographicProfileActivity profile, AddMemberProfileActivity member) {
        click(member, "Add");
        // The member screen finishes only when its checks pass, so a rejected member fails here.
        assertTrue("member not added", member.isFinishing());
        // receiveResult pairs the member screen's result code and data with the intent the family
        // screen started.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(),
                shadowOf(member).getResultCode(), shadowOf(member).getResultIntent());
    }

    public static LoomProfileActivity addMembers(DemographicProfileActivity profile) {
        // The first member's name, relation, age and mobile come prefilled from the owner screen,
        // so only the rest are set here.
        AddMemberProfileActivity owner = openAddMember(profile);
        ((RadioGroup) owner.findViewById(R.id.gender_radio_group)).check(R.id.male);
        select(owner, R.id.education_level_spinner, "Primary (Passed Std V)");
        select(owner, R.id.occupation_spinner, "Weaving");
        type(owner, R.id.weaver_id, "W-101");
        ((RadioGroup) owner.findViewById(R.id.working_for_radio_group)).check(R.id.work_own);
        addMember(profile, owner);

        AddMemberProfileActivity wife = openAddMember(profile);
        type(wife, R.id.member_name, "Lakshmi");
        select(wife, R.id.relationship_spinner, "Wife");
        ((RadioGroup) wife.findViewById(R.id.gender_radio_group)).check(R.id.female);
        type(wife, R.id.age, "38");
        select(wife, R.id.education_level_spinner, "Never attended school");
        type(wife, R.id.mobile_number, "9876500000");
        type(wife, R.id.aadhar_number, "432143214321");
        select(wife, R.id.occupation_spinner, "Dyeing");
        type(wife, R.id.weaver_id, "W-102");
        ((RadioGroup) wife.findViewById(R.id.working_for_radio_group)).check(R.id.work_phwcs);
        // With the PHWCS option checked, the society's name and registration number are filled
        // too.
        type(wife, R.id.phwc_name, "Pochampally PHWCS");
        type(wife, R.id.reg_no, "R-77");
        addMember(profile, wife);

        click(profile, "Next");
        return next(profile, LoomProfileActivity.class);
    }

    /** One loom, worked by the owner on his own loom, as the loom record screens hand it back. */
    public static Intent loomRecord() {
        LoomSpecifics specifics = new LoomSpecifics();
        specifics.setBarcodeNumber(BARCODE);
        specifics.setUniqueLoomNumber(1);
        specifics.setPrimaryLoomWorker(OWNER);
        // A loom owned by the respondent makes the income screen ask for material and funds
        // sources; AuditRulesTest changes this to hide them.
        specifics.setLoomOwner("Owned by Respondent/Weaver");
        ProductionProfile production = new ProductionProfile();
        production.setBarcodeNumber(BARCODE);
        production.setPrimaryMaterialProduced(new ArrayList<>(List.of("Sarees")));
        // The record is built here instead of walking the loom screens, and it comes back to the
        // loom profile screen under the extras specifics and prod_profile.
        return new Intent().putExtra("specifics", specifics).putExtra("prod_profile", production);
    }

    public static SchemesAvailedActivity fillLoomProfile(LoomProfileActivity looms) {
        return fillLoomProfile(looms, loomRecord());
    }

    public static SchemesAvailedActivity fillLoomProfile(LoomProfileActivity looms, Intent loomRecord) {
        // The counts add up, 1 active plus 0 idle out of 1, and the ticked warping machine gets
        // its count of 2, as the screen's rules need.
        type(looms, R.id.no_of_looms_in_location, "1");
        type(looms, R.id.no_of_active_looms, "1");
        type(looms, R.id.no_of_idle_loom, "0");
        ((CheckBox) looms.findViewById(R.id.warping)).setChecked(true);
        type(looms, R.id.no_of_warping, "2");
        // As with Start Audit, the location fix is given before the started loom screen is taken.
        // That screen is then answered with RESULT_OK and the record, as if it had been filled in.
        click(looms, "Add Loom Information");
        fixLocation();
        shadowOf(looms).receiveResult(shadowOf(looms).getNextStartedActivity(), Activity.RESULT_OK, loomRecord);
        click(looms, "Next");
        return next(looms, SchemesAvailedActivity.class);
    }

    public static IncomeFutureActivity fillSchemes(SchemesAvailedActivity schemes) {
        ((RadioGroup) schemes.findViewById(R.id.schemes_or_subsidies_yn_rg)).check(R.id.yes);
        ((CheckBox) schemes.findViewById(R.id.f_2_1)).setChecked(true);
        ((RadioGroup) schemes.findViewById(R.id.work_shed_radiogroup)).check(R.id.cluster);
        ((CheckBox) schemes.findViewById(R.id.f_2_6)).setChecked(true);
        // Yes needs at least one ticked scheme, and the cluster option gives a source for the work
        // shed scheme.
        click(schemes, "Next");
        return next(schemes, IncomeFutureActivity.class);
    }

    /**
     * Answers every question but does not save, so the caller clicks Save and may change an answer
     * first. With No for interest, only the other business interest is typed.
     */
    public static void fillIncome(IncomeFutureActivity income) {
        select(income, R.id.material_source_spinner, "Master Weaver");
        select(income, R.id.funds_source_spinner, "Self");
        ((RadioGroup) income.findViewById(R.id.income_from_weaving_radio_group)).check(R.id.income_range_two);
        ((RadioGroup) income.findViewById(R.id.income_from_other_radio_group)).check(R.id.income_range_one);
        ((RadioGroup) income.findViewById(R.id.interested_radiogroup)).check(R.id.no);
        type(income, R.id.other_business_interest, "Tailoring");
    }

    /** Walks a new audit from the landing screen to income and future, every section answered. */
    public static IncomeFutureActivity toIncome() {
        return toIncome(loomRecord());
    }

    public static IncomeFutureActivity toIncome(Intent loomRecord) {
        // Read inside out: from a new audit's address screen through each section to the income
        // screen, with the given loom record.
        return fillSchemes(fillLoomProfile(addMembers(fillHousehold(fillOwner(fillAddress(toAddress())))), loomRecord));
    }

    public static OfflineAuditData stored(Activity screen) {
        // Reads the saved audit by the audit_id extra of the screen's own intent, so it shows what
        // earlier screens stored, not what this screen holds.
        return new AuditDataAccessObject(screen).getAuditData(screen.getIntent().getStringExtra("audit_id"));
    }

    /** Signs in and opens district selection as the sign-in does. */
    public static LanguageAndDistrictSelectionActivity signInToDistrictSelection() {
        LoginActivity login = signIn(USER, PASSWORD);
        // Sign-in opens the next screen only after the server answers, so this waits until a start
        // is queued. Peeking leaves that intent for next.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, LanguageAndDistrictSelectionActivity.class);
    }
}
