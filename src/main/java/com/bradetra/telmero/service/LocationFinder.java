package com.bradetra.telmero.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The class which implements location retrieval for the application
 */
public class LocationFinder {
	
	/**
	 * Milliseconds: the search gives up after 10 seconds and reports the best location so far.
	 */
	private static final int LOCATION_SEARCH_TIMEOUT = 10000;
	/**
	 * Milliseconds: a fix more than 10 minutes newer than the current best replaces it regardless
	 * of accuracy, and one more than 10 minutes older is ignored.
	 */
	private static final int CACHED_LOCATION_STALE_THRESHOLD = 600000;
	private static final String TAG = "LocationFinder";	
	
	private LocationManager locationManager;
	
	private Location currentBestLocation;
	
	private Timer timeoutTimer;
	
	private OnLocationFoundListener locationResult;
	
	private boolean isGPSAvailable = false;
	
	private boolean isNetworkAvailable = false;
	
	// Create a listener for checking the GPS provider
	LocationListener locationListenerGps = new LocationListener() {
	    public void onLocationChanged(Location location) {
	      // The first fix from either provider ends the search, so the timeout task must not fire
	      // a second callback.
	      timeoutTimer.cancel();
	      
	      updateBestLocation(location);
	      
	      locationResult.onLocationFound(currentBestLocation);
	      
	      // Both listeners are removed so the other provider cannot report again after the result
	      // was delivered.
	      locationManager.removeUpdates(this);
	      locationManager.removeUpdates(locationListenerNetwork);
	    }
	    public void onProviderDisabled(String provider){
	      Log.d(TAG, "GPS provider disabled.");
	    }
	    public void onProviderEnabled(String provider){
	      Log.d(TAG, "GPS provider enabled.");
	    }
	    public void onStatusChanged(String provider, int status, Bundle extras){}
	  };

	// Create a listener for checking the Network provider
	LocationListener locationListenerNetwork = new LocationListener() {
	    public void onLocationChanged(Location location) {
	      // Same first-fix-wins handling as the GPS listener, removing GPS updates in turn.
	      timeoutTimer.cancel();
	      
	      updateBestLocation(location);
	      
	      locationResult.onLocationFound(currentBestLocation);
	      
	      locationManager.removeUpdates(this);
	      locationManager.removeUpdates(locationListenerGps);
	    }
	    public void onProviderDisabled(String provider){
	      Log.d(TAG, "Network provider disabled.");
	    }
	    public void onProviderEnabled(String provider){
	      Log.d(TAG, "Network provider enabled.");
	    }
	    public void onStatusChanged(String provider, int status, Bundle extras){}
	  };
	
	/**
	 * This method is responsible for location search control.
	 * @param ctx
	 * @param result
	 * @return
	 */
	public boolean getLocation(Context ctx, OnLocationFoundListener result, boolean promptEnable) {
		
		locationResult = result;
	    
		if (locationManager == null) {
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
	    
	    // Must run before the checks below, since the availability flags keep their previous
	    // values if a provider check throws.
	    testProviderAvailability();
	 
	    // Get the last location
	    updateBestCachedLocation();

	    // Before starting the search, we must ensure that at least one provider (GPS | NETWORK) is available
	    if ((!isGPSAvailable) && (!isNetworkAvailable)) {
	    	return false;
	    } else {
	    	// We have at least one provider available, so
	    	// if the GPS was disabled, the user may be prompted to enable it.
		    if (isGPSAvailable || promptEnable) {
		    	// With GPS off the user is offered to enable it, as long as prompting is allowed.
		    	if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
		    		// GPS provider reported as disabled,
		    		// so check first if the user already declined to enable GPS
		    		if (promptEnable) {
			    		// Notify the caller that GPS is disabled
			    		locationResult.onGpsDisabled();
			    		// Offer the user to enable GPS
			    		buildAlertMessageNoGps(ctx);
		    		} else {
		    			// The user has previously declined to enable GPS provider.
		    			// This means that the collected location will be of a lesser accuracy,
		    			// so notify the caller of a location collection fail.
		    			locationResult.onLocationCollectionFailed();
		    		}
		    	}
		    } else {
		    	// With only network available and no prompt, the caller is told collection failed,
		    	// yet updates still start and onLocationFound may follow.
		    	locationResult.onLocationCollectionFailed();
		    }
		    
		    // Start asynchronous listening for other location updates
		    startRequestingLocationUpdates();
		    
		    // Start the location request timeout timer, in place of an earlier search's.
		    if (timeoutTimer != null) {
		    	timeoutTimer.cancel();
		    }
		    timeoutTimer = new Timer();
		    // The timer runs on its own thread, so the timeout callback is delivered off the
		    // caller's thread.
		    timeoutTimer.schedule(new LocationTimoutReachedTask(), LOCATION_SEARCH_TIMEOUT);
		    return true;
	    }
	}
	
