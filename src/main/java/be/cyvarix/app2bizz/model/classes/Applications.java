/*
 * Holds one application's settings as an ORMLite row, with value-based equality. hashCode and
 * equals walk the same eleven fields, every declared column except univerisity_sort_by, so objects
 * that are equal always hash alike. The SORT_BY_* constants are the codes for univerisity_sort_by,
 * which Subject.compareTo reads through App2biz.app to choose how subjects are ordered.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Applications extends DatabaseHelper.Model {

	private static final long serialVersionUID = -7866478227214017002L;
	@DatabaseField public Boolean activate_comments;
	@DatabaseField public String analytics_id;
	@DatabaseField public String android_push_app;
	@DatabaseField public Boolean auto_slide;
	@DatabaseField public String email_sharing_text;
	@DatabaseField public String facebook_sharing_text;
	@DatabaseField public String identifier;
	@DatabaseField public String name;
	@DatabaseField public Boolean need_login;
	@DatabaseField public String twitter_sharing_text;
	@DatabaseField public String valve_explanation;
	/**
	 * Holds one of the SORT_BY_* codes; when null, Subject.compareTo falls back to SORT_BY_NAME.
	 */
	@DatabaseField public Integer univerisity_sort_by;
	
	/**
	 * Codes stored in univerisity_sort_by: Subject.compareTo sorts by created_at for 0 and 1, and
	 * by name for any other value, not only 2.
	 */
	public static final int SORT_BY_DATE_ASC = 0;
	public static final int SORT_BY_DATE_DESC = 1;
	public static final int SORT_BY_NAME = 2;
	
	@Override
	public int hashCode() {
		// Folds each field into the result as result * 31 + field hash, with null counting as 0,
		// so the field order matters. With every field null the result is 1 multiplied by 31
		// eleven times, wrapped by int overflow.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((activate_comments == null) ? 0 : activate_comments
						.hashCode());
		result = prime * result
				+ ((analytics_id == null) ? 0 : analytics_id.hashCode());
		result = prime * result
				+ ((android_push_app == null) ? 0 : android_push_app.hashCode());
		result = prime
				* result
				+ ((email_sharing_text == null) ? 0 : email_sharing_text
						.hashCode());
		result = prime
				* result
				+ ((facebook_sharing_text == null) ? 0 : facebook_sharing_text
						.hashCode());
		result = prime * result
				+ ((identifier == null) ? 0 : identifier.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result
				+ ((need_login == null) ? 0 : need_login.hashCode());
		result = prime
				* result
				+ ((twitter_sharing_text == null) ? 0 : twitter_sharing_text
						.hashCode());
		result = prime * result + ((auto_slide == null) ? 0 : auto_slide.hashCode());
		result = prime
				* result
				+ ((valve_explanation == null) ? 0 : valve_explanation
						.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) { 
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes instead of using instanceof means an instance of a subclass
		// never equals a plain Applications, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		Applications other = (Applications) obj;
		// Each block applies the same rule: null matches only null, otherwise the field's own
		// equals decides, and the first mismatch returns false.
		if (activate_comments == null) {
			if (other.activate_comments != null)
				return false;
		} else if (!activate_comments.equals(other.activate_comments))
			return false;
		if (analytics_id == null) {
			if (other.analytics_id != null)
				return false;
		} else if (!analytics_id.equals(other.analytics_id))
			return false;
		if (android_push_app == null) {
			if (other.android_push_app != null)
				return false;
		} else if (!android_push_app.equals(other.android_push_app))
			return false;
		if (email_sharing_text == null) {
			if (other.email_sharing_text != null)
				return false;
		} else if (!email_sharing_text.equals(other.email_sharing_text))
			return false;
		if (facebook_sharing_text == null) {
			if (other.facebook_sharing_text != null)
				return false;
		} else if (!facebook_sharing_text.equals(other.facebook_sharing_text))
			return false;
		if (identifier == null) {
			if (other.identifier != null)
				return false;
		} else if (!identifier.equals(other.identifier))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (need_login == null) {
			if (other.need_login != null)
				return false;
		} else if (!need_login.equals(other.need_login))
			return false;
		if (twitter_sharing_text == null) {
			if (other.twitter_sharing_text != null)
				return false;
		} else if (!twitter_sharing_text.equals(other.twitter_sharing_text))
			return false;
		if (valve_explanation == null) {
			if (other.valve_explanation != null)
				return false;
		} else if (!valve_explanation.equals(other.valve_explanation))
			return false;
		if (auto_slide == null) {
			if (other.auto_slide != null)
				return false;
		} else if (!auto_slide.equals(other.auto_slide))
			return false;
		return true;
	}
	@Override
	public String toString() {
		// Prints nine of the fields: the flags, name, identifier, analytics id, the three sharing
		// texts and the push app value.
		return "Applications [need_login=" + need_login + ", name=" + name
				+ ", identifier=" + identifier + ", analytics_id="
				+ analytics_id + ", activate_comments=" + activate_comments
				+ ", email_sharing_text=" + email_sharing_text
				+ ", twitter_sharing_text=" + twitter_sharing_text
				+ ", facebook_sharing_text=" + facebook_sharing_text
				+ ", android_push_app=" + android_push_app + ",";
	}
	
	


}
