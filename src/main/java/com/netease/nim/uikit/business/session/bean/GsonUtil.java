package com.netease.nim.uikit.business.session.bean;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.internal.$Gson$Types;

import com.netease.nimlib.sdk.msg.model.BroadcastMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GsonUtil {
    /**
     * The field is assigned only in the static block and never set back to null, so every null
     * check below always passes.
     */
    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new Gson();
        }
    }

    /**
     * The constructor is private because the class only offers static helpers over one shared
     * instance.
     */
    private GsonUtil() {

    }

    /**
     * json字符串转成bean
     *
     * @param <T>
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        T t = null;
        if (gson != null) {
            t = gson.fromJson(gsonString, cls);
        }
        return t;
    }
    /**
     * json字符串转成List<Map>,Map的key为字符串，value为泛型
     *
     * @param gsonString
     * @return
     */
    public static <T> List<Map<String, T>> GsonToListMaps(String gsonString) {
        List<Map<String, T>> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString,
                    new TypeToken<List<Map<String, T>>>() {
                    }.getType());
        }
        return list;
    }

    /**
     * json字符串转成Map,Map的key为String类型，value为Object，可存在json无法匹配Object对象的情况
     *
     * @param gsonString
     * @return
     */
    public static <T> Map<String, T> GsonToMaps(String gsonString) {
        Map<String, T> map = null;
        if (gson != null) {
            map = gson.fromJson(gsonString,
                    new TypeToken<Map<String, T>>() {
                    }.getType());
        }
        return map;
    }

    /**
     * json字符串装化成list
     *
     * @param <T>
     * @param gsonString
     * @param cls
     * @return
     */
    public static <T> List<T> GsonToList(String gsonString, Class<T> cls) {
        List<T> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString,
                    $Gson$Types.newParameterizedTypeWithOwner(null, List.class, cls));
        }
        return list;
    }

    public static List<BroadcastMessage> GsonBroadcastToList(String gsonString) {
        // The element type is fixed to BroadcastMessage here rather than taken from a parameter.
        List<BroadcastMessage> list = null;
        if (gson != null) {
            list = gson.fromJson(gsonString, new TypeToken<List<BroadcastMessage>>() {
            }.getType());
        }
        return list;
    }

    public static String GsonString(Object obj) {
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(obj);
        }
        return gsonString;
    }

    public static String list2String(List listt) {
        // Same as GsonString, but only accepts a List argument.
        String gsonString = null;
        if (gson != null) {
            gsonString = gson.toJson(listt);
        }
        return gsonString;
    }

    // Parses each array element with the concrete class, so the element type is kept
    public static <T> List<T> jsonToList(String json, Class<T> cls) {
        // Builds a new instance on each call; this local variable shadows the shared static field.
        Gson gson = new Gson();
        List<T> list = new ArrayList<T>();

        for (JsonElement elem : new JsonParser().parse(json).getAsJsonArray()) {
            list.add(gson.fromJson(elem, cls));
        }
        return list;
    }
}
