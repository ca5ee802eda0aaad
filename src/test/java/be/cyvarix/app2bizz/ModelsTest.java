/*
 * These Robolectric tests check the model classes' own logic. They cover how Post.loadAll filters
 * and orders rows from the database, how Subject sorts under the app-wide sort setting, and how
 * Movie and Photo turn a file or link into a video id. They also cover Place address text and
 * French Event date text. Tests that change the static App2biz.app or the default time zone put
 * the old value back in a finally block, so later tests start from the usual state.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.*;

import android.content.Context;

import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Event;
import be.cyvarix.app2bizz.model.classes.Movie;
import be.cyvarix.app2bizz.model.classes.Photo;
import be.cyvarix.app2bizz.model.classes.Place;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Subject;

import com.j256.ormlite.dao.Dao;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest
{
	/**
	 * Sets only the fields that loadAll filters and orders on; every other Post field keeps its
	 * default.
	 */
	private static Post post(String id, Boolean visible, String createdAt, String deletedAt, Integer type)
	{
		Post p = new Post();
		p.id = id;
		p.visible = visible;
		p.created_at = createdAt;
		p.deleted_at = deletedAt;
		p.post_type = type;
		return p;
	}

	private static Subject subject(String name, String createdAt)
	{
		Subject s = new Subject();
		s.name = name;
		s.created_at = createdAt;
		return s;
	}

	/**
	 * The sort setting is written onto the shared App2biz.app before sorting, because the order of
	 * the same list changes with it. The list is sorted in place, so each call starts from the
	 * order left by the previous call.
	 */
	private static String names(List<Subject> subjects, Integer sortBy)
	{
		App2biz.app.univerisity_sort_by = sortBy;
		Collections.sort(subjects);
		StringBuilder names = new StringBuilder();
		for (Subject s : subjects)
			names.append(s.name).append(' ');
		// Trimming drops the space appended after the last name.
		return names.toString().trim();
	}

	@Test
	public void postLoadAllGivesVisibleUndeletedNewsNewestFirst() throws Exception
	{
		// Rows are inserted out of created_at order, so the result can only pass if loadAll sorts
		// on that field. Row 3 is hidden, row 4 has a deleted_at, and row 5 is a valve, so all
		// three are dropped. Rows with a null post_type still count as news. Of rows 1, 2 and 6,
		// row 2 is newest, then 6, then 1, giving "261".
		Dao<Post, String> dao = App2biz.dbh.getDao(Post.class);
		dao.create(post("1", true, "2014-01", null, null));
		dao.create(post("2", true, "2014-03", null, null));
		dao.create(post("3", false, "2014-04", null, null));
		dao.create(post("4", true, "2014-05", "2014-05", null));
		dao.create(post("5", true, "2014-06", null, Post.TYPE_VALVE));
		dao.create(post("6", true, "2014-02", null, null));
		// Joining the ids without a separator works only because every id here is one character.
		String ids = "";
		for (Post p : Post.loadAll())
			ids += p.id;
		assertEquals("261", ids);
	}

	@Test
	public void subjectsSortByTheAppsSetting()
	{
		// The created_at order matches alpha < beta < Gamma. Plain String ordering would put
		// "Gamma" first, since uppercase sorts before lowercase, so the name-sort result also
		// shows case is ignored.
		List<Subject> subjects = Arrays.asList(subject("beta", "2014-01-02"),
				subject("Gamma", "2014-01-03"), subject("alpha", "2014-01-01"));
		// A fresh Applications gives the sort field a known starting state; the finally block
		// clears it again.
		App2biz.app = new Applications();
		try
		{
			assertEquals("alpha beta Gamma", names(subjects, Applications.SORT_BY_DATE_ASC));
			assertEquals("Gamma beta alpha", names(subjects, Applications.SORT_BY_DATE_DESC));
			assertEquals("alpha beta Gamma", names(subjects, Applications.SORT_BY_NAME));
			// Reversing first means a null setting still has to reorder the list. It ends up
			// ascending, where name and date order agree.
			Collections.reverse(subjects);
			assertEquals("alpha beta Gamma", names(subjects, null));
		}
		finally
		{
			App2biz.app = null;
		}
	}

	@Test
	public void youtubeIdsOfMoviesAndPhotos()
	{
		Movie movie = new Movie();
		movie.file = "/system/movies/clip.mp4";
		// With only a file set, the result is the server URL plus the file path, not a YouTube id.
		assertEquals(AppConstants.SERVER_URL + "/system/movies/clip.mp4", movie.getVideoYoutubeId());
		movie.movie_url = "youtube.com/watch?v=abc12&t=5";
		assertEquals("abc12", movie.getVideoYoutubeId());
		// Once movie_url is set it decides the result, even though file is still set: a
		// non-YouTube link gives null.
		movie.movie_url = "vimeo.com/123";
		assertNull(movie.getVideoYoutubeId());

		Photo photo = new Photo();
		// Unlike Movie, a Photo has no file fallback, so a null movie_url gives null.
		assertNull(photo.getVideoYoutubeId());
		photo.movie_url = "youtube.com/watch?v=xyz9&list=4";
		assertEquals("xyz9", photo.getVideoYoutubeId());
		// For the short youtu.be form, the id ends at '&', at '?' or at the end of the string; all
		// three cases below give the same id.
		photo.movie_url = "youtu.be/qrs7&t=2";
		assertEquals("qrs7", photo.getVideoYoutubeId());
		photo.movie_url = "youtu.be/qrs7";
		assertEquals("qrs7", photo.getVideoYoutubeId());
		photo.movie_url = "youtu.be/qrs7?t=2";
		assertEquals("qrs7", photo.getVideoYoutubeId());
		photo.movie_url = "vimeo.com/watch?v=123";
		assertNull(photo.getVideoYoutubeId());
	}

	@Test
	public void placeAddressHasThreeLines()
	{
		Place place = new Place();
		place.street = "Rue Haute 12";
		place.zip = "1000";
		place.city = "Bruxelles";
		place.country = "Belgique";
		// Street, "zip city" and country are joined with newlines; zip and city share a line,
		// separated by a space.
		assertEquals("Rue Haute 12\n1000 Bruxelles\nBelgique", place.displayAddress());
	}

	@Test
	@Config(qualifiers = "fr")
	public void eventDatesShowTheDayOrTheHoursFromAndTo()
	{
		// The "fr" qualifier makes day and month names French. The default zone is forced because
		// displayDate shows the UTC timestamp in the default zone.
		Context ctx = RuntimeEnvironment.getApplication();
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Brussels"));
		try
		{
			Event event = new Event();
			// 22:00 UTC is 00:00 the next day in Brussels summer time (UTC+2). An all-day event
			// shows only that day.
			event.begin_at = "2013-08-30T22:00:00Z";
			event.end_at = "2013-09-02T16:45:00Z";
			event.all_day = true;
			assertEquals("samedi 31 août 2013", event.displayDate(event.begin_at, ctx));
			event.all_day = false;
			// Without all_day, the begin string gets the "Du … à HH:mm" form, and passing end_at
			// gives the "Au" form. For example, 16:45 UTC in summer becomes 18:45.
			assertEquals("Du samedi 31 août 2013 à 00:00", event.displayDate(event.begin_at, ctx));
			assertEquals("Au lundi 02 septembre 2013 à 18:45", event.displayDate(event.end_at, ctx));
			// In winter Brussels is UTC+1, so 22:00 UTC stays on the same day and shows as 23:00.
			event.begin_at = "2013-12-30T22:00:00Z";
			assertEquals("Du lundi 30 décembre 2013 à 23:00", event.displayDate(event.begin_at, ctx));
			// A null all_day gives the same text as false.
			event.all_day = null;
			assertEquals("Du lundi 30 décembre 2013 à 23:00", event.displayDate(event.begin_at, ctx));
		}
		finally
		{
			TimeZone.setDefault(zone);
		}
	}
}
