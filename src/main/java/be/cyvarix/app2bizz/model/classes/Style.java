/*
 * Keeps the app's look as one OrmLite row of string columns, read from the "style" object that
 * APITools.parseStyle stores. Colours cover the navigation bar, its title text and the
 * backgrounds. Image paths are split by Android density bucket, from ldpi to xxhdpi, each with a
 * _tablet twin, for both the dashboard and the controller backgrounds.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * Colours and background images of the app's screens; image paths are on the server.
 */
public class Style extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	/**
	 * With Gson's default naming, each field name is also the JSON key it is filled from, so
	 * renaming a field changes both the column and the key read.
	 */
	@DatabaseField public String navigation_bar_color;
	@DatabaseField public String navigation_bar_title_text_color;
	@DatabaseField public String controller_background_color;
	/**
	 * The dashboard background has separate start and end colour columns, while the controller has
	 * a single colour.
	 */
	@DatabaseField public String dashboard_background_start_color;
	@DatabaseField public String dashboard_background_end_color;
	/**
	 * Ten dashboard image columns: five density buckets times phone and tablet, so adding a bucket
	 * means adding both columns.
	 */
	@DatabaseField public String dashboard_background_image_ldpi;
	@DatabaseField public String dashboard_background_image_ldpi_tablet;
	@DatabaseField public String dashboard_background_image_mdpi;
	@DatabaseField public String dashboard_background_image_mdpi_tablet;
	@DatabaseField public String dashboard_background_image_hdpi;
	@DatabaseField public String dashboard_background_image_hdpi_tablet;
	@DatabaseField public String dashboard_background_image_xhdpi;
	@DatabaseField public String dashboard_background_image_xhdpi_tablet;
	@DatabaseField public String dashboard_background_image_xxhdpi;
	@DatabaseField public String dashboard_background_image_xxhdpi_tablet;
	/**
	 * The controller images repeat the same ten-column bucket and tablet layout as the dashboard
	 * ones.
	 */
	@DatabaseField public String controller_background_image_ldpi;
	@DatabaseField public String controller_background_image_ldpi_tablet;
	@DatabaseField public String controller_background_image_mdpi;
	@DatabaseField public String controller_background_image_mdpi_tablet;
	@DatabaseField public String controller_background_image_hdpi;
	@DatabaseField public String controller_background_image_hdpi_tablet;
	@DatabaseField public String controller_background_image_xhdpi;
	@DatabaseField public String controller_background_image_xhdpi_tablet;
	@DatabaseField public String controller_background_image_xxhdpi;
	@DatabaseField public String controller_background_image_xxhdpi_tablet;
}
