/*
 * Startup screen. It downloads the settings, then on the UI thread starts the analytics tracker
 * for the now stored app and picks the next screen. A push_url extra received here is passed on to
 * whichever screen opens, and the splash finishes so going back does not return to it.
 */
package be.cyvarix.app2bizz.activities.common.start;

import android.content.Intent;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.LoginActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.tasks.web.download.DownloadSettingsTask;
import be.cyvarix.app2bizz.tools.oauth2.Token;

/**
 * Loads the app's settings, then opens the login screen when the app needs a login and no token is
 * stored, else the dashboard.
 */
public class SplashActivity extends App2BizzSherlockActivity
{
	@Override
	protected int getLayoutId()
	{
		return R.layout.splash_layout;
	}

	@Override
	protected void recupComponents()
	{
	}

	@Override
	protected void initializeComponents()
	{
		new DownloadSettingsTask()
		{
			@Override
			protected void onPostExecute(Object result)
			{
				App2biz.initTracker();
				openNextScreen();
			}
		}.execute();
	}

	private void openNextScreen()
	{
		// A missing app or a null need_login counts as no login needed.
		boolean needLogin = App2biz.app != null && Boolean.TRUE.equals(App2biz.app.need_login);
		Intent intent;
		// The login screen opens only when a login is needed and no token is stored for the
		// current identifier; for example need_login true with a stored token goes straight to the
		// dashboard.
		if (needLogin && Token.getLastTokenFromPreferences(this, AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER) == null)
		{
			intent = new Intent(this, LoginActivity.class);
			intent.putExtra(getString(R.string._intent_type), LoginActivity.TYPE_CLOSE);
		}
		else
			intent = new Intent(this, MainActivity.class);
		// Passed on to either screen.
		String pushUrl = getIntent().getStringExtra("push_url");
		if (pushUrl != null)
			intent.putExtra("push_url", pushUrl);
		startActivity(intent);
		finish();
	}
}
