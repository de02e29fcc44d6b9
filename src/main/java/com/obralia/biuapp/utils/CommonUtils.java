/*
 * Chooses the localized renewal message for a frame from its state, inserting the frame's nickname
 * for expired or used-up frames.
 */
package com.obralia.biuapp.utils;

import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.Frame;

public class CommonUtils {

    /**
     * 根据Frame状态返回续费信息
     * 
     * @param frame 相框对象
     * @return 续费信息字符串
     */
    public static String getRenewMessage(Frame frame) {
        if (frame == null) {
            return "";
        }
        
        // Calling equals on the constant keeps a null state from throwing; such states fall
        // through to the generic message.
        if (Constants.EXPIRED.equals(frame.getState())) {
            return String.format(
                    MyApplication.getInstance().getString(R.string.expired_to_renew), 
                    frame.getNickname());
        } else if (Constants.EXCEED_FLOW.equals(frame.getState())) {
            return String.format(
                    MyApplication.getInstance().getString(R.string.used_up_to_renew), 
                    frame.getNickname());
        } else {
            return MyApplication.getInstance().getString(R.string.continue_renew);
        }
    }
}
