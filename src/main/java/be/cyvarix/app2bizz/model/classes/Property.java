/*
 * Stores one row that links a user_id and a user_property_id to a string_value.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Property extends DatabaseHelper.Model {

	private static final long serialVersionUID = 5234399287385619706L;
	@DatabaseField public Long user_id;
	@DatabaseField public Long user_property_id;
	@DatabaseField public String string_value;
}
