/*
 * Vertical stack of FormFields that also keeps them in a list, so setEditMode switches every added
 * field at once.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Fields stacked vertically.
 */
public class FormGroup extends LinearLayout
{
	ArrayList<FormField> formFields = new ArrayList<FormField>();

	public FormGroup(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
	}

	public void addField(FormField formField)
	{
		// Views added with addView directly are not in the list and do not follow setEditMode.
		formFields.add(formField);
		addView(formField);
	}

	public void setEditMode(boolean editing)
	{
		for (FormField formField : formFields)
			formField.setEditMode(editing);
	}
}
