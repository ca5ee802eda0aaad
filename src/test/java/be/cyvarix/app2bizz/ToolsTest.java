/*
 * Robolectric tests for the app's tools: date parsing and formatting, storing tokens in
 * preferences, the shared-preferences wrapper, a pausable worker thread, the HTTP client's failure
 * callback and the elapsed-time formatter. Each test builds its own inputs. The tests share only
 * the application context and the waitFor polling helper. The preferences tests write through that
 * context, and the time-zone test puts the JVM default back when it ends.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import be.cyvarix.app2bizz.tools.DateUtils;
import be.cyvarix.app2bizz.tools.PausableThread;
import be.cyvarix.app2bizz.tools.PerformanceCalculator;
import be.cyvarix.app2bizz.tools.SharedPreferencesManager;
import be.cyvarix.app2bizz.tools.VEAsyncHttpClient;
import be.cyvarix.app2bizz.tools.VEHttpResponseHandler;
import be.cyvarix.app2bizz.tools.oauth2.Token;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest
{
	private static final long HOUR = 3600000L;
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * Polls the condition every 10 ms for at most 200 tries, about two seconds, then asserts it
	 * once more, so a condition that is never met fails the test instead of hanging it.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(10);
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void dateUtilsReadsRailsTimesWithTwentyFourHours()
	{
		Calendar noon = new GregorianCalendar(2014, Calendar.MAY, 10, 12, 30);
		String s = "2014-05-10T12:30:00Z";
		// The expected count reads the string's clock time as local time and takes two more hours
		// off, and each check allows one hour either way. With now at noon plus 100 h 10 min, (100
		// h 10 min − 2 h) / HOUR gives 98, since integer division drops the minutes.
		long hours = (System.currentTimeMillis() - 2 * HOUR - noon.getTimeInMillis()) / HOUR;
		assertTrue(Math.abs(DateUtils.getHoursFromNow(s) - hours) <= 1);
		assertTrue(Math.abs(DateUtils.getWeeksFromNow(s) - hours / 168) <= 1);
		// The month name is French, so this holds only if stringToDate parses with a locale that
		// knows that name, whatever the default locale is.
		assertEquals(noon.getTime(), DateUtils.stringToDate("10 mai 2014 12:30", "dd MMMM yyyy HH:mm"));
		// Text that doesn't fit the pattern is expected to give the current time, within a minute,
		// rather than null or an exception.
		assertTrue(Math.abs(DateUtils.stringToDate("mai", "yyyy").getTime() - System.currentTimeMillis()) < 60000);
		// The argument is seconds, shown as minutes:seconds. 125 = 2·60 + 5 gives 02:05, and 1500
		// = 25·60 gives 25:00, so minutes never roll into hours.
		assertEquals("02:05", DateUtils.GetDurationToString(125));
		assertEquals("25:00", DateUtils.GetDurationToString(1500));
		// Three hours back, formatted in the default zone with a literal Z. The PlusTwoHours
		// variant is expected to count two hours fewer, 3 − 2 = 1.
		String ago = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").format(new Date(System.currentTimeMillis() - 3 * HOUR));
		assertEquals("3 hr. ago", DateUtils.getDurationString(ago));
		assertEquals("1 hr. ago", DateUtils.getDurationStringPlusTwoHours(ago));
		assertEquals("0", DateUtils.getDurationString("x"));
	}

	@Test
	public void tokenIsSavedReadBackAndRemoved()
	{
		Token token = new Token("client", "secret");
		token.setAccess_token("abc");
		token.setToken_type("bearer");
		assertTrue(token.saveToPreferences(ctx, "tokens", "siin"));
		assertEquals("secret", Token.getLastTokenFromPreferences(ctx, "tokens", "siin").getClientSecret());
		// No log line written so far may contain the client secret or the access token.
		for (ShadowLog.LogItem log : ShadowLog.getLogs())
			assertFalse(log.msg, log.msg.contains("secret") || log.msg.contains("abc"));

		// Without a client secret the save must fail and leave nothing to read back under that
		// name.
		token.setClientSecret(null);
		assertFalse(token.saveToPreferences(ctx, "tokens", "demo"));
		assertNull(Token.getLastTokenFromPreferences(ctx, "tokens", "demo"));

		// removeToken takes only the name, with no context or file, and afterwards the saved token
		// must be gone.
		assertTrue(Token.removeToken("siin"));
		assertNull(Token.getLastTokenFromPreferences(ctx, "tokens", "siin"));
	}

	@Test
	public void sharedPreferencesKeepEachTypeAndTheClosedSections()
	{
		// init must come first, since the other calls go through the preferences it opens. Before
		// any ids are set, the closed-section ids read as null, not as an empty array.
		SharedPreferencesManager.init(ctx, "prefs");
		assertNull(SharedPreferencesManager.getUniversitySectionsClosedIds());
		HashMap<String, Object> values = new HashMap<>();
		values.put("s", "texte");
		values.put("i", 7);
		values.put("f", 1.5f);
		values.put("b", true);
		values.put("l", 9L);
		SharedPreferencesManager.insert(values);
		assertEquals("texte", SharedPreferencesManager.get("s", String.class));
		assertEquals(Integer.valueOf(7), SharedPreferencesManager.get("i", Integer.class));
		assertEquals(Float.valueOf(1.5f), SharedPreferencesManager.get("f", Float.class));
		assertEquals(Boolean.TRUE, SharedPreferencesManager.get("b", Boolean.class));
		assertEquals(Long.valueOf(9L), SharedPreferencesManager.get("l", Long.class));
		// The ids go in as one comma-separated string and come back split on the commas.
		SharedPreferencesManager.setUniversitySectionsClosedIds("3,7");
		assertArrayEquals(new String[] { "3", "7" }, SharedPreferencesManager.getUniversitySectionsClosedIds());
	}

	@Test
	public void pausableThreadPausesResumesAndStops() throws Exception
	{
		AtomicInteger runs = new AtomicInteger();
		PausableThread job = new PausableThread()
		{
			@Override
			public void onThreadRunning()
			{
				runs.incrementAndGet();
				LockSupport.parkNanos(2000000);
			}
		};
		Thread thread = new Thread(job);
		// Daemon, so a thread left running by a failed assertion can't keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
		waitFor(() -> runs.get() > 0);
		job.pause();
		// parkNanos leaves the thread TIMED_WAITING, so plain WAITING shows it is blocked in the
		// pause itself, not between runs. The count must then stay the same for 50 ms.
		waitFor(() -> thread.getState() == Thread.State.WAITING);
		int paused = runs.get();
		Thread.sleep(50);
		assertEquals(paused, runs.get());
		job.resume();
		waitFor(() -> runs.get() > paused);
		// Pausing and resuming back to back must not leave the thread stuck: runs must still go on
		// afterwards.
		job.pause();
		job.resume();
		int resumed = runs.get();
		waitFor(() -> runs.get() > resumed);
		// stop must end the run loop, so the thread dies within the two-second join.
		job.stop();
		thread.join(2000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void responseHandlerReportsAFailureWithNoBody() throws Exception
	{
		String[] failure = { null };
		VEAsyncHttpClient client = new VEAsyncHttpClient();
		// With no retries, the connection to port 1, expected to be refused, fails at once. The
		// loop below idles the main looper, where Robolectric holds posted callbacks until it is
		// idled, for up to 100 × 50 ms = 5 s.
		client.setMaxRetriesAndTimeout(0, 1000);
		client.get("http://localhost:1/", null, new VEHttpResponseHandler()
		{
			@Override
			public void onFailure(String string)
			{
				failure[0] = string;
			}
		});
		for (int i = 0; i < 100 && failure[0] == null; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(failure[0], failure[0].contains("ConnectException"));
	}

	@Test
	public void performanceCalculatorShowsTheElapsedTime() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is five and a half hours off UTC, so an elapsed time formatted as a local clock
		// time would not start with 0. The finally restores the default zone because it is
		// JVM-wide and other tests would see the change.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try
		{
			PerformanceCalculator.startTimer();
			Thread.sleep(120);
			// Splitting on runs of non-digits leaves only the number fields. The second and third
			// are taken as seconds and milliseconds, so fields 0, 0 and 125 give 0 × 1000 + 125 =
			// 125, which is at least 120.
			String[] parts = PerformanceCalculator.getTime().split("\\D+");
			assertEquals("0", parts[0]);
			assertTrue(Integer.parseInt(parts[1]) * 1000 + Integer.parseInt(parts[2]) >= 120);
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
