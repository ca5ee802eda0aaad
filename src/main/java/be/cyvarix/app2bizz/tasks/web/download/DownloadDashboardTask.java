/*
 * Reads the two newest update stamps from the database and appends them as query parameters. It
 * fetches the dashboard JSON once and passes the same reply to APITools, for icons first and then
 * posts.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tools.APITools;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

/**
 * Refreshes the dashboard's icons and posts from the dashboard API, each only with the rows updated
 * after the newest stored one. The parsers store the results themselves.
 */
public class DownloadDashboardTask extends AsyncTask<Void, Void, Void>
{
	@Override
	protected Void doInBackground(Void... params)
	{
		String iconsUpdatedAt = App2biz.dbh.getLastUpdatedString(Icon.class);
		String postsUpdatedAt = App2biz.dbh.getLastUpdatedString(Post.class);

		// Starts empty so that, with both stamps at "0", no filter is sent; with only an icon
		// stamp s, the suffix is "&last_icons_updated_at=" + s.
		String updated = "";
		// "0" means no filter, so the parameter is left out.
		if (!iconsUpdatedAt.equals("0"))
			updated += "&last_icons_updated_at=" + iconsUpdatedAt;
		if (!postsUpdatedAt.equals("0"))
			updated += "&last_posts_updated_at=" + postsUpdatedAt;

		// The extra parameters are joined with '&', which assumes API_DASHBOARD already carries a
		// query part.
		JSONObject parent = JSONParser.getJsonObjectFromURL(AppConstants.API_DASHBOARD + "&api_key=YOUR_API_KEY&secure=1" + updated);
		Gson gson = (new GsonBuilder()).create();

		// A null parent from a failed fetch makes both calls return empty lists without storing
		// anything.
		APITools.parseIcons(parent, gson);
		APITools.parsePosts(parent, gson);

		return null;
	}
}
