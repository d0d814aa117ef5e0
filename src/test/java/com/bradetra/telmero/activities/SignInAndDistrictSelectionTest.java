/*
 * Robolectric tests of signing in and then choosing a language and district, driven through the
 * AppTestSupport helpers signIn, signInToDistrictSelection, select, click, next and waitFor.
 * Online sign-in must carry USER forward in the "user_id" extra, and a wrong password must show
 * the server's message. Offline sign-in accepts only the password that the same user last used
 * online. An installed version older than the expected one brings up an update prompt. A
 * district's data must be fetched into the "audit_prefs" preferences before Next opens the landing
 * screen.
 */
package com.bradetra.telmero.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bradetra.telmero.AppTestSupport;
import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInAndDistrictSelectionTest extends AppTestSupport {

    @Test
    public void signInOpensDistrictSelectionWithTheServersDistricts() {
        LanguageAndDistrictSelectionActivity districts = signInToDistrictSelection();
        assertEquals(USER, districts.getIntent().getStringExtra("user_id"));
        Spinner spinner = (Spinner) districts.findViewById(R.id.districts_spinner);
        // Four entries: the "Select" placeholder at position 0, then three districts, so the last
        // district sits at position 3.
        assertEquals(4, spinner.getCount());
        assertEquals("Select", spinner.getItemAtPosition(0));
        assertEquals("Jogulamba Gadwal", spinner.getItemAtPosition(1));
        assertEquals("Yadadri Bhuvanagiri", spinner.getItemAtPosition(3));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = signIn(USER, "wrong");
        // The toast appears only once the server's reply has been handled, so waitFor polls for it
        // instead of checking at once.
        waitFor(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void offlineSignInTakesOnlyThePasswordOfThatUsersLastOnlineSignIn() {
        // A first online sign-in must happen so that the offline checks below have a stored
        // password to compare against.
        signInToDistrictSelection();
        Context app = RuntimeEnvironment.getApplication();
        // Clearing the active network info makes the app see no connection, so every sign-in after
        // this line takes the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity wrong = signIn(USER, "wrong");
        // An offline failure shows the app's own "Login Failed" toast, not a server message.
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        // auditor2 never signed in online, so even the correct password opens nothing while
        // offline.
        LoginActivity stranger = signIn("auditor2", PASSWORD);
        assertNull(shadowOf(stranger).getNextStartedActivity());
        // The password from USER's last online sign-in is accepted offline and opens district
        // selection.
        next(signIn(USER, PASSWORD), LanguageAndDistrictSelectionActivity.class);
    }

    @Test
    public void anOutdatedAppIsAskedToUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package's versionName to "0.9" makes the installed app report a version
        // older than the "1.0" seen in the submit tests.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        LoginActivity login = signIn(USER, PASSWORD);
        // The check needs both a dialog and the "Updated version" text, because the dialog appears
        // only after the asynchronous check finishes.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("Updated version"));
        // The update prompt stops the user from moving on: no next screen is started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void fetchedDistrictIsSavedAndNextOpensTheLanding() {
        LanguageAndDistrictSelectionActivity districts = signInToDistrictSelection();
        ((RadioGroup) districts.findViewById(R.id.language_selection_group)).check(R.id.english);
        select(districts, R.id.districts_spinner, "Yadadri Bhuvanagiri");
        click(districts, "Fetch District Data");
        // The fetch runs asynchronously, and this toast is the signal that the preferences below
        // have been written.
        waitFor(() -> "District data updated successfully".equals(ShadowToast.getTextOfLatestToast()));

        SharedPreferences prefs = districts.getSharedPreferences("audit_prefs", Context.MODE_PRIVATE);
        assertEquals("Yadadri Bhuvanagiri", prefs.getString("districtName", null));
        // The code "31" and the districtInfo text arrive with the fetched data; they are not
        // derived from the spinner choice.
        assertEquals("31", prefs.getString("districtCode", null));
        assertEquals("English", prefs.getString("language", null));
        assertTrue(prefs.getString("districtInfo", "").contains("Koyalagudem"));

        // Next works here only because a fetch has just succeeded; nextIsRefusedBeforeAFetch
        // covers the opposite case.
        click(districts, "Next");
        HandloomLandingActivity landing = next(districts, HandloomLandingActivity.class);
        assertEquals(USER, landing.getIntent().getStringExtra("user_id"));
    }

    @Test
    public void nextIsRefusedBeforeAFetch() {
        LanguageAndDistrictSelectionActivity districts = signInToDistrictSelection();
        select(districts, R.id.districts_spinner, "Rajanna Sircilla");
        // Picking a district without fetching its data is not enough: Next is refused with a
        // toast, and no screen opens.
        click(districts, "Next");
        assertEquals("Please select a District to proceed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(districts).getNextStartedActivity());
    }
}
