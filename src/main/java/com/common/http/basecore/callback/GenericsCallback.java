package com.common.http.basecore.callback;

import com.common.http.basecore.bean.response.HttpBaseResponseUtils;
import com.common.http.basecore.parse.IGenericsSerializator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Parses the body into T (the type argument of the subclass) with the given serializator. An
 * envelope whose header status is not success, an empty body or a parse failure reaches onError.
 */
public abstract class GenericsCallback<T> extends Callback<T> {

    protected IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body() == null ? "" : response.body().string();
        Type entityType = getEntityType();
        if (entityType == String.class) {
            return (T) string;
        }
        T bean = mGenericsSerializator.transform(string, entityType);
        if (bean == null) {
            throw new HttpBaseResponseUtils.NoneTipException("服务器数据为空");
        }
        HttpBaseResponseUtils.checkResponse(bean);
        return bean;
    }

    protected Type getEntityType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != GenericsCallback.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }
}
