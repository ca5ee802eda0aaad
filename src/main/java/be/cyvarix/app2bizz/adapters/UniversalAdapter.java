/*
 * Generic list adapter that inflates one layout per new row and recycles rows through a ViewHolder
 * held in the view's tag. getView calls onNewViewCreated only for freshly inflated rows, where
 * subclasses look up child views once with recupView. It then calls onViewLoaded for every row
 * shown, where subclasses read those views back by key and bind the item.
 */
package be.cyvarix.app2bizz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter over a list, which may be null, inflating one layout per row. onNewViewCreated runs once
 * for each new row, to keep its views in the holder; onViewLoaded binds each row.
 */
public abstract class UniversalAdapter extends BaseAdapter
{
	private Context mContext;
	private int mLayoutId;
	private List<?> mItems;

	public UniversalAdapter(Context context, int layoutId, List<?> items)
	{
		mContext = context;
		mLayoutId = layoutId;
		mItems = items;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so getItem is never reached for it.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Row ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
			holder = new ViewHolder();
			// The holder is tagged before onNewViewCreated fills it, and recycled rows read it
			// back from the tag; setting another tag on the row would break the cast.
			convertView.setTag(holder);
			onNewViewCreated(holder, convertView);
		}
		else
			holder = (ViewHolder) convertView.getTag();
		onViewLoaded(getItem(position), position, holder, convertView);
		return convertView;
	}

	public abstract void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView);

	public abstract void onNewViewCreated(ViewHolder holder, View convertView);

	/**
	 * A row's views, by key.
	 */
	public static class ViewHolder
	{
		private HashMap<String, View> views = new HashMap<String, View>();

		/**
		 * Stores the found view under key, null included; a repeated key replaces the earlier
		 * view.
		 */
		public View recupView(View parent, int id, String key)
		{
			View view = parent.findViewById(id);
			views.put(key, view);
			return view;
		}

		public View getView(String key)
		{
			return views.get(key);
		}
	}
}
