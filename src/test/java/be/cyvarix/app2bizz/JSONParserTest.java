/*
 * Serves canned bodies from a local HttpServer on port 3118 and checks how JSONParser fetches and
 * maps them. The tests cover raw fetching with its error text and appended api_key and secure
 * parameters, and where object lists are found: bare array, data envelope, class-named key, root
 * key or a given key. They also cover key renaming through a matcher map, HashMap fields gathered
 * from suffixed keys, and number conversion.
 */
package be.cyvarix.app2bizz;

import static org.junit.Assert.*;

import be.cyvarix.app2bizz.model.DatabaseHelper;
import be.cyvarix.app2bizz.model.classes.Event;
import be.cyvarix.app2bizz.tools.JSONParser;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest
{
	/**
	 * Test model with a string, an integer, a map, a double and a private field, the last filled
	 * only through the matcher entry for "ville".
	 */
	public static class Item extends DatabaseHelper.Model
	{
		public String name;
		public Integer count;
		/**
		 * Filled from label_<suffix> keys: label_fr and label_nl become the entries fr and nl.
		 */
		public HashMap<String, String> labels;
		public Double total;
		private String town;
	}

	/**
	 * Path-to-body map shared with the server thread, hence concurrent; query holds the last
	 * request's query string for the assertions.
	 */
	private static final Map<String, String> BODIES = new ConcurrentHashMap<>();
	private static volatile String query;
	private static HttpServer server;

	/**
	 * Starts the server on the first call and registers body under path when it is non-null. A
	 * null body reuses an earlier one, or gives a 404 for a path that was never registered.
	 */
	private static String serve(String path, String body) throws Exception
	{
		if (server == null)
		{
			server = HttpServer.create(new InetSocketAddress(3118), 0);
			server.createContext("/", exchange -> {
				query = exchange.getRequestURI().getQuery();
				String reply = BODIES.get(exchange.getRequestURI().getPath());
				// Length 0 asks for a chunked reply; the 404 has no body, and the test below
				// expects its error text to name FileNotFoundException.
				exchange.sendResponseHeaders(reply == null ? 404 : 200, 0);
				if (reply != null)
					exchange.getResponseBody().write(reply.getBytes("UTF-8"));
				exchange.close();
			});
			server.start();
		}
		if (body != null)
			BODIES.put(path, body);
		return "http://localhost:3118" + path;
	}

	private static String names(ArrayList<?> items)
	{
		StringBuilder names = new StringBuilder();
		for (Object o : items)
			names.append(((Item) o).id).append('=').append(((Item) o).name).append(' ');
		return names.toString().trim();
	}

	@Test
	public void fetchGivesObjectArrayOrNullAndTheErrorText() throws Exception
	{
		assertEquals(1, ((JSONObject) JSONParser.getJsonFromURL(serve("/object", "{\"a\":1}"))).getInt("a"));
		assertEquals(2, ((JSONArray) JSONParser.getJsonFromURL(serve("/array", "[{\"a\":2},{\"a\":3}]"))).length());
		assertNull(JSONParser.getJsonFromURL(serve("/garbage", "pas du json")));
		assertNull(JSONParser.getJsonFromURL(serve("/missing", null)));
		String error = JSONParser.getJsonToString(serve("/missing", null));
		assertTrue(error, error.matches("<results status=\"error\"><msg>java.io.FileNotFoundException: \\S+/missing</msg></results>"));

		assertEquals(1, JSONParser.getJsonObjectFromURL(serve("/object", null)).getInt("a"));
		// getJsonObjectFromURL adds api_key and secure itself, after any query already in the URL.
		assertEquals("api_key=YOUR_API_KEY&secure=1", query);
		JSONParser.getJsonObjectFromURL(serve("/object", null) + "?identifier=siin");
		assertEquals("identifier=siin&api_key=YOUR_API_KEY&secure=1", query);
		assertNull(JSONParser.getJsonObjectFromURL(serve("/missing", null)));
	}

	@Test
	public void listsComeFromDataEnvelopesAndRootKeys() throws Exception
	{
		String items = "[{\"id\":1,\"name\":\"un\"},{\"id\":2,\"name\":\"deux\"}]";
		assertEquals("1=un 2=deux", names(JSONParser.getObjectsFromurl(serve("/bare", items), Item.class)));
		assertEquals("1=un 2=deux", names(JSONParser.getObjectsFromurl(serve("/data", "{\"data\":" + items + "}"), Item.class)));
		assertEquals("1=un 2=deux", names(JSONParser.getObjectsFromurl(serve("/inner", "{\"data\":{\"Item\":" + items + "}}"), Item.class)));
		// "item" is the model's simple name in lower case, accepted as a root key.
		assertEquals("1=un 2=deux", names(JSONParser.getObjectsFromurl(serve("/root", "{\"item\":" + items + "}"), Item.class)));
		assertEquals(0, JSONParser.getObjectsFromurl(serve("/other", "{\"other\":" + items + "}"), Item.class).size());
		// An unreachable path gives null, while an empty or unrelated object gives an empty list.
		assertNull(JSONParser.getObjectsFromurl(serve("/missing", null), Item.class));
		assertEquals(0, JSONParser.getObjectsFromurl(serve("/empty", "{}"), Item.class).size());

		assertEquals("1=un 2=deux", names(JSONParser.getObjectsFromurl(serve("/given", "{\"things\":" + items + "}"), Item.class, "things")));
		// When the given key holds a non-array, the whole object is read as one Item, and the
		// absent count comes out as 0, not null.
		ArrayList<?> one = JSONParser.getObjectsFromurl(serve("/single", "{\"things\":3,\"id\":4,\"name\":\"quatre\"}"), Item.class, "things");
		assertEquals("4=quatre", names(one));
		assertEquals(Integer.valueOf(0), ((Item) one.get(0)).count);
		assertEquals(0, JSONParser.getObjectsFromurl(serve("/other", null), Item.class, "things").size());
		assertNull(JSONParser.getObjectsFromurl(serve("/missing", null), Item.class, "things"));
	}

	@Test
	public void matcherMapRenamesKeysAndHashMapFieldsGatherSuffixedKeys() throws Exception
	{
		HashMap<String, String> matcher = new HashMap<>();
		matcher.put("id", "ref");
		matcher.put("name", "nom");
		String item = "{\"ref\":\"r1\",\"nom\":\"Un\",\"count\":5,\"label_fr\":\"Bonjour\",\"label_nl\":\"Hallo\"}";
		ArrayList<?> list = JSONParser.getObjectsFromurl(serve("/matched", "{\"Item\":[" + item + "]}"), Item.class, matcher);
		assertEquals("r1=Un", names(list));
		Item first = (Item) list.get(0);
		assertEquals(Integer.valueOf(5), first.count);
		assertEquals(Map.of("fr", "Bonjour", "nl", "Hallo"), first.labels);
		// "Item":0 puts a non-array under the class name, and the rest of the object still maps as
		// one item.
		assertEquals("r1=Un", names(JSONParser.getObjectsFromurl(serve("/matchedOne", "{\"Item\":0," + item.substring(1)), Item.class, matcher)));
		// A numeric ref of 8 becomes the string id "8".
		assertEquals("8=Un", names(JSONParser.getObjectsFromurl(serve("/numericRef", "[" + item.replace("\"r1\"", "8") + "]"), Item.class, matcher)));

		matcher.remove("id");
		matcher.put("town", "ville");
		// With no id entry, the key id is read directly; numbers are converted to fit the fields,
		// 7 to "7", label 3 to "3" and 4 to 4.0.
		Item seven = (Item) JSONParser.getObjectsFromurl(serve("/numbers", "[{\"id\":7,\"nom\":\"Sept\",\"ville\":\"Namur\",\"label_fr\":3,\"total\":4}]"), Item.class, matcher).get(0);
		assertEquals(Arrays.asList("7", "Namur", Map.of("fr", "3"), 4.0), Arrays.asList(seven.id, seven.town, seven.labels, seven.total));
		// Event, a real model, maps without a matcher, including a non-ASCII title sent as UTF-8.
		Event event = (Event) JSONParser.getObjectsFromurl(serve("/event", "[{\"id\":3,\"title\":\"Fête\"}]"), Event.class).get(0);
		assertEquals("3 Fête", event.id + " " + event.title);
	}
}
