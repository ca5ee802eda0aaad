/*
 * Sends an OAuth2 password-grant request as form parameters and posts it asynchronously; the
 * reply's JSON fields become a Token handed to the listener. Builder writes the five private
 * fields of one client instance and build returns that same instance. requestToken therefore needs
 * the setters called first, since unset fields stay null.
 */
package be.cyvarix.app2bizz.tools.oauth2;

import be.cyvarix.app2bizz.tools.VEAsyncHttpClient;
import be.cyvarix.app2bizz.tools.VEHttpResponseHandler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Asks the token URL for a token with the password grant.
 */
public class OAuth2Client
{
	private String tokenURL, clientId, clientSecret, username, password;

	public void requestToken(final TokenResultListener listener)
	{
		RequestParams params = new RequestParams();
		params.put("grant_type", "password");
		params.put("client_id", clientId);
		params.put("client_secret", clientSecret);
		params.put("username", username);
		params.put("password", password);

		new VEAsyncHttpClient().post(tokenURL, params, new VEHttpResponseHandler()
		{
			@Override
			public void onSuccess(JSONObject json)
			{
				// optString with a null fallback leaves a Token field null when the reply lacks
				// that key; expires_in is kept as a string, not a number.
				Token token = new Token(clientId, clientSecret);
				token.setAccess_token(json.optString("access_token", null));
				token.setToken_type(json.optString("token_type", null));
				token.setExpires_in(json.optString("expires_in", null));
				listener.onSuccess(token);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				super.onFailure(statusCode, headers, responseBody, error);
				// The listener gets the raw body decoded with the platform charset or, when there
				// is no body, the error's text ("null" if error is null too).
				listener.onFailure(responseBody != null ? new String(responseBody) : String.valueOf(error));
			}
		});
	}

	public static class Builder
	{
		private OAuth2Client client = new OAuth2Client();

		public Builder setTokenURL(String tokenURL)
		{
			client.tokenURL = tokenURL;
			return this;
		}

		public Builder setClientId(String clientId)
		{
			client.clientId = clientId;
			return this;
		}

		public Builder setClientSecret(String clientSecret)
		{
			client.clientSecret = clientSecret;
			return this;
		}

		public Builder setUsername(String username)
		{
			client.username = username;
			return this;
		}

		public Builder setPassword(String password)
		{
			client.password = password;
			return this;
		}

		/**
		 * Returns the builder's own client, so setter calls made on the builder afterwards still
		 * change it.
		 */
		public OAuth2Client build()
		{
			return client;
		}
	}
}
