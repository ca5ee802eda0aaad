/*
 * Drives FollowMeLocationSource and LocationHelper against Robolectric's shadow LocationManager,
 * planting fixes and switching providers or location on and off. The tests check which provider's
 * last fix is reported and which updates replace the kept fix. They also check what activate
 * offers when no provider exists, and how LocationHelper connects and disconnects.
 */
package be.cyvarix.app2bizz;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.location.FollowMeLocationSource;
import be.cyvarix.app2bizz.tools.LocationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocationTest
{
	/**
	 * T is a fixed base time and MIN one minute in milliseconds, so fix times read as offsets such
	 * as T - 3 * MIN.
	 */
	private static final long T = 1400000000000L;
	private static final long MIN = 60000L;

	private final Context ctx = RuntimeEnvironment.getApplication();
	private final LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	private final ShadowLocationManager shadow = shadowOf(manager);

	private static Location fix(String provider, long time, float accuracy)
	{
		Location location = new Location(provider);
		location.setTime(time);
		location.setAccuracy(accuracy);
		return location;
	}

	/**
	 * Feeds one update, then asserts the time of the fix the source now reports, which shows
	 * whether the update was kept.
	 */
	private static void keeps(FollowMeLocationSource source, Location update, long keptTime)
	{
		source.onLocationChanged(update);
		assertEquals(keptTime, source.getLastKnownLocation().getTime());
	}

	@Test
	public void bestEnabledProviderGivesItsFixElseAnyProvidersFix()
	{
		shadow.setProviderEnabled(NETWORK_PROVIDER, true);
		FollowMeLocationSource source = new FollowMeLocationSource(ctx);
		String best = source.getBestAvailableProvider();
		assertTrue(manager.isProviderEnabled(best));
		assertNull(source.getLastKnownLocation());
		String other = GPS_PROVIDER.equals(best) ? NETWORK_PROVIDER : GPS_PROVIDER;
		shadow.setLastKnownLocation(other, fix(other, T, 30));
		assertEquals(other, source.getLastKnownLocation().getProvider());
		// Once the best provider has a fix, it wins even though that fix is a minute older and
		// less accurate (80 against 30).
		shadow.setLastKnownLocation(best, fix(best, T - MIN, 80));
		assertEquals(best, source.getLastKnownLocation().getProvider());
		// With location off there is no best provider, yet the last fix is still found.
		shadow.setLocationEnabled(false);
		assertNull(source.getBestAvailableProvider());
		assertEquals(best, source.getLastKnownLocation().getProvider());
	}

	@Test
	public void keepsTheUpdatesThatIsBetterLocationAccepts()
	{
		FollowMeLocationSource source = new FollowMeLocationSource(ctx);
		String p = source.getBestAvailableProvider();
		source.activate();
		assertTrue(shadow.getLocationUpdateListeners(p).contains(source));
		shadow.simulateLocation(fix(p, T, 50));
		// Updates are delivered through the main looper, so it must be idled before
		// onLocationChanged runs.
		shadowOf(Looper.getMainLooper()).idle();
		source.deactivate();
		assertTrue(shadow.getLocationUpdateListeners(p).isEmpty());
		// Sent after deactivate, this much better fix never reaches the source, so the time stays
		// T.
		shadow.simulateLocation(fix(p, T + 10 * MIN, 1));
		shadowOf(Looper.getMainLooper()).idle();
		shadow.setLocationEnabled(false);
		assertEquals(T, source.getLastKnownLocation().getTime());

		// From the kept fix at T with accuracy 50, a fix three minutes older is refused despite
		// accuracy 5, while one a minute older with accuracy 20 is taken.
		keeps(source, fix(p, T - 3 * MIN, 5), T);
		keeps(source, fix(p, T - MIN, 20), T - MIN);
		// Against accuracy 20, a fix a minute newer but at accuracy 100 is still taken.
		keeps(source, fix(p, T, 100), T);
		// At T + MIN, accuracy 150 from another provider and 350 from the same one are refused,
		// but 100 from another provider is taken.
		keeps(source, fix("other", T + MIN, 150), T);
		keeps(source, fix(p, T + MIN, 350), T);
		keeps(source, fix("other", T + MIN, 100), T + MIN);
		// Three minutes newer than the kept fix, even accuracy 5000 is taken.
		keeps(source, fix(p, T + 4 * MIN, 5000), T + 4 * MIN);
	}

	@Test
	public void activateWithoutProviderOffersToastAndSettingsWhenAsked()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FollowMeLocationSource source = new FollowMeLocationSource(activity);
		source.activate(activity, true, true);
		assertEquals(1, shadow.getLocationUpdateListeners(source.getBestAvailableProvider()).size());
		assertNull(ShadowToast.getLatestToast());

		shadow.setLocationEnabled(false);
		// With no provider and both flags false, nothing is shown or started; with both true, a
		// toast and the location settings screen follow.
		source.activate(activity, false, false);
		assertNull(ShadowToast.getLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		source.activate(activity, true, true);
		assertEquals(activity.getString(R.string.no_location_providers), ShadowToast.getTextOfLatestToast());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void locationHelperConnectsAndGivesTheLastFix()
	{
		shadow.setLastKnownLocation(GPS_PROVIDER, fix(GPS_PROVIDER, T, 30));
		boolean[] connected = { false };
		LocationHelper helper = new LocationHelper(ctx)
		{
			@Override
			public void onConnected()
			{
				connected[0] = true;
			}
		};
		// onConnected has already run during construction, since the flag is true right after new.
		assertTrue(connected[0]);
		assertEquals(T, helper.getLastLocation().getTime());
		// disconnect clears the last location, and connect brings the provider's fix back.
		helper.disconnect();
		assertNull(helper.getLastLocation());
		helper.connect(ctx);
		assertEquals(T, helper.getLastLocation().getTime());
	}
}