	/**
	 * Requests user to enable GPS from within the application.
	 * @param ctx
	 */
	private void buildAlertMessageNoGps(final Context ctx) {
	    final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	    builder.setMessage("Your GPS seems to be disabled. Do you want to enable it?")
	           .setCancelable(false)
	           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	                   // Opens the location settings screen; the result is not awaited and no new
	                   // search starts when the user returns.
	                   Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	                   ctx.startActivity(intent);
	               }
	           })
	           .setNegativeButton("No", new DialogInterface.OnClickListener() {
	               public void onClick(final DialogInterface dialog, final int id) {
	                    dialog.cancel();
	               }
	           });
	    final AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Starts searching for a GPS only location.
	 * @param ctx
	 * @param listener
	 * @return
	 */
	public boolean getGPSLocation(Context ctx, OnLocationFoundListener listener) {
		if (locationManager == null) {
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		
		locationResult = listener;
		
	    // Check which providers are enabled
	    testProviderAvailability();
		
	    // Before starting the search, we must ensure that at least the GPS provider is available.
	    if (!isGPSAvailable){
	    	Log.w(TAG, "GPS was unavailable.");
	    	return false;
	    }
	    
    	// The GPS provider is available, so perform GPS search
	    
	    // Request updates from GPS
	    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
	    
	    // Start the location request timeout timer, in place of an earlier search's.
	    if (timeoutTimer != null) {
	    	timeoutTimer.cancel();
	    }
	    timeoutTimer = new Timer();
	    timeoutTimer.schedule(new LocationTimoutReachedTask(), LOCATION_SEARCH_TIMEOUT);
		
		return true;
	}
	
	// Get the fallback location in case the async search fails.
	// It picks the best of the cached locations from
	// all providers.
	private void updateBestCachedLocation(){
	    // Includes disabled providers; getLastKnownLocation may return null, which
	    // updateBestLocation skips.
	    final List<String> availableProviders = locationManager.getAllProviders();
	    
	    for (final String provider : availableProviders){
	    	final Location location = locationManager.getLastKnownLocation(provider);
	    	updateBestLocation(location);
	    }
	}
	
	private void startRequestingLocationUpdates() {
		// Request updates from both GPS and Network
		if (isGPSAvailable) {
		    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
		}
		if (isNetworkAvailable) {
		    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);
		}
	}
	
	private void testProviderAvailability() {
		try {
			// An exception leaves the flag at its previous value, false on first use.
			isGPSAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception ex) {
			Log.d(TAG, "GPS location access wasn't permitted.");
		}
		
		try {
			isNetworkAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} catch (Exception ex) {
			Log.d(TAG, "Network location access wasn't permitted.");
		}
		
		Log.e("GPSENE",""+isGPSAvailable);
		Log.e("NWENE",""+isNetworkAvailable);
	}
	
	/**
	 * Main method to check whether or not the geolocation services of the phone are available.
	 * For the location services to be considered available, we need both GPS enabled and network
	 * location accessible, if we want to get the most accurate results. 
	 * @param ctx
	 * @return
	 */
	public boolean isLocationServicesAvailable(Context ctx) {
		if (locationManager == null) {
			locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		}
		
		testProviderAvailability();
		
		Log.e("ISGPS",""+isGPSAvailable);
		Log.e("ISNW",""+isNetworkAvailable);
		
		// Both providers must be enabled, stricter than getLocation, which needs only one.
		return (isGPSAvailable && isNetworkAvailable);
	}

	/**
	 * Synchronized because the timeout thread reads the best location while listeners update it.
	 */
	private synchronized void updateBestLocation(final Location newLocation) {
		Log.d(TAG, "==============================================");
		Log.d(TAG, "Current best location: " + printLocation(currentBestLocation));
		Log.d(TAG, "New location: " + printLocation(newLocation));
		Log.d(TAG, "==============================================");
		
		if (newLocation != null) {
		    if (currentBestLocation == null) {
		    	// A new fix, always good to hold to something.
		    	currentBestLocation = newLocation;
		    } else {
			    // Calculate whether the new location feels better than the best so far
			    final long timeDelta = newLocation.getTime() - currentBestLocation.getTime();
			    final boolean isSignificantlyNewer = timeDelta > CACHED_LOCATION_STALE_THRESHOLD;
			    final boolean isSignificantlyOlder = timeDelta < -CACHED_LOCATION_STALE_THRESHOLD;
			    final boolean isNewer = timeDelta > 0;
			    
			    // If the new is significantly newer than the best,
			    // definitely use it, because the best is stale
			    if (isSignificantlyNewer) {
			    	currentBestLocation = newLocation;
			    } else if (!isSignificantlyOlder) {
			    	// The new location may be older, but not by much
			    	final int accuracyDelta = (int)(newLocation.getAccuracy() - currentBestLocation.getAccuracy());
			    	final boolean isLessAccurate = accuracyDelta > 0;
			    	final boolean isMoreAccurate = accuracyDelta < 0;
			    	// A newer fix from the same provider is accepted when it is up to 200 m less
			    	// accurate, e.g. 250 new vs 60 best is 190 and is accepted.
			    	final boolean isSignificantlyLessAccurate = accuracyDelta > 200;
			    	final boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());
			    	
			    	if (isMoreAccurate) {
			    		// Definitely, the new is the best
			    		currentBestLocation = newLocation;
			    	} else if ((isNewer) && (!isLessAccurate)) {
			    		// The new is fresh enough and at least as accurate as the best,
			    		// so the new feels better.
			    		currentBestLocation = newLocation;
			    	} else if ((isNewer) && (!isSignificantlyLessAccurate) && isFromSameProvider) {
			    		// The new location is newer, not significantly less accurate and
			    		// is provided by the same provider
			    		currentBestLocation = newLocation;
			    	}
			    }
		    }
		}
	}
	
	private boolean isSameProvider(String provider1, String provider2) {
	    // Two null providers count as the same provider.
	    if (provider1 == null) {
	      return provider2 == null;
	    }
	    return provider1.equals(provider2);
	}
	
	public String printLocation(final Location location){
		return ((location == null) ? "location was null."
		        : "location: (" + location.getLongitude()+ ", " + location.getLatitude() + ") with accuracy: " + location.getAccuracy() + " from provider: " + location.getProvider());
	}
	
	//********************** Listener Classes ***************************
	//
	public abstract static class OnLocationFoundListener {
		public abstract void onLocationFound(Location location);
		public abstract void onGpsDisabled();
		public abstract void onLocationCollectionFailed();
	}
	
	/**
	 * Runs on the Timer thread, not the UI thread.
	 */
	class LocationTimoutReachedTask extends TimerTask {
		@Override
		public void run() {
			locationManager.removeUpdates(locationListenerGps);
			locationManager.removeUpdates(locationListenerNetwork);
			
			// May pass null when there is no cached fix and no live fix arrived.
			locationResult.onLocationFound(currentBestLocation);
		}
	}
	
}
