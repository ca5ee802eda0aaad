/*
 * Stores a package row that holds only a name, and defines string constants naming content kinds
 * such as page, quiz, album, post and event. The code here never compares these constants with
 * name.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Package extends DatabaseHelper.Model {

	private static final long serialVersionUID = -6866977230190380108L;

	public static final String PAGE = "page";
	public static final String CYPRIGRAM = "cyprigram";
	/**
	 * Unlike its neighbours, this constant is a number in text form, not a lowercase kind name.
	 */
	public static final String CYPRIGRAM_ID = "15";
	public static final String DOCUMENT = "document";
	public static final String UNIVERSITY = "university";
	public static final String CARD_GROUP = "cards";
	public static final String CARD = "card";
	/**
	 * The value is "quiz" with one z, while the constant names use two; comparisons go by the
	 * value.
	 */
	public static final String QUIZZ = "quiz";
	public static final String QUIZZ_GROUP = "quiz_group";
	public static final String MOVIE_GROUP = "movie_group";
	public static final String AUDIO_GROUP = "audio_group";
	public static final String AUDIO = "audio";
	public static final String ALBUM = "album";

	public static final String POST = "post";
	public static final String EVENTS = "event";
	public static final String PLACES = "place";
	public static final String CONTACT = "contact";
	public static final String VALVE = "valve";
	public static final String ACTIVITY = "activity";
	public static final String PARTICIPANTS = "participants";

	public static final String SHARE = "sharing";
	public static final String LOISIRS = "loisirs";

	public static final String SUBJECT = "subject";

	@DatabaseField public String name;
	

	@Override
	public String toString() {
		// Prints name with the inherited id and timestamps.
		return "Package [name=" + name + ", id="
				+ id + ", deleted_at=" + deleted_at + ", updated_at="
				+ updated_at + ", created_at=" + created_at + "]";
	}
	
	


}
