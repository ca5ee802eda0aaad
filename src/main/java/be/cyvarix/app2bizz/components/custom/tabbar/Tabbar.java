/*
 * Tab strip that collects extras through addTab and builds the tabs only in onAttachedToWindow,
 * inflating each tab from the tab layout and separating tabs with 1 dp dividers. The listener is
 * told when each tab is created and when one is clicked, with its position, view, extra and root.
 * selectTab marks one tab selected and every other tab not selected. The tab layout, divider
 * colour and listener must be set before the bar is attached.
 */
package be.cyvarix.app2bizz.components.custom.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import be.cyvarix.app2bizz.ITKit;

import java.util.ArrayList;

/**
 * A row of tabs, one for each added extra, built when the bar attaches: root holds a divider,
 * a tab, a divider, a tab, …, a divider, so the tabs stand at odd indices.
 */
public class Tabbar extends LinearLayout
{
	protected ArrayList<Tab> tabs = new ArrayList<Tab>();
	/**
	 * Subclasses may point root at another group to hold the tabs and dividers.
	 */
	protected ViewGroup root = this;
	private ArrayList<Object> extras = new ArrayList<Object>();
	private int dividerColor;
	private int tabLayout;
	private TabListener tabListener;

	public Tabbar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public Tabbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void addTab(Object extra)
	{
		extras.add(extra);
	}

	public void setDivider(int color)
	{
		dividerColor = color;
	}

	public void setTabLayout(int layoutId)
	{
		tabLayout = layoutId;
	}

	public void setTabListener(TabListener listener)
	{
		tabListener = listener;
	}

	public void selectTab(Tab tab)
	{
		for (Tab t : tabs)
			t.setSelected(t == tab);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Rebuilding from scratch on each attach keeps tabs from being duplicated when the bar is
		// detached and attached again; tabs added after attaching appear only at the next attach.
		root.removeAllViews();
		tabs.clear();
		addDivider();
		for (int i = 0; i < extras.size(); i++)
		{
			final int position = i;
			final Object extra = extras.get(i);
			final Tab tab = new Tab(getContext(), tabLayout);
			tabs.add(tab);
			// Width 0 with weight 1 shares the width left after the fixed dividers equally; for
			// example, three tabs and four 1 px dividers in 304 px leave 100 px per tab.
			root.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			addDivider();
			// Called after the tab and its following divider are added; a null listener throws
			// here.
			tabListener.onTabCreated(position, tab, extra, root);
			tab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A click only reports the tab; the selection changes only if the listener
					// calls selectTab.
					tabListener.onTabChanged(position, tab, extra, root);
				}
			});
		}
	}

	private void addDivider()
	{
		View divider = new View(getContext());
		divider.setBackgroundColor(dividerColor);
		root.addView(divider, new LayoutParams(ITKit.toDP(getContext(), 1), LayoutParams.MATCH_PARENT));
	}

	/**
	 * One tab, inflated from the bar's tab layout.
	 */
	public static class Tab extends LinearLayout
	{
		public Tab(Context context, int layoutId)
		{
			super(context);
			LayoutInflater.from(context).inflate(layoutId, this);
		}
	}

	public interface TabListener
	{
		public void onTabCreated(int position, Tab tab, Object extra, ViewGroup root);

		public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root);
	}
}
