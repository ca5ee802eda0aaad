/*
 * Stores one video as an ORMLite row. getVideoYoutubeId derives a playable reference from it:
 * either a YouTube video id cut from movie_url, or, when movie_url is null, the server URL joined
 * to the file path.
 */
package be.cyvarix.app2bizz.model.classes;

import android.util.Log;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Movie extends DatabaseHelper.Model {

	private static final long serialVersionUID = -4324772437760864952L;
	@DatabaseField public Integer position;
	@DatabaseField public Integer duration;
	@DatabaseField public Boolean visible;
	@DatabaseField public Integer group_id;
	@DatabaseField public String name;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public String file;
	@DatabaseField public String thumbnails_url;
	@DatabaseField public String movie_url;
	
	@Override
	public String toString() {
		return "Movie [id=" + id + ", deleted_at=" + deleted_at
				+ ", updated_at=" + updated_at + ", position=" + position
				+ ", duration=" + duration + ", visible=" + visible
				+ ", group_id=" + group_id + ", name=" + name
				+ ", small_image=" + small_image + ", image=" + image
				+ ", file=" + file + "]";
	}
	
	public String getVideoYoutubeId(){
		String youtubeId = null;
		if(movie_url == null){
			youtubeId = AppConstants.SERVER_URL + file;
		}else{
			Log.e("Movie", "Original url = " + movie_url);
			// Takes the first "v=" anywhere in the URL; the +2 below skips those two characters.
			int index = movie_url.indexOf("v=");
			if(index != -1){
				// The id runs up to the next "&" after it, or to the end of the URL when there is
				// none.
				int otherParamindex = movie_url.indexOf("&", index);
				if(otherParamindex != -1){
					youtubeId = movie_url.substring(index + 2, otherParamindex);
				}else{
					youtubeId = movie_url.substring(index + 2);
				}
				Log.e("Movie", "YoutubeId = " + youtubeId);

			}
		}
		
		return youtubeId;
	}
	
	
}
