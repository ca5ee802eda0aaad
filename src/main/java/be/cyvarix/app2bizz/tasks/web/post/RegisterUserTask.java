/*
 * Fetches the logged-in user's record using the access token in params[0], takes the "user" child
 * of the returned JSON and parses it into a Contact. Any failure, such as a missing child or a
 * response that is not a JSON object, is caught and yields null.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.tools.APITools;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;

import org.json.JSONObject;

public class RegisterUserTask extends AsyncTask<Object, Integer, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        Contact contact = null;

        try {
            String url = AppConstants.SERVER_URL + "/api/v3/users/loggin_user?access_token=" + params[0] + "&api_key=YOUR_API_KEY&secure=1";

            JSONObject user = JSONParser.getJsonObjectChildrenFromJsonObject((JSONObject)JSONParser.getJsonFromURL(url), "user");

            contact = APITools.parseContact(user.toString(), new Gson());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return contact;
    }
}
