package com.pellania.hxd.communication;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Parses the response body into the subclass's type argument T; an empty body or one that does not
 * parse goes to onFailure instead.
 */
public abstract class HttpCallback<T> implements ICallback {

    public abstract void onSuccess(T result);

    @Override
    public void onSuccess(String json) {
        T result;
        try {
            // T is read from the direct superclass, so callbacks must directly extend HttpCallback
            // with a concrete type. Otherwise the cast throws and onFailure receives it.
            Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            result = new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            onFailure(e.toString());
            return;
        }
        // Gson returns null for an empty body.
        if (result == null) {
            onFailure("empty response");
            return;
        }
        onSuccess(result);
    }
}
