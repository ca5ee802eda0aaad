/*
 * Static configuration shared by the app: server endpoints, preference keys, grid geometry, and
 * the mutable current identifier and user. The static block runs setAppIdentifier with the default
 * identifier, so the identifier-bearing URLs are never null before App2biz.onCreate replaces them
 * with the stored identifier.
 */
package be.cyvarix.app2bizz;

/**
 * Server addresses and the values shared by the whole app. The API URLs that hold the app
 * identifier follow it through setAppIdentifier.
 */
public class AppConstants
{
	/**
	 * The app's server; on this machine the stand-in server of stubs/server.
	 */
	public static final String SERVER_URL = "http://localhost:3000";
	public static final String PREFERENCE_NAME = "app2bizz";
	/**
	 * Preference key of the chosen app identifier.
	 */
	public static final String PREFERENCE_APP_IDENTIFIER = "app_identifier";
	public static final String DEFAULT_APP_IDENTIFIER = "siin";
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	public static final String APP_LANGUAGE = "fr";
	/**
	 * Number of dashboard grid columns.
	 */
	public static final int COLUMNS = 4;

	public static String APP_IDENTIFIER;
	/**
	 * "0" means nobody is logged in.
	 */
	public static String CURRENT_USER = "0";
	/**
	 * Set in App2biz.onCreate to the screen width in pixels divided by COLUMNS with integer
	 * division, for example 1080 / 4 = 270, and zero until then.
	 */
	public static int DASHBOARD_CELL_WIDTH;
	public static int DASHBOARD_CELL_HEIGHT;
	public static String FILE_PATH;

	/**
	 * Fixed URLs that do not change with the app identifier.
	 */
	public static final String API_APPLICATIONS = SERVER_URL + "/api/v3/applications.json";
	public static final String API_POST_CREATE = SERVER_URL + "/api/v3/posts.json";
	public static final String API_POST_LIKE = SERVER_URL + "/api/v3/likes.json";
	public static final String API_POST_COMMENT = SERVER_URL + "/api/v3/comments.json";
	public static final String API_USER_UPDATE = SERVER_URL + "/api/v3/users";
	public static String API_SETTINGS;
	public static String API_USERS;
	public static String API_DASHBOARD;

	static
	{
		setAppIdentifier(DEFAULT_APP_IDENTIFIER);
	}

	/**
	 * Rebuilds the three query-string URLs by plain concatenation without URL encoding, so the
	 * identifier must already be URL-safe; the other API constants are not touched.
	 */
	public static void setAppIdentifier(String identifier)
	{
		APP_IDENTIFIER = identifier;
		API_SETTINGS = SERVER_URL + "/api/v3/settings.json?identifier=" + identifier;
		API_USERS = SERVER_URL + "/api/v3/users.json?identifier=" + identifier;
		API_DASHBOARD = SERVER_URL + "/api/v3/dashboard.json?identifier=" + identifier;
	}
}
