/*
 * ScrollView subclass with only the XML inflation constructor, so it can be declared in layouts
 * but not built in code.
 */
package be.cyvarix.app2bizz.components.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Vertically scrolling container.
 */
public class VerticalScrollView extends ScrollView
{
	public VerticalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
