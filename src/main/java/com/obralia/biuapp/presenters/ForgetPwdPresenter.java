/*
 * Asks the server to send a password reset email to the given address and tells the view whether
 * the request succeeded or failed.
 */
package com.obralia.biuapp.presenters;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.utils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdPresenter extends BasePresenter<ForgetPwdView> {

    public ForgetPwdPresenter(ForgetPwdView view) {
        super(view);
    }

    public void sendResetEmail(String email){
        Map<String, String> params=new HashMap<>();
        // The address is passed through as given; no format or emptiness check happens here.
        params.put("email",email);
        HttpUtils.getInstance().resetPwdByEmail(params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                view.onResetEmailSent();
            }
        });
    }


}
