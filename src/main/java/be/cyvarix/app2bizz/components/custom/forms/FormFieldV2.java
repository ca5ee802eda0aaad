/*
 * A row with a title, a subtitle and a clickable action icon, inflated from a layout. Setters only
 * store values. At each attach the layout is inflated on first use, the child views are looked up,
 * and the stored texts, drawable, visibility flags and click listener are copied onto them. A
 * change made after attach therefore shows only after the view is attached again.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.SIIN.R;

import org.holoeverywhere.widget.LinearLayout;

public class FormFieldV2 extends LinearLayout
{
	private TextView title, subTitle;
	private ImageView actionIcon;
	private LinearLayout actionIconLayout;
	
	// Parameters
	private String titleS = "", subTitleS = "";
	/**
	 * Subtitle and action icon start visible; titleVisible starts false, so the title stays hidden
	 * unless setTitleVisible(true) is called before attach.
	 */
	private boolean subTitleVisibility = true, actionVisibility = true, titleVisible;
	private Drawable actionDrawable;
	/**
	 * Starts as a no-op listener, so a click does nothing until one is set; setting null also
	 * makes clicks do nothing, through the check in the click handler.
	 */
	private OnActionClickListener actionClickListener = new OnActionClickListener()
	{
		@Override
		public void onClick(View v)
		{
		}
	};
	
	public FormFieldV2(Context context)
	{
		super(context);
	}
	
	public FormFieldV2(Context context, AttributeSet attributeSet, int defStyleAttr)
	{
		super(context, attributeSet, defStyleAttr);
	}
	
	public FormFieldV2(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Inflated at the first attach only; a later attach applies the fields again.
		if (title == null)
			((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.form_field_layout, this);
		
		// Views are looked up again on every attach, then the stored values are applied by
		// initializeComponents, which needs those references set.
		recupComponents();
		initializeComponents();
	}
	
	private void recupComponents()
	{
		title = (TextView) findViewById(R.id.form_field_title);
		subTitle = (TextView) findViewById(R.id.form_field_subtitle);
		actionIcon = (ImageView) findViewById(R.id.form_field_actionIcon_image);
		actionIconLayout = (LinearLayout) findViewById(R.id.form_field_actionIcon_layout);
	}
	
	/**
	 * Pushes each stored parameter onto the inflated views; a false flag gives GONE rather than
	 * INVISIBLE, so the hidden view takes no space.
	 */
	private void initializeComponents()
	{
		title.setText(getTitle());
		subTitle.setText(getSubTitle());
		actionIcon.setImageDrawable(getActionDrawable());
		
		if (subTitleVisibility)
		{
			subTitle.setVisibility(View.VISIBLE);
		}
		else
		{
			subTitle.setVisibility(View.GONE);
		}
		
		if (actionVisibility)
		{
			actionIconLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			actionIconLayout.setVisibility(View.GONE);
		}
		
		title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
		
		// Clicks go to whichever listener is stored at click time, so a listener set after attach
		// still receives them.
		actionIconLayout.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				if (actionClickListener != null)
				{
					actionClickListener.onClick(v);
				}
			}
		});
		
	}
	
	public String getTitle()
	{
		return titleS;
	}
	
	public void setTitle(String titleS)
	{
		this.titleS = titleS;
	}
	
	public String getSubTitle()
	{
		return subTitleS;
	}
	
	public void setSubTitle(String subTitleS)
	{
		this.subTitleS = subTitleS;
	}
	
	/**
	 * Same as setActionDrawable; the drawable is shown at the next attach.
	 */
	public void setActionIcon(Drawable bitmap)
	{
		setActionDrawable(bitmap);
	}
	
	public Drawable getActionDrawable()
	{
		return actionDrawable;
	}
	
	public void setActionDrawable(Drawable bitmap)
	{
		this.actionDrawable = bitmap;
	}
	
	public boolean isSubTitleVisibility()
	{
		return subTitleVisibility;
	}
	
	public void setSubTitleVisibility(boolean subTitleVisibility)
	{
		this.subTitleVisibility = subTitleVisibility;
	}
	
	public boolean isActionVisibility()
	{
		return actionVisibility;
	}
	
	public void setActionVisibility(boolean actionVisibility)
	{
		this.actionVisibility = actionVisibility;
	}
	
	public void setOnActionClickListener(OnActionClickListener listener)
	{
		this.actionClickListener = listener;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public void setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
	}
	
	
	
}
