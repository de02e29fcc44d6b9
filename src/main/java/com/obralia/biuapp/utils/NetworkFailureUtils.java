/*
 * Shows a user-facing message for a failed SDK call. Error codes the application recognises go to
 * Utils.handleErrorCode and no toast is shown. Any other failure shows its own message, or one
 * chosen from the type of the nested cause.
 */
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
        String message = exception.getMessage();
        try {
            // If the code check itself throws, the error is logged and handling falls through to
            // the toast.
            if (MyApplication.getInstance().isValidCode(exception.getCode())) {
                Utils.handleErrorCode(context, exception.getCode());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A non-null exception message is shown as is; only a null message is replaced.
        if (message == null) {
            // Looks two causes deep, so this branch requires the exception to carry a cause. For
            // example, UnknownHostException maps to the no-network string, and unmatched types map
            // to service_error.
            Throwable cause = exception.getCause().getCause();
            if (cause instanceof UnknownHostException) {
                message = context.getResources().getString(R.string.code_network_not);
            } else if (cause instanceof JsonParseException || cause instanceof JSONException || cause instanceof ParseException) {
                message = context.getResources().getString(R.string.code_data_error);
            } else if (cause instanceof ConnectException) {
                message = context.getResources().getString(R.string.code_network_link_fail);
            } else if (cause instanceof SocketTimeoutException) {
                message = context.getResources().getString(R.string.code_network_timeout);
            }else {
                message = context.getString(R.string.service_error);
            }
        }
        Utils.showToast(context, message, Toast.LENGTH_SHORT);
    }

}
