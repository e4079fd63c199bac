package com.calrarex.pay.core;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON binding on Gson. Fields left null are not written.
 */
public class JsonMapper {

    private static final JsonMapper instance = new JsonMapper();

    private final Gson gson = new Gson();

    public static JsonMapper getInstance() {
        return instance;
    }

    /**
     * Gson already leaves unset (null) fields out, so this is the same mapper.
     */
    public static JsonMapper nonDefaultMapper() {
        return instance;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * Writes object as the given type, e.g. a List with its element type.
     */
    public String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }

    /**
     * Returns null for empty or malformed text.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /**
     * Returns null for empty or malformed text.
     */
    public <T> T fromJson(String json, Type type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
