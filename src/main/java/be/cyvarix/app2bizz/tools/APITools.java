/*
 * Turns JSON replies into model objects with Gson and persists them through the DatabaseHelper
 * DAOs. Single-object parsers take a child object through store. List parsers take a child array
 * through storeAll, which calls store for each element. The String-based parsers only deserialize
 * and never touch the database. Each save is an OrmLite createOrUpdate keyed on the model's id, so
 * parsing the same reply again updates rows rather than adding duplicates.
 */
package be.cyvarix.app2bizz.tools;

import be.cyvarix.app2bizz.App2biz;
import be.cyvarix.app2bizz.model.classes.Applications;
import be.cyvarix.app2bizz.model.classes.Comment;
import be.cyvarix.app2bizz.model.classes.Contact;
import be.cyvarix.app2bizz.model.classes.Icon;
import be.cyvarix.app2bizz.model.classes.Like;
import be.cyvarix.app2bizz.model.classes.Notifications;
import be.cyvarix.app2bizz.model.classes.Post;
import be.cyvarix.app2bizz.model.classes.Property;
import be.cyvarix.app2bizz.model.classes.Style;
import be.cyvarix.app2bizz.model.classes.UserGroup;
import be.cyvarix.app2bizz.model.classes.UserProperty;

import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's replies into model objects. The parse* methods that take a reply store what
 * they read; a null reply parses to nothing.
 */
public class APITools
{
	public static Applications parseApplication(JSONObject parent, Gson gson)
	{
		return store(JSONParser.getJsonObjectChildrenFromJsonObject(parent, "application"), Applications.class, gson);
	}

	public static Style parseStyle(JSONObject parent, Gson gson)
	{
		return store(JSONParser.getJsonObjectChildrenFromJsonObject(parent, "style"), Style.class, gson);
	}

	public static ArrayList<Contact> parseContacts(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "users", Contact.class, gson);
	}

	public static ArrayList<UserGroup> parseUserGroups(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "user_groups", UserGroup.class, gson);
	}

	public static ArrayList<UserProperty> parseUserProperties(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "user_properties", UserProperty.class, gson);
	}

	public static ArrayList<Property> parseProperties(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "properties", Property.class, gson);
	}

	public static ArrayList<Notifications> parseNotifications(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "notifications", Notifications.class, gson);
	}

	public static ArrayList<Icon> parseIcons(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "icons", Icon.class, gson);
	}

	public static ArrayList<Post> parsePosts(JSONObject parent, Gson gson)
	{
		return storeAll(parent, "posts", Post.class, gson);
	}

	/**
	 * Unlike parseContacts, this reads no child key and writes nothing to the database.
	 */
	public static Contact parseContact(String json, Gson gson)
	{
		return gson.fromJson(json, Contact.class);
	}

	public static Post parsePost(String json, Gson gson)
	{
		return gson.fromJson(json, Post.class);
	}

	public static Like parseLike(String json, Gson gson)
	{
		return gson.fromJson(json, Like.class);
	}

	public static Comment parseComment(String json, Gson gson)
	{
		return gson.fromJson(json, Comment.class);
	}

	/**
	 * A SQLException from createOrUpdate is only logged, so the deserialized object is returned
	 * even when it was not saved.
	 */
	private static <T> T store(JSONObject json, Class<T> classe, Gson gson)
	{
		if (json == null)
			return null;
		// The object goes through toString because Gson reads JSON text, not org.json objects.
		T o = gson.fromJson(json.toString(), classe);
		try
		{
			App2biz.dbh.getDao(classe).createOrUpdate(o);
		}
		catch (SQLException e)
		{
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Builds the list in array order; when the key yields no array, the list is empty rather than
	 * null.
	 */
	private static <T> ArrayList<T> storeAll(JSONObject parent, String key, Class<T> classe, Gson gson)
	{
		ArrayList<T> list = new ArrayList<T>();
		JSONArray array = JSONParser.getJsonArrayChildrenFromJsonObject(parent, key);
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(store(array.optJSONObject(i), classe, gson));
		return list;
	}
}
