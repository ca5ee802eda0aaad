/*
 * ORMLite SQLite helper. On first creation it makes a table for every class in MODELS, and on a
 * version change it runs the upgrade step for each version the old database is behind. Model is
 * the base class that gives stored rows a string id and timestamps, which getLastUpdatedString
 * uses to find the newest row of a class. update resolves the DAO from the object's runtime class.
 */
package be.cyvarix.app2bizz.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import be.cyvarix.app2bizz.helpers.databasehelpers.DBUpgradeToV14;
import be.cyvarix.app2bizz.helpers.databasehelpers.DBUpgradeToV15;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.model.classes.Cyprigram;
import be.cyvarix.app2bizz.model.classes.Document;
import be.cyvarix.app2bizz.model.classes.Event;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Movie;
import be.cyvarix.app2bizz.model.classes.Notifications;
import be.cyvarix.app2bizz.model.classes.Package;
import be.cyvarix.app2bizz.model.classes.Photo;
import be.cyvarix.app2bizz.model.classes.Place;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Property;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.model.classes.Subject;
import be.cyvarix.app2bizz.model.classes.University;
import be.cyvarix.app2bizz.model.classes.UserGroup;
import be.cyvarix.app2bizz.model.classes.UserProperty;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.io.Serializable;
import java.sql.SQLException;

/**
 * One table for every model class.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
	private static final String DATABASE_NAME = "app2bizz.db";
	/**
	 * Raising this runs onUpgrade on existing databases, so a matching upgrade step is needed
	 * there.
	 */
	private static final int DATABASE_VERSION = 15;

	/**
	 * A class added here gets its table only on fresh installs; existing databases get it only
	 * through an upgrade step.
	 */
	public static final Class<?>[] MODELS = { Applications.class, Style.class, Contact.class, UserGroup.class, UserProperty.class,
			Property.class, Notifications.class, Post.class, Like.class, Comment.class, Icon.class, Package.class, Event.class,
			Place.class, Movie.class, Photo.class, Subject.class, University.class, Document.class, Cyprigram.class };

	/**
	 * Base of the stored models; times are ISO strings.
	 */
	public static class Model implements Serializable
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Primary key, which queryForId looks rows up by.
		 */
		@DatabaseField(id = true) public String id;
		@DatabaseField public String deleted_at;
		@DatabaseField public String updated_at;
		@DatabaseField public String created_at;
	}

	public DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource cs)
	{
		try
		{
			for (Class<?> model : MODELS)
				TableUtils.createTable(cs, model);
		}
		catch (SQLException e)
		{
			// A creation failure is rethrown unchecked, so opening the database fails instead of
			// going on with missing tables.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource cs, int oldVersion, int newVersion)
	{
		// The steps add up and run in order; for example, a database at version 13 runs both the
		// 14 and 15 steps, and one at 14 runs only the 15 step.
		if (oldVersion < 14)
			new DBUpgradeToV14().upgrade(db, cs);
		if (oldVersion < 15)
			new DBUpgradeToV15().upgrade(db, cs);
	}

	/**
	 * The greatest updated_at of the class's rows, "0" when there is none.
	 */
	public String getLastUpdatedString(Class<? extends Model> classe)
	{
		try
		{
			// Sorts updated_at descending as text, which follows time order only while all values
			// share one ISO format; rows with a null updated_at are skipped.
			Model last = getDao(classe).queryBuilder().orderBy("updated_at", false).where().isNotNull("updated_at").queryForFirst();
			if (last != null)
				return last.updated_at;
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		// Also returned when the query fails.
		return "0";
	}

	@SuppressWarnings("unchecked")
	public <T> int update(T o) throws SQLException
	{
		// The DAO comes from the object's runtime class, so a subclass instance uses its own
		// table; the result is the number of updated rows.
		Dao<T, ?> dao = getDao((Class<T>) o.getClass());
		return dao.update(o);
	}
}
