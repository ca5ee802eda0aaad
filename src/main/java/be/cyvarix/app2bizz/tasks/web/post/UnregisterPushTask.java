/*
 * Removes the device's push registration on the server with an HTTP DELETE. The request carries
 * the app identifier, current user id, stored access token and saved registration id. params[0]
 * must be a Context.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.content.Context;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.tools.oauth2.Token;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.ArrayList;

public class UnregisterPushTask extends AsyncTask<Object, Integer, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        Context context = (Context) params[0];

        GoogleCloudMessaging.getInstance(context);

        String regid = AppUtils.getRegistrationId(context);

        try {
            ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();
            parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));
            parameters.add(new HttpsParameter("user_id", AppConstants.CURRENT_USER));
            // A stored token is required here: without one the call throws, the exception is
            // caught and CURRENT_USER keeps its value.
            parameters.add(new HttpsParameter("access_token", Token.getLastTokenFromPreferences(context, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER).getAccess_token()));
            parameters.add(new HttpsParameter("android_token", regid));

            String response = HttpsWorker.doDeleteToString(AppConstants.SERVER_URL + "/api/v3//pushs" + "?api_key=YOUR_API_KEY&secure=1", parameters);

            AppUtils.Trace("RESPONSE: " + response);

            // CURRENT_USER is reset to "0", the value the push tasks treat as no user, only after
            // the DELETE returns without throwing.
            AppConstants.CURRENT_USER = "0";

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
