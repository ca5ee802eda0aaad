/*
 * Header row showing a group title. setTitle stores the text, and each attach inflates the header
 * layout on first use and sets the stored text on its title view, so a later setTitle shows only
 * after another attach.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import be.cyvarix.app2bizz.SIIN.R;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class FormGroupHeaderV2 extends LinearLayout
{
	// Components
	private TextView title;
	
	// Parameters
	private String titleS;
	
	public FormGroupHeaderV2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public FormGroupHeaderV2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public FormGroupHeaderV2(Context context)
	{
		super(context);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// Inflated at the first attach only.
		if (title == null)
			((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.form_header_layout, this);
		
		// The lookup runs on every attach, so title is set whether or not this attach inflated.
		title = (TextView) findViewById(R.id.form_header_title);
		
		title.setText(getTitle());
	}
	
	public String getTitle()
	{
		return titleS;
	}
	
	public void setTitle(String title)
	{
		this.titleS = title;
	}
	
}
