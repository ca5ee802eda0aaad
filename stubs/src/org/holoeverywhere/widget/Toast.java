/*
 * Stand-in for HoloEverywhere's Toast (the library is not served by any registry): the platform
 * toast; makeText is inherited.
 */
package org.holoeverywhere.widget;

import android.content.Context;

public class Toast extends android.widget.Toast
{
	public Toast(Context context)
	{
		super(context);
	}
}
