/*
 * Vertical pair of a label and an EditText. setName sets both the label and the property name that
 * getPropertyName returns, setValue shows a value as text, and setEditMode enables or disables the
 * value; fields start read-only.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A shown name above a value, which can be edited in edit mode.
 */
public class FormField extends LinearLayout
{
	private String name;
	private TextView nameView;
	private EditText valueView;

	public FormField(Context context)
	{
		super(context);
		setOrientation(VERTICAL);
		nameView = new TextView(context);
		valueView = new EditText(context);
		addView(nameView);
		addView(valueView);
		setEditMode(false);
	}

	public void setName(String name)
	{
		this.name = name;
		nameView.setText(name);
	}

	public String getPropertyName()
	{
		return name;
	}

	public void setValue(Object value)
	{
		// null shows as an empty field, and other values use their toString.
		valueView.setText(value == null ? "" : String.valueOf(value));
	}

	/**
	 * Exposes the EditText so callers can read what was typed.
	 */
	public View getFieldValueView()
	{
		return valueView;
	}

	public void setEditMode(boolean editing)
	{
		valueView.setEnabled(editing);
	}
}
