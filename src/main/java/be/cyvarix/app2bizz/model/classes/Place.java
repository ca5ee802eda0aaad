/*
 * Stores one place as an ORMLite row: address parts, coordinates, a distance, images, a category
 * and contact details. displayAddress formats the address parts into three lines. The coordinates
 * come from JSON keys that differ from the field names.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class Place extends DatabaseHelper.Model {

	private static final long serialVersionUID = 3690067140377183408L;
	@DatabaseField public String content;
	@DatabaseField public String title;
	@DatabaseField public String city;
	@DatabaseField public String country;
	@DatabaseField public String street;
	/**
	 * Gson reads and writes this field under the JSON key "lat", while ORMLite names the column
	 * after the field; the same holds for "lon" below.
	 */
	@SerializedName("lat") @DatabaseField public Float latitude;
	@SerializedName("lon") @DatabaseField public Float longitude;
	@DatabaseField public Float distance;
	@DatabaseField public String zip;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public Integer category_id;

	@DatabaseField public String firstname;
	@DatabaseField public String lastname;
	@DatabaseField public String phone_number;
	@DatabaseField public String fax;
	@DatabaseField public String email;
	@DatabaseField public String website;
	@DatabaseField public String segment;

	@Override
	public String toString() {
		return "Place [content=" + content + ", title=" + title + ", city="
				+ city + ", country=" + country + ", street=" + street
				+ ", latitude=" + latitude + ", longitude=" + longitude + ", zip="
				+ zip + ", small_image=" + small_image + ", image=" + image
				+ ", category_id=" + category_id + "]";
	}

	
	public String displayAddress(){
		// Builds street, then zip and city, then country, one per line, e.g. "Main 1\n1000
		// City\nCountry". A null part appears as the text "null".
		return this.street+"\n"+this.zip+" " +this.city+"\n"+this.country;
	}
}
