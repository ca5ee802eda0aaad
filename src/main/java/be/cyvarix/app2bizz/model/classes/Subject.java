/*
 * Stores one subject as an ORMLite row, with links to a university, a category and group ids for
 * cards, quizzes, movies, audio, a page and a document. compareTo lets subject lists be sorted by
 * the order configured in the global App2biz.app settings.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

public class Subject extends DatabaseHelper.Model implements Comparable<Subject>{

	private static final long serialVersionUID = -3414370794068233243L;
	
	@DatabaseField public String slider_title;
	@DatabaseField public Integer position;
	@DatabaseField public Integer duration;
	@DatabaseField public Boolean visible;
	@DatabaseField public Integer university_id;
	@DatabaseField public Integer category_id;
	@DatabaseField public String name;
	@DatabaseField public String content;
	@DatabaseField public String small_image;
	@DatabaseField public String image;
	@DatabaseField public Integer card_group_id;
	@DatabaseField public Integer quizz_group_id;
	@DatabaseField public Integer movie_group_id;
	@DatabaseField public Integer audio_group_id;
	@DatabaseField public Integer page_id;
	@DatabaseField public Integer document_id;
	@DatabaseField public Boolean featured;
	

	@Override
	public String toString() {
		// Prints only position, duration, visible and name.
		return "Subject [position=" + position + ", duration="
				+ duration + ", visible=" + visible 
			      + ", name=" + name;
	}
	
	@Override
	public int compareTo(Subject another) {
		
		// without a configured order, subjects are sorted by name
		int sortorder = Applications.SORT_BY_NAME;
		// The order is read on every comparison, so App2biz.app must be set before sorting and
		// should not change while a sort runs.
		if(App2biz.app.univerisity_sort_by != null){
			sortorder = App2biz.app.univerisity_sort_by;
		}
		
		// Code 0 sorts by created_at ascending. Code 1 swaps the operands to sort descending.
		// Every other code compares names, ignoring case. A null created_at or name in the branch
		// used throws NullPointerException.
		if (sortorder == Applications.SORT_BY_DATE_ASC) {
		    return this.created_at.compareTo(another.created_at);
		} else if(sortorder == Applications.SORT_BY_DATE_DESC){
		    return another.created_at.compareTo(this.created_at);
		}else{
			return this.name.compareToIgnoreCase(another.name);
		}
	}

}
