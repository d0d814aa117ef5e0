/*
 * Robolectric tests of recording one loom in LoomInfoCollectionActivity: first the loom specifics
 * (type, barcode, attachments, worker, photos, owner), then the production profile. The finished
 * record is handed back to LoomProfileActivity as a result. Static helpers build the path:
 * loomProfile fills a new audit up to the loom profile, openLoomRecord starts the record screen,
 * and scan and takePhoto answer the intents sent to outside apps. fillSpecifics and fillProduction
 * answer each form, and productionProfile jumps straight to production through onValidData. The
 * tests check validation messages, barcodes and workers reused across looms, barcodes from another
 * village, the specifics surviving recreation, and the cap on warps per year.
 */
package com.bradetra.telmero.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.bradetra.telmero.AppTestSupport;
import com.bradetra.telmero.activities.LoomInfoCollectionActivity;
import com.bradetra.telmero.activities.LoomProfileActivity;
import com.bradetra.telmero.activities.SchemesAvailedActivity;
import com.bradetra.telmero.models.LoomSpecifics;
import com.telmero.auditcenterapplication.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoomRecordTest extends AppTestSupport {

    /** The loom profile of a new audit with the given number of active looms, none recorded yet. */
    static LoomProfileActivity loomProfile(int looms) {
        // Each helper fills one screen and returns the next, ending on the loom profile.
        LoomProfileActivity profile = addMembers(fillHousehold(fillOwner(fillAddress(toAddress()))));
        // The looms in the location and the active looms get the same count and idle looms get
        // zero, so every loom must be recorded.
        type(profile, R.id.no_of_looms_in_location, String.valueOf(looms));
        type(profile, R.id.no_of_active_looms, String.valueOf(looms));
        type(profile, R.id.no_of_idle_loom, "0");
        return profile;
    }

    /** The loom record screens, opened by the loom profile's add button after its location fix. */
    static LoomInfoCollectionActivity openLoomRecord(LoomProfileActivity profile) {
        click(profile, "Add Loom Information");
        fixLocation();
        // peekNextStartedActivity leaves the intent queued, so a later getNextStartedActivity on
        // the profile can still find it to hand the result back.
        return start(LoomInfoCollectionActivity.class, shadowOf(profile).peekNextStartedActivity());
    }

    /** The barcode scanner app answers the SCAN intent that the instruction dialog's OK starts. */
    static void scan(Activity loom, String barcode) {
        click(loom, "Scan Barcode");
        // OK on the instruction dialog starts the scan; idling the main looper lets that click run
        // before the intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scanIntent = shadowOf(loom).getNextStartedActivity();
        // Checking the action makes a wrong launch fail here instead of further on.
        assertEquals("com.google.zxing.client.android.SCAN", scanIntent.getAction());
        // The barcode comes back under SCAN_RESULT with RESULT_OK, as the scanner app would send
        // it.
        shadowOf(loom).receiveResult(scanIntent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", barcode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app writes its picture where the app asked and answers OK. */
    static void takePhoto(Activity loom, String button) throws Exception {
        click(loom, button);
        Intent camera = shadowOf(loom).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app names where the picture must go through EXTRA_OUTPUT; querying that URI's DATA
        // column turns it into a file path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File picture;
        try (Cursor media = loom.getContentResolver().query(output, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            media.moveToFirst();
            picture = new File(media.getString(0));
        }
        // The folders in that path may not exist yet in the test file system.
        picture.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 64 by 48 bitmap saved as a JPEG at quality 90 puts real image bytes in the
            // file, later checked as a non-empty photo.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data; the app reads the picture from the file written above.
        shadowOf(loom).receiveResult(camera, Activity.RESULT_OK, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tick(Activity activity, int id) {
        ((CheckBox) activity.findViewById(id)).setChecked(true);
    }

    static String latestAlert() {
        // String.valueOf turns a missing message into the text "null" instead of throwing.
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Loom specifics answered for a pit loom that the owner works and owns, both photos taken. */
    static void fillSpecifics(LoomInfoCollectionActivity loom, String barcode) throws Exception {
        ((RadioGroup) loom.findViewById(R.id.loom_type_radio_group)).check(R.id.pit_loom);
        scan(loom, barcode);
        ((RadioGroup) loom.findViewById(R.id.attachments_radio_group)).check(R.id.dobby);
        select(loom, R.id.primary_workers_names_spinner, OWNER);
        takePhoto(loom, "Take loom photo with user");
        takePhoto(loom, "Take loom number receipt photo");
        ((RadioGroup) loom.findViewById(R.id.loom_owner_radio_group)).check(R.id.respondent_owned);
        // Idling lets the handlers for the radio and spinner changes run before the caller clicks
        // Next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCompleteLoomRecordLandsInTheLoomProfile() throws Exception {
        LoomProfileActivity profile = loomProfile(1);
        LoomInfoCollectionActivity loom = openLoomRecord(profile);
        fillSpecifics(loom, BARCODE);
        // The unique loom id field is filled from the scanned barcode as "0457" and is stored
        // later as the number 457.
        assertEquals("0457", text(loom, R.id.unique_loom_id));
        // The village spinner is already set from the address entered earlier in the audit.
        assertEquals("Jalalpur", ((Spinner) loom.findViewById(R.id.villages_spinner)).getSelectedItem());
        click(loom, "Next");
        // Next on the specifics needs another location fix before the production profile opens.
        fixLocation();

        fillProduction(loom, "30");
        // Adding a valid production profile finishes the record screen with its result.
        assertTrue(loom.isFinishing());

        // The profile's launch intent, plus the record screen's result code and intent, are passed
        // back by hand, as the framework would do on return.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), shadowOf(loom).getResultCode(),
                shadowOf(loom).getResultIntent());
        assertEquals("1 of 1 looms information added", text(profile, R.id.added_looms));
        // With one of one looms recorded, the add button stays disabled, even after the active
        // count is typed again.
        assertFalse(profile.findViewById(R.id.add_button).isEnabled());
        type(profile, R.id.no_of_active_looms, "1");
        assertFalse(profile.findViewById(R.id.add_button).isEnabled());
        click(profile, "Next");
        LoomSpecifics stored = stored(next(profile, SchemesAvailedActivity.class))
                .getHandloomDetails().getLoomProfile().getLoomSpecifics().get(0);
        assertEquals(BARCODE, stored.getBarcodeNumber());
        assertEquals(457, stored.getUniqueLoomNumber());
        assertEquals(OWNER, stored.getPrimaryLoomWorker());
        assertEquals("Owned by Respondent/Weaver", stored.getLoomOwner());
        assertEquals("4-12/1", stored.getHouseStreetNumber());
        // Both photos are stored; the first has content, and the second carries the latitude
        // "17.3476".
        assertEquals(2, stored.getPhotos().size());
        assertTrue(stored.getPhotos().get(0).getPhoto().length() > 0);
        assertEquals("17.3476", stored.getPhotos().get(1).getLattitude());
    }

    @Test
    public void aBarcodeOfAnotherVillageIsRefused() throws Exception {
        LoomInfoCollectionActivity loom = openLoomRecord(loomProfile(1));
        // A barcode from another village is refused at Next, and the production profile, with its
        // sarees checkbox, never appears.
        fillSpecifics(loom, "TG2201001-0457");
        click(loom, "Next");
        assertEquals("This barcode does not belongs to this village, please verify", latestAlert());
        assertTrue(loom.findViewById(R.id.sarees) == null);
    }

    @Test
    public void aBarcodeAndAWorkerAlreadyOnAnotherLoomAreNotTakenAgain() {
        LoomProfileActivity profile = loomProfile(2);
        click(profile, "Add Loom Information");
        fixLocation();
        // The first loom is recorded by handing loomRecord()'s intent straight to the profile as a
        // result, skipping the screens.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivity(), Activity.RESULT_OK, loomRecord());
        LoomInfoCollectionActivity loom = openLoomRecord(profile);
        Spinner workers = (Spinner) loom.findViewById(R.id.primary_workers_names_spinner);
        // The second record's worker spinner holds two entries, and position 1 is the one
        // asserted.
        assertEquals(2, workers.getCount());
        assertEquals("Lakshmi", workers.getItemAtPosition(1));

        scan(loom, BARCODE);
        // Scanning the barcode already given to the first loom brings up an alert and leaves the
        // barcode field empty.
        assertEquals("This bar code is already used for a loom, please check again", latestAlert());
        assertEquals("", text(loom, R.id.barcode_value));
    }

    @Test
    public void theBarcodeAndBothPhotosAreRequired() {
        LoomInfoCollectionActivity loom = openLoomRecord(loomProfile(1));
        ((RadioGroup) loom.findViewById(R.id.loom_type_radio_group)).check(R.id.pit_loom);
        // Eleven digits will not fit in an int, so the field is flagged "Invalid number" instead
        // of throwing.
        type(loom, R.id.unique_loom_id, "99999999999");
        click(loom, "Next");
        // All three problems (missing barcode, bad loom id and missing photos) are reported from a
        // single click.
        assertEquals("Required", error(loom, R.id.barcode_value));
        assertEquals("Invalid number", error(loom, R.id.unique_loom_id));
        assertTrue(ShadowToast.showedToast("Please capture all the photos"));
    }

    @Test
    public void anOwnerOtherThanTheRespondentMustBeNamed() throws Exception {
        LoomInfoCollectionActivity loom = openLoomRecord(loomProfile(1));
        fillSpecifics(loom, BARCODE);
        ((RadioGroup) loom.findViewById(R.id.loom_owner_radio_group)).check(R.id.master_owned);
        // Five digits is too short for a mobile number; the Aadhaar field is left empty, so it
        // gets its own error.
        type(loom, R.id.loom_owner_mobile_number, "98765");
        click(loom, "Next");
        assertEquals("Required", error(loom, R.id.owner_full_name));
        assertEquals("Invalid Mobile Number", error(loom, R.id.loom_owner_mobile_number));
        assertEquals("Enter Aadhar Card Number", error(loom, R.id.loom_owner_aadhaar_number));

        ((RadioGroup) loom.findViewById(R.id.loom_owner_radio_group)).check(R.id.society_owned);
        click(loom, "Next");
        assertEquals("Required", error(loom, R.id.society_full_name));
        assertTrue(loom.findViewById(R.id.sarees) == null);
    }

    /** The production profile, as the loom record screen opens it for valid loom specifics. */
    static LoomInfoCollectionActivity productionProfile() {
        LoomInfoCollectionActivity loom = openLoomRecord(loomProfile(1));
        LoomSpecifics specifics = new LoomSpecifics();
        specifics.setBarcodeNumber(BARCODE);
        // Calling onValidData with only a barcode skips the specifics form and opens the
        // production profile straight away.
        loom.onValidData(specifics);
        // Idling lets the switch to the production profile finish before the caller touches its
        // views.
        shadowOf(Looper.getMainLooper()).idle();
        return loom;
    }

    /** Answers the production profile for a silk ikat saree loom with the given warps per year, and adds it. */
    static void fillProduction(Activity loom, String warps) {
        tick(loom, R.id.sarees);
        tick(loom, R.id.ikat);
        tick(loom, R.id.single);
        tick(loom, R.id.silk);
        type(loom, R.id.days_to_weave_one_warp, "10");
        // With 10 days per warp the cap is 36, so the "30" used elsewhere is accepted.
        type(loom, R.id.warps_woven, warps);
        type(loom, R.id.length_of_warp, "40");
        type(loom, R.id.avg_wage, "3000");
        click(loom, "Add");
    }

    @Test
    public void theLoomSpecificsOutliveTheScreenBeingRecreated() {
        LoomProfileActivity profile = loomProfile(1);
        click(profile, "Add Loom Information");
        fixLocation();
        // The activity is built through a controller so that it can be recreated later in the
        // test.
        ActivityController<LoomInfoCollectionActivity> controller = Robolectric.buildActivity(
                LoomInfoCollectionActivity.class, shadowOf(profile).peekNextStartedActivity()).setup();
        LoomSpecifics specifics = new LoomSpecifics();
        specifics.setBarcodeNumber(BARCODE);
        controller.get().onValidData(specifics);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds a new one; the specifics set before must still
        // reach the result.
        LoomInfoCollectionActivity loom = controller.recreate().get();
        fillProduction(loom, "30");
        assertTrue(loom.isFinishing());
        // The result intent carries the specifics as a serializable extra named "specifics".
        assertEquals(BARCODE, ((LoomSpecifics) shadowOf(loom).getResultIntent().getSerializableExtra("specifics")).getBarcodeNumber());
    }

    @Test
    public void aWarpCountBeyondIntRangeIsFlagged() {
        LoomInfoCollectionActivity loom = productionProfile();
        // A warp count beyond int range is flagged on its field, and the screen does not finish.
        fillProduction(loom, "99999999999");
        assertEquals("Invalid number", error(loom, R.id.warps_woven));
        assertFalse(loom.isFinishing());
    }

    @Test
    public void aProductCategoryNeedsAType() {
        LoomInfoCollectionActivity loom = productionProfile();
        tick(loom, R.id.sarees);
        // Ticking sarees without any saree type makes Add refuse with a toast.
        click(loom, "Add");
        assertTrue(ShadowToast.showedToast("Please select atleast one Saree Type"));
        assertFalse(loom.isFinishing());
    }

    @Test
    public void singleYarnAllowsOneTypeAndMixedAllowsMany() {
        LoomInfoCollectionActivity loom = productionProfile();
        tick(loom, R.id.single);
        tick(loom, R.id.cotton);
        tick(loom, R.id.silk);
        // Under single yarn, ticking silk clears cotton, so only one type stays checked.
        assertFalse(((CheckBox) loom.findViewById(R.id.cotton)).isChecked());
        tick(loom, R.id.mixed);
        tick(loom, R.id.cotton);
        // Under mixed yarn, ticking cotton keeps silk checked, so several types can be chosen.
        assertTrue(((CheckBox) loom.findViewById(R.id.silk)).isChecked());
    }

    @Test
    public void warpsPerYearAreCappedByTheDaysPerWarp() {
        LoomInfoCollectionActivity loom = productionProfile();
        type(loom, R.id.days_to_weave_one_warp, "10");
        type(loom, R.id.warps_woven, "37");
        // With 10 days per warp, typing 37 clears the field and sets an error that names the cap,
        // 36.
        assertEquals("", text(loom, R.id.warps_woven));
        assertEquals("As per the days you mentioned maximum numbers of warps could be only 36", error(loom, R.id.warps_woven));
        type(loom, R.id.warps_woven, "36");
        // The cap itself is accepted and kept.
        assertEquals("36", text(loom, R.id.warps_woven));
    }
}
