/*
 * Stand-in for Play services' GoogleCloudMessaging (not served by any registry; the real one needs
 * the Play services app of a device): each registration hands out a new registration id.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging
{
	public static GoogleCloudMessaging getInstance(Context context)
	{
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException
	{
		// Sender ids are ignored and no network request is made, unlike the real register.
		return "gcm-" + UUID.randomUUID();
	}
}
