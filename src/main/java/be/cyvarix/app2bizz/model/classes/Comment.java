/*
 * Holds one comment as an OrmLite row: each @DatabaseField string is a column, and the id is
 * inherited from DatabaseHelper.Model.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A comment on a post or a photo.
 */
public class Comment extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String content;
	@DatabaseField public String device_id;
	@DatabaseField public String name;
	@DatabaseField public String post_id;
	@DatabaseField public String photo_id;
}
