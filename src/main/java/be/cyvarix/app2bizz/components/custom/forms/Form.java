/*
 * Collects groups built from an object's public fields by reflection. At each attach it pushes the
 * edit mode to them and adds any group not yet shown to its first child. getField finds a value
 * view by property name.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.cyvarix.app2bizz.components.custom.VerticalScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class Form extends VerticalScrollView
{
	private ArrayList<FormGroup> formGroups = new ArrayList<FormGroup>();
	private boolean editMode = false;
	/**
	 * Read by addField, so set it first.
	 */
	public Object object;
	
	public Form(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public void setObject(final Object o)
	{
		object = o;
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		for (final FormGroup formGroup : formGroups)
		{
			// Edit mode reaches the groups only here, so a setEditMode call after attach updates
			// the flag but not the groups until the next attach.
			formGroup.setEditMode(editMode);
			// the first child is the LinearLayout holding the groups; a group added at an earlier
			// attach stays there
			if (formGroup.getParent() == null)
				((LinearLayout) getChildAt(0)).addView(formGroup);
		}
	}
	
	/**
	 * If the named field is missing or unreadable, the exception is printed and the group is still
	 * added with the field unset.
	 */
	public void addField(final String nameToShow, final String fieldName)
	{
		final FormGroup formGroup = new FormGroup(getContext());
		final FormField formField = new FormField(getContext());
		
		try
		{
			final Field field = object.getClass().getField(fieldName);
			
			formField.setValue(field.get(object));
			formField.setName(nameToShow);
		}
		catch (final IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (final IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (final NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		
		formGroup.addField(formField);
		formGroups.add(formGroup);
	}
	
	public void addGroup(final FormGroup formGroup)
	{
		formGroups.add(formGroup);
	}
	
	public boolean getEditMode()
	{
		return editMode;
	}
	
	public void setEditMode(final boolean editing)
	{
		editMode = editing;
		invalidate();
	}
	
	/**
	 * Searches the groups in insertion order and returns the first field whose property name
	 * equals propertyName, or null when none matches.
	 */
	public TextView getField(final CharSequence propertyName)
	{
		for (final FormGroup formGroup : formGroups)
		{
			for (final FormField formField : formGroup.formFields)
			{
				if (propertyName.equals(formField.getPropertyName())) { return (TextView) formField.getFieldValueView(); }
			}
		}
		return null;
	}
	
}
