package be.cyvarix.app2bizz.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import be.cyvarix.app2bizz.SIIN.R;

import java.util.List;

/**
 * Keeps the best location fix seen so far, taken from the provider that best matches criteria and
 * from location updates.
 */
public class FollowMeLocationSource implements LocationListener 
{
	public final static int	DEFAULT_NEAR_ME_METERS = 50000;
    public final static int 	MAX_NEAR_ME_METERS = 100000;
    
    public final static boolean SHOULD_SHOW_TOAST 		= false;
    public final static boolean SHOULD_SHOW_SETTINGS 	= false;
	
    private final Criteria	criteria;
    /**
     * Minimum time between updates, in milliseconds (10 s).
     */
    private final int		minTime = 10000;
    /**
     * Minimum movement between updates, in metres.
     */
    private final int		minDistance = 10;
    
    private Context mContext;
    private LocationManager locationManager;
    private String bestAvailableProvider;
    private Location lastKnownLocation;

    public FollowMeLocationSource(Context context, int accuracy, int powerRequirement, boolean altitudeRequired, boolean bearingRequired, boolean speedRequired, boolean costAllowed) 
    {
    	criteria = new Criteria();
        
        this.mContext = context;
        this.locationManager = (LocationManager) mContext.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        criteria.setAccuracy(accuracy);
        criteria.setPowerRequirement(powerRequirement);
        criteria.setAltitudeRequired(altitudeRequired);
        criteria.setBearingRequired(bearingRequired);
        criteria.setSpeedRequired(speedRequired);
        criteria.setCostAllowed(costAllowed);
        
        if (this.locationManager != null) {
            this.getBestAvailableProvider();
            this.getLastKnownLocation();
        }    	        
    }
    
    public FollowMeLocationSource(Context context) 
    {
        this(context, Criteria.ACCURACY_FINE, Criteria.POWER_LOW, false, false, false, true);
    }

    public String getBestAvailableProvider() 
    {
    	// Only enabled providers are considered; the result is null when none matches. It is
    	// re-queried and stored on every call.
    	bestAvailableProvider = locationManager.getBestProvider(criteria, true);
        return bestAvailableProvider;
    }

    /**
     * Returns the stored fix when no provider yields one, and null if none was ever found.
     */
    public Location getLastKnownLocation() 
    {
        if (getBestAvailableProvider() != null) {
            Location presumedLast = locationManager.getLastKnownLocation(getBestAvailableProvider());
            if (presumedLast == null)
            {
                presumedLast = this.searchAnyLastLocation();
                if (presumedLast != null)
                {
                    lastKnownLocation = presumedLast;
                }
            }
            else {
                // A non-null fix from the provider replaces the stored one without the
                // isBetterLocation comparison.
                lastKnownLocation = presumedLast;
            }
        }
        return lastKnownLocation;
    }

    /**
     * Returns the first non-null last fix among enabled providers, or null when the list is empty
     * or no provider has one.
     */
    public Location searchAnyLastLocation()
    {
        Location lastLocation = null;
        List<String> providers = locationManager.getProviders(true);
        // Walks the provider list from last to first.
        for (int i = providers.size() - 1; i >= 0; i--) 
        {
            lastLocation = locationManager.getLastKnownLocation(providers.get(i));
            if (lastLocation != null)
            {
                break;
            }
        }

        return lastLocation;
    }

    /**
     * 120000 ms.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    public boolean isBetterLocation(Location location, Location currentBestLocation) 
    {
    	boolean locationIsBetter = false;
    	
        if (currentBestLocation == null) {
            // A new location is always better than no location
            locationIsBetter = true;
        }

        else {
            // Check whether the new location fix is newer or older
            final long timeDelta = location.getTime() - currentBestLocation.getTime();
            // Newer by more than 120000 ms wins whatever the accuracy; older by more than that
            // always loses.
            final boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            final boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            final boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location, use the new location
            if (isSignificantlyNewer) {
                locationIsBetter = true;
            // If the new location is more than two minutes older, it must be worse
            } else if (isSignificantlyOlder) {
                locationIsBetter = false;
            }
            else
            {
	            // Check whether the new location fix is more or less accurate
	            final int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	            // Accuracy is a radius in metres, so lower is better. The difference is cut to
	            // int, e.g. 10.4 vs 10.0 gives 0 and counts as equal.
	            final boolean isLessAccurate = accuracyDelta > 0;
	            final boolean isMoreAccurate = accuracyDelta < 0;
	            // Worse by more than 200 m is only accepted by none of the rules below.
	            final boolean isSignificantlyLessAccurate = accuracyDelta > 200;
	
	            // Check if the old and new location are from the same provider
	            final boolean isFromSameProvider = isSameProvider(location.getProvider(),
	                    currentBestLocation.getProvider());
	
	            // Determine location quality using a combination of timeliness and accuracy
	            if (isMoreAccurate) {
	            	// Within two minutes, a more accurate fix wins even when it is older.
	            	locationIsBetter = true;
	            } else if (isNewer && !isLessAccurate) {
	            	// A newer fix wins when its accuracy is equal or better.
	            	locationIsBetter = true;
	            } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	                // A newer fix that is up to 200 m less accurate still wins, but only from the
	                // same provider.
	                locationIsBetter = true;
	            }
            }
        }
        
        return locationIsBetter;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider(String provider1, String provider2) 
    {
        // Two null providers count as the same.
        if (provider1 == null) {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /** Activate location detection for this app */
    public void activate(Activity ownerActivity, boolean shouldShowToast, boolean shouldShowLocationSettings) 
    {
        // Also refreshes bestAvailableProvider, which the request on the next line reads.
        if (getBestAvailableProvider() != null) {
            locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance, this);
        }
        else {
            // The toast and the settings screen are only offered when no enabled provider matches.
            if (shouldShowToast) {
                Toast.makeText(mContext, R.string.no_location_providers, Toast.LENGTH_SHORT).show();
            }

            if (shouldShowLocationSettings) {
                this.enableLocationSettings(ownerActivity);
            }
        }
    }

    /** Activate location detection for this app */
    public void activate() {
        // Does nothing when no enabled provider matches.
        if (getBestAvailableProvider() != null) {
            locationManager.requestLocationUpdates(bestAvailableProvider, minTime, minDistance, this);
        }
    }

    /** Deactivate location detection for this app */
    public void deactivate() {
        locationManager.removeUpdates(this);
    }

    /** Check whether the provider is enabled */
    public boolean providerEnabled() {
        // The best provider is picked among enabled ones only, so a non-null name is already
        // enabled when picked, and none means no provider is enabled.
        String provider = this.getBestAvailableProvider();
        return provider != null && locationManager.isProviderEnabled(provider);
    }

    /** Display the Settings screen */
    public void enableLocationSettings(Activity ownerActivity) {
        Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ownerActivity.startActivity(settingsIntent);
    }

    /* **************************
     *  Location Listener events
     * **************************/

    @Override
    public void onLocationChanged(Location location) 
    {
        // The first fix is always kept when none is stored; later ones only when isBetterLocation
        // accepts them.
        if (isBetterLocation(location, lastKnownLocation)) {
            lastKnownLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) { }

    @Override
    public void onProviderEnabled(String provider) { }

    @Override
    public void onProviderDisabled(String provider) { }
}
