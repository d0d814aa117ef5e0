/*
 * Drives LocationFinder under Robolectric through a shadowed LocationManager: each case enables
 * providers, plants a cached last-known fix, starts a search, pushes one live fix and drains the
 * main looper before reading what the listener recorded. The shared lists collect every listener
 * callback, so a test can count deliveries as well as check which fix won. Accuracy tells the
 * competing fixes apart, as every fix shares the same coordinates.
 */
package com.bradetra.telmero.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/** Which fix the finder reports: the best of the cached one and the first live one. */
@RunWith(RobolectricTestRunner.class)
public class LocationFinderTest {

    /**
     * Read once per class load, so fixes built from it in one test keep their relative ages
     * exactly.
     */
    private static final long NOW = System.currentTimeMillis();
    private static final long MINUTE = 60000;

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets the tests switch providers on and off, set last-known fixes and inject live
     * fixes without any hardware.
     */
    private final ShadowLocationManager locations =
            shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
    private final List<Location> found = new ArrayList<>();
    private final List<String> told = new ArrayList<>();

    private final LocationFinder.OnLocationFoundListener listener = new LocationFinder.OnLocationFoundListener() {
        @Override
        public void onLocationFound(Location location) {
            found.add(location);
        }

        @Override
        public void onGpsDisabled() {
            told.add("GPS disabled");
        }

        @Override
        public void onLocationCollectionFailed() {
            told.add("failed");
        }
    };

    /**
     * Coordinates are fixed, so only provider, time and accuracy vary between fixes; the tests
     * read accuracy back to see which one was reported.
     */
    private static Location fix(String provider, long time, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(17.3);
        location.setLongitude(78.8);
        location.setTime(time);
        location.setAccuracy(accuracy);
        return location;
    }

    /** Starts a search with a cached fix, answers it with a live one and returns what was reported. */
    private Location best(Location cached, Location live) {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations.setLastKnownLocation(cached.getProvider(), cached);
        // The finder must report that a search started before the live fix is injected.
        assertTrue(new LocationFinder().getLocation(context, listener, true));
        locations.simulateLocation(live);
        // Callbacks for the simulated fix run on the main looper, so they only reach the listener
        // after it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
        return found.get(0);
    }

    @Test
    public void aNewerFixAtLeastAsAccurateWins() {
        // The cached fix is a minute older with accuracy 30; the live GPS fix with accuracy 20 is
        // expected to win.
        assertEquals(20, best(fix(LocationManager.NETWORK_PROVIDER, NOW - MINUTE, 30), fix(LocationManager.GPS_PROVIDER, NOW, 20)).getAccuracy(), 0);
    }

    @Test
    public void aNewerLessAccurateFixWinsOnlyFromTheSameProviderWithin200m() {
        Location cached = fix(LocationManager.GPS_PROVIDER, NOW - MINUTE, 60);
        // From the same provider, a live fix at 250 against a cached 60 is 190 worse and is still
        // expected to win.
        assertEquals(250, best(cached, fix(LocationManager.GPS_PROVIDER, NOW, 250)).getAccuracy(), 0);
    }

    @Test
    public void aFarLessAccurateOrOtherProvidersFixKeepsTheCachedOne() {
        Location cached = fix(LocationManager.GPS_PROVIDER, NOW - MINUTE, 60);
        // At 261 the live fix is 201 worse than the cached 60, so the cached fix is expected to
        // stay.
        assertEquals(60, best(cached, fix(LocationManager.GPS_PROVIDER, NOW, 261)).getAccuracy(), 0);
        // Cleared because best() expects exactly one report and reads index 0.
        found.clear();
        // Accuracy 70 is only 10 worse, but it comes from the network provider rather than GPS, so
        // the cached GPS fix is expected to stay.
        assertEquals(60, best(cached, fix(LocationManager.NETWORK_PROVIDER, NOW, 70)).getAccuracy(), 0);
    }

    @Test
    public void aStaleCachedFixGivesWayButAStaleLiveFixDoesNot() {
        // An 11-minute-old cached fix loses even to a live fix of accuracy 900; an 11-minute-old
        // live fix of accuracy 1 loses to a current cached fix of 5.
        assertEquals(900, best(fix(LocationManager.GPS_PROVIDER, NOW - 11 * MINUTE, 5), fix(LocationManager.GPS_PROVIDER, NOW, 900)).getAccuracy(), 0);
        found.clear();
        assertEquals(5, best(fix(LocationManager.GPS_PROVIDER, NOW, 5), fix(LocationManager.GPS_PROVIDER, NOW - 11 * MINUTE, 1)).getAccuracy(), 0);
    }

    @Test
    public void withGpsOffTheUserIsOfferedToEnableIt() {
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A real Activity is passed rather than the application context, because this case expects
        // the finder to show a dialog.
        assertTrue(new LocationFinder().getLocation(Robolectric.setupActivity(Activity.class), listener, true));
        assertEquals(List.of("GPS disabled"), told);
        assertEquals("Your GPS seems to be disabled. Do you want to enable it?",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void theResultIsDeliveredOnce() {
        best(fix(LocationManager.GPS_PROVIDER, NOW - MINUTE, 30), fix(LocationManager.GPS_PROVIDER, NOW, 20));
        // Once one report has been made, later fixes from either provider, even ones as accurate
        // as 10 or 5, must add no second report.
        locations.simulateLocation(fix(LocationManager.NETWORK_PROVIDER, NOW, 10));
        locations.simulateLocation(fix(LocationManager.GPS_PROVIDER, NOW, 5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, found.size());
    }
}
