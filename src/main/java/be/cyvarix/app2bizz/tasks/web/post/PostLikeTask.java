/*
 * Sends a like for a post. params[0] is the post id and params[1] the device id, and both must be
 * non-empty. Parameter names are written out literally as like[post_id] and like[device_id]. The
 * reply is parsed into a Like, saved locally via createOrUpdate and returned.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.os.AsyncTask;
import android.util.Log;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.tools.APITools;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PostLikeTask extends AsyncTask<String, Integer, Like> {
    @Override
    protected Like doInBackground(String... params) {
        Log.d("test", "toto");
        Like like = null;

        // If either id is null or empty, nothing is sent and null is returned.
        if (params[0] != null && params[0].length() > 0 && params[1] != null && params[1].length() > 0) {
            Log.d("test", "toto");
            ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();

            parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));
            parameters.add(new HttpsParameter("like[post_id]", params[0]));
            parameters.add(new HttpsParameter("like[device_id]", params[1]));

            try {

                String response = HttpsWorker.doPostToString(AppConstants.API_POST_LIKE + "?api_key=YOUR_API_KEY&secure=1", parameters);

                Gson gson = new Gson();
                like = APITools.parseLike(response, gson);

                // If anything throws, the caught exception leaves like at its last assigned value,
                // which may be null.
                App2biz.dbh.getDao(Like.class).createOrUpdate(like);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return like;
    }
}
