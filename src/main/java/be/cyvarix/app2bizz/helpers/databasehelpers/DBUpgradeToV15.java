/*
 * Rebuilds the Icon table from the current Icon class definition. It creates IconTemp from the
 * ORMLite config, copies the shared columns across, drops Icon and renames IconTemp to Icon. It
 * then sets UPDATED_AT to 0 on every copied row and clears the DAO cache. Any SQL failure prints
 * its trace and returns false.
 */
package be.cyvarix.app2bizz.helpers.databasehelpers;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.Icon;

import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBUpgradeToV15 extends DBUpgradeHelper
{
	@Override
	public boolean upgrade(SQLiteDatabase db, ConnectionSource cs)
	{
		try
		{
			DatabaseTableConfig<Icon> iconConfig = DatabaseTableConfig.fromClass(cs, Icon.class);
			// Renaming the config makes createTable build the new schema beside the existing Icon
			// table instead of clashing with it.
			iconConfig.setTableName("IconTemp");

			// Both lists use the same class and the same exclusions and differ only in the "Icon."
			// prefix, so the insert and select columns line up one to one.
			String cols = AppUtils.getSQLColumnsToString(Icon.class, null, new String[] { "serialVersionUID", "time_zone", "time_zone_string"}).toString();
			String colsFrom = AppUtils.getSQLColumnsToString(Icon.class, "Icon.", new String[] { "serialVersionUID", "time_zone", "time_zone_string"}).toString();

			if (cols != null && colsFrom != null)
			{
				try
				{
					TableUtils.createTable(cs, iconConfig);

					String sql = "INSERT INTO IconTemp (" + cols + ") SELECT " + colsFrom + " FROM Icon";
					Log.e("SQL = ", sql);
					db.execSQL(sql);

					db.execSQL("DROP TABLE Icon");
					db.execSQL("ALTER TABLE IconTemp RENAME TO Icon");

					db.execSQL("UPDATE Icon SET UPDATED_AT = 0");

					// ORMLite's cached DAOs are dropped so that later lookups are built afresh
					// after the table swap.
					DaoManager.clearCache();
				}
				catch(SQLException | android.database.SQLException e) {
					e.printStackTrace();
					return false;
				}
			}
			else {
				return false;
			}
		}
		catch(SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
