/*
 * Builds the dashboard screen. It starts a dashboard download and, when that finishes, queries the
 * stored visible post and valve icons and adds one list view per icon to an absolute layout. A
 * push_url extra, passed on by the splash screen, opens the notification page in a WebActivity
 * straight away. The menu leads to the login screen or the app list and closes this screen in
 * either case.
 */
package be.cyvarix.app2bizz.activities.common;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsoluteLayout;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.components.DashBoardListView;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Package;
import be.cyvarix.app2bizz.tasks.web.download.DownloadDashboardTask;

import java.sql.SQLException;

/**
 * The dashboard: a list of posts at the grid cell of each visible news or valve icon, shown once
 * the icons and posts are downloaded.
 */
public class MainActivity extends App2BizzSherlockActivity
{
	/**
	 * Menu item ids; any other item goes to the superclass.
	 */
	private static final int MENU_LOGIN = 1;
	private static final int MENU_APPS = 2;

	private AbsoluteLayout dashboard;

	@Override
	protected int getLayoutId()
	{
		return R.layout.main_layout;
	}

	@Override
	protected void recupComponents()
	{
		dashboard = (AbsoluteLayout) findViewById(R.id.main_dashboard);
	}

	@Override
	protected void initializeComponents()
	{
		// onPostExecute runs on the UI thread after the download, so views are added only once the
		// icons and posts are stored.
		new DownloadDashboardTask()
		{
			@Override
			protected void onPostExecute(Void result)
			{
				loadDashboard();
			}
		}.execute();

		// This activity is not finished here, so leaving the page returns to the dashboard.
		String pushUrl = getIntent().getStringExtra("push_url");
		if (pushUrl != null)
		{
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra(getString(R.string._intent_title), getString(R.string.notification));
			intent.putExtra("url", pushUrl);
			startActivity(intent);
		}
	}

	private void loadDashboard()
	{
		try
		{
			// Icons whose recordable_type is neither package type get no view. Each call adds
			// views without clearing the layout, so the dashboard is built once per finished task.
			for (Icon icon : App2biz.dbh.getDao(Icon.class).queryBuilder().where().eq("visible", true).and().in("recordable_type", Package.POST, Package.VALVE).query())
				dashboard.addView(new DashBoardListView(this, icon, null, Package.POST.equals(icon.recordable_type) ? DashBoardListView.TYPE_NEWS : DashBoardListView.TYPE_VALVES));
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(Menu.NONE, MENU_LOGIN, Menu.NONE, R.string.menu_login);
		menu.add(Menu.NONE, MENU_APPS, Menu.NONE, R.string.menu_apps);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == MENU_LOGIN)
			startActivity(new Intent(this, LoginActivity.class).putExtra(getString(R.string._intent_type), LoginActivity.TYPE_DISMISS));
		else if (item.getItemId() == MENU_APPS)
			startActivity(new Intent(this, AppListActivity.class));
		else
			return super.onOptionsItemSelected(item);
		// Reached only for the two own items; the dashboard finishes after starting the other
		// screen, so going back does not return to it.
		finish();
		return true;
	}
}
