/*
 * Logs the user in with an OAuth2 password grant against the server's token endpoint and stores
 * the token and username. It then registers the user with the access token, records the returned
 * contact id as the current user, and starts push registration. It moves to SplashActivity or
 * MainActivity depending on the type extra. A push_url extra received by this screen is forwarded
 * to whichever activity comes next. Any failure shows an error toast and brings the login button
 * back.
 */
package be.cyvarix.app2bizz.activities.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.activities.common.start.SplashActivity;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.tasks.web.post.RegisterPushTask;
import be.cyvarix.app2bizz.tasks.web.post.RegisterUserTask;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;
import be.cyvarix.app2bizz.tools.oauth2.OAuth2Client;
import be.cyvarix.app2bizz.tools.oauth2.Token;
import be.cyvarix.app2bizz.tools.oauth2.TokenResultListener;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ProgressBar;
import org.holoeverywhere.widget.Toast;

public class LoginActivity extends App2BizzSherlockActivity
{
	private Button login;
	private EditText username;
	private EditText password;
	private ImageView logoImageView;

	public static final String CLIENT_ID = "ios";
	public static final String CLIENT_SECRET = "secret";
	public static final String TOKEN_URL = AppConstants.SERVER_URL + "/oauth/token";
	/**
	 * The type comes from the intent and defaults to TYPE_CLOSE. TYPE_CLOSE continues to
	 * SplashActivity after login; any other value continues to MainActivity. TYPE_DISMISS also
	 * makes the back button return to MainActivity.
	 */
	public static final int TYPE_CLOSE = 1;
	public static final int TYPE_DISMISS = 2;
	private int type;
	private ProgressBar progress;

	private String DISPLAY_MESSAGE_ACTION = "test";
	private String pushUrl;

	@Override
	protected int getLayoutId()
	{
		return R.layout.login_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so it is still null while recupComponents and
		// initializeComponents run; it is only used later, in the login callback.
		pushUrl = getIntent().getStringExtra("push_url");
	}

	@Override
	protected void recupComponents()
	{
		login = (Button) findViewById(R.id.login_button);
		username = (EditText) findViewById(R.id.login_username);
		password = (EditText) findViewById(R.id.login_password);
		progress = (ProgressBar) findViewById(R.id.login_progress);
		logoImageView = (ImageView) findViewById(R.id.logo_login_imageview);
		type = getIntent().getIntExtra(getString(R.string._intent_type), TYPE_CLOSE);
	}

	@Override
	protected void initializeComponents()
	{
		// The button takes the style's navigation bar title colour when one is present, otherwise
		// a fixed colour.
		if (AppUtils.isNavigationBarTitleTextColorPresent())
			login.setBackgroundColor(Color.parseColor(App2biz.style.navigation_bar_title_text_color));
		else
			login.setBackgroundColor(Color.parseColor("#2b8bb9"));
		login.setTextColor(Color.WHITE);
		login.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Hiding the button keeps a second request from starting; both failure paths show
				// it again.
				login.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				requestToken(username.getText().toString(), password.getText().toString());
			}
		});
		logoImageView.setImageResource(R.drawable.logo);
	}

	private void requestToken(final String username, final String password)
	{
		// The client carries the token URL, client id and secret, and the typed credentials.
		OAuth2Client client = new OAuth2Client.Builder().setTokenURL(TOKEN_URL).setClientId(CLIENT_ID).setClientSecret(CLIENT_SECRET).setUsername(username).setPassword(password).build();
		client.requestToken(new TokenResultListener()
		{
			@Override
			public void onSuccess(Token token)
			{
				// If the token cannot be saved, this counts as a failed login, the same as a
				// server error.
				if (token.saveToPreferences(getApplicationContext(), AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER))
				{
					SharedPreferencesManager.insert(AppConstants.APP_IDENTIFIER + "#username", username);
					// The password is not kept: the token stands for it, and one stored before is dropped.
					SharedPreferencesManager.editor.remove(AppConstants.APP_IDENTIFIER + "#password").commit();

					new RegisterUserTask()
					{

						@Override
						protected void onPostExecute(Object result)
						{
							// The registration result is cast to Contact, and its id becomes the
							// process-wide current user before any navigation happens.
							Contact c = (Contact) result;
							AppConstants.CURRENT_USER = c.id;
							// Push registration is started and not waited for.
							new RegisterPushTask().execute(LoginActivity.this);
							if (type == TYPE_CLOSE)
							{
								Intent intent = new Intent(LoginActivity.this, SplashActivity.class);
								if (pushUrl != null)
								{
									intent.putExtra("push_url", pushUrl);
								}
								startActivity(intent);
							}
							else
							{
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
								if (pushUrl != null)
								{
									intent.putExtra("push_url", pushUrl);
								}
								startActivity(intent);
							}
							Toast.makeText(LoginActivity.this, getString(R.string.connectionSuccess), Toast.LENGTH_SHORT).show();

							// Finishing removes the login screen from the back stack.
							finish();
						}
					}.execute(new String[]
					{ token.getAccess_token() });
				}
				else
				{
					AppUtils.showToastError(LoginActivity.this, "Echec de la connexion");
					login.setVisibility(View.VISIBLE);
					progress.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(String message)
			{
				AppUtils.Trace(message);
				AppUtils.showToastError(LoginActivity.this, "Echec de la connexion");
				login.setVisibility(View.VISIBLE);
				progress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		if (type == TYPE_DISMISS)
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
		super.onBackPressed();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Prefills the fields on every resume. The password key is removed after each successful
		// login.
		String name = SharedPreferencesManager.get(AppConstants.APP_IDENTIFIER + "#username", String.class);
		String password = SharedPreferencesManager.get(AppConstants.APP_IDENTIFIER + "#password", String.class);
		username.setText(name);
		this.password.setText(password);
	}
}
