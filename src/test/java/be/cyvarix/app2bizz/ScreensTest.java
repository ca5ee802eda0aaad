/*
 * These tests run whole activities against a local StubServer that is shared by all tests and
 * reset before each one. Screens load their data in the background, so waitFor keeps draining the
 * main looper and sleeping until a condition holds or about 5 s pass. nextScreen uses waitFor to
 * take the next activity the application started. The app-switch test walks the full path from the
 * app list to the splash screen to the dashboard.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.AppListActivity;
import be.cyvarix.app2bizz.activities.common.LoginActivity;
import be.cyvarix.app2bizz.activities.common.MainActivity;
import be.cyvarix.app2bizz.activities.common.WebActivity;
import be.cyvarix.app2bizz.activities.common.start.SplashActivity;
import be.cyvarix.app2bizz.components.DashBoardListView;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.tasks.web.download.DownloadSettingsTask;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest
{
	private StubServer server;

	@Before
	public void setUp()
	{
		// startOnce shares one server between tests, so reset is called before every test.
		server = StubServer.startOnce();
		server.reset();
	}

	@Test
	public void appListSwitchesTheAppAndRestartsIt() throws Exception
	{
		// A local Post is stored first, so the test can check that switching apps empties the
		// database.
		Post old = new Post();
		old.id = "9";
		App2biz.dbh.getDao(Post.class).create(old);
		AppListActivity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// The app list adapter is set only after its background load finishes.
		waitFor(() -> view.getAdapter() != null);
		assertEquals(2, view.getAdapter().getCount());
		assertEquals("démo", ((TextView) view.getAdapter().getView(0, null, view)).getText().toString());
		assertEquals("SIIN", ((TextView) view.getAdapter().getView(1, null, view)).getText().toString());

		// Choosing item 0 stores its identifier, rebuilds the settings URL with it, wipes local
		// rows and restarts at the splash screen.
		view.performItemClick(null, 0, 0);
		Intent restart = nextScreen();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals(0, App2biz.dbh.getDao(Post.class).countOf());
		assertEquals("demo", SharedPreferencesManager.get(AppConstants.PREFERENCE_APP_IDENTIFIER, String.class));
		assertTrue(AppConstants.API_SETTINGS.endsWith("identifier=demo"));

		// The splash screen started from the restart intent loads the chosen app's settings and
		// then opens MainActivity.
		Activity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
		assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
		assertEquals("démo", App2biz.app.name);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsoluteLayout dashboard = (AbsoluteLayout) main.findViewById(R.id.main_dashboard);
		waitFor(() -> dashboard.getChildCount() > 0);
		assertEquals(1, dashboard.getChildCount());
		ListView news = (ListView) dashboard.getChildAt(0);
		assertEquals(1, news.getAdapter().getCount());
		assertEquals("Premier article", ((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.post_simple_title)).getText().toString());

		list = Robolectric.buildActivity(AppListActivity.class).setup().get();
		// Back from the app list always leads to MainActivity.
		list.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void webPageLoadsItsUrlAndHandsOnPhoneAndMailLinks()
	{
		// The title extra's key is itself a string resource, so it is looked up from the
		// application.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", "http://localhost:3000/page").putExtra(RuntimeEnvironment.getApplication().getString(R.string._intent_title), "Guide");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals("Guide", web.getTitle());
		assertEquals("http://localhost:3000/page", shadowOf(view).getLastLoadedUrl());

		// A tel: link starts a dial intent carrying the same URI.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:+3221234567");
		Intent call = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:+3221234567", call.getDataString());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:info@siin.be");
		// A mailto: link starts a chooser; the mail intent is inside it as EXTRA_INTENT, with the
		// address in EXTRA_EMAIL.
		Intent mail = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@siin.be" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Ordinary http links stay in the same web view.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://localhost:3000/other");
		assertEquals("http://localhost:3000/other", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void dashboardShowsNewsAndValvesAndSendsAComment() throws Exception
	{
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AbsoluteLayout dashboard = (AbsoluteLayout) main.findViewById(R.id.main_dashboard);
		waitFor(() -> dashboard.getChildCount() > 0);
		assertEquals(2, dashboard.getChildCount());
		DashBoardListView newsList = (DashBoardListView) dashboard.getChildAt(0);
		DashBoardListView valveList = (DashBoardListView) dashboard.getChildAt(1);
		// The news list is two cells wide from x 0, so the valve list starts two cell widths in.
		assertEquals(2 * AppConstants.DASHBOARD_CELL_WIDTH, ((AbsoluteLayout.LayoutParams) valveList.getLayoutParams()).x);
		assertEquals(2 * AppConstants.DASHBOARD_CELL_WIDTH, ((AbsoluteLayout.LayoutParams) newsList.getLayoutParams()).width);

		assertEquals(1, newsList.getAdapter().getCount());
		View newsRow = newsList.getAdapter().getView(0, null, newsList);
		assertEquals("Lancement de l'application", ((TextView) newsRow.findViewById(R.id.post_simple_title)).getText().toString());
		assertEquals("L'application SIIN est en ligne.", ((TextView) newsRow.findViewById(R.id.post_simple_summary)).getText().toString());
		// News rows hide the bottom bar; valve rows show it, along with the add-comment button.
		assertEquals(View.GONE, newsRow.findViewById(R.id.post_simple_bottom_bar).getVisibility());
		waitFor(() -> ((ImageView) newsRow.findViewById(R.id.post_simple_image)).getDrawable() != null);

		assertEquals(1, valveList.getAdapter().getCount());
		View valveRow = valveList.getAdapter().getView(0, null, valveList);
		assertEquals(View.VISIBLE, valveRow.findViewById(R.id.post_simple_bottom_bar).getVisibility());
		valveRow.findViewById(R.id.post_simple_add_comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("Bien vu");
		// The comment is sent in the background, so the test waits until the server records one.
		// It then checks the text and the valve's post id.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !server.comments().isEmpty());
		Map<String, Object> comment = server.comments().get(0);
		assertEquals("Bien vu", comment.get("content"));
		assertEquals("3", comment.get("post_id"));
	}

	@Test
	public void dashboardIsStyledTrackedAndOpensItsMenuAndPushUrl() throws Exception
	{
		// Settings are downloaded first, so the style that gives the gradient background and the
		// tracker set up by initTracker exist before MainActivity is built.
		new DownloadSettingsTask().execute();
		waitFor(() -> App2biz.style != null);
		App2biz.initTracker();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push_url", "http://localhost:3000/news");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

		// A push_url extra makes MainActivity start another screen at once, passing the link on as
		// "url".
		assertEquals("http://localhost:3000/news", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		assertEquals("SIIN", main.getActionBar().getTitle().toString());
		assertTrue(main.getWindow().getDecorView().getBackground() instanceof GradientDrawable);
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream().anyMatch(log -> log.msg.equals("UA-00000-1 view MainActivity")));

		// Menu item 1 opens login in dismiss mode; item 2 opens the app list.
		shadowOf(main).clickMenuItem(1);
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(LoginActivity.TYPE_DISMISS, login.getIntExtra(main.getString(R.string._intent_type), 0));
		shadowOf(main).clickMenuItem(2);
		assertEquals(AppListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static Intent nextScreen() throws InterruptedException
	{
		// A one-element array lets the lambda store the intent it found, since captured locals
		// must be effectively final.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		boolean done = false;
		// Up to 100 tries, each idling the looper and then sleeping 50 ms. The check comes before
		// the first idle, so a condition that already holds returns at once. done keeps the result
		// of the last check, and the assertion fails on timeout.
		for (int i = 0; i < 100 && !(done = condition.getAsBoolean()); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done);
	}
}
