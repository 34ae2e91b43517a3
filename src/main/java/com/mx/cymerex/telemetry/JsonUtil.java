package com.mx.cymerex.telemetry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @Description: Gson 转换工具
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    /**
     * Returns null for null or empty input and for JSON that does not parse, so callers treat
     * missing and broken stored data alike.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Reads a JSON object into a map in key order. The web pages' callers put every value into a
     * Bundle as a String, so strings, numbers and booleans come back as their text ("3", "true"),
     * nested objects and arrays as their JSON text, and JSON null as null.
     */
    public static Map<String, Object> parseToMap(String json) {
        Map<String, Object> map = new LinkedHashMap<>();
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            if (value.isJsonNull()) {
                map.put(entry.getKey(), null);
            } else if (value.isJsonPrimitive()) {
                map.put(entry.getKey(), value.getAsString());
            } else {
                map.put(entry.getKey(), value.toString());
            }
        }
        return map;
    }
}
