/*
 * Fetches the contact list from the users API in the background and hands the response to the
 * parsers for contacts, user groups, user properties and properties, in that order. The local
 * contact count and the stored last-update stamp decide whether the download is full or
 * incremental.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.tools.APITools;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONObject;

public class DownloadContactsTask extends AsyncTask<Void, Integer, ArrayList<Contact>> {

    @Override
    protected ArrayList<Contact> doInBackground(Void... params) {

        String updatedAtParam = "0";

        try {
            // With at most one stored contact the stamp stays "0" and the server is asked for
            // everything; a database error falls back to the same full download.
            if(App2biz.dbh.getDao(Contact.class).countOf() <= 1) {
                updatedAtParam = "0";
            } else {
                updatedAtParam = App2biz.dbh.getLastUpdatedString(Contact.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            updatedAtParam = "0";
        }

        String updated = "";
        // "0" means there is no usable stamp, so the last_users_updated_at parameter is left off
        // the query.
        if (!updatedAtParam.equals("0"))
            updated = "&last_users_updated_at=" + updatedAtParam;

        JSONObject parent = JSONParser.getJsonObjectFromURL(AppConstants.API_USERS + "&api_key=YOUR_API_KEY&secure=1" + updated);
        Gson gson = (new GsonBuilder()).create();

        APITools.parseContacts(parent, gson);
        APITools.parseUserGroups(parent, gson);
        APITools.parseUserProperties(parent, gson);
        APITools.parseProperties(parent, gson);

        // Callers always receive null; the parsed data is not passed back from here.
        return null;
    }
}
