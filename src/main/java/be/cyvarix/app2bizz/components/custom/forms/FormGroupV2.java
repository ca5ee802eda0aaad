/*
 * A vertical group of FormFieldV2 rows under a FormGroupHeaderV2. addField only collects fields,
 * detaching each from any earlier parent. addAllViews must be called afterwards to create the
 * header with the stored title and to add the header and every collected field as full-width
 * children.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.holoeverywhere.widget.LinearLayout;

public class FormGroupV2 extends LinearLayout
{
	private String title;
	ArrayList<FormFieldV2> fields = new ArrayList<>();
	FormGroupHeaderV2 header;
	
	public FormGroupV2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
	}
	
	public FormGroupV2(Context mContext, AttributeSet attrs)
	{
		super(mContext, attrs, 0);
	}
	
	public FormGroupV2(Context context)
	{
		super(context, null);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// Set at attach, so the children stack vertically.
		setOrientation(VERTICAL);
	}
	
	public void addField(FormFieldV2 mobileField)
	{
		// A field moved from another group is first removed from it, so the later addView does not
		// fail for that field.
		if (mobileField.getParent() != null)
		{
			System.out.println("Field " + mobileField.getTitle() + "has parent");
			((ViewGroup) mobileField.getParent()).removeView(mobileField);
		}
		else
		{
			System.out.println("Field " + mobileField.getTitle() + "has NO parent");
		}
		
		fields.add(mobileField);
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(final String title)
	{
		this.title = title;
	}
	
	/**
	 * Must run after the addField calls; each call creates and adds a new header, so a second call
	 * gives two headers.
	 */
	@SuppressWarnings("deprecation")
	public void addAllViews()
	{
		// The group title
		header = new FormGroupHeaderV2(getContext());
		if (header != null)
		{
			android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			header.setLayoutParams(lp);
			header.setTitle(title);
			addView(header);
		}
		
		// The fields
		if (fields != null && fields.size() > 0)
		{
			for (int i = 0; i < fields.size(); i++)
			{
				android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
						android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
				FormFieldV2 f = fields.get(i);
				f.setLayoutParams(lp);
				try
				{
					// A field that already has a parent makes addView throw IllegalStateException;
					// that field is skipped and the rest are still added.
					addView(f);
					
				}
				catch (IllegalStateException e)
				{
				}
			}
		}
	}
}
