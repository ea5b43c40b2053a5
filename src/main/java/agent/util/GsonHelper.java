/*
 * Converts between objects and JSON through one shared Gson instance, built once in the static
 * block, that writes null fields out and leaves characters such as < and > unescaped. Null input
 * to any public method throws NullPointerException instead of returning null. parseArray walks the
 * parsed JSON array and converts each element to the given class.
 */
package agent.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonHelper {
	private static Gson gson = null;
    static {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    public static String toJson(Object obj) throws Exception {
    	if(obj==null){
    		throw new NullPointerException();
    	}
    	
        String jsonString = gson.toJson(obj);
        return jsonString;
    }
    
    @SuppressWarnings({ "unchecked" })
	private static <T> T fromJson(String response, Class<T> clazz) throws Exception {
		if (response == null) {
			throw new NullPointerException();
		}
		Object obj = gson.fromJson(response, clazz);
		return (T) obj;
	}
	
	public static <T> T parseObject(String response, Class<T> clazz) throws Exception {
		return GsonHelper.fromJson(response, clazz);
	}
	
	public static <T> List<T> parseArray(String response, Class<T> clazz) throws Exception {
		List<T> ret = GsonHelper.parseArrayInternal(response, clazz);
		return ret;
	}
	
	/**
	 * 数组处理，逐个json解析
	 */
	private static <T> List<T> parseArrayInternal(String response, Class<T> clazz)
			throws Exception {
		if (response == null) {
			throw new NullPointerException();
		}
		
		// The top-level value must be a JSON array; getAsJsonArray throws for an object or a
		// primitive.
		JsonParser parser = new JsonParser();
		JsonElement e = parser.parse(response);
		JsonArray array = e.getAsJsonArray();
        List<T> objs = new ArrayList<T>();
        for (JsonElement object : array) {
            T t = gson.fromJson(object, clazz);
            objs.add(t);
        }
		return objs;
	}
    
}
