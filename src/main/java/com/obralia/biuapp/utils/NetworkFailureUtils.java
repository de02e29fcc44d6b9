package com.obralia.biuapp.utils;

import android.content.Context;
import android.net.ParseException;
import android.widget.Toast;

import com.google.gson.JsonParseException;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class NetworkFailureUtils {

    public static void handleFailure(Context context, FrameSdkException exception) {
        String str = exception.getMessage();
        try {
            if (MyApplication.getInstance().isValidCode(exception.getCode())) {
                Utils.handleErrorCode(context, exception.getCode());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (str == null) {
            Throwable e1 = exception.getCause().getCause();
            if (e1 instanceof UnknownHostException) {
                str = context.getResources().getString(R.string.code_network_not);
            } else if (e1 instanceof JsonParseException || e1 instanceof JSONException || e1 instanceof ParseException) {
                str = context.getResources().getString(R.string.code_data_error);
            } else if (e1 instanceof ConnectException) {
                str = context.getResources().getString(R.string.code_network_link_fail);
            } else if (e1 instanceof SocketTimeoutException) {
                str = context.getResources().getString(R.string.code_network_timeout);
            }else {
                str = context.getString(R.string.service_error);
            }
        }
        Utils.showToast(context, str, Toast.LENGTH_SHORT);
    }

}
