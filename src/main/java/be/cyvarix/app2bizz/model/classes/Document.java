/*
 * Maps a document to an OrmLite row with three string columns, besides the id that
 * DatabaseHelper.Model supplies.
 */
package be.cyvarix.app2bizz.model.classes;

import be.cyvarix.app2bizz.model.DatabaseHelper;

import com.j256.ormlite.field.DatabaseField;

/**
 * A document whose file the server serves at file_path.
 */
public class Document extends DatabaseHelper.Model {

	private static final long serialVersionUID = 1L;
	@DatabaseField public String title;
	@DatabaseField public String document_type;
	@DatabaseField public String file_path;
}
