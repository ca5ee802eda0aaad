/*
 * Posts a comment built from the Comment in params[0] and returns the server's reply parsed as a
 * Comment. params[1] is only checked: the request goes out only when its string form is non-empty,
 * and its value is never put into the request. Content, device id and name are always sent, and
 * the target is the post if post_id is set, otherwise the photo.
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.tools.APITools;
import be.raphcho.httpslib.HttpUtils;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.google.gson.Gson;

import java.util.ArrayList;

public class PostCommentsTask extends AsyncTask<Object, Integer, Comment> {

    @Override
    protected Comment doInBackground(Object... params) {
        // A null or empty params[1] skips the request and returns null.
        if( params[1] != null && params[1].toString().length() > 0) {
            try {
                if (params[0] != null) {
                    Comment comment = (Comment) params[0];

                    ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();

                    parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));
                    parameters.add(HttpUtils.addObjectParameter("comment", "content", comment.content));
                    parameters.add(HttpUtils.addObjectParameter("comment", "device_id", comment.device_id));
                    parameters.add(HttpUtils.addObjectParameter("comment", "name", comment.name));

                    // post_id takes precedence over photo_id; if both are null, the comment is
                    // sent without any target id.
                    if(comment.post_id != null)
                        parameters.add(HttpUtils.addObjectParameter("comment", "post_id", comment.post_id));
                    else if(comment.photo_id != null)
                        parameters.add(HttpUtils.addObjectParameter("comment", "photo_id", comment.photo_id));

                    String response = HttpsWorker.doPostToString(AppConstants.API_POST_COMMENT + "?api_key=YOUR_API_KEY&secure=1", parameters);

                    Gson gson = new Gson();
                    return APITools.parseComment(response, gson);
                }
            } catch (Exception e) {
                // Any exception, including a failed cast of params[0], ends in a null result.
                e.printStackTrace();
            }
        }

        return null;
    }
}
