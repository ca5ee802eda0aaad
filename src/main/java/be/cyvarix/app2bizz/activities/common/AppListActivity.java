/*
 * Shows the applications fetched by DownloadAppTask as a list sorted by name, and relaunches the
 * app after CleanTask has run for the one the user taps. The base class calls recupComponents
 * first, which finds the views and starts the download, and then initializeComponents, which
 * attaches the click listener. When the download finishes, the result replaces the apps list, is
 * sorted, and is shown through an adapter that is created on the first non-empty result. The
 * progress bar is shown while downloading or cleaning. The list is hidden during cleaning because
 * the activity is about to be replaced.
 */
package be.cyvarix.app2bizz.activities.common;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import be.cyvarix.app2bizz.SIIN.R;
import be.cyvarix.app2bizz.activities.common.base.App2BizzSherlockActivity;
import be.cyvarix.app2bizz.adapters.UniversalAdapter;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.tasks.database.CleanTask;
import be.cyvarix.app2bizz.tasks.web.download.DownloadAppTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;

public class AppListActivity extends App2BizzSherlockActivity
{
	private ListView liste;
	private UniversalAdapter mAdapter;
	private ProgressBar progress;
	/**
	 * The adapter is built on this list, and the click listener indexes into it by position, so
	 * both see the same sorted order.
	 */
	private ArrayList<Applications> apps = new ArrayList<Applications>();

	private AdapterView.OnItemClickListener getAppClickListener()
	{
		return new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Hides the list so nothing else can be tapped while the clean runs; restartApp
				// then replaces the screen.
				progress.setVisibility(View.VISIBLE);
				liste.setVisibility(View.INVISIBLE);
				// The position matches the apps index because the adapter was built on this same
				// sorted list.
				getCleanTask().execute(apps.get(position).identifier);
			}
		};
	}

	private void createOrUpdateAdapter()
	{
		// The adapter is built only once; later results just refresh it.
		if (mAdapter == null)
		{
			mAdapter = new UniversalAdapter(this, R.layout.apps_list_cell, apps)
			{
				@Override
				public void onViewLoaded(Object obj, int position, ViewHolder holder, View convertView)
				{
					Applications app = (Applications) obj;
					TextView title = (TextView) holder.getView("title");
					title.setText(app.name);
				}

				@Override
				public void onNewViewCreated(ViewHolder holder, View convertView)
				{
					// Registers the cell's title view under the key "title", which onViewLoaded
					// uses to fetch it again.
					holder.recupView(convertView, R.id.apps_title, "title");
				}
			};
			liste.setAdapter(mAdapter);
		}
		else
			mAdapter.notifyDataSetChanged();
	}

	private CleanTask getCleanTask()
	{
		return new CleanTask()
		{
			@Override
			protected void onPostExecute(Void result)
			{
				super.onPostExecute(result);
				// Restarts only after the clean has finished, on the main thread.
				restartApp();
			}
		};
	}

	private DownloadAppTask getDownloadTask()
	{
		return new DownloadAppTask()
		{
			@Override
			protected void onPostExecute(ArrayList<Applications> result)
			{
				apps = (ArrayList<Applications>) result.clone();
				// An empty result never creates an adapter, so the list stays blank while the
				// progress bar is still hidden.
				if (apps != null && apps.size() > 0)
				{
					Collections.sort(apps, new AppsNameComparator());
					createOrUpdateAdapter();
				}
				progress.setVisibility(View.INVISIBLE);
			}
		};
	}

	@Override
	public void onBackPressed()
	{
		// Opens MainActivity before the default back handling closes this screen.
		startActivity(new Intent(this, MainActivity.class));
		super.onBackPressed();
	}

	private void restartApp()
	{
		// Gets the package's launch intent; with CLEAR_TOP, any activities above an existing
		// instance of it are closed, and this one is finished.
		Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}
	
	private class AppsNameComparator implements Comparator<Applications>
	{
		@Override
		public int compare(Applications lhs, Applications rhs)
		{
			// Null entries and null names sort before named ones. Names compare ignoring case, so
			// "alpha" comes before "Beta".
			if(lhs == null || lhs.name == null)
				return -1;
			if(rhs == null || rhs.name == null)
				return 1;
			return  lhs.name.compareToIgnoreCase(rhs.name);
		}
	}

	@Override
	protected void recupComponents()
	{
		liste = (ListView) findViewById(android.R.id.list);
		progress = (ProgressBar) findViewById(R.id.apps_list_progress);
		// The download starts right after the views are found; its result arrives later on the
		// main thread, after the listener is attached.
		getDownloadTask().execute();
	}

	@Override
	protected void initializeComponents()
	{
		liste.setOnItemClickListener(getAppClickListener());
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.apps_list_layout;
	}
}
