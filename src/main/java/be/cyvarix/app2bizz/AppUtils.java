package be.cyvarix.app2bizz;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import be.cyvarix.app2bizz.activities.common.AppListActivity;
import be.cyvarix.app2bizz.activities.common.LoginActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.common.WebActivity;
import be.cyvarix.app2bizz.activities.common.start.SplashActivity;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Notifications;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.tools.oauth2.Token;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppUtils
{
	private static final String TAG = "App2bizz";
	/**
	 * Key in the app's preference file under which the push registration id is stored.
	 */
	private static final String PREFERENCE_REGISTRATION_ID = "registration_id";
	/**
	 * The screens an app:// link can name, by their name less "Activity".
	 */
	private static final Class<?>[] SCREENS = { SplashActivity.class, LoginActivity.class, MainActivity.class, AppListActivity.class, WebActivity.class };

	public static void Inform(Object o)
	{
		Log.i(TAG, String.valueOf(o));
	}

	public static void Trace(Object o)
	{
		Log.d(TAG, String.valueOf(o));
	}

	/**
	 * Loads the current app and its style from the database when they are not held.
	 */
	public static void recupStyles()
	{
		try
		{
			if (App2biz.app == null)
			{
				// Only the first stored app with the current identifier is taken; when none
				// matches, app stays null and a later call tries again.
				List<Applications> apps = App2biz.dbh.getDao(Applications.class).queryForEq("identifier", AppConstants.APP_IDENTIFIER);
				if (!apps.isEmpty())
					App2biz.app = apps.get(0);
			}
			// Takes the first stored style row without filtering by identifier.
			if (App2biz.style == null)
				App2biz.style = App2biz.dbh.getDao(Style.class).queryBuilder().queryForFirst();
		}
		catch (SQLException e)
		{
			// A failed query leaves both fields as they were, null included.
			e.printStackTrace();
		}
	}

	/**
	 * The title, and the bar's colours of the style.
	 */
	public static void customizeActionBar(Activity activity, String title)
	{
		ActionBar bar = activity.getActionBar();
		// Activities without an action bar are left untouched.
		if (bar == null)
			return;
		SpannableString text = new SpannableString(title);
		// Colours the whole title; Color.parseColor throws IllegalArgumentException on a string it
		// cannot parse.
		if (isNavigationBarTitleTextColorPresent())
			text.setSpan(new ForegroundColorSpan(Color.parseColor(App2biz.style.navigation_bar_title_text_color)), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		bar.setTitle(text);
		// The null-style guard is done here because isPresent takes only the string.
		if (isPresent(App2biz.style == null ? null : App2biz.style.navigation_bar_color))
			bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(App2biz.style.navigation_bar_color)));
	}

	/**
	 * Absent means null or empty; a string of spaces counts as present.
	 */
	private static boolean isPresent(String value)
	{
		return value != null && value.length() > 0;
	}

	public static boolean isDashboardBackgroundImagePresent()
	{
		// Only the mdpi variant is checked as the sign that a dashboard image exists.
		return App2biz.style != null && isPresent(App2biz.style.dashboard_background_image_mdpi);
	}

	public static boolean isDashboardBackgroundColorPresent()
	{
		// Both gradient ends must be set, or the gradient is treated as absent.
		return App2biz.style != null && isPresent(App2biz.style.dashboard_background_start_color) && isPresent(App2biz.style.dashboard_background_end_color);
	}

	public static boolean isBackgroundImagePresent()
	{
		return App2biz.style != null && isPresent(App2biz.style.controller_background_image_mdpi);
	}

	public static boolean isBackgroundColorPresent()
	{
		return App2biz.style != null && isPresent(App2biz.style.controller_background_color);
	}

	public static boolean isNavigationBarTitleTextColorPresent()
	{
		return App2biz.style != null && isPresent(App2biz.style.navigation_bar_title_text_color);
	}

	/**
	 * The image at imageUrl, once loaded, as the window's background.
	 */
	public static void customizeBackground(final Activity activity, String imageUrl)
	{
		ImageLoader loader = ImageLoader.getInstance();
		// The image loader is a process-wide singleton that must be initialised before use; the
		// first caller does it with default settings.
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
		// Loading is asynchronous and the background changes only on success; on failure it stays
		// as it was.
		loader.loadImage(imageUrl, new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
			}
		});
	}

	/**
	 * A top to bottom gradient as the window's background.
	 */
	public static void customizeBackground(Activity activity, String startColor, String endColor)
	{
		// For example "#FFFFFF" and "#000000" fade from white at the top to black at the bottom;
		// an unparsable colour throws.
		activity.getWindow().setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.parseColor(startColor), Color.parseColor(endColor) }));
	}

	/**
	 * The style's background colour as the window's background.
	 */
	public static void customizeBackground(Activity activity)
	{
		// Requires a non-null style with a colour set, which is what isBackgroundColorPresent
		// checks.
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor(App2biz.style.controller_background_color)));
	}

	public static void showToastError(Context ctx, String message)
	{
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The screen that an app:// link names, such as app://main, or null.
	 */
	public static Intent getIntentForUrl(Context ctx, String url)
	{
		String name = url.substring("app://".length()).split("[/?]")[0];
		for (Class<?> screen : SCREENS)
		{
			if ((name + "Activity").equalsIgnoreCase(screen.getSimpleName()))
				return new Intent(ctx, screen);
		}
		return null;
	}

	/**
	 * The comma-separated column names of classe and its superclasses, each after prefix, less the
	 * excluded names.
	 */
	public static StringBuilder getSQLColumnsToString(Class<?> classe, String prefix, String[] excluded)
	{
		// Names are compared exactly and case-sensitively; excluded must not be null.
		List<String> excludedNames = Arrays.asList(excluded);
		StringBuilder columns = new StringBuilder();
		// Walks from classe up through its superclasses and stops before Object, so inherited
		// Model fields such as id come after the subclass's own fields. Static fields such as
		// serialVersionUID are listed too unless excluded.
		for (Class<?> c = classe; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				if (excludedNames.contains(field.getName()))
					continue;
				if (columns.length() > 0)
					columns.append(", ");
				// A null prefix adds nothing; for example prefix "p." with fields title and id
				// gives "p.title, p.id".
				columns.append(prefix == null ? "" : prefix).append(field.getName());
			}
		}
		return columns;
	}

	/**
	 * "&access_token=…" of the stored token, empty when there is none.
	 */
	public static StringBuffer getUrlToken(Context ctx)
	{
		StringBuffer buffer = new StringBuffer();
		// Looked up under the app's preference file and the current identifier.
		Token token = Token.getLastTokenFromPreferences(ctx, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
		// Starts with & so it can be appended to a URL that already has a query string, such as
		// API_DASHBOARD.
		if (token != null)
			buffer.append("&access_token=").append(token.getAccess_token());
		return buffer;
	}

	/**
	 * The stored notifications, newest first.
	 */
	public static ArrayList<Notifications> getNotifications()
	{
		try
		{
			// A query error returns an empty list, so callers never get null.
			return (ArrayList<Notifications>) App2biz.dbh.getDao(Notifications.class).queryBuilder().orderBy("created_at", false).query();
		}
		catch (SQLException e)
		{
			e.printStackTrace();
			return new ArrayList<Notifications>();
		}
	}

	/**
	 * The push registration id, "" when there is none.
	 */
	public static String getRegistrationId(Context ctx)
	{
		// init runs on every call so the preferences are bound before get or insert.
		SharedPreferencesManager.init(ctx, AppConstants.PREFERENCE_NAME);
		String id = SharedPreferencesManager.get(PREFERENCE_REGISTRATION_ID, String.class);
		return id == null ? "" : id;
	}

	public static void setRegistrationId(Context ctx, String id)
	{
		SharedPreferencesManager.init(ctx, AppConstants.PREFERENCE_NAME);
		SharedPreferencesManager.insert(PREFERENCE_REGISTRATION_ID, id);
	}
}
