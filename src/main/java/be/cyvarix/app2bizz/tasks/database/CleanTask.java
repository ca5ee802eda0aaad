/*
 * Runs on a background thread to wipe every table listed in DatabaseHelper.MODELS. It then drops
 * the cached app, style and tracker, and finally persists and applies the new identifier.
 */
package be.cyvarix.app2bizz.tasks.database;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Empties the app's tables and switches to the app identifier in params[0].
 */
public class CleanTask extends AsyncTask<String, Void, Void>
{
	@Override
	protected Void doInBackground(String... params)
	{
		try
		{
			for (Class<?> model : DatabaseHelper.MODELS)
				TableUtils.clearTable(App2biz.dbh.getConnectionSource(), model);
		}
		catch (SQLException e)
		{
			// A failed clear is only logged; the loop stops at the failing table, yet the
			// identifier switch below still runs.
			e.printStackTrace();
		}
		App2biz.app = null;
		App2biz.style = null;
		App2biz.mGaTracker = null;
		SharedPreferencesManager.insert(AppConstants.PREFERENCE_APP_IDENTIFIER, params[0]);
		AppConstants.setAppIdentifier(params[0]);
		return null;
	}
}
