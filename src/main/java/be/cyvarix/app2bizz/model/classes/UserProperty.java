/*
 * Maps a user property kind to an OrmLite row with a single name column besides the inherited id.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A kind of user property; Property.user_property_id points at it.
 */
public class UserProperty extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String name;
}
