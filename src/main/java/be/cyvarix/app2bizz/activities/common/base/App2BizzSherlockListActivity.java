/*
 * List-screen counterpart of App2BizzSherlockActivity, with the same order: recupComponents, then
 * initializeComponents, in onCreate. No layout is set here, so that is left to subclasses. The
 * resume styling is written inline: it titles the action bar and paints the controller background
 * image or colour. It has no dashboard branch and no tablet image variants. Screen-view tracking
 * and the fade on pause work the same as in the other base class.
 */
package be.cyvarix.app2bizz.activities.common.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.AppUtils;
import be.cyvarix.app2bizz.interfaces.SherlockInterface;

import org.holoeverywhere.app.ListActivity;

public abstract class App2BizzSherlockListActivity extends ListActivity implements SherlockInterface
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.Inform(getClass().getSimpleName() + " Started");
		AppUtils.Inform("Récupération des composants de l'interface");
		recupComponents();
		AppUtils.Inform("Mise en forme des composants");
		initializeComponents();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		AppUtils.Inform(getClass().getSimpleName() + "Resumed");
		AppUtils.Inform("Mise en forme de l'arrière plan et de la barre");
		// Styles are reloaded before any App2biz.style field below is read.
		AppUtils.recupStyles();
		if (App2biz.app != null && App2biz.app.name != null)
			AppUtils.customizeActionBar(this, App2biz.app.name);
		if (AppUtils.isBackgroundImagePresent())
		{
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Picks the controller image for the screen density. Unlisted densities fall back to
			// mdpi, so DENSITY_XHIGH gives SERVER_URL plus controller_background_image_xhdpi.
			switch (metrics.densityDpi)
			{
			case DisplayMetrics.DENSITY_LOW:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_ldpi);
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_mdpi);
				break;
			case DisplayMetrics.DENSITY_HIGH:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_hdpi);
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_xhdpi);
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_xxhdpi);
				break;
			default:
				AppUtils.customizeBackground(this, AppConstants.SERVER_URL + App2biz.style.controller_background_image_mdpi);
				break;
			}
		}
		else if (AppUtils.isBackgroundColorPresent())
			AppUtils.customizeBackground(this);
	}

	@Override
	protected void onPause()
	{
		AppUtils.Inform(getClass().getSimpleName() + "Ended");
		// Sets a fade for the transition away from this screen.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		super.onPause();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Without a tracker, no screen view is sent.
		if (App2biz.mGaTracker != null)
		{
			AppUtils.Trace("tracker: " + App2biz.mGaTracker);
			App2biz.mGaTracker.sendView(getClass().getSimpleName());
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	protected abstract void initializeComponents();

	protected abstract void recupComponents();
}
