/*
 * Robolectric tests of the static helpers in Utils: a model graph serialized to a stream and back,
 * the encoding and decoding of serialized data, an MD5 hex digest, the district and sector lists,
 * and formatting a millisecond timestamp as a date.
 */
package com.bradetra.telmero.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bradetra.telmero.models.AddressDetails;
import com.bradetra.telmero.models.HandloomDetails;
import com.bradetra.telmero.models.LoomProfile;
import com.bradetra.telmero.models.LoomSpecifics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void helpersDoTheirJobs() {
        HandloomDetails details = new HandloomDetails();
        details.setAddressDetails(new AddressDetails());
        details.getAddressDetails().setVillageName("Jalalpur");
        details.setLoomProfile(new LoomProfile());
        details.getLoomProfile().setLoomSpecifics(new ArrayList<>(List.of(new LoomSpecifics())));
        details.getLoomProfile().getLoomSpecifics().get(0).setBarcodeNumber("TG3101002-0457");
        // The nested village and loom barcode survive the round trip through
        // createStreamFromObject and createObjectFromStream.
        HandloomDetails back = (HandloomDetails) Utils.createObjectFromStream(Utils.createStreamFromObject(details));
        assertEquals("Jalalpur", back.getAddressDetails().getVillageName());
        assertEquals("TG3101002-0457", back.getLoomProfile().getLoomSpecifics().get(0).getBarcodeNumber());

        // encodeSerializedData takes a username and some data; decoding gives back only the data.
        assertEquals("<audit/>", Utils.decodeSerializedData(Utils.encodeSerializedData("auditor1", "<audit/>")));
        // The digest comes back as uppercase hexadecimal.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", Utils.createMD5("abc"));
        assertEquals(36, Utils.loadDistricts().size());
        assertEquals("Select", Utils.loadSectors().get(0));
        Calendar afternoon = Calendar.getInstance();
        afternoon.set(2017, Calendar.JULY, 14, 15, 40, 0);
        // The expected text is built with the same pattern and the default time zone, so the check
        // holds wherever it runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(afternoon.getTime()),
                Utils.getDateFromTimestamp(String.valueOf(afternoon.getTimeInMillis())));
    }

    @Test
    public void decodeRefusesDataWithoutTheBasicPrefix() {
        String encoded = Utils.encodeSerializedData("auditor1", "x:y");
        // The first six characters are the prefix; swapping in "basic " still decodes, so the
        // prefix check ignores letter case.
        assertEquals("x:y", Utils.decodeSerializedData("basic " + encoded.substring(6)));
        // A different prefix gives null, as does a string too short to hold the prefix at all.
        assertNull(Utils.decodeSerializedData("TOKEN " + encoded.substring(6)));
        assertNull(Utils.decodeSerializedData("BAS"));
    }

    @Test
    public void everyStateHasItsDistricts() {
        Map<String, String[]> districts = Utils.loadDistricts();
        for (Map.Entry<String, String[]> state : districts.entrySet()) {
            assertTrue(state.getKey(), state.getValue().length > 0);
        }
        // Telangana's list has exactly one entry fewer than TelmeRoConstants.districts and starts
        // with "Adilabad".
        assertEquals(TelmeRoConstants.districts.length - 1, districts.get("Telangana").length);
        assertEquals("Adilabad", districts.get("Telangana")[0]);
        assertEquals("Anantapur", districts.get("Andhra Pradesh")[0]);
    }

    @Test
    public void textThatIsNotATimestampGivesNoDate() {
        // Text that cannot be parsed as a timestamp gives an empty string instead of an exception.
        assertEquals("", Utils.getDateFromTimestamp("yesterday"));
    }
}
