/*
 * Stand-in for Play services' GoogleApiClient (a device host's service, not rebuilt): connecting
 * succeeds at once and calls the connection callbacks.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
	private final Context context;
	private ConnectionCallbacks callbacks;
	private boolean connected;

	private GoogleApiClient(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public void connect()
	{
		// Connects and calls onConnected at once, on the calling thread; the real client connects
		// asynchronously.
		connected = true;
		if (callbacks != null)
			callbacks.onConnected(null);
	}

	public void disconnect()
	{
		connected = false;
	}

	public boolean isConnected()
	{
		return connected;
	}

	public interface ConnectionCallbacks
	{
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder
	{
		private final GoogleApiClient client;

		public Builder(Context context)
		{
			client = new GoogleApiClient(context);
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks)
		{
			client.callbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener)
		{
			// The listener is dropped here, so onConnectionFailed is never called.
			return this;
		}

		public Builder addApi(Object api)
		{
			return this;
		}

		public GoogleApiClient build()
		{
			return client;
		}
	}
}
