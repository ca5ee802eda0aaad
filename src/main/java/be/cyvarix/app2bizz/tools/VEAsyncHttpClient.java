/*
 * Extends the loopj asynchronous HTTP client so that every GET, POST and PUT, with or without a
 * Context, is first written to the Android info log with its URL and parameters. Each request is
 * then passed unchanged to the library. The constructor decides SSL handling once, from the
 * configured server URL, before any request can be sent.
 */
package be.cyvarix.app2bizz.tools;

import android.content.Context;
import android.util.Log;

import be.cyvarix.app2bizz.AppConstants;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class VEAsyncHttpClient extends AsyncHttpClient {
    private static final String TAG = "VESyncHttpClient";
    private VESSLSocketFactory mSSLFactory;

    /**
     * super runs first so the library's defaults exist before setSSLSupport replaces the socket
     * factory.
     */
    public VEAsyncHttpClient() {
        super();
        setSSLSupport();
    }

    /**
     * Installs the platform's default SSL socket factory when the server URL uses https.
     */
    private void setSSLSupport() {
        // Only the lower-case prefix "https" of the constant is checked; for other URLs the
        // library's default factory stays in place.
        if (AppConstants.SERVER_URL.startsWith("https")) {
            setSSLSocketFactory(SSLSocketFactory.getSocketFactory());
        }
    }

    /**
     * Each override logs and then delegates with the same arguments, so the returned handle is the
     * library's own and can be used to cancel the request.
     */
    @Override
    public RequestHandle post(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        // A null params object logs as an empty string and is still passed on as null; otherwise
        // the library's toString form of the parameters is logged.
        Log.i(TAG, "***** POST REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.post(url, params, responseHandler);
    }

    @Override
    public RequestHandle get(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "***** GET REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.get(url, params, responseHandler);
    }

    @Override
    public RequestHandle put(String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "***** PUT REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.put(url, params, responseHandler);
    }

    /**
     * The Context overloads let the library group requests by that context, for example to cancel
     * them together; the logging is the same as in the overloads above.
     */
    @Override
    public RequestHandle post(Context context, String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "***** POST REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.post(context, url, params, responseHandler);
    }

    @Override
    public RequestHandle get(Context context, String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "***** GET REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.get(context, url, params, responseHandler);
    }

    @Override
    public RequestHandle put(Context context, String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        Log.i(TAG, "***** PUT REQUEST ***** \n" + "URL = " + url + "\nPARAMS = "
                + (params != null ? params.toString() : ""));
        return super.put(context, url, params, responseHandler);
    }
}
