package com.mivilia.training.provider.listener;

import com.mivilia.training.common.utils.Convert;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Turns the reply body into T with Gson. T is read from the type argument that the concrete
 * (usually anonymous) subclass gives, e.g. new ResponseCallBack<LzyResponse<X>>(ctx){...}. When T
 * is String the body is returned as is.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null)
            return null;
        String json = body.string();
        Type type = getBodyType();
        if (type == String.class)
            return (T) json;
        return Convert.fromJson(json, type);
    }

    private Type getBodyType() {
        Class<?> cls = getClass();
        Type superType = cls.getGenericSuperclass();
        while (!(superType instanceof ParameterizedType)) {
            cls = cls.getSuperclass();
            superType = cls.getGenericSuperclass();
        }
        return ((ParameterizedType) superType).getActualTypeArguments()[0];
    }
}
