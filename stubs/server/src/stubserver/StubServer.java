/*
 * Stand-in for the app's own server, which can't be had: not a rebuild of it, only for local runs and
 * tests. It answers the calls the app makes (see the app's tasks), keeps its state in memory, seeded
 * from data/seed.json (directory stubs/server/data, or the system property stubserver.data), and
 * serves the files under data/files and the uploads it stored.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class StubServer
{
	private static final String[] KINDS = {"applications", "styles", "users", "user_groups", "user_properties", "properties", "notifications", "icons", "posts", "likes", "comments", "pushs", "oauth_clients"};
	/** Kept by the server, never sent. */
	private static final Set<String> HIDDEN = Set.of("username", "password");
	/** Not changed by a request's fields. */
	private static final Set<String> FIXED = Set.of("id", "identifier", "username", "password", "created_at", "updated_at", "deleted_at");
	private static final Set<String> BOOLEANS = Set.of("visible", "show_full_html", "show_email");
	private static final Set<String> INTEGERS = Set.of("post_type", "category_id", "group_id", "index");
	private static final long TOKEN_LIFE = 7200;
	private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
	private static StubServer shared;

	private record Grant(String userId, long expires)
	{
	}

	private record Reply(int status, String type, byte[] body)
	{
	}

	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
	private final int port;
	private final Path data = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"));
	private final Map<String, List<Map<String, Object>>> db = new HashMap<>();
	private final Map<String, Long> lastIds = new HashMap<>();
	private final Map<String, Grant> tokens = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private HttpServer server;

	public StubServer(int port)
	{
		this.port = port;
		reset();
	}

	public static void main(String[] args)
	{
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 3000);
		s.start();
		System.out.println("Stand-in server on http://localhost:" + s.port + ", data in " + s.data.toAbsolutePath());
	}

	/** Starts one shared server on port 3000 the first time, and returns it every time. */
	public static synchronized StubServer startOnce()
	{
		if (shared == null)
		{
			StubServer s = new StubServer(3000);
			s.start();
			shared = s;
		}
		return shared;
	}

	public synchronized void start()
	{
		if (server != null)
		{
			return;
		}
		try
		{
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop()
	{
		synchronized (StubServer.class)
		{
			if (shared == this)
			{
				shared = null;
			}
		}
		synchronized (this)
		{
			if (server != null)
			{
				server.stop(0);
				server = null;
			}
		}
	}

	/** Reloads the seed and forgets tokens, uploads and every change. */
	public synchronized void reset()
	{
		JsonObject seed;
		try
		{
			seed = gson.fromJson(Files.readString(data.resolve("seed.json")), JsonObject.class);
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		Type listType = new TypeToken<List<Map<String, Object>>>(){}.getType();
		db.clear();
		lastIds.clear();
		tokens.clear();
		uploads.clear();
		for (String kind : KINDS)
		{
			JsonElement rows = seed.get(kind);
			List<Map<String, Object>> list = rows == null ? new ArrayList<>() : gson.fromJson(rows, listType);
			db.put(kind, list);
			long last = 0;
			for (Map<String, Object> row : list)
			{
				try
				{
					last = Math.max(last, Long.parseLong(String.valueOf(row.get("id"))));
				}
				catch (NumberFormatException e)
				{
					// Not a number: takes no part in the next id.
				}
			}
			lastIds.put(kind, last);
		}
	}

	public synchronized List<Map<String, Object>> posts()
	{
		return copy("posts");
	}

	public synchronized List<Map<String, Object>> likes()
	{
		return copy("likes");
	}

	public synchronized List<Map<String, Object>> comments()
	{
		return copy("comments");
	}

	public synchronized List<Map<String, Object>> pushs()
	{
		return copy("pushs");
	}

	/** Stored users, username and password included. */
	public synchronized List<Map<String, Object>> users()
	{
		return copy("users");
	}

	/** An uploaded or seed file by its served path ("/uploads/….jpg", "/system/…"), or null. */
	public synchronized byte[] file(String path)
	{
		byte[] bytes = uploads.get(path);
		if (bytes != null)
		{
			return bytes.clone();
		}
		Path root = data.resolve("files").toAbsolutePath().normalize();
		Path target = root.resolve(path.replaceFirst("^/+", "")).normalize();
		try
		{
			return target.startsWith(root) && Files.isRegularFile(target) ? Files.readAllBytes(target) : null;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	private List<Map<String, Object>> copy(String kind)
	{
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : db.get(kind))
		{
			list.add(new LinkedHashMap<>(row));
		}
		return list;
	}

	private void handle(HttpExchange ex) throws IOException
	{
		Reply reply;
		try
		{
			Form form = Form.read(ex);
			synchronized (this)
			{
				reply = route(ex.getRequestMethod(), ex.getRequestURI(), form);
			}
		}
		catch (RuntimeException e)
		{
			reply = error(500, String.valueOf(e));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type());
		ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
		try (OutputStream out = ex.getResponseBody())
		{
			out.write(reply.body());
		}
	}

	private Reply route(String method, java.net.URI uri, Form q)
	{
		String path = uri.getRawPath();
		String call = method + " " + path;
		switch (call)
		{
			case "POST /oauth/token":
				return token(q);
			case "GET /api/v3/users/loggin_user":
				Map<String, Object> user = userOf(q.get("access_token"));
				return user == null ? error(401, "invalid_token") : json(200, Map.of("user", visible(user)));
			case "GET /api/v3/applications.json":
				return json(200, Map.of("applications", db.get("applications")));
			case "GET /api/v3/settings.json":
				return settings(q);
			case "GET /api/v3/users.json":
				return users(q);
			case "GET /api/v3/notifications.json":
				return notifications(q);
			case "GET /api/v3/dashboard.json":
				return dashboard(q);
			case "POST /api/v3/posts.json":
				return create(q, "posts", "post");
			case "POST /api/v3/likes.json":
				return create(q, "likes", "like");
			case "POST /api/v3/comments.json":
				return create(q, "comments", "comment");
			case "POST /api/v3//pushs":
				return register(q);
			case "DELETE /api/v3//pushs":
				return unregister(q);
			default:
				break;
		}
		if (method.equals("PUT") && path.matches("/api/v3/users/[^/]+/?"))
		{
			return updateUser(path.split("/")[4], q);
		}
		// Only GET serves files, and a HEAD request gets a 404 here. General-purpose HTTP servers
		// must answer HEAD as they answer GET, only without the body.
		if (method.equals("GET"))
		{
			String name = uri.getPath();
			byte[] bytes = file(name);
			if (bytes != null)
			{
				return new Reply(200, contentType(name), bytes);
			}
		}
		return error(404, "not found: " + method + " " + path);
	}

	private Reply token(Form q)
	{
		if (!"password".equals(q.get("grant_type")))
		{
			return error(400, "unsupported_grant_type");
		}
		// Client credentials are read only from form fields, unlike OAuth 2 servers, which must
		// also accept them through HTTP Basic authentication.
		boolean client = db.get("oauth_clients").stream().anyMatch(c -> Objects.equals(c.get("client_id"), q.get("client_id")) && Objects.equals(c.get("client_secret"), q.get("client_secret")));
		Map<String, Object> user = find("users", "username", q.get("username"));
		if (!client)
		{
			return error(401, "invalid_client");
		}
		if (user == null || q.get("password") == null || !q.get("password").equals(user.get("password")))
		{
			return error(401, "invalid_grant");
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, new Grant(String.valueOf(user.get("id")), Instant.now().getEpochSecond() + TOKEN_LIFE));
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("access_token", token);
		reply.put("token_type", "bearer");
		reply.put("expires_in", TOKEN_LIFE);
		// The token reply has no Cache-Control: no-store header, which OAuth 2 servers must send
		// with any response that holds a token.
		return json(200, reply);
	}

	private Reply settings(Form q)
	{
		Map<String, Object> app = find("applications", "identifier", q.get("identifier"));
		if (app == null)
		{
			return error(404, "unknown application");
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("application", app);
		reply.put("style", find("styles", "identifier", app.get("identifier")));
		return json(200, reply);
	}

	private Reply users(Form q)
	{
		String app = q.get("identifier");
		if (find("applications", "identifier", app) == null)
		{
			return error(404, "unknown application");
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		for (String kind : new String[] {"users", "user_groups", "user_properties", "properties"})
		{
			reply.put(kind, rowsOf(kind, app, q.get("last_users_updated_at")));
		}
		return json(200, reply);
	}

	private Reply notifications(Form q)
	{
		String app = q.get("identifier");
		if (find("applications", "identifier", app) == null)
		{
			return error(404, "unknown application");
		}
		String token = q.get("access_token");
		if (token != null && !token.isEmpty() && userOf(token) == null)
		{
			return error(401, "invalid_token");
		}
		return json(200, Map.of("notifications", rowsOf("notifications", app, q.get("last_updated_at"))));
	}

	private Reply dashboard(Form q)
	{
		String app = q.get("identifier");
		if (find("applications", "identifier", app) == null)
		{
			return error(404, "unknown application");
		}
		Map<String, Object> reply = new LinkedHashMap<>();
		reply.put("icons", rowsOf("icons", app, q.get("last_icons_updated_at")));
		reply.put("posts", rowsOf("posts", app, q.get("last_posts_updated_at")));
		return json(200, reply);
	}

	/** Stores a post, like or comment from the request's object[field] values. */
	private Reply create(Form q, String kind, String object)
	{
		String app = q.get("identifier");
		if (find("applications", "identifier", app) == null)
		{
			return error(404, "unknown application");
		}
		Map<String, Object> row = newRow(kind, app);
		fill(row, q, object);
		byte[] image = kind.equals("posts") ? q.files.get("post[image]") : null;
		if (image != null)
		{
			String path = "/uploads/" + UUID.randomUUID() + ".jpg";
			uploads.put(path, image);
			row.put("image", path);
		}
		boolean target = row.get("post_id") != null || row.get("photo_id") != null;
		if ((kind.equals("likes") && (!target || row.get("device_id") == null)) || (kind.equals("comments") && (!target || row.get("content") == null)))
		{
			return error(400, "missing " + object + " parameters");
		}
		db.get(kind).add(row);
		return json(200, row);
	}

	private Reply updateUser(String id, Form q)
	{
		Map<String, Object> user = find("users", "id", id);
		String app = q.get("identifier");
		if (user == null || (app != null && !app.equals(user.get("identifier"))))
		{
			return error(404, "unknown user");
		}
		fill(user, q, "user");
		user.put("updated_at", now());
		return json(200, visible(user));
	}

	private Reply register(Form q)
	{
		String app = q.get("identifier");
		String device = q.get("android_token");
		String token = q.get("access_token");
		if (find("applications", "identifier", app) == null)
		{
			return error(404, "unknown application");
		}
		if (token != null && userOf(token) == null)
		{
			return error(401, "invalid_token");
		}
		if (device == null || device.isEmpty())
		{
			return error(400, "missing android_token");
		}
		Map<String, Object> push = null;
		for (Map<String, Object> row : db.get("pushs"))
		{
			if (app.equals(row.get("identifier")) && device.equals(row.get("android_token")))
			{
				push = row;
			}
		}
		if (push == null)
		{
			push = newRow("pushs", app);
			db.get("pushs").add(push);
		}
		else
		{
			push.put("updated_at", now());
		}
		push.put("user_id", q.get("user_id"));
		push.put("android_token", device);
		push.put("locale", q.get("locale"));
		return json(200, push);
	}

	private Reply unregister(Form q)
	{
		if (userOf(q.get("access_token")) == null)
		{
			return error(401, "invalid_token");
		}
		for (Map<String, Object> row : db.get("pushs"))
		{
			if (Objects.equals(row.get("identifier"), q.get("identifier")) && Objects.equals(row.get("user_id"), q.get("user_id")) && Objects.equals(row.get("android_token"), q.get("android_token")))
			{
				db.get("pushs").remove(row);
				return json(200, row);
			}
		}
		return error(404, "no such registration");
	}

	/**
	 * The token is read only from the access_token parameter, unlike OAuth 2 bearer-token servers,
	 * which must accept it in an Authorization: Bearer header.
	 */
	private Map<String, Object> userOf(String token)
	{
		Grant grant = token == null ? null : tokens.get(token);
		if (grant == null || grant.expires() < Instant.now().getEpochSecond())
		{
			return null;
		}
		return find("users", "id", grant.userId());
	}

	private Map<String, Object> find(String kind, String field, Object value)
	{
		for (Map<String, Object> row : db.get(kind))
		{
			if (value != null && value.equals(row.get(field)))
			{
				return row;
			}
		}
		return null;
	}

	/** The rows of one app, only those updated after the given time when there is one. */
	private List<Map<String, Object>> rowsOf(String kind, String app, String after)
	{
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : db.get(kind))
		{
			Object updated = row.get("updated_at");
			if (app.equals(row.get("identifier")) && (after == null || after.isEmpty() || (updated != null && updated.toString().compareTo(after) > 0)))
			{
				list.add(kind.equals("users") ? visible(row) : row);
			}
		}
		return list;
	}

	private Map<String, Object> newRow(String kind, String app)
	{
		long id = lastIds.merge(kind, 1L, Long::sum);
		String time = now();
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("id", String.valueOf(id));
		row.put("identifier", app);
		row.put("created_at", time);
		row.put("updated_at", time);
		row.put("deleted_at", null);
		return row;
	}

	/** Copies object[field] values into the row, but the fixed ones, with the JSON type the field has. */
	private static void fill(Map<String, Object> row, Form q, String object)
	{
		String prefix = object + "[";
		for (Map.Entry<String, String> e : q.values.entrySet())
		{
			String name = e.getKey();
			if (name.startsWith(prefix) && name.endsWith("]"))
			{
				String field = name.substring(prefix.length(), name.length() - 1);
				if (!FIXED.contains(field))
				{
					row.put(field, typed(field, e.getValue()));
				}
			}
		}
	}

	private static Object typed(String field, String value)
	{
		if (BOOLEANS.contains(field))
		{
			return value.isEmpty() ? null : Boolean.valueOf(value.equals("true") || value.equals("1"));
		}
		if (INTEGERS.contains(field))
		{
			try
			{
				return value.isEmpty() ? null : Long.valueOf(value.trim());
			}
			catch (NumberFormatException e)
			{
				return value;
			}
		}
		return value;
	}

	private static Map<String, Object> visible(Map<String, Object> user)
	{
		Map<String, Object> copy = new LinkedHashMap<>(user);
		copy.keySet().removeAll(HIDDEN);
		return copy;
	}

	private static String now()
	{
		return ISO.format(Instant.now());
	}

	private static String contentType(String name)
	{
		String lower = name.toLowerCase();
		if (lower.endsWith(".png"))
		{
			return "image/png";
		}
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
		{
			return "image/jpeg";
		}
		if (lower.endsWith(".gif"))
		{
			return "image/gif";
		}
		if (lower.endsWith(".pdf"))
		{
			return "application/pdf";
		}
		return "application/octet-stream";
	}

	private Reply json(int status, Object body)
	{
		return new Reply(status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Every error, 401 included, is only a JSON body. HTTP requires a 401 response to carry a
	 * WWW-Authenticate header, and none here does.
	 */
	private Reply error(int status, String message)
	{
		return json(status, Map.of("error", message));
	}
}
