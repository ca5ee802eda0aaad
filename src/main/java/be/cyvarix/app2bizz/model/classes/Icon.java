/*
 * Stores one icon as an ORMLite row. The row holds its grid placement (position, line_size,
 * col_size), a reference given by recordable_type and recordable_id, and a foreground and a
 * background image URL for each screen density. It also carries extra display values such as a
 * place name, weather, time zone and two currency strings. toString prints a subset of these
 * together with the inherited id and timestamps.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Icon extends DatabaseHelper.Model {

	private static final long serialVersionUID = -7827829524639219054L;
	@DatabaseField public Integer position;
	@DatabaseField public String name;
	@DatabaseField public Integer line_size;
	@DatabaseField public Integer col_size;
	@DatabaseField public Integer recordable_id;
	@DatabaseField public String recordable_type;
	@DatabaseField public String background_color;
	@DatabaseField public Boolean visible;
	@DatabaseField public String image;
	/**
	 * One URL per Android density bucket, from ldpi up to xxhdpi, plus a tablet variant. The
	 * background_image_* fields below follow the same pattern.
	 */
	@DatabaseField public String image_ldpi;
	@DatabaseField public String image_mdpi;
	@DatabaseField public String image_hdpi;
	@DatabaseField public String image_xhdpi;
	@DatabaseField public String image_xxhdpi;
	@DatabaseField public String image_xxhdpi_tablet;
	
	@DatabaseField public String background_image;
	@DatabaseField public String background_image_ldpi;
	@DatabaseField public String background_image_mdpi;
	@DatabaseField public String background_image_hdpi;
	@DatabaseField public String background_image_xhdpi;
	@DatabaseField public String background_image_xxhdpi;
	@DatabaseField public String background_image_xxhdpi_tablet;
	
	@DatabaseField public Integer functionality_id;
	@DatabaseField public String url;
	
	@DatabaseField public String count_down;
	
	
	@DatabaseField public String place_name;
	/**
	 * A Double wrapper, so null can stand for a missing temperature rather than 0.
	 */
	@DatabaseField public Double weather_temperature;
	@DatabaseField public String weather_image_url;
	@DatabaseField public String time_zone_string;
	@DatabaseField public String currency1;
	@DatabaseField public String currency2;
	@DatabaseField public Integer parent_id;
	@DatabaseField public Boolean show_functionality_in_dashboard;
	@DatabaseField public Boolean fullscreen_child;
	
	@Override
	public String toString() {
		// Omits every density variant and the place, weather, time zone, currency, parent and flag
		// fields.
		return "Icon [position=" + position + ", name=" + name + ", line_size="
				+ line_size + ", col_size=" + col_size + ", recordable_id="
				+ recordable_id + ", recordable_type=" + recordable_type
				+ ", background_color=" + background_color + ", visible="
				+ visible + ", image=" + image + ", background_image="
				+ background_image + ", functionality_id=" + functionality_id
				+ ", url=" + url + ", id=" + id + ", deleted_at=" + deleted_at
				+ ", updated_at=" + updated_at + ", created_at=" + created_at 
				+ "countDown = " + count_down + "]";
	}

	

	
}
