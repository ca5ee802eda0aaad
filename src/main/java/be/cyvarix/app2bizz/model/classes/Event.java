package be.cyvarix.app2bizz.model.classes;

import android.content.Context;
import android.util.Log;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A dated entry stored as a row. begin_at and end_at are kept as text and parsed only when
 * displayed.
 */
public class Event extends DatabaseHelper.Model {

	private static final long serialVersionUID = -4157856694934933738L;
	@DatabaseField public String title;
	@DatabaseField public String content;
	@DatabaseField public Boolean visible;
	@DatabaseField public String image;
	@DatabaseField public String small_image;
	@DatabaseField public Boolean all_day;
	@DatabaseField public String begin_at;
	@DatabaseField public String end_at;

	/**
	 * The trailing Z means UTC, so the text is read in UTC and shown in the device's time zone.
	 * Returns null if the text does not fit the pattern.
	 */
	public Date getDate(String date){
		//2013-08-30T22:00:00Z
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); 
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date d = null;
		try {
			d = f.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}


	public String displayDate(String date, Context ctx) {
		Log.d("DateEvent", "DateString = " + date);
		Date d1 = getDate(date);
		SimpleDateFormat sdfDate = new SimpleDateFormat("EEEE dd MMMM yyyy");
		SimpleDateFormat sdfHour = new SimpleDateFormat("HH:mm");

		// A text that does not fit the pattern is shown as it is.
		if(d1 == null)
			return date;
		// A null all_day counts as false.
		if(Boolean.TRUE.equals(all_day)){
			sdfDate = new SimpleDateFormat("EEEE dd MMMM yyyy", Locale.getDefault());

			return sdfDate.format(d1);
		}else{
			if(date == begin_at)
				return ctx.getResources().getString(R.string.from) + " " + sdfDate.format(d1) + " " + ctx.getString(R.string.at) + " " + sdfHour.format(d1);
			else
				return ctx.getResources().getString(R.string.to) + " " + sdfDate.format(d1) + " " + ctx.getString(R.string.at) + " " + sdfHour.format(d1);
		}

	}

	@Override
	public String toString() {
		return "Event [title=" + title + ", content=" + content + ", visible="
				+ visible + ", image=" + image + ", small_image=" + small_image
				+ ", all_day=" + all_day + ", begin_at=" + begin_at
				+ ", end_at=" + end_at + ", id=" + id + ", deleted_at="
				+ deleted_at + ", updated_at=" + updated_at + ", created_at="
				+ created_at + "]";
	}

}
