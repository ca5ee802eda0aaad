/*
 * Fetches the applications list off the main thread. It reads the "applications" array from the
 * API_APPLICATIONS reply and lets Gson turn the array into Applications objects.
 */
package be.cyvarix.app2bizz.tasks.web.download;

import android.os.AsyncTask;

import be.cyvarix.app2bizz.AppConstants;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;

/**
 * The server's apps; an empty list when they can't be had.
 */
public class DownloadAppTask extends AsyncTask<Void, Void, ArrayList<Applications>>
{
	@Override
	protected ArrayList<Applications> doInBackground(Void... params)
	{
		ArrayList<Applications> apps = new ArrayList<Applications>();
		JSONArray array = JSONParser.getJsonArrayChildrenFromJsonObject(JSONParser.getJsonObjectFromURL(AppConstants.API_APPLICATIONS), "applications");
		if (array != null)
			apps.addAll(Arrays.asList(new Gson().fromJson(array.toString(), Applications[].class)));
		return apps;
	}
}
