/*
 * Wraps one Android SharedPreferences file in static state. init opens the file by name and keeps
 * a single editor, insert writes typed values through that editor, and get reads them back by the
 * requested wrapper class. Every later call uses whichever file the last init opened, so init must
 * run first, and switching names redirects all callers. The university-sections helpers store one
 * comma-joined ID string and split it back into an array.
 */
package be.cyvarix.app2bizz.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SharedPreferencesManager {
    public static SharedPreferences mySharedPreferences;
    /**
     * Shared by every insert, so writes from all callers go through this one editor.
     */
    public static SharedPreferences.Editor editor;

    public static void init(Context ctx, String preferencesName) {
        mySharedPreferences = ctx.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        if (mySharedPreferences != null) {
            editor = mySharedPreferences.edit();
        }
    }

    public static void insert(Map<String, Object> table) {
        for (Map.Entry<String, Object> entry : table.entrySet()) {
            insert(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Only String, Integer, Float, Boolean and Long are stored; any other type, or null, matches
     * no branch, and only the commit runs.
     */
    public static void insert(String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        }
        else if (object instanceof Integer) {
            editor.putInt(key, ((Integer) object).intValue());
        }
        else if (object instanceof Float) {
            editor.putFloat(key, ((Float) object).floatValue());
        }
        else if (object instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        }
        else if (object instanceof Long) {
            editor.putLong(key, ((Long) object).longValue());
        }
        // commit writes synchronously after every key, so the Map overload commits once per entry.
        editor.commit();
    }

    public static Map<String, ?> getAll() {
        return mySharedPreferences.getAll();
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> classe) {
        T object = null;
        if (classe.getName().equals(String.class.getName())) {
            object = (T) mySharedPreferences.getString(key, null);
        }
        else if (classe.getName().equals(Integer.class.getName())) {
            object = (T) Integer.valueOf(mySharedPreferences.getInt(key, 0));
        }
        else if (classe.getName().equals(Float.class.getName())) {
            object = (T) Float.valueOf(mySharedPreferences.getFloat(key, 0));
        }
        else if (classe.getName().equals(Boolean.class.getName())) {
            object = (T) Boolean.valueOf(mySharedPreferences.getBoolean(key, false));
        }
        else if (classe.getName().equals(Long.class.getName())) {
            object = (T) Long.valueOf(mySharedPreferences.getLong(key, 0));
        }
        return object;
    }

    /**
     * The caller passes the IDs already joined with commas, stored under the same key the getter
     * reads.
     */
    public static void setUniversitySectionsClosedIds(String IDs) {
        SharedPreferencesManager
                .insert("UniversitySectionsExpanded", IDs);
    }

    /**
     * Returns null when nothing was stored; "1,2," splits to ["1", "2"] because String.split drops
     * trailing empty strings.
     */
    public static String[] getUniversitySectionsClosedIds() {
        String expandedIDs = mySharedPreferences.getString(
                "UniversitySectionsExpanded", null);

        if (expandedIDs != null) {
            return expandedIDs.split(",");
        }
        else {
            return null;
        }
    }
}
