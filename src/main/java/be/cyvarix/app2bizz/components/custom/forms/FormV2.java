/*
 * Builds a vertical form in two steps. addGroup and addFutureView only queue groups and extra
 * views. addAllViews then adds each queued group with vertical margins, fills it through the
 * group's own addAllViews, and appends the extra views below in the order they were queued.
 */
package be.cyvarix.app2bizz.components.custom.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class FormV2 extends LinearLayout {
	
	ArrayList<FormGroupV2> groupes = new ArrayList<FormGroupV2>();
	private int groupVerticalSpacing = 0;
	
	private ArrayList<View> mViewsToAdd;


	public FormV2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addGroup(FormGroupV2 groupe) {
		groupes.add(groupe);
	}

	public int getGroupVerticalSpacing() {
		return groupVerticalSpacing;
	}

	public void setGroupVerticalSpacing(int groupVerticalSpacing) {
		this.groupVerticalSpacing = groupVerticalSpacing;
	}
	
	public void addFutureView(View view){
		if(mViewsToAdd == null){
			mViewsToAdd = new ArrayList<>();
		}
		mViewsToAdd.add(view);
	}

	public void addAllViews(){
		if (this.groupes.size() > 0) {
			for (int i = 0; i < this.groupes.size(); i++) {
				FormGroupV2 group = this.groupes.get(i);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				// Top and bottom margins both use the spacing, so with 8 px adjacent groups end up
				// 16 px apart while the outer edges get 8 px.
				lp.setMargins(0, groupVerticalSpacing, 0, groupVerticalSpacing);
				group.setLayoutParams(lp);
				addView(group);
				group.addAllViews();
			}
		}
		
		if(mViewsToAdd != null && mViewsToAdd.size() > 0){
			for(View v : mViewsToAdd){
				addView(v);
			}
		}
	}
}
