/*
 * Plain holder that pairs a section title with its items, both fixed at construction and returned
 * as given.
 */
package be.cyvarix.app2bizz.adapters.expandable;

import java.util.ArrayList;

/**
 * A titled group of items of an expandable list.
 */
public class Section
{
	private String title;
	private ArrayList<?> items;

	public Section(String title, ArrayList<?> items)
	{
		this.title = title;
		this.items = items;
	}

	public String getTitle()
	{
		return title;
	}

	public ArrayList<?> getItems()
	{
		return items;
	}
}
