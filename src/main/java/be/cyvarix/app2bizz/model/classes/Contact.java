/*
 * Stores one contact as an ORMLite row: names, function, three phone numbers, email, images and a
 * group_id for grouping. Only toString adds behavior, printing a brace-wrapped listing of
 * key=>value pairs.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Contact extends DatabaseHelper.Model {

	private static final long serialVersionUID = -4324197208704938678L;
	@DatabaseField public String firstname;
	@DatabaseField public String lastname;
	@DatabaseField public String function;
	@DatabaseField public String mobile_phone;
	@DatabaseField public String office_phone;
	@DatabaseField public String private_phone;
	@DatabaseField public String sector;
	@DatabaseField public String motto_in_life;
	@DatabaseField public String birthday;
	@DatabaseField public String comment;
	@DatabaseField public String html_comment;
	@DatabaseField public String email;
	@DatabaseField public Integer index;
	@DatabaseField public String image;
	@DatabaseField public String fullName;
	@DatabaseField public String small_image;
	@DatabaseField public Long group_id;
	@DatabaseField public Boolean show_email;
	

	/**
	 * ORMLite builds rows it reads from the table through a no-argument constructor, so this
	 * constructor must remain.
	 */
	public Contact() {
	}

	
	@Override
	public String toString() {
		// Leaves out sector, html_comment, index, fullName, group_id and show_email.
		return "{firstname=>" + firstname + ", " + "lastname=>" + lastname + ", " + "function=>" + function + ", " + "mobile_phone=>" + mobile_phone + ", " + "office_phone=>" + office_phone + ", " + "private_phone=>" + private_phone + ", " + "motto_in_life=>" + motto_in_life + ", " + "birthday=>" + birthday + ", " + "comment=>" + comment + ", "  + "email=>" + email + ", " +  "small_image=>" + small_image + ", " + "image=>"
				+ image + "}";
	}

}
