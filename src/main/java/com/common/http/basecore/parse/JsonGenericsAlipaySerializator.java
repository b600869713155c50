package com.common.http.basecore.parse;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Parses with Alibaba's fastjson (properties are matched through setters).
 */
public class JsonGenericsAlipaySerializator implements IGenericsSerializator {

    @Override
    public <T> T transform(String response, Type type) throws Exception {
        return JSON.parseObject(response, type);
    }
}
