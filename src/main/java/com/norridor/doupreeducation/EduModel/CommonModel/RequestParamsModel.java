package com.norridor.doupreeducation.EduModel.CommonModel;

import com.norridor.doupreeducation.EduBaseManager.BaseAction.JsonMananger;

import java.util.Map;

/**
 * Builds the value of the single form field "data" that every request posts: a JSON object of
 * string parameters, e.g. {"F_UserId":"u1","SearchValue":"1"}.
 */
public class RequestParamsModel {

    public static String commonRequestParamsToJson(Map<String, String> params) {
        return JsonMananger.beanToJson(params);
    }
}
