/*
 * Behaves exactly as a ScrollView: its three constructors only forward to the matching ScrollView
 * constructors, and nothing is overridden.
 */
package be.cyvarix.app2bizz.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class DashboardScrollView extends ScrollView {
	
	public DashboardScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DashboardScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DashboardScrollView(Context context) {
		super(context);
	}
}
