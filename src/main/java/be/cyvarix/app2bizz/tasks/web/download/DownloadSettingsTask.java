/*
 * Downloads the settings document in the background and stores the parsed application and style in
 * static fields of App2biz. The application is replaced only when parsing gives a non-null result,
 * so an earlier value survives a failed parse. The style field is always overwritten with whatever
 * parseStyle returns.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.tools.APITools;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public class DownloadSettingsTask extends AsyncTask<Object, Object, Object> {

    @Override
    protected Void doInBackground(Object... params) {
        JSONObject parent = JSONParser.getJsonObjectFromURL(AppConstants.API_SETTINGS + "&api_key=YOUR_API_KEY&secure=1");
        Gson gson = (new GsonBuilder()).create();

        Applications app = APITools.parseApplication(parent, gson);

        if(app != null) {
            App2biz.app = app;
        }

        App2biz.style = APITools.parseStyle(parent, gson);

        return null;
    }
}
