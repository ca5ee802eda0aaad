/*
 * These tests run the app's background download and post tasks against a local StubServer and
 * check both the server's records and the local ORMLite database. Each task is started with
 * execute and awaited with a 10-second get. Callbacks that run on the main thread are flushed by
 * idling the main looper. Several tests download twice, with a local or server-side change in
 * between, to check that a second fetch brings newer server rows but keeps local edits. Setup
 * resets the shared server and the current user before every test.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.model.classes.Document;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Notifications;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Property;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.model.classes.UserGroup;
import be.cyvarix.app2bizz.tasks.web.download.DownloadContactsTask;
import be.cyvarix.app2bizz.tasks.web.download.DownloadDashboardTask;
import be.cyvarix.app2bizz.tasks.web.download.DownloadNotificationsTask;
import be.cyvarix.app2bizz.tasks.web.download.DownloadSettingsTask;
import be.cyvarix.app2bizz.tasks.web.post.CreateValveTask;
import be.cyvarix.app2bizz.tasks.web.post.PhotoLikeTask;
import be.cyvarix.app2bizz.tasks.web.post.PostCommentsTask;
import be.cyvarix.app2bizz.tasks.web.post.PostLikeTask;
import be.cyvarix.app2bizz.tasks.web.post.RegisterPushTask;
import be.cyvarix.app2bizz.tasks.web.post.RegisterUserTask;
import be.cyvarix.app2bizz.tasks.web.post.UnregisterPushTask;
import be.cyvarix.app2bizz.tasks.web.post.UpdateUserTask;
import be.cyvarix.app2bizz.tools.DownloadFile;
import be.cyvarix.app2bizz.tools.oauth2.Token;
import be.raphcho.httpslib.HttpsWorker;
import be.raphcho.httpslib.classes.HttpsParameter;

import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TasksTest
{
	private StubServer server;

	@Before
	public void setUp()
	{
		server = StubServer.startOnce();
		server.reset();
		// pushIsRegisteredThenRemoved changes CURRENT_USER, so each test starts again from "0".
		AppConstants.CURRENT_USER = "0";
	}

	@Test
	public void settingsComeFromTheServerAndAreKept() throws Exception
	{
		// get waits for the background work and returns its result; the static app and style are
		// already set when it returns.
		new DownloadSettingsTask().execute().get(10, TimeUnit.SECONDS);
		assertEquals("SIIN", App2biz.app.name);
		assertEquals("#1a3c6e", App2biz.style.navigation_bar_color);
		assertEquals("siin", App2biz.dbh.getDao(Applications.class).queryForAll().get(0).identifier);
		assertEquals("#1a3c6e", App2biz.dbh.getDao(Style.class).queryForAll().get(0).navigation_bar_color);
	}

	@Test
	public void contactsAreStoredThenOnlyNewerRowsFetched() throws Exception
	{
		new DownloadContactsTask().execute().get(10, TimeUnit.SECONDS);
		assertEquals(2, App2biz.dbh.getDao(Contact.class).countOf());
		assertEquals(2, App2biz.dbh.getDao(UserGroup.class).countOf());
		assertEquals(3, App2biz.dbh.getDao(Property.class).countOf());

		// The server-side user 1 is changed directly through the API, while contact 2 is changed
		// only locally. The second download brings the new last name for 1 and leaves the local
		// first name of 2 alone.
		HttpsWorker.doPutToString(AppConstants.API_USER_UPDATE + "/1/", Arrays.asList(new HttpsParameter("identifier", "siin"), new HttpsParameter("user[lastname]", "Durand")));
		Contact marie = contact("2");
		marie.firstname = "local";
		App2biz.dbh.update(marie);
		new DownloadContactsTask().execute().get(10, TimeUnit.SECONDS);
		assertEquals("Durand", contact("1").lastname);
		assertEquals("local", contact("2").firstname);
	}

	@Test
	public void dashboardIsStoredThenOnlyNewerRowsFetched() throws Exception
	{
		Dao<Icon, String> icons = App2biz.dbh.getDao(Icon.class);
		Dao<Post, String> posts = App2biz.dbh.getDao(Post.class);
		new DownloadDashboardTask().execute().get(10, TimeUnit.SECONDS);
		assertEquals(4, icons.countOf());
		assertEquals(2, posts.countOf());

		// A new valve is created on the server between the two downloads; the second download must
		// bring it in while the local title and icon edits survive.
		Post created = new CreateValveTask().execute(post("Fuite d'eau"), null).get(10, TimeUnit.SECONDS);
		Icon icon = icons.queryForId("1");
		icon.name = "local";
		icons.update(icon);
		Post news = posts.queryForId("1");
		news.title = "local";
		posts.update(news);
		new DownloadDashboardTask().execute().get(10, TimeUnit.SECONDS);
		assertEquals("Fuite d'eau", posts.queryForId(created.id).title);
		assertEquals("local", posts.queryForId("1").title);
		assertEquals("local", icons.queryForId("1").name);
	}

	@Test
	public void notificationsAreStoredNewestFirstWithTheTokenAndThenFiltered() throws Exception
	{
		// A token the server does not know yields an empty list, not null.
		Token stale = new Token("ios", "secret");
		stale.setAccess_token("unknown");
		stale.setToken_type("bearer");
		stale.saveToPreferences(RuntimeEnvironment.getApplication(), AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
		assertTrue(notifications().isEmpty());

		token().saveToPreferences(RuntimeEnvironment.getApplication(), AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
		ArrayList<Notifications> list = notifications();
		// Three notifications are stored, with ids in descending order.
		assertEquals(Arrays.asList("3", "2", "1"), Arrays.asList(list.get(0).id, list.get(1).id, list.get(2).id));

		list.get(2).message = "local";
		App2biz.dbh.update(list.get(2));
		// A locally edited row keeps its change after the list is downloaded again.
		assertEquals("local", notifications().get(2).message);
	}

	@Test
	public void registerUserReadsTheTokensUser() throws Exception
	{
		Contact user = (Contact) new RegisterUserTask().execute(token().getAccess_token()).get(10, TimeUnit.SECONDS);
		assertEquals("1", user.id);
		assertEquals("Jean", user.firstname);
		// A token the server does not recognise makes the task return null.
		assertNull(new RegisterUserTask().execute("unknown").get(10, TimeUnit.SECONDS));
	}

	@Test
	public void createValveSendsThePostWithItsImageButNotTheObjectsImageFields() throws Exception
	{
		Post post = post("Fuite d'eau");
		// The bitmap is uploaded and the server path of the stored file is returned in image. The
		// "local" image values set by the post helper are not sent, so the stored small_image is
		// null.
		Post created = new CreateValveTask().execute(post, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).get(10, TimeUnit.SECONDS);
		assertTrue(created.image.startsWith("/uploads/"));
		assertNotNull(server.file(created.image));
		Map<String, Object> stored = server.posts().get(server.posts().size() - 1);
		assertEquals("Fuite d'eau", stored.get("title"));
		assertNull(stored.get("small_image"));

		// Without a bitmap, both image fields of the result are null, although the helper filled
		// them in.
		Post withoutImage = new CreateValveTask().execute(post("Panne"), null).get(10, TimeUnit.SECONDS);
		assertNull(withoutImage.image);
		assertNull(withoutImage.small_image);
	}

	@Test
	public void likesAreStoredOnTheServerAndLocally() throws Exception
	{
		Like like = new PostLikeTask().execute("1", "device").get(10, TimeUnit.SECONDS);
		Like photoLike = new PhotoLikeTask().execute("7", "device").get(10, TimeUnit.SECONDS);
		assertEquals("1", like.post_id);
		assertEquals("7", photoLike.photo_id);
		assertEquals(2, server.likes().size());
		assertEquals(2, App2biz.dbh.getDao(Like.class).countOf());

		// An empty post id or an empty device id returns null before anything reaches the server,
		// so the server's like count stays at 2.
		assertNull(new PostLikeTask().execute("", "device").get(10, TimeUnit.SECONDS));
		assertNull(new PhotoLikeTask().execute("7", "").get(10, TimeUnit.SECONDS));
		assertEquals(2, server.likes().size());
	}

	@Test
	public void commentIsStoredWithThePostBeforeThePhoto() throws Exception
	{
		Comment comment = new Comment();
		comment.content = "Merci";
		comment.device_id = "device";
		comment.name = "Jean Dupont";
		comment.post_id = "1";
		comment.photo_id = "7";
		// With both ids set, the stored comment keeps post_id and drops photo_id.
		Comment stored = new PostCommentsTask().execute(comment, "Merci").get(10, TimeUnit.SECONDS);
		assertEquals("Merci", stored.content);
		assertEquals("1", stored.post_id);
		assertNull(stored.photo_id);
		assertEquals(1, server.comments().size());
	}

	@Test
	public void updateUserChangesTheServerAndTheLocalRowOnlyForAKnownUser() throws Exception
	{
		new DownloadContactsTask().execute().get(10, TimeUnit.SECONDS);
		Contact jean = contact("1");
		jean.lastname = "Durand";
		// For a known user the same object comes back, and both the server record and the local
		// row take the new last name.
		assertEquals(jean, new UpdateUserTask().execute(jean).get(10, TimeUnit.SECONDS));
		assertEquals("Durand", server.users().get(0).get("lastname"));
		assertEquals("Durand", contact("1").lastname);

		// A copy of contact 2 is stored under an id the server lacks, and its last name is changed
		// only in memory afterwards. The update returns null, and the local row keeps the name it
		// was inserted with.
		Contact unknown = contact("2");
		unknown.id = "99";
		App2biz.dbh.getDao(Contact.class).create(unknown);
		unknown.lastname = "Autre";
		assertNull(new UpdateUserTask().execute(unknown).get(10, TimeUnit.SECONDS));
		assertEquals("Lambert", contact("99").lastname);
	}

	@Test
	public void pushIsRegisteredThenRemoved() throws Exception
	{
		// Registering needs a saved token and a current user. The device's registration id is what
		// the server stores as android_token.
		token().saveToPreferences(RuntimeEnvironment.getApplication(), AppConstants.PREFERENCE_NAME, AppConstants.APP_IDENTIFIER);
		AppConstants.CURRENT_USER = "1";
		new RegisterPushTask().execute(RuntimeEnvironment.getApplication()).get(10, TimeUnit.SECONDS);
		assertEquals(1, server.pushs().size());
		assertEquals(AppUtils.getRegistrationId(RuntimeEnvironment.getApplication()), server.pushs().get(0).get("android_token"));

		// Unregistering removes the server record and sets CURRENT_USER back to "0".
		new UnregisterPushTask().execute(RuntimeEnvironment.getApplication()).get(10, TimeUnit.SECONDS);
		assertTrue(server.pushs().isEmpty());
		assertEquals("0", AppConstants.CURRENT_USER);
	}

	@Test
	public void documentIsSavedUnderItsTitleAndAMissingOneFails() throws Exception
	{
		List<Object> events = new ArrayList<Object>();
		download("Guide/2024", "/system/documents/guide.pdf", events);
		// The slash in the title becomes a dash, and the extension comes from document_type, under
		// FILE_PATH/pdfs.
		File saved = new File(AppConstants.FILE_PATH + "/pdfs/Guide-2024.pdf");
		assertEquals(saved.getPath(), events.get(events.size() - 1));
		// Progress reaches 100, and the completion path is the last event.
		assertTrue(events.contains(100));
		assertArrayEquals(server.file("/system/documents/guide.pdf"), Files.readAllBytes(saved.toPath()));

		events.clear();
		// A path the server does not have ends with "fail" and leaves no file behind.
		download("Absent", "/system/documents/absent.pdf", events);
		assertEquals("fail", events.get(events.size() - 1));
		assertFalse(new File(AppConstants.FILE_PATH + "/pdfs/Absent.pdf").exists());
	}

	private void download(String title, String path, final List<Object> events) throws InterruptedException
	{
		Document document = new Document();
		document.title = title;
		document.document_type = "pdf";
		document.file_path = path;
		// Nothing else is called on this instance, so constructing it is what starts the download.
		new DownloadFile(document)
		{
			@Override
			public void onComplete(String filepath)
			{
				events.add(filepath);
			}

			@Override
			public void onProgressDownload(int progress)
			{
				events.add(progress);
			}

			@Override
			public void onFail()
			{
				events.add("fail");
			}
		};
		// Polls up to 100 × 50 ms, idling the looper so the callbacks can run. It stops at the
		// first String event, either the saved path or "fail".
		for (int i = 0; i < 100 && !(events.contains("fail") || events.stream().anyMatch(e -> e instanceof String)); i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private static ArrayList<Notifications> notifications() throws Exception
	{
		// The list carries the callback's value out of the anonymous task.
		final ArrayList<ArrayList<Notifications>> result = new ArrayList<ArrayList<Notifications>>();
		AsyncTask<Void, Void, ArrayList<Notifications>> task = new DownloadNotificationsTask(RuntimeEnvironment.getApplication())
		{
			@Override
			public void taskFinished(ArrayList<Notifications> list)
			{
				result.add(list);
			}
		}.execute();
		// get covers only the background step; the idle afterwards runs the main-thread step that
		// calls taskFinished. The method returns null if that callback never ran.
		task.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		return result.isEmpty() ? null : result.get(0);
	}

	private static Token token() throws Exception
	{
		// Gets a real access token from the stub server with a password grant, using the same
		// client id and secret that the Token is built with.
		String reply = HttpsWorker.doPostToString(AppConstants.SERVER_URL + "/oauth/token", Arrays.asList(new HttpsParameter("grant_type", "password"), new HttpsParameter("client_id", "ios"),
				new HttpsParameter("client_secret", "secret"), new HttpsParameter("username", "jdupont"), new HttpsParameter("password", "siin-pass-1")));
		Token token = new Token("ios", "secret");
		token.setAccess_token(new JSONObject(reply).getString("access_token"));
		token.setToken_type("bearer");
		return token;
	}

	private static Contact contact(String id) throws Exception
	{
		// get(0) throws if no contact has that id.
		return App2biz.dbh.getDao(Contact.class).queryForEq("id", id).get(0);
	}

	/**
	 * Builds a visible valve with local image names already set, so tests can check those names
	 * are not sent or returned.
	 */
	private static Post post(String title)
	{
		Post post = new Post();
		post.title = title;
		post.post_type = Post.TYPE_VALVE;
		post.visible = true;
		post.image = "local.jpg";
		post.small_image = "local_small.jpg";
		return post;
	}
}
