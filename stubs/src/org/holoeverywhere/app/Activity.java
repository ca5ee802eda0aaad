/*
 * Stand-in for HoloEverywhere's Activity (the library is not served by any registry): the platform
 * activity, whose own action bar is handed out as the support action bar.
 */
package org.holoeverywhere.app;

import android.app.ActionBar;

public class Activity extends android.app.Activity
{
	public ActionBar getSupportActionBar()
	{
		return getActionBar();
	}
}
