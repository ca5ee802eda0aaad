/*
 * Fetches JSON text over HTTP or HTTPS, parses it into org.json objects or arrays, and maps JSON
 * objects onto instances of a given class by reflection. The getObjectsFromurl overloads follow
 * one path: getJsonFromURL fetches and parses the reply, getDataArray finds the array of records,
 * and getObjectListFromJSONArray builds one instance per element through getObjectFromJSONObject.
 * getObjectFromJSONObject fills the declared fields through the typed getField, then sets the
 * superclass id. Most failures are printed or logged and become null, zero values or shorter lists
 * instead of exceptions. getJsonArrayFromURL is the exception: it throws to its caller.
 */
package be.cyvarix.app2bizz.tools;

import android.util.Log;

import be.raphcho.httpslib.HttpsWorker;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    public static String html;

    private static final String LOG = JSONParser.class.getSimpleName();

    /**
     * Maps a URL's records onto instances of classe, looking the array up under a key equal to the
     * class's simple name, for example Product for a class Product. It returns null only when
     * nothing could be fetched or parsed. A raw-text or unexpected reply, or a missing array,
     * gives an empty list, because getObjectListFromJSONArray treats a null array that way.
     */
    public static ArrayList<?> getObjectsFromurl(String url, Class<?> classe) {
        ArrayList<?> liste = null;
        String rootNode = classe.getSimpleName();
        Object o = getJsonFromURL(url);
        if (o != null) {
            JSONArray array = null;
            if (o instanceof JSONArray) {
                array = (JSONArray)o;

            } else if (o instanceof JSONObject) {
                JSONObject obj = (JSONObject)o;
                // For an object reply, getDataArray checks a "data" key before rootNode, so
                // {"data":[...]} is used even when rootNode is also present at the top level.
                array = getDataArray(obj, rootNode);
            }else if(o instanceof String) {
                System.out.println("ERROR====> "+o);
            } else {
                Log.d(LOG, "ERROR: " +o.getClass().toString());
            }
            liste =	getObjectListFromJSONArray(array, classe, null);


        }
        return liste;
    }

    /**
     * Works like the first overload, but the array key is given. An object whose xmlRoot value is
     * not an array is mapped whole, as the only element of the list. Example:
     * {"Shop":[{...},{...}]} with xmlRoot Shop gives two instances, while {"Shop":{...}} gives one
     * instance built from the outer object, not from the value under Shop.
     */
    public static ArrayList<?> getObjectsFromurl(String url, Class<?> classe, String xmlRoot) {
        ArrayList<?> liste = null;
        Object o = getJsonFromURL(url);
        if (o == null) {
            return null;
        } else {
            JSONArray array = null;
            if (o instanceof JSONArray) {
                array = (JSONArray)o;
                Log.d(LOG, "JSONArray");
            } else if (o instanceof JSONObject) {
                try {
                    JSONObject obj = (JSONObject)o;
                    // obj.get throws JSONException when xmlRoot is absent, and the catch leaves
                    // array null. A reply without that key therefore yields an empty list rather
                    // than the single-object mapping.
                    if (obj.get(xmlRoot) instanceof JSONArray) {
                        array = getDataArray(obj, xmlRoot);
                    } else {
                        liste = getObjectsFromJSONObject(obj, classe, null);
                        return liste;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(o instanceof String) {
                System.out.println("ERROR====> "+o);
            } else {
                Log.d(LOG, "ERROR: " +o.getClass().toString());
            }
            liste = getObjectListFromJSONArray(array, classe, null);
        }

        return liste;
    }

    /**
     * Combines the class-name key of the first overload with the single-object fallback of the
     * second. It passes hashMapMatcher down, so the listed fields read from other JSON keys.
     */
    public static ArrayList<?> getObjectsFromurl(String url, Class<?> classe, HashMap<String, String> hashMapMatcher) {
        ArrayList<?> liste = null;
        String xmlRoot = classe.getSimpleName();
        Object o = getJsonFromURL(url);
        if (o == null) {
            return null;
        } else {
            JSONArray array = null;
            if (o instanceof JSONArray) {
                array = (JSONArray)o;
            } else if (o instanceof JSONObject) {
                try {
                    JSONObject obj = (JSONObject)o;
                    if (obj.get(xmlRoot) instanceof JSONArray) {
                        array = getDataArray(obj, xmlRoot);
                    } else {
                        liste = getObjectsFromJSONObject(obj, classe, hashMapMatcher);
                        return liste;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if(o instanceof String) {
                Log.d(LOG, "ERROR====> "+o);
            } else {
                Log.d(LOG, "ERROR: " +o.getClass().toString());
            }
            liste = getObjectListFromJSONArray(array, classe, hashMapMatcher);
        }
        return liste;
    }


    /**
     * Finds the record array in a parsed reply. With a "data" key, an array value is used directly
     * and an object value is searched for rootNode; a "data" value of another type makes
     * getJSONArray throw, which gives null. Without "data", rootNode is looked up in the root
     * itself. Example: {"data":{"Product":[...]}} with rootNode Product returns the inner array.
     */
    private static JSONArray getDataArray(JSONObject racine,String rootNode) {
        JSONArray array = null;
        if(racine != null)
        {
            if(racine.has("data"))
            {
                try {
                    if(racine.get("data") instanceof JSONObject){
                        array = JSONParser.getJsonArrayChildrenFromJsonObject((JSONObject) racine.get("data"), rootNode);
                    }else{
                        array = racine.getJSONArray("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else
            {
                array = getJsonArrayChildrenFromJsonObject(racine, rootNode);
            }
        }
        return array;
    }


    /**
     * Always returns a list, empty for a null array. Each element is converted on its own. An
     * element that is not a JSON object is skipped, and so is one whose conversion throws past
     * getObjectFromJSONObject, such as an empty object whose names() is null. The list can
     * therefore be shorter than the array. When classe has no public no-argument constructor, each
     * element is added as null.
     */
    public static ArrayList<Object> getObjectListFromJSONArray(JSONArray array, Class<?> classe, HashMap<String, String> hashMapMatcher)
    {
        ArrayList<Object> listeObjects = new ArrayList<Object>();
        if(array != null)
        {
            for(int i=0;i<array.length();i++){
                JSONObject parent;
                try {
                    parent = array.getJSONObject(i);
                    listeObjects.add(getObjectFromJSONObject(parent, classe, hashMapMatcher));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        else
        {
            Log.d("Test", "array is null");

        }
        return listeObjects;
    }

    /**
     * Wraps one mapped object in a list, so the single-object branches return the same type as the
     * array branches. An exception thrown by the mapping leaves the list empty.
     */
    public static ArrayList<Object> getObjectsFromJSONObject(JSONObject parent, Class<?> classe, HashMap<String, String> hashMapMatcher)
    {
        ArrayList<Object> listeObjects = new ArrayList<Object>();
        try {
            listeObjects.add(getObjectFromJSONObject(parent, classe, hashMapMatcher));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return listeObjects;
    }

    /**
     * Builds an instance of classe through its public no-argument constructor and fills each
     * non-static field declared on classe itself. A field listed in hashMapMatcher reads the JSON
     * key mapped to it, with no type defaulting. Other fields read the key of their own name
     * through the typed getField, and HashMap fields gather several keys. A value the field
     * refuses is logged and leaves the field at its constructor value. The reflective exceptions
     * caught at the end stop the filling and return the object as far as it got, or null if
     * construction failed.
     */
    public static Object getObjectFromJSONObject(JSONObject parent, Class<?> classe, HashMap<String, String> hashMapMatcher) {
        ArrayList<String> jsonFields = new ArrayList<String>();
        // parent must have at least one key. names() is null for an empty object, and the
        // resulting NullPointerException is not caught in this method.
        for(int j = 0; j<parent.names().length(); j++)
        {
            try {
                jsonFields.add(parent.names().getString(j));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Object obj = null;
        try {
            obj = classe.getConstructor().newInstance();
            ArrayList<String> objectFields = getObjectFields(classe);
            for(String objField : objectFields ) {
                try {
                    Field field = obj.getClass().getDeclaredField(objField);
                    field.setAccessible(true);
                    // Matched values bypass the typed getField. A missing key gives null, which a
                    // primitive field refuses with IllegalArgumentException, and an Integer cannot
                    // go into a Long field.
                    if(hashMapMatcher != null && hashMapMatcher.get(objField)!= null) {
                        field.set(obj, JSONParser.getField(parent, hashMapMatcher.get(objField)));
                    } else {
                        Class<?> classeType= field.getType();
                        Object v;

                        if(!classeType.equals(HashMap.class))
                        {
                            v = JSONParser.getField(parent, objField, classeType);
                        }
                        else
                        {
                            // HashMap fields collect the JSON keys sharing the field name without its last character
                            ArrayList<String> hashMapKeys = new ArrayList<String>();
                            for(String key : jsonFields)
                            {
                                // The test uses contains, not startsWith. For field labels, the
                                // stem label also picks up keys such as sublabel or label_count,
                                // and label_count becomes the map entry count.
                                if(key.contains(objField.substring(0,objField.length()-1)))
                                {
                                    hashMapKeys.add(key);
                                }
                            }
                            HashMap<String,String> hmap = new HashMap<String, String>();
                            for(String key : hashMapKeys)
                            {
                                // Example: for a field named labels, keys label_fr and label_nl
                                // become map entries fr and nl. A key holding label without the
                                // underscore is kept whole. Numbers and booleans are kept as text.
                                hmap.put(key.replace( objField.substring(0,objField.length()-1)+"_", ""), Objects.toString(JSONParser.getField(parent, key), null));
                            }
                            v = hmap;
                        }
                        // Example of a mismatch: {"qty":"7"} for an int field qty makes getField
                        // return the String "7". field.set then throws IllegalArgumentException,
                        // and the catch below logs it and moves on to the next field.
                        field.set(obj, v);
                    }
                } catch (IllegalArgumentException e) {
                    if(hashMapMatcher != null)
                    {
                        Log.e("Parsing", "Type mismatch for "+objField +"=>" + JSONParser.getField(parent, hashMapMatcher.get(objField)));
                    }
                    else
                    {
                        Log.e("Parsing", "Type mismatch for "+objField );
                    }
                }
            }
            // id lives in the direct superclass, which getObjectFields never lists, so it is set
            // separately, as text. Without a matcher entry for id, the key "id" is read, and a
            // missing id becomes the text "null" through String.valueOf.
            if(hashMapMatcher != null && hashMapMatcher.get("id") != null) {
                // Field id is not made accessible here, so either set succeeds only when that
                // field is reachable from this class. Otherwise IllegalAccessException is caught
                // below and the object comes back without id. A superclass without id gives
                // NoSuchFieldException, which is handled the same way.
                obj.getClass().getSuperclass().getDeclaredField("id").set(obj, Objects.toString(JSONParser.getField(parent, hashMapMatcher.get("id")), null));
            } else {
                obj.getClass().getSuperclass().getDeclaredField("id").set(obj, String.valueOf(JSONParser.getField(parent, "id")));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return obj;
    }


    /**
     * A missing or unmatched value becomes zero or false for number and boolean types, because
     * Field.set refuses null for a primitive field with IllegalArgumentException. Reference types
     * stay null. A number is converted to the Long, Double or Float wrapper the field has.
     */
    private static Object getField(JSONObject parent, String fName,Class<?> classE) {
        // The untyped lookup yields null for a missing key, for JSON null and for an array value,
        // so all three fall into the default branch below.
        Object obj = JSONParser.getField(parent, fName);
        if(obj == null)
        {
            if(classE.getName().equals(String.class.getName())) { obj = null;}
            else if(classE.getName().equals(Integer.class.getName())) { obj = 0;}
            else if(classE.getName().equals(int.class.getName())) { obj = 0; }
            else if(classE.getName().equals(Long.class.getName())) { obj = (long) 0; }
            else if(classE.getName().equals(long.class.getName())) { obj = (long) 0; }
            else if(classE.getName().equals(Double.class.getName())) { obj = (double) 0; }
            else if(classE.getName().equals(double.class.getName())) { obj = (double) 0; }
            else if(classE.getName().equals(Float.class.getName())) { obj = 0f; }
            else if(classE.getName().equals(float.class.getName())) { obj = 0f; }
            else if(classE.getName().equals(Boolean.class.getName())) { obj = false; }
            else if(classE.getName().equals(boolean.class.getName())) { obj = false; }
            else if(classE.getName().equals(JSONObject.class.getName())) { obj = null; }
            else { obj = null; }
        }
        else if(obj instanceof Number)
        {
            // A whole number comes back as an Integer, which a Long, Double or Float field refuses.
            if(classE.getName().equals(Long.class.getName())) { obj = ((Number) obj).longValue(); }
            else if(classE.getName().equals(Double.class.getName())) { obj = ((Number) obj).doubleValue(); }
            else if(classE.getName().equals(Float.class.getName())) { obj = ((Number) obj).floatValue(); }
        }
        // Example: a JSON 3 read for a Double field comes back as Integer 3 and leaves as 3.0. For
        // an int or Integer field it is returned unchanged.
        return obj;
    }

    /**
     * Lists only fields declared on classe itself, private ones included. Inherited fields such as
     * the superclass id are not returned, nor static ones such as serialVersionUID, which cannot
     * be set.
     */
    public static ArrayList<String> getObjectFields(Class<?> classe) {
        ArrayList<String> objectFields = new ArrayList<String>();
        // getDeclaredFields returns fields in no guaranteed order, so nothing in the mapping may
        // depend on field order.
        for(Field f : classe.getDeclaredFields() )
        {
            if(!Modifier.isStatic(f.getModifiers()))
                objectFields.add(f.getName());
        }
        return objectFields;
    }


    /**
     * Reads one value and keeps its JSON type: strings, integers, longs, doubles, floats, booleans
     * and nested objects come back as such. A missing key, JSON null, an array or any other type
     * gives null. Numbers are re-read through getString and the matching valueOf, so a string such
     * as "7" stays a String and is not converted. A JSONException is printed and gives null.
     */
    public static Object getField(JSONObject object, String fieldName) {
        Object o = null;
        try{
            if(!object.has(fieldName)) {
            } else {
                if(object.get(fieldName) != null) {
                    if(object.get(fieldName) instanceof String)
                    {
                        o = getStringChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof Integer)
                    {
                        o = getIntegerChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof Long)
                    {
                        o = getLongChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof Double)
                    {
                        o = getDoubleChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof Float)
                    {
                        o = getFloatChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof Boolean)
                    {
                        o = getBooleanChildrenFromJsonObject(object, fieldName);
                    }
                    else if(object.get(fieldName) instanceof JSONObject)
                    {
                        o = getJsonObjectChildrenFromJsonObject(object, fieldName);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }
    /**
     * Return a string expressing a JSON structure.
     *
     * @param url URL of Json Structure
     * @return String describing JSON structure
     */
    public static String getJsonToString (String url) {

        String line = "";
        String errmsg = "<results status=\"error\"><msg>%s</msg></results>";
        try {
            URL mUrl = new URL(url);
            HttpURLConnection con = (HttpURLConnection) mUrl.openConnection();
            line = StreamUtils.convertToString(con.getInputStream());
        } catch (Exception e) {
            line = String.format(errmsg, e.toString());
        }
        return line;
    }
    /**
     * Provides values from a URL to a JSON object via HTTPS.
     *
     * @param url URL which provides information as JSON structure
     * @return String describing JSON structure
     */
    public static String getJsonToStringByHttps (String url) {
        // Delegates to HttpsWorker. Any exception it throws is printed and gives null, which the
        // URL readers treat as no reply.
        String line = null;
        try {
            line = HttpsWorker.doGetToString(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }

    /**
     * Returns a JSONobject  from a given URL.
     *
     * @param url URL which provides information as JSON structure
     * @return JSON Object for dom manipulation
     */
    public static JSONObject getJsonObjectFromURL(String url) {
        String APIKey="api_key=YOUR_API_KEY&secure=1";
        JSONObject obj = null;
        // The key starts the query, or joins the one url already carries.
        url += (url.contains("?") ? "&" : "?") + APIKey;
        String line;
        if (url.startsWith("https")){
            line = getJsonToStringByHttps(url);
        }
        else
        {
            line = getJsonToString(url);
        }

        if(line!=null)
        {
            if (!(line.contains("<results"))){
                try {
                    obj = new JSONObject(line);
                } catch (JSONException e) {
                    e.printStackTrace();}
            }
        }

        return obj;
    }

    /**
     * Unlike getJsonObjectFromURL, it adds no query parameter and accepts either top-level shape.
     * It returns a JSONObject, a JSONArray, or the raw text when the array parse also fails. It
     * returns null when there is no reply, when the reply holds the error text, or when the object
     * parse fails for another reason.
     */
    public static Object getJsonFromURL(String url) {
        Object obj = null;
        String line;
        if (url.startsWith("https")){
            line = getJsonToStringByHttps(url);
        }
        else
        {
            line = getJsonToString(url);
        }

        if(line!=null)
        {
            try {
                if (!(line.contains("<results"))){
                    obj = new JSONObject(line);
                }
            } catch (JSONException e) {
                // The array attempt runs only when the object parse failed with this message,
                // which org.json gives for text that is an array. Other syntax errors leave obj
                // null.
                if(e.toString().contains("of type org.json.JSONArray cannot be converted to JSONObject")){
                    try {
                        obj= new JSONArray(line);
                    } catch (JSONException e1) {
                        // Unparseable content is handed back as raw text
                        obj = line;
                    }
                }
            }
        }

        return obj;
    }

    /**
     * Construit un JSonArray depuis une url
     * @param url Url du JsonArray
     * @return JsonArray du serveur via l'url donnée
     */
    public static JSONArray getJsonArrayFromURL(String url) throws ClientProtocolException, IOException, JSONException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        HttpGet httpGet = new HttpGet(url);
        // make GET request to the given URL
        HttpResponse httpResponse = httpClient.execute(httpGet);
        HttpEntity httpEntity = httpResponse.getEntity();
        String string = EntityUtils.toString(httpEntity);
        httpClient.getConnectionManager().shutdown();
        return new JSONArray(string);
    }

    /**
     * Construit une listeDeJsonObject depuis une url
     * @param url Url du JsonArray
     * @return liste des JsonObject fille du JsonObject à récupérer dans l'url donnée
     */
    public static  ArrayList<JSONObject> getYoutubeObjectsFromUrl(String url){

        ArrayList<JSONObject> jsonObjectListChildrenFromJsonArray = null;
        try {
            jsonObjectListChildrenFromJsonArray = JSONParser.getJsonObjectListChildrenFromJsonArray(JSONParser.getJsonArrayChildrenFromJsonObject(JSONParser
                    .getJsonObjectChildrenFromJsonObject(JSONParser.getJsonObjectFromURL(url), "feed"), "entry"));
        } catch (Exception e) {
            System.out.println("Exception=> getYoutubeObjectsFromUrl");
        }
        return jsonObjectListChildrenFromJsonArray;
    }

    /**
     * Reads jsonObject[fieldName]["$t"] as text, giving null when either level is absent.
     */
    public static  String getValueYouTubeString(JSONObject jsonObject, String fieldName){
        String res = null;
        try {
            res = JSONParser.getStringChildrenFromJsonObject(JSONParser
                    .getJsonObjectChildrenFromJsonObject(jsonObject, fieldName), "$t");
        } catch (Exception e) {
            System.out.println("Exception=> getValueYouTubeString");
        }
        return res;
    }

    /**
     * Reads the same path as getValueYouTubeString, but as a number. A missing value comes back as
     * a null Long, and unboxing it into res throws. That case, and text that is not a whole
     * number, end in the catch, so the result is 0.
     */
    public static  long getValueYouTubeLong(JSONObject jsonObject, String fieldName){
        long res = 0;
        try {
            res = JSONParser.getLongChildrenFromJsonObject(JSONParser
                    .getJsonObjectChildrenFromJsonObject(jsonObject, fieldName), "$t");
        } catch (Exception e) {
            System.out.println("Exception=> getValueYouTubeLong");
        }
        return res;
    }

    /**
     * Tolerates nulls: a null parent or missing key gives null. A value that is not an object
     * makes getJSONObject throw, which is printed and also gives null.
     */
    public static JSONObject getJsonObjectChildrenFromJsonObject(JSONObject parent,String childName) {
        JSONObject child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = parent.getJSONObject(childName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Tries the exact key first, then compares the object's names case-insensitively and returns
     * the first match that holds an array. Example: childName Product finds the key product. A
     * matching name holding another type throws inside the loop, and the search goes on. An exact
     * key holding a non-array lands in the outer catch and gives null without the case-insensitive
     * search.
     */
    public static JSONArray getJsonArrayChildrenFromJsonObject(JSONObject parent,String childName) {
        JSONArray child = null;
        try {
            if(parent != null){
                if(parent.has(childName)) {
                    child = parent.getJSONArray(childName);
                } else {
                    // names() is null for an empty object.
                    JSONArray nodes = parent.names();
                    for(int i=0;nodes != null && i<nodes.length();i++) {

                        try {
                            if(nodes.getString(i).equalsIgnoreCase(childName)) {
                                child = parent.getJSONArray(nodes.getString(i));
                                return child;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return child;
    }
    /**
     * Construit une liste de JsonObject
     * @param parent JsonArray source
     * @return liste des JsonObject contenus dans le JsonArray donné
     */
    public static ArrayList<JSONObject> getJsonObjectListChildrenFromJsonArray(JSONArray parent) throws JSONException {
        ArrayList<JSONObject> liste = new ArrayList<JSONObject>();

        for(int i = 0;parent.length()>i;i++) {
            liste.add(parent.getJSONObject(i));
        }
        return liste;
    }



    /**
     * getString renders any present value in text form, so numbers and booleans come back as text.
     * A null parent or missing key gives null.
     */
    public static String getStringChildrenFromJsonObject(JSONObject parent,String childName) {
        String child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = parent.getString(childName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Parses the text form with Long.valueOf, so both 42 and "42" give 42. Text that is not a
     * whole number raises NumberFormatException, which this method does not catch and which
     * reaches the caller.
     */
    public static Long getLongChildrenFromJsonObject(JSONObject parent,String childName) {
        Long child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = Long.valueOf(parent.getString(childName)); // null -> NumberFormat
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Works like getLongChildrenFromJsonObject, except that the text "null" gives 0. Example: "12"
     * gives 12, "null" gives 0, and "1.5" throws NumberFormatException to the caller.
     */
    public static Integer getIntegerChildrenFromJsonObject(JSONObject parent,String childName) {
        Integer child = null;
        try{
            if(parent != null) {
                if(parent.has(childName)) {
                    if(!parent.getString(childName).equals("null")) {
                        child = Integer.valueOf(parent.getString(childName)); // null -> NumberFormat
                    } else {
                        child = 0;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return child;
    }

    /**
     * Parses the text form with Float.valueOf: 2.5 and "2.5" both give 2.5f. Text that is not a
     * number throws NumberFormatException to the caller.
     */
    public static Float getFloatChildrenFromJsonObject(JSONObject parent,String childName) {
        Float child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = Float.valueOf(parent.getString(childName)); // null -> NumberFormat
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Works the same as getFloatChildrenFromJsonObject but uses Double.valueOf, so values keep
     * double precision.
     */
    public static Double getDoubleChildrenFromJsonObject(JSONObject parent,String childName) {
        Double child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = Double.valueOf(parent.getString(childName)); // null -> NumberFormat
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * A null parent or missing key gives null. A value that getBoolean cannot read as a boolean
     * throws JSONException, which is printed and also gives null.
     */
    public static Boolean getBooleanChildrenFromJsonObject(JSONObject parent,String childName) {
        Boolean child = null;
        if(parent != null) {
            try{
                if(parent.has(childName)) {
                    child = parent.getBoolean(childName);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return child;
    }

    /**
     * Expects a top-level object holding a "data" array of objects. On the first JSONException the
     * list is returned as filled so far: empty for unusable input, partial when a later element is
     * not an object.
     */
    public static ArrayList<JSONObject> getJSONArrayFromString(String string) {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        try {
            JSONObject mydata = new JSONObject(string);
            JSONArray array = mydata.getJSONArray("data");
            for(int i=0;i<array.length();i++){
                list.add(array.getJSONObject(i));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A simpler mapping than getObjectFromJSONObject. Only fields whose names equal a JSON key are
     * set, using the untyped getField, with no defaults, matcher or id. One try covers the whole
     * loop, so the first failing field, such as a String going into an int, stops the remaining
     * fields. The object is returned as filled so far, or null if construction failed.
     */
    public static Object parse(Class<?> classe, JSONObject jsonObject) {
        Object obj = null;
        try {
            obj = classe.getConstructor().newInstance();
            ArrayList<String> jsonFields = getJSONFields(jsonObject);
            ArrayList<String> objectFields = getObjectFields(classe);
            for(String objFieldName : objectFields) {
                for(String jsonFieldName : jsonFields) {
                    if(objFieldName.equals(jsonFieldName)) {
                        Field field = obj.getClass().getDeclaredField(objFieldName);
                        field.setAccessible(true);
                        field.set(obj, getField(jsonObject, jsonFieldName));
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * jsonObject must have at least one key. names() is null for an empty object, and
     * NullPointerException is not among the exceptions that parse catches.
     */
    private static ArrayList<String> getJSONFields(JSONObject jsonObject) throws JSONException {
        ArrayList<String> jsonField = new ArrayList<String>();
        for(int i = 0; i<jsonObject.names().length(); i++) {
            jsonField.add(jsonObject.names().getString(i));
        }
        return jsonField;
    }

}
