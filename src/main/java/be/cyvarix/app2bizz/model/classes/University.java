/*
 * Stores one university row with a title, a category and three visibility and sharing flags. The
 * TYPE_* constants, 1 to 3, are not used by any code in this class.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class University extends DatabaseHelper.Model {
	
	public static final int TYPE_ALL = 1;
	public static final int TYPE_NEW = 2;
	public static final int TYPE_QUIZZ = 3;
	
	private static final long serialVersionUID = -4793000784987320245L;
	@DatabaseField public String title;
	@DatabaseField public Integer category_id;
	@DatabaseField public Boolean show_homepage;
	@DatabaseField public Boolean visible;
	@DatabaseField public Boolean is_shared;


}
