/*
 * Stand-in for the Google Analytics tracker (the SDK is not served by any registry; the service is
 * not rebuilt): each screen view is logged under the tracking id.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker
{
	private final String trackingId;

	public Tracker(String trackingId)
	{
		this.trackingId = trackingId;
	}

	public void sendView(String screenName)
	{
		// Only writes a log line in this stub, unlike the real tracker, which sends a screen-view
		// hit to Google Analytics.
		Log.i("Tracker", trackingId + " view " + screenName);
	}

	@Override
	public String toString()
	{
		return "Tracker [" + trackingId + "]";
	}
}
