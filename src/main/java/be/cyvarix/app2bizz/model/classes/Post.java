/*
 * Stores one post as an ORMLite row. loadAll reads the feed of plain posts from the shared
 * database helper App2biz.dbh, which must be set up before it is called.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;

public class Post extends DatabaseHelper.Model {

	/**
	 * A post_type code. loadAll keeps only rows whose post_type is null, so posts of this type are
	 * never returned by it.
	 */
	public static final int TYPE_VALVE = 1;

	private static final long serialVersionUID = -8298370825589922269L;

	@DatabaseField public String background_color;
	@DatabaseField public String content;
	@DatabaseField public Boolean visible;
	@DatabaseField public String title;
	@DatabaseField public Boolean show_full_html;
	@DatabaseField public String summary;
	@DatabaseField public Integer category_id;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public Integer post_type;
	@DatabaseField public String device_id;
	@DatabaseField public String user_name;

	@Override
	public String toString() {
		return "Post [background_color=" + background_color + ", content="
				+ content + ", visible=" + visible + ", title=" + title
				+ ", show_full_html=" + show_full_html + ", summary=" + summary
				+ ", category_id=" + category_id + ", smallImage="
				+ small_image + ", image=" + image + ", post_type="
				+ post_type + "]";
	}
	
	public static ArrayList<Post> loadAll() throws SQLException{
		// Sorts newest first (false means descending in orderBy) and keeps rows that have a null
		// post_type, are not marked deleted and are visible. Any database error propagates as
		// SQLException.
		return (ArrayList<Post>) App2biz.dbh.getDao(Post.class).queryBuilder().orderBy("created_at", false).where().isNull("post_type").and().isNull("deleted_at").and().eq("visible", true).query();
	}

}
