/*
 * Runs frame management actions for the home screen: renaming a frame, unbinding it, resetting it
 * on the server and opening a renewal web page. Each server action changes the local frame
 * database only after the request succeeds, then notifies the view. Failures go to showError and
 * leave local data untouched. Unbinding and resetting end in the same local delete and
 * onFrameRemoved callback.
 */
package com.obralia.biuapp.presenters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.R;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.utils.HttpUtils;
import com.obralia.biuapp.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class HomePresenter extends BasePresenter<HomeView> {

    public HomePresenter(HomeView view) {
        super(view);
    }

    public void updateNickname(Frame frame,String nickname){
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        HttpUtils.getInstance().renameFrame(frame.getFrameId(),params, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);

            }

            @Override
            public void onComplete(String result) {
                // The in-memory frame changes only on success, so a failed rename leaves both the
                // object and the stored row as before.
                frame.setNickname(nickname);
                DBManager.getInstance().insertOrUpdateFrame(frame);
                view.onNicknameUpdated();
            }
        });
    }

    public void removeFrame(Frame frame) {
        HttpUtils.getInstance().unbindFrame(frame.getFrameId(), new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                DBManager.getInstance().deleteFrame(frame);
                view.onFrameRemoved();
            }
        });

    }

    public void deleteFrameRemotely(Frame frame){
        // Concatenating with an empty string turns the numeric frame id into the String this call
        // takes; a null id would become "null".
        HttpUtils.getInstance().resetFrame("" + frame.getFrameId(), new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showError(e);
            }

            @Override
            public void onComplete(String result) {
                DBManager.getInstance().deleteFrame(frame);
                view.onFrameRemoved();
            }
        });
    }


    /**
     * Builds a renewal link from the user's token, the frame id and an AI flag, then opens it in
     * whichever app handles the view intent.
     */
    public void openRenewalPage(Context context, Frame frame,String currentUserId) {
        // The stored token must contain a space with the value after it; for example, "Bearer abc"
        // gives "abc". With no space, index 1 throws ArrayIndexOutOfBoundsException.
        String[] tokenArray = DBManager.getInstance().queryUser(currentUserId).getToken().split(" ");
        String token = tokenArray[1];
        Long frameId= frame.getFrameId();
        String aiFlag="0";
        // Any non-null AI image limit, even zero, sets the flag to 1.
        if (frame.getMaxAiImages() != null) {
            aiFlag = "1";
        }
        // The payload joins the fields with $; for example, token abc, frame 42 and flag 1 give
        // "abc$42$1". Utils.encode turns this into the text placed into the renewal URL format
        // from resources.
        String url = String.format(context.getString(R.string.url_service_renewal), "https://service.example", Utils.encode(token + "$" + frameId + "$" + aiFlag, true));
        // Strips newline characters anywhere in the URL, then outer whitespace, before it is
        // parsed.
        url=url.replace("\n","").trim();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // If no activity can view the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(intent);
    }
}
