/*
 * Tab bar with the same underline selection as the text variant, but built from the image tab
 * layout. It sets no content on created tabs and leaves that entirely to the caller's created
 * listener. A list of Cyprigram objects is stored and returned through a setter and getter. On
 * attach, tab 0 is selected if tabs exist. Changes first move the underline and then reach the
 * caller's change listener.
 */
package be.cyvarix.app2bizz.components.custom.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.model.classes.Cyprigram;

import java.util.ArrayList;

public class UnderlinedTabbarIcon extends Tabbar
{
	public int underlineColor = Color.RED;

	private ArrayList<Cyprigram> cyprigrams;

	public UnderlinedTabbarIcon(Context context) 
	{
		super(context, null);
	}

	public UnderlinedTabbarIcon(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UnderlinedTabbarIcon(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public void setCyprigrams(ArrayList<Cyprigram> cyps)
	{
		this.cyprigrams = cyps;
	}

	public ArrayList<Cyprigram> getCyprigrams(){
		return cyprigrams;
	}

	@Override
	protected void onAttachedToWindow() 
	{
		setDivider(Color.BLACK);
		setTabLayout(R.layout.tab_layout_with_image);

		setTabListener(new TabListener() {

			@Override
			public void onTabCreated(int position, Tab tab, Object extra, ViewGroup root) 
			{				
				// Nothing is written into the tab here, so the caller's listener is the only place
				// where the tab's views get their content.
				mTabCreatedListener.onTabCreated(position, tab, extra, root);
			}

			@Override
			public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root) 
			{				
				UnderlinedTabbarIcon.this.setSelectedItem(position, root);
				mTabChangedListener.onTabChanged(position, tab, extra, root);
			}
		});

		super.onAttachedToWindow();
		// The guard stops setSelectedItem from running when the tab list is empty.
		if (tabs.size() > 0)
		{
			setSelectedItem(0, root);
		}
	}

	public void setUnderlineColor(int color)
	{
		underlineColor = color;
	}

	public void setSelectedItem(int position, ViewGroup root)
	{
		if (root.getChildCount() > 0)
		{
			// Odd indices only: with 7 children, i takes 1, 3 and 5. Each child at those indices
			// is cast to Tab and must contain a tab_underline ImageView.
			for (int i = 1; i < root.getChildCount(); i += 2) 
			{
				Tab tabView = (Tab) root.getChildAt(i);
				ImageView colorLine = (ImageView) tabView.findViewById(R.id.tab_underline);
				colorLine.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		if (tabs.size() > position)
		{
			ImageView colorLine = (ImageView) tabs.get(position).findViewById(R.id.tab_underline);
			colorLine.setBackgroundColor(underlineColor);
		}

		selectTab(tabs.get(position));
	}

	// Listeners
	private onTabCreatedListener mTabCreatedListener = new onTabCreatedListener()
	{
		@Override
		public void onTabCreated(int position, Tab tab, Object extra, ViewGroup root) {}
	};

	/**
	 * Must be non-null, because the forwarder calls it directly in place of the no-op default.
	 */
	public void setOnTabCreatedListener(onTabCreatedListener listener)
	{
		mTabCreatedListener = listener;
	}

	public interface onTabCreatedListener
	{
		public void onTabCreated(int position, Tab tab, Object extra, ViewGroup root);
	}

	private onTabChangedListener mTabChangedListener = new onTabChangedListener()
	{
		@Override
		public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root) {}
	};

	/**
	 * Must be non-null for the same reason; getTabChangedListener has no counterpart here.
	 */
	public void setOnTabChangedListener(onTabChangedListener listener)
	{
		mTabChangedListener = listener;
	}

	public interface onTabChangedListener
	{
		public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root);
	}
}
