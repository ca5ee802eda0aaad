/*
 * Stand-in for HoloEverywhere's LinearLayout (the library is not served by any registry): the platform
 * widget with its constructors.
 */
package org.holoeverywhere.widget;

import android.content.Context;
import android.util.AttributeSet;

public class LinearLayout extends android.widget.LinearLayout
{
	public LinearLayout(Context context)
	{
		super(context);
	}

	public LinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
