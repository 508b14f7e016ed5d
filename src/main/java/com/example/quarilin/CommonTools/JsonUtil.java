/*
 * Binds a JSON string to a new instance of the given class using fastjson's JSON.parseObject.
 */
package com.example.quarilin.CommonTools;

import com.alibaba.fastjson.JSON;

/**
 * JSON 转换为实体类
 */
public class JsonUtil {

    /**
     * @param json JSON 字符串
     * @param cls  实体类
     * @return 绑定后的对象
     */
    public static <T> T getObject(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
