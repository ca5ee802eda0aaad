/*
 * Connects to the fused location provider of Google Play services and reads the last known
 * location. The Context constructor builds a GoogleApiClient with this object as both connection
 * and failure listener, and starts connecting at once. The callbacks forward to onConnected() and
 * onConnectionFailure(), which do nothing here. The no-argument constructor leaves the client
 * null, so connect, disconnect and getLastLocation need an object built with a Context.
 */
package be.cyvarix.app2bizz.tools;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    // Client for Google Play location services
    private GoogleApiClient mLocationClient;

    public void onConnected() {

    }
    public LocationHelper(){}

    public LocationHelper(Context context) {
        mLocationClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

        mLocationClient.connect();
    }

    /**
     * Reconnects only when Play services pass the availability check and the client is not already
     * connected.
     */
    public void connect(Context context) {
        if(servicesConnected(context)) {
            if(!mLocationClient.isConnected()) {
                mLocationClient.connect();
            }
        }
    }

    public void disconnect() {
        mLocationClient.disconnect();
    }

    /**
     * Returns null until the client is connected. The fused provider can also return null when no
     * location is known yet.
     */
    public Location getLastLocation() {
        Location mCurrentLocation = null;
        if (mLocationClient.isConnected()) {
            mCurrentLocation = LocationServices.FusedLocationApi.getLastLocation(mLocationClient);
        }
        return mCurrentLocation;
    }

    /*
  * Define a request code to send to Google Play services This code is
  * returned in Activity.onActivityResult
  */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9001;

    public void onConnectionFailure(ConnectionResult connectionResult) {

    }

    /**
     * Method to verify google play services on the device
     * */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    //Google	Play Service
    public boolean checkPlayServices(Context context) {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // Showing the error dialog requires the context to be an Activity, so a
                // recoverable error with any other context fails with ClassCastException.
                GooglePlayServicesUtil.getErrorDialog(resultCode,(Activity) context,PLAY_SERVICES_RESOLUTION_REQUEST).show();

            } else {
                Log.i("PlayServices", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    // Check that Google Play services is available
    public boolean servicesConnected(Context context) {
        // If Google Play services is available
        if (checkPlayServices(context)) {
            final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            if ((resultCode == ConnectionResult.SUCCESS)) {
                Log.d("Location Updates", "Google Play services is available.");
                return true;
            }
        }
        return false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        onConnectionFailure(result);
    }

    @Override
    public void onConnected(Bundle dataBundle) {
        Log.i("LocationHelper", "OnConnected");
        onConnected();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * context must be an Activity. A resolution that can no longer be started is printed and
     * otherwise ignored.
     */
    public void handleConnectionFailure(ConnectionResult result, Context context) {
        try {
            result.startResolutionForResult((Activity)context, CONNECTION_FAILURE_RESOLUTION_REQUEST);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

}
