/*
 * Configures a Tabbar with a black divider and a text tab layout, labels each created tab "tab N"
 * in black, and marks the selected tab with a coloured underline. A private TabListener does this
 * work first and then forwards each creation or change event to the caller's listener. On attach,
 * the first tab is selected if any tabs exist. setSelectedItem clears every underline, colours the
 * chosen one with underlineColor, then hands the tab to selectTab.
 */
package be.cyvarix.app2bizz.components.custom.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.cyvarix.app2bizz.SIIN.R;

public class UnderlinedTabbar extends Tabbar
{
	/**
	 * Colour given to the selected tab's underline; setUnderlineColor only stores it, so an
	 * underline already drawn keeps its old colour until the next selection.
	 */
	public int underlineColor = Color.RED;
	
	public UnderlinedTabbar(Context context) 
	{
		super(context, null);
	}
	
	public UnderlinedTabbar(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}
	
	public UnderlinedTabbar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onAttachedToWindow() 
	{
		setDivider(Color.BLACK);
		setTabLayout(R.layout.tab_layout);
		
		// Layout, divider and listener are all set before super.onAttachedToWindow() runs, and tab
		// 0 is selected only after that call returns.
		setTabListener(new TabListener() {
			
			@Override
			public void onTabCreated(int position, Tab tab, Object extra, ViewGroup root) 
			{
				TextView button = (TextView) tab.findViewById(R.id.tab_button);
				button.setText("tab " + position);
				button.setTextColor(Color.BLACK);
				
				mTabCreatedListener.onTabCreated(position, tab, extra, root);
			}
			
			@Override
			public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root) 
			{				
				// The underline is moved before the outside listener is told, so that listener
				// already sees the new selection drawn.
				UnderlinedTabbar.this.setSelectedItem(position, root);
				mTabChangedListener.onTabChanged(position, tab, extra, root);
			}
		});
		
		super.onAttachedToWindow();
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
			// Visits odd indices only: with 5 children, i takes 1 and then 3. Each of those
			// children must be a Tab holding a tab_underline view, or the cast or the colour call
			// fails.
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
	 * The listener must not be null: it replaces the no-op default, and the forwarding TabListener
	 * calls it without a check.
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
	
	public void setOnTabChangedListener(onTabChangedListener listener)
	{
		mTabChangedListener = listener;
	}
	
	public onTabChangedListener getTabChangedListener()
	{
		return mTabChangedListener;
	}
	
	public interface onTabChangedListener
	{
		public void onTabChanged(int position, Tab tab, Object extra, ViewGroup root);
	}
}
