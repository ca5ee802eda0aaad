/*
 * Stores one album photo as an ORMLite row, optionally linked to a video through movie_url.
 * getVideoYoutubeId handles both the long youtube.com form and the short youtu.be form, and
 * returns null when no id can be found.
 */
package be.cyvarix.app2bizz.model.classes;

import android.util.Log;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Photo extends DatabaseHelper.Model {

	private static final long serialVersionUID = 8872609193857634482L;
	@DatabaseField public String title;
	@DatabaseField public Integer position;
	@DatabaseField public Integer album_id;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public Boolean visible;
	@DatabaseField public String thumbnails_url;
	@DatabaseField public String movie_url;

	@Override
	public String toString() {
		// Prints only the title.
		return "Photo [title=" + title + "]";
	}

	/**
	 * Returns null when movie_url is null or contains neither host. For "youtube.com" it takes the
	 * text after "v=" up to "&". For "youtu.be" it takes the text after "youtu.be/" up to "?" or
	 * "&", e.g. "youtu.be/abc?t=5" gives "abc".
	 */
	public String getVideoYoutubeId() {
		String youtubeId = null;
		Log.e("Photo", "Original url = " + movie_url);
		if(movie_url == null)
			return youtubeId;
		
		 // youtube.com is checked first, so a URL containing both hosts is parsed by its "v="
		 // parameter.
		 if(movie_url.contains("youtube.com")){
	
		// Without "v=", youtubeId stays null and the method returns null.
		int index = movie_url.indexOf("v=");
		if (index != -1) {
			int otherParamindex = movie_url.indexOf("&", index);
			if (otherParamindex != -1) {
				youtubeId = movie_url.substring(index + 2, otherParamindex);
			} else {
				youtubeId = movie_url.substring(index + 2);
			}
			Log.e("Photo", "YoutubeId = " + youtubeId);
		} 
		 }else if(movie_url.contains("youtu.be")){
			 String beforeId = "youtu.be/";
			 int index = movie_url.indexOf(beforeId);
			 if(index != -1){
				 // Moves index past "youtu.be/" so the substring starts at the id itself.
				 index += beforeId.length();
				 // "&" is searched only when no "?" follows the id, so "youtu.be/abc&x=1" gives
				 // "abc".
				 int otherParamindex = movie_url.indexOf("?", index);
				 if (otherParamindex == -1)
					 otherParamindex = movie_url.indexOf("&", index);
					if (otherParamindex != -1) {
						youtubeId = movie_url.substring(index, otherParamindex);
					} else {
						youtubeId = movie_url.substring(index);
					}
					Log.e("Photo", "YoutubeId = " + youtubeId);
			 }
		 }

		return youtubeId;
	}

}
