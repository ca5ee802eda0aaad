/*
 * Creates a post on the server. It turns the Post in params[0] into form parameters, strips the
 * image fields, optionally attaches the Bitmap in params[1], sends the result to the create
 * endpoint and parses the reply into a Post. Any exception yields null, as does a null params[0].
 */
package be.cyvarix.app2bizz.tasks.web.post;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tools.APITools;
import be.raphcho.httpslib.HttpUtils;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.google.gson.Gson;

import java.util.ArrayList;

public class CreateValveTask extends AsyncTask<Object, Integer, Post> {

    @Override
    protected Post doInBackground(Object... params) {
        try {
            if (params[0] != null) {
                Post post = (Post) params[0];

                ArrayList<HttpsParameter> parameters = new ArrayList<HttpsParameter>();
                parameters.addAll(HttpUtils.getParametersForObject("post", post));
                parameters.add(new HttpsParameter("identifier", AppConstants.APP_IDENTIFIER));

                // Removing while moving forward needs the i-- so the element shifted into slot i
                // is checked next. For example, with post[image] at 3 and post[small_image] at 4,
                // removing 3 moves the other to 3, and i-- then i++ revisits 3.
                for (int i = 0 ; i < parameters.size() ; i ++) {
                    HttpsParameter p = parameters.get(i);
                    if(p.getName().equals("post[image]") || p.getName().equals("post[small_image]")
                            )   {
                        parameters.remove(i--);
                    }
                }

                // The bitmap is added under the post object's image field, with the current time
                // in milliseconds as its last argument.
                if(params[1] != null)
                    parameters.add(HttpUtils.addObjectParameter("post", "image", (Bitmap) params[1], ""+System.currentTimeMillis()));

                String response = HttpsWorker.doPostToString(AppConstants.API_POST_CREATE + "?api_key=YOUR_API_KEY&secure=1", parameters);

                Gson gson = new Gson();
                return APITools.parsePost(response, gson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
