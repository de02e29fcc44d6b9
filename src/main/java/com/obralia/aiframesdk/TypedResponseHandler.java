/*
 * Gives the login JSON held by UserInfoResultListener to the caller's listener on the main thread,
 * converted to the type argument that listener's class declares.
 */
package com.obralia.aiframesdk;

import android.os.Handler;
import android.os.Message;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

class TypedResponseHandler implements Handler.Callback {
    final UserInfoResultListener owner;

    public TypedResponseHandler(UserInfoResultListener listener) {
        this.owner = listener;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Type type = null;
        try {
            // The type argument is found only when the listener's class directly extends a
            // parameterized ResultListener; for example, new ResultListener<LoginResp>() {} gives
            // LoginResp and the JSON is parsed into it, while ResultListener<String> receives the
            // text unchanged.
            Type superClass = this.owner.loginListener.listener.getClass().getGenericSuperclass();
            type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        } catch (Throwable ignored) {
            // a raw listener: type stays null and the listener gets the JSON text
        }
        Object json;
        if (type == HashMap.class) {
            json = this.owner.gson.fromJson(this.owner.json, type);
        } else if (type == String.class || type == null) {
            json = this.owner.json;
        } else {
            json = this.owner.gson.fromJson(this.owner.json, type);
        }
        this.owner.loginListener.listener.onComplete(json);
        return false;
    }
}
