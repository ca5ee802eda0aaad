/*
 * Shows a bold number above a one-line description, both centered horizontally in a vertical
 * layout. The number's text size is chosen from the screen-size flags on App2biz. changeTime
 * updates the number, and -1 hides the whole view. setTextesColor colors both lines.
 */
package be.cyvarix.app2bizz.components.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.SIIN.R;

import org.holoeverywhere.widget.TextView;

public class SLCountDownTimerItemView extends LinearLayout {

	private TextView timeTextView;
	private TextView itemDescriptionTextView;
	private int time;
	/**
	 * Set only by the three-argument constructor.
	 */
	private Context _context;

	public int getTime() {
		return time;
	}

	public void changeTime(int time) {
		// -1 hides the view with GONE and keeps the previous time. Visibility is changed only when
		// it differs.
		if (time == -1) {
			if (getVisibility() != GONE)
			setVisibility(GONE);
		} else {
			if (getVisibility() != VISIBLE)
			setVisibility(VISIBLE);
			this.time = time;
			// For example, changeTime(5) shows the text "5".
			timeTextView.setText(String.valueOf(time).trim());
		}
	}
	
	public SLCountDownTimerItemView(Context context, String description,int time) {
		super(context);
		this.time = time;
		init(context);
		// Must come after init, because changeTime writes to timeTextView, which init creates.
		changeTime(time);
		itemDescriptionTextView.setText(description);
	}

	public SLCountDownTimerItemView(Context context, AttributeSet attrs) {
		// Views built this way show empty text and keep time 0 until changeTime is called.
		this(context, attrs, 0);
	}


	@SuppressLint("NewApi")
	public SLCountDownTimerItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		_context = context;
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Only a right margin, read from timeritems_spacing, separates this item from the next.
		layoutParams.setMargins(
				0, 0,
				(int) context.getResources().getDimension(
						R.dimen.timeritems_spacing), 0);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER_HORIZONTAL);

		timeTextView = new TextView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		timeTextView.setLayoutParams(params);
		timeTextView.setGravity(Gravity.CENTER);
		// Extra-large screens get 50sp and large screens 40sp. Other screens use the Holo large
		// text appearance.
		if(App2biz.IS_XLARGE)
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
		else if(App2biz.IS_LARGE)
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		else timeTextView.setTextAppearance(context, com.caldroid.R.style.Holo_TextAppearance_Large);
		timeTextView.setTypeface(null, Typeface.BOLD);
		addView(timeTextView);

		itemDescriptionTextView = new TextView(context);
		// Both text views share the same LayoutParams object.
		itemDescriptionTextView.setLayoutParams(params);
		itemDescriptionTextView.setMaxLines(1);
		itemDescriptionTextView.setLines(1);
		itemDescriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		itemDescriptionTextView.setGravity(Gravity.CENTER_HORIZONTAL);
		addView(itemDescriptionTextView);
	}
	
	public void setTextesColor(int color){
		itemDescriptionTextView.setTextColor(color);
		timeTextView.setTextColor(color);
	}
}
