package agent.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One shared Gson instance is created in the static block, so the null checks below never fail
 * after class initialization.
 */
public class JsonUtils {
	private static Gson gson;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    public static String toJson(Object object) {
        String jsonString = null;
        if (gson != null) {
            jsonString = gson.toJson(object);
        }
        return jsonString;
    }

    public static <T> List<T> parseList(String str, final Class<T> cls) {
        List<T> objs = null;
        if (gson != null) {
            // The element class is handed to Gson explicitly, so elements are built as cls
            // instances.
            objs = gson.fromJson(str, new ParameterizedType() {
                public Type[] getActualTypeArguments() { return new Type[] { cls }; }
                public Type getRawType() { return List.class; }
                public Type getOwnerType() { return null; }
            });
        }
        return objs;
    }

    /**
     * 将json数组串逐个解析为对象集合。
     */
    public static <T> List<T> parseListElements(String str, Class<T> cls) {

        // Each element is parsed with cls explicitly. Throws if str is not a JSON array.
        Gson gson = new Gson();
        List<T> objs = new ArrayList<T>();

        JsonParser parser = new JsonParser();
        JsonElement e = parser.parse(str);
        JsonArray array = e.getAsJsonArray();
        for (JsonElement object : array) {
        	T t = gson.fromJson(object, cls);
            objs.add(t);
        }
        return objs;
    }

    public static <T> T fromJson(String str, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(str, cls);
        }
        return t;
    }

    public static <T> List<Map<String ,T>> parseListOfMaps(String str){
        List<Map<String,T>> listOfMaps=null;
        if (gson !=null){
            // T is erased here as well, so map values come back as Gson's default types.
            listOfMaps= gson.fromJson(str,new TypeToken<List<Map<String,T>>>(){}.getType());
        }
        return listOfMaps;
    }

    /**
     * Same as fromJson.
     */
    public static <T> T parseObject(String str, Class<T> cls) {
        return fromJson(str, cls);
    }

    /**
     * Turns a bean into request parameters: one entry per JSON field of the object, in field
     * order. Null fields are left out, numbers and booleans become their text, and nested objects
     * or arrays their JSON text. Anything that is not a JSON object gives an empty map.
     */
    public static Map<String, String> toMap(Object object) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        JsonElement tree = gson.toJsonTree(object);
        if (tree == null || !tree.isJsonObject()) {
            return map;
        }
        for (Map.Entry<String, JsonElement> entry : tree.getAsJsonObject().entrySet()) {
            JsonElement value = entry.getValue();
            if (value == null || value.isJsonNull()) {
                continue;
            }
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    /**
     * Request parameters as a JSON string; same as toJson.
     */
    public static String toParams(Object object) {
        return toJson(object);
    }

}
