/*
 * Runs the login flow against StubServer. The test clicks the login button and then polls the main
 * looper until the next screen or toast appears. Success saves a token, sets the current user,
 * sends a push registration and drops the password, then leads through the splash to the main
 * screen. The tests also cover the return to the dashboard, a wrong password, and the splash
 * asking for login only for apps that need it.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.LoginActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.common.start.SplashActivity;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;
import be.cyvarix.app2bizz.tools.oauth2.Token;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest
{
	private StubServer server;

	@Before
	public void setUp()
	{
		server = StubServer.startOnce();
		server.reset();
		// CURRENT_USER is reset to "0" so each test can see the user id that login writes, such as
		// "1" or "2".
		AppConstants.CURRENT_USER = "0";
	}

	@Test
	public void loginStoresTokenRegistersPushAndGoesOnThroughSplash() throws Exception
	{
		// The push_url extra must survive login and be passed on in the splash intent.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("push_url", "http://localhost:3000/system/documents/guide.pdf");
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();
		Intent next = submit(login.get(), "jdupont", "siin-pass-1");

		assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://localhost:3000/system/documents/guide.pdf", next.getStringExtra("push_url"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.connectionSuccess), ShadowToast.getTextOfLatestToast());
		assertNotNull(token());
		assertEquals("1", AppConstants.CURRENT_USER);
		// The push registration arrives asynchronously, so the test idles up to 100 rounds (about
		// 5 seconds) until the stub has recorded one.
		for (int i = 0; i < 100 && server.pushs().isEmpty(); i++)
			idle();
		Map<String, Object> push = server.pushs().get(0);
		assertEquals("1", String.valueOf(push.get("user_id")));
		// The push carries the logged-in user id and this device's registration id from AppUtils.
		assertEquals(AppUtils.getRegistrationId(RuntimeEnvironment.getApplication()), push.get("android_token"));

		// Pause and resume show that the username is restored, while the password field is empty
		// and its value is absent from preferences.
		login.pause().resume();
		assertEquals("jdupont", ((EditText) login.get().findViewById(R.id.login_username)).getText().toString());
		assertEquals("", ((EditText) login.get().findViewById(R.id.login_password)).getText().toString());
		assertFalse(SharedPreferencesManager.getAll().containsValue("siin-pass-1"));

		// Handing the splash the intent that login produced leads on to MainActivity.
		assertEquals(MainActivity.class.getName(), nextScreen(Robolectric.buildActivity(SplashActivity.class, next).setup().get()).getComponent().getClassName());
	}

	@Test
	public void loginFromTheDashboardGoesBackToIt() throws Exception
	{
		// With TYPE_DISMISS as the intent type, a successful login starts MainActivity instead of
		// the splash.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra(RuntimeEnvironment.getApplication().getString(R.string._intent_type), LoginActivity.TYPE_DISMISS);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

		assertEquals(MainActivity.class.getName(), submit(login, "mlambert", "siin-pass-2").getComponent().getClassName());
		assertEquals("2", AppConstants.CURRENT_USER);
	}

	@Test
	public void wrongPasswordShowsTheErrorAndTheButtonAgain() throws Exception
	{
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("jdupont");
		((EditText) login.findViewById(R.id.login_password)).setText("wrong");
		login.findViewById(R.id.login_button).performClick();
		// Polls until the failure toast text appears, at most 100 rounds.
		for (int i = 0; i < 100 && !"Echec de la connexion".equals(ShadowToast.getTextOfLatestToast()); i++)
			idle();

		assertEquals("Echec de la connexion", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_button).getVisibility());
		assertEquals(View.GONE, login.findViewById(R.id.login_progress).getVisibility());
		assertNull(token());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void splashOpensTheLoginOnlyForAnAppThatNeedsIt() throws Exception
	{
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With the default identifier the splash goes to login; after switching to "demo" it goes
		// straight to MainActivity and loads that app.
		assertEquals(LoginActivity.class.getName(), nextScreen(splash).getComponent().getClassName());

		AppConstants.setAppIdentifier("demo");
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
		assertEquals("démo", App2biz.app.name);
	}

	/**
	 * Fills both fields, clicks, checks that the progress view shows at once, then waits for the
	 * next started activity.
	 */
	private static Intent submit(LoginActivity login, String username, String password) throws InterruptedException
	{
		((EditText) login.findViewById(R.id.login_username)).setText(username);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_progress).getVisibility());
		return nextScreen(login);
	}

	/**
	 * Polls at most 100 times (about 5 seconds) and returns null when nothing has started, leaving
	 * the caller's assertion to fail.
	 */
	private static Intent nextScreen(Activity activity) throws InterruptedException
	{
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++)
		{
			idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	private static void idle() throws InterruptedException
	{
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(50);
	}

	/**
	 * Reads the last saved token for the current app identifier; it is null when no login has
	 * stored one.
	 */
	private static Token token()
	{
		return Token.getLastTokenFromPreferences(RuntimeEnvironment.getApplication(), AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
	}
}
