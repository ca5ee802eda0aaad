/*
 * Builds a version-13 database file by hand and opens it with DatabaseHelper. It then checks that
 * the upgrade to version 15 keeps the Icon and Applications rows and their values, while
 * updated_at becomes "0" for icons and "1" for the application. It also checks that
 * DBUpgradeToV15.upgrade returns false on a table lacking the expected columns.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import be.cyvarix.app2bizz.helpers.databasehelpers.DBUpgradeToV15;
import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Icon;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpgradeTest
{
	/**
	 * Lists the model's own instance fields by reflection (inherited ones are not included) after
	 * the id and three timestamp columns. It leaves out time_zone_string, which the test later
	 * expects to be null.
	 */
	private static String columns(Class<?> model)
	{
		StringBuilder cols = new StringBuilder("id VARCHAR PRIMARY KEY, created_at, updated_at, deleted_at");
		for (Field f : model.getDeclaredFields())
			if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("time_zone_string"))
				cols.append(", ").append(f.getName());
		return cols.toString();
	}

	@Test
	public void version13DatabaseIsUpgradedKeepingIconRows() throws Exception
	{
		Application ctx = RuntimeEnvironment.getApplication();
		// The shared helper is closed and the file deleted first, so the new helper opens the
		// hand-built file and not an already open connection.
		App2biz.dbh.close();
		ctx.deleteDatabase("app2bizz.db");
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(ctx.getDatabasePath("app2bizz.db"), null);
		old.execSQL("CREATE TABLE Icon (" + columns(Icon.class) + ")");
		old.execSQL("CREATE TABLE APPLICATIONS (" + columns(Applications.class) + ")");
		old.execSQL("INSERT INTO Icon (id, name, position, visible, url, updated_at) VALUES ('7', 'Actus', 3, 1, 'http://a', '2014-05-01'), ('9', 'Carte', 5, 0, NULL, '2014-06-01')");
		old.execSQL("INSERT INTO APPLICATIONS (id, identifier, updated_at) VALUES ('1', 'siin', '2014-05-01')");
		// Version 13 makes the new DatabaseHelper run its upgrade path when the database is
		// opened.
		old.setVersion(13);
		old.close();

		DatabaseHelper dbh = new DatabaseHelper(ctx);
		assertEquals(15, dbh.getWritableDatabase().getVersion());
		Dao<Icon, String> icons = dbh.getDao(Icon.class);
		assertEquals(2, icons.queryForAll().size());
		Icon actus = icons.queryForId("7");
		assertEquals("Actus", actus.name);
		assertEquals(Integer.valueOf(3), actus.position);
		assertTrue(actus.visible);
		assertEquals("http://a", actus.url);
		assertEquals("0", actus.updated_at);
		assertNull(actus.time_zone_string);
		Icon carte = icons.queryForId("9");
		assertEquals(Integer.valueOf(5), carte.position);
		assertEquals("0", carte.updated_at);
		Dao<Applications, String> apps = dbh.getDao(Applications.class);
		Applications app = apps.queryForId("1");
		assertEquals("siin", app.identifier);
		assertEquals("1", app.updated_at);
		dbh.close();

		// An in-memory Icon table with only an id column is the failing input, for which the
		// upgrader must return false.
		SQLiteDatabase broken = SQLiteDatabase.create(null);
		broken.execSQL("CREATE TABLE Icon (id VARCHAR PRIMARY KEY)");
		assertFalse(new DBUpgradeToV15().upgrade(broken, new AndroidConnectionSource(broken)));
	}
}
