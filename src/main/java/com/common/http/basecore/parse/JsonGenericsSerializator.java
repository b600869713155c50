package com.common.http.basecore.parse;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Parses with Gson (fields are matched by name).
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

    private static final Gson GSON = new Gson();

    @Override
    public <T> T transform(String response, Type type) throws Exception {
        return GSON.fromJson(response, type);
    }
}
