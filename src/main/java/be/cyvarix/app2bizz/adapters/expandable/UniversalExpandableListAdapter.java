/*
 * Shows a list of Section objects in an ExpandableListView, with each section as a group and its
 * items as the children. Inflating and recycling row views happens here. Subclasses fill those
 * views through the two abstract callbacks, which receive the data, the positions and the view.
 * Most getters check that mSections is non-null and that the positions are in range, and return
 * null, 0 or -1 otherwise. getChildView swallows an out-of-range child. getGroupView indexes the
 * list directly.
 */
package be.cyvarix.app2bizz.adapters.expandable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;

public abstract class UniversalExpandableListAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private ArrayList<Section> mSections = new ArrayList<Section>();
	private int sectionLayoutID;
	private int itemLayoutID;

	public UniversalExpandableListAdapter(Context mContext,int sectionLayout,int itemLayout,
			ArrayList<Section> sections) {
		super();
		// Views are inflated later with this application context, not with the context passed in.
		this.mContext = mContext.getApplicationContext();
		// Replaces the default empty list with the caller's list as is. The getters that test for
		// null then report no groups and no children.
		mSections = sections;
		sectionLayoutID = sectionLayout;
		itemLayoutID = itemLayout;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return
				(mSections != null && mSections.size() > groupPosition 
				&& mSections.get(groupPosition).getItems().size() > childPosition ?
				mSections.get(groupPosition).getItems().get(childPosition) : null);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child's id is its index within its group, so ids repeat across groups. An out-of-range
		// request yields 0.
		return mSections != null && mSections.size() > groupPosition 
				&& mSections.get(groupPosition).getItems().size() > childPosition ?
				childPosition : 0;	
	}
	

	
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns -1, not 0, when the list is null or the group index is past its end.
		return mSections != null && mSections.size() > groupPosition ? mSections.get(groupPosition).getItems().size() : -1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if(convertView == null){
			LayoutInflater infalInflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflation happens only when there is no recycled view. A recycled view keeps its old
			// contents, so onElementViewCreated must reset every field it uses.
			convertView = infalInflater.inflate(itemLayoutID, null);
		}
		// For a child index past the end of its group, the callback is skipped and the view is
		// returned without being bound.
		try{
			onElementViewCreated(mSections.get(groupPosition).getItems().get(childPosition), groupPosition, childPosition,isLastChild,convertView);
		}catch(IndexOutOfBoundsException e){
		}
		return convertView;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		return (mSections != null && mSections.size() > groupPosition ? mSections.get(groupPosition) : null);
	}

	@Override
	public int getGroupCount() {
		return mSections != null ? mSections.size() : 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// A group's id is its position, which is why hasStableIds below returns true.
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if(convertView == null){
			LayoutInflater infalInflater = (LayoutInflater) mContext
			        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(sectionLayoutID, null);
		}
		onGroupViewCreated(mSections.get(groupPosition), groupPosition, isExpanded,convertView);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * Both callbacks are called on every getGroupView or getChildView call, for new and recycled
	 * views alike.
	 */
	public abstract void onGroupViewCreated(Section section,int positionInList,boolean isExpanded,View viewCreated);
	public abstract void onElementViewCreated(Object obj,int groupPosition,int positionInList,boolean isLastChild,View viewCreated);
}
