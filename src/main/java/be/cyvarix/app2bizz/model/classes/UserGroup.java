/*
 * Maps a user group to an OrmLite row whose one own column is name.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A group of users; Contact.group_id points at it.
 */
public class UserGroup extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String name;
}
