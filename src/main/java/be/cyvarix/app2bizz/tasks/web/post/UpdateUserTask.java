/*
 * Sends a Contact's fields with PUT to the user update endpoint, addressed by the contact id, then
 * writes the same contact to the local database and returns it. The server's reply is ignored. A
 * null or missing params[0], or any exception, gives null.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.raphcho.httpslib.HttpUtils;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import java.util.ArrayList;

public class UpdateUserTask extends AsyncTask<Object, Integer, Contact> {

    @Override
    protected Contact doInBackground(Object... params) {
        if(params != null && params.length > 0 && params[0] != null) {
            try {
                Contact contact = (Contact) params[0];
                AppUtils.Trace(contact);

                ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();
                parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));
                parameters.addAll(HttpUtils.getParametersForObject("user", contact));

                // The i-- keeps the index on the element that slid into the removed slot, so
                // adjacent user[image] and user[small_image] entries are both dropped.
                for (int i = 0; i < parameters.size(); i++) {
                    HttpsParameter p = parameters.get(i);
                    if (p.getName().equals("user[image]") || p.getName().equals("user[small_image]")) {
                        parameters.remove(i--);
                    }
                }

                HttpsWorker.doPutToString(AppConstants.API_USER_UPDATE + "/" +  contact.id + "/?api_key=YOUR_API_KEY&secure=1", parameters);

                // This runs only if the PUT call did not throw, so a failed request leaves the
                // local row unchanged.
                App2biz.dbh.update(contact);

                return contact;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
