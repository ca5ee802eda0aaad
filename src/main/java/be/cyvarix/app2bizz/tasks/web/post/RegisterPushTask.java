/*
 * Registers the device for push messages and returns null in all cases. It reads the stored GCM
 * registration id, registering with the sender id and saving the new id when none is stored. It
 * then posts that id to the pushs endpoint with the app identifier and device language, plus the
 * current user id and latest OAuth access token when they are available. params[0] must be a
 * Context.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.tools.oauth2.Token;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;

public class RegisterPushTask extends AsyncTask<Object, Integer, Object> {

    @Override
    protected Object doInBackground(Object... params) {
        Context context = (Context) params[0];

        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);

        String regid = AppUtils.getRegistrationId(context);

        AppUtils.Trace(regid);

        // An empty stored id triggers registration; if register throws, regid stays empty and is
        // still sent below.
        if (regid.length() == 0) {
            try {
                regid = gcm.register(AppConstants.SENDER_ID);

                AppUtils.setRegistrationId(context, regid);
            } catch (IOException ex) {
                Log.d("GCM", "GCM ERROR");
                ex.printStackTrace();
            }
        }

        try {
            ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();
            parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));

            // "0" marks no logged-in user, so user_id is omitted.
            if (!AppConstants.CURRENT_USER.equals("0")) {
                parameters.add(new HttpsParameter("user_id", AppConstants.CURRENT_USER));
            }

            // The token is read from preferences under the app identifier; if it is absent, no
            // access_token parameter is sent.
            Token t = Token.getLastTokenFromPreferences(context, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);

            if(t != null) {
                parameters.add(new HttpsParameter("access_token", t.getAccess_token()));
            }

            parameters.add(new HttpsParameter("android_token", regid));
            // This is the language code of the device's current locale, for example "fr" or "en".
            parameters.add(new HttpsParameter("locale", context.getResources().getConfiguration().locale.getLanguage()));

            String response = HttpsWorker.doPostToString(AppConstants.SERVER_URL + "/api/v3//pushs" + "?api_key=YOUR_API_KEY&secure=1", parameters);
            System.out.println("Réponse push task === \n---------------------\n" + response);
            AppUtils.Trace("RESPONSE: " + response);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
