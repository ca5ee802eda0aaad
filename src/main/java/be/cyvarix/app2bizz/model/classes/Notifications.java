/*
 * Maps a notification to an OrmLite row whose only own column is the message text.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A notification of the app, stored as a row.
 */
public class Notifications extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String message;
}
