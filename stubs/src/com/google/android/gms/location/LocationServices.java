/*
 * Stand-in for Play services' location API (a device host's service, not rebuilt): the fused last
 * fix is the newest last-known fix of the device's LocationManager providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices
{
	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

	public static class FusedLocationProviderApi
	{
		public Location getLastLocation(GoogleApiClient client)
		{
			LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
			Location newest = null;
			// Takes the newest last-known fix of the enabled providers, where the real fused API
			// returns its own last fix.
			for (String provider : manager.getProviders(true))
			{
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (newest == null || location.getTime() > newest.getTime()))
					newest = location;
			}
			return newest;
		}
	}
}
