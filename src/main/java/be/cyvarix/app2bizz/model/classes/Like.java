/*
 * Records one like as an OrmLite row, linking a device_id to a post_id or photo_id, all kept as
 * strings.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A like of a post or a photo by a device.
 */
public class Like extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String post_id;
	@DatabaseField public String photo_id;
	@DatabaseField public String device_id;
}
