/*
 * Callback with a single click method that receives the clicked view.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.view.View;

public interface OnActionClickListener
{
	public void onClick(View v);
}
