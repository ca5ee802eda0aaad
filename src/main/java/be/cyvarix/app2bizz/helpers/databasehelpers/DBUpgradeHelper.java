/*
 * Base for one schema upgrade step; upgrade returns whether it succeeded.
 */
package be.cyvarix.app2bizz.helpers.databasehelpers;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public abstract class DBUpgradeHelper
{
	public abstract boolean upgrade(SQLiteDatabase db, ConnectionSource cs);
}
