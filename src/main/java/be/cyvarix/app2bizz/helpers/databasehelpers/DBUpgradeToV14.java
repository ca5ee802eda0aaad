/*
 * Upgrade step that sets UPDATED_AT to 1 on every APPLICATIONS row. If execSQL throws, it prints
 * the trace and returns false.
 */
package be.cyvarix.app2bizz.helpers.databasehelpers;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;

public class DBUpgradeToV14 extends DBUpgradeHelper
{
	@Override
	public boolean upgrade(SQLiteDatabase db, ConnectionSource cs)
	{
		try
		{
			db.execSQL("UPDATE APPLICATIONS SET UPDATED_AT = 1");
		}
		catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
