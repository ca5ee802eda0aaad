/*
 * Turns raw loopj response bytes into text and JSON callbacks. A subclass overrides the empty
 * hooks at the end, and the byte-array overrides decode the body and call the text hook first,
 * then the JSON hook if the body parses as a JSON object. An optional child name picks a nested
 * object out of a successful response.
 */
package be.cyvarix.app2bizz.tools;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class VEHttpResponseHandler extends AsyncHttpResponseHandler {
	private final static String TAG = "VEHttpResponseHandler";
	private Context mContext;
	private String mJsonChildName;

	public VEHttpResponseHandler() {
		super();
	}

	public VEHttpResponseHandler(Context context) {
		super();
		if (context instanceof Activity) {
			// keep the application context rather than the activity itself
			this.mContext = context.getApplicationContext();
			// getApplicationContext can return null, so the given context is kept instead.
			if (this.mContext == null) {
				this.mContext = context;
			}
		} else {
			this.mContext = context;
		}
	}

	public VEHttpResponseHandler(String jsonChildName) {
		super();
		mJsonChildName = jsonChildName;
	}

	public VEHttpResponseHandler(Context context, String jsonChildName) {
		this(context);
		mJsonChildName = jsonChildName;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		System.out.println("Success");
		if (responseBody != null) {
			String success = new String(responseBody);

			// The text hook always runs before any parsing, so it also sees bodies that are not
			// JSON.
			this.onSuccess(success);

			System.out.println(success);

			try {
				JSONObject json = new JSONObject(success);

				// If the child name is missing from the response, the whole object is passed on
				// instead.
				if (mJsonChildName != null && json.has(mJsonChildName)) {
					json = new JSONObject(success).getJSONObject(mJsonChildName);
				}
				// A JSONException thrown by the subclass's hook is caught below and only printed,
				// like a parse error.
				this.onSuccess(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.e(TAG, "Failure");
		// With a null body, only the text callback runs, with the error.
		if (responseBody == null) {
			this.onFailure(String.valueOf(error));
		} else {
			String fail = new String(responseBody);
			this.onFailure(fail);

			Log.e(TAG, fail);
			try {
				JSONObject json = new JSONObject(fail);
				if (json != null) {
					this.onFailure(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Empty hooks that subclasses override to receive the decoded body or error.
	 */
	public void onSuccess(String string) {
	}

	public void onSuccess(JSONObject json) throws JSONException {
	}

	public void onFailure(JSONObject json) {
	}

	public void onFailure(String string) {
	}
}
