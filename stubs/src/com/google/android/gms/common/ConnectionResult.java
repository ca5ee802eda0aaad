/*
 * Stand-in for Play services' ConnectionResult (a device host's service, not rebuilt): a status
 * code; there is no Play services app here to resolve a failure.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult
{
	public static final int SUCCESS = 0;

	private final int errorCode;

	public ConnectionResult(int errorCode)
	{
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException
	{
		// Always throws in this stub; the real one starts the resolution intent when the result
		// has one.
		throw new IntentSender.SendIntentException("no resolution for error " + errorCode);
	}
}
