/*
 * Collects a method name and its parameters in one map, then serializes that map with
 * Convert.toJson.
 */
package com.mivilia.training.provider.model;

import com.mivilia.training.common.utils.Convert;

import java.util.HashMap;

/**
 * 请求体：{"reqtype": 方法名, "data": 参数}
 */
public class JyRequest {

    private HashMap<String, Object> hashMap = new HashMap<>();

    /**
     * Returns this so calls can be chained. Calling it again overwrites reqtype, and a null map
     * leaves any earlier data entry unchanged.
     */
    public JyRequest create(String method, HashMap<String, String> map) {
        hashMap.put("reqtype", method);
        if (map != null) {
            hashMap.put("data", map);
        }
        return this;
    }

    public String toResult() {
        return Convert.toJson(hashMap);
    }

}
