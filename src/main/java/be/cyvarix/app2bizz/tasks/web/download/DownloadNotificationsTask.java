/*
 * Downloads notifications for the app identifier and locale, has APITools parse them, then returns
 * the list from AppUtils.getNotifications to a subclass callback. The URL is the fixed
 * notifications endpoint followed by the token buffer from AppUtils.getUrlToken. That buffer gets
 * a last_updated_at filter unless the stored stamp for Notifications is "0". Subclasses must
 * implement taskFinished, which onPostExecute calls with that list.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.content.Context;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.Notifications;
import be.cyvarix.app2bizz.tools.APITools;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class DownloadNotificationsTask extends AsyncTask<Void, Void, ArrayList<Notifications>> {

    /**
     * Needed to build the URL token buffer in the background step.
     */
    private Context mContext;

    public DownloadNotificationsTask(Context context) {
        mContext = context;
    }

    @Override
    protected ArrayList<Notifications> doInBackground(Void... params) {

        Gson gson = (new GsonBuilder()).create();

        StringBuffer strB = AppUtils.getUrlToken(mContext);

        // The stamp is read twice; the appended filter uses the value from the second read.
        if(!App2biz.dbh.getLastUpdatedString(Notifications.class).equals("0")) {
            strB.append("&");
            strB.append("last_updated_at=" + App2biz.dbh.getLastUpdatedString(Notifications.class));
        }

        // The base already carries its own query string, and strB is concatenated directly after
        // it when the request is made.
        String url = AppConstants.SERVER_URL +"/api/v3/notifications.json?" +
                "identifier=" + AppConstants.APP_IDENTIFIER + "&" +
                "locale=" + AppConstants.APP_LANGUAGE + "&api_key=YOUR_API_KEY&secure=1";

        AppUtils.Trace("Connexion à l'url des notifications : " + url + strB);

        JSONObject parent = JSONParser.getJsonObjectFromURL(url + strB);

        APITools.parseNotifications(parent, gson);

        AppUtils.Trace("Parsing des notifications terminé");

        // The returned list comes from AppUtils rather than from the parse call itself.
        return AppUtils.getNotifications();
    }

    @Override
    protected void onPostExecute(ArrayList<Notifications> result) {
        super.onPostExecute(result);

        // onPostExecute runs on the UI thread, so implementations of taskFinished may update
        // views.
        taskFinished(result);
    }

    public abstract void taskFinished(ArrayList<Notifications> result);
}
