/*
 * Shares one Gson instance for JSON-to-entity conversion, reporting parse failures as
 * HttpException so that callers handle them like request errors.
 */
package com.norridor.doupreeducation.EduBaseManager.BaseAction;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norridor.doupreeducation.EduBaseManager.BaseAsyncManager.HttpException;

/**
 * JSON 与实体类的转换
 */
public class JsonMananger {
    private static final Gson gson = new Gson();

    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw new HttpException(e);
        }
    }

    public static String beanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
