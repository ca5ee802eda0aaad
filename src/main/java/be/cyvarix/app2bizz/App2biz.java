/*
 * Application subclass that, at process start, restores the chosen app identifier from
 * preferences, opens the database, measures the screen into shared constants and then loads the
 * stored app and style into static fields that every screen reads. The order matters: the
 * identifier must be set before recupStyles queries by it, and dbh must exist before any query.
 * initTracker creates the tracker only when the loaded app carries a non-empty analytics id, so it
 * is called again once the settings are downloaded.
 */
package be.cyvarix.app2bizz;

import android.app.Application;
import android.content.res.Configuration;

import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import com.google.analytics.tracking.android.Tracker;

/**
 * Holds the current app's settings, style and database for every screen.
 */
public class App2biz extends Application
{
	public static Applications app;
	public static Style style;
	public static DatabaseHelper dbh;
	public static Tracker mGaTracker;
	public static boolean IS_XLARGE;
	public static boolean IS_LARGE;

	@Override
	public void onCreate()
	{
		super.onCreate();
		SharedPreferencesManager.init(this, AppConstants.PREFERENCE_NAME);
		String identifier = SharedPreferencesManager.get(AppConstants.PREFERENCE_APP_IDENTIFIER, String.class);
		// Re-derives the identifier-bearing API URLs as well; without a stored value the default
		// identifier is used.
		AppConstants.setAppIdentifier(identifier != null ? identifier : AppConstants.DEFAULT_APP_IDENTIFIER);

		dbh = new DatabaseHelper(this);

		// Masks screenLayout down to its size bits so they can be compared with the SIZE_*
		// constants; both flags stay false on small and normal screens.
		int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		IS_XLARGE = screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		IS_LARGE = screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
		// square cells, the screen width shared by the columns
		AppConstants.DASHBOARD_CELL_WIDTH = getResources().getDisplayMetrics().widthPixels / AppConstants.COLUMNS;
		AppConstants.DASHBOARD_CELL_HEIGHT = AppConstants.DASHBOARD_CELL_WIDTH;
		AppConstants.FILE_PATH = getFilesDir().getAbsolutePath();

		// the stored app and style, and the tracker of that app
		app = null;
		style = null;
		mGaTracker = null;
		AppUtils.recupStyles();
		initTracker();
	}

	/**
	 * Starts the tracker once the app's analytics id is known.
	 */
	public static void initTracker()
	{
		// Stays null when no app is loaded or its id is empty, and once created it is never
		// replaced.
		if (mGaTracker == null && app != null && app.analytics_id != null && app.analytics_id.length() > 0)
			mGaTracker = new Tracker(app.analytics_id);
	}
}
