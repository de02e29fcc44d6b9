/*
 * Loads a frame's alarm list from the server config for an alarm view and saves edits back, with
 * load and save errors sent to separate view callbacks. The list travels as a JSON array string
 * under "alarmClockSettings". Loading decodes it with Gson into AlarmModel objects, and saving
 * encodes the given list the same way.
 */
package com.obralia.biuapp.presenters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralia.aiframesdk.ResultListener;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BasePresenter;
import com.obralia.biuapp.model.AlarmModel;
import com.obralia.biuapp.utils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmPresenter extends BasePresenter<AlarmView> {

    public AlarmPresenter(AlarmView view) {
        super(view);
    }

    public void loadAlarms(String frameId) {
        HttpUtils.getInstance().getFrameNextConfig(frameId, new ResultListener<String>() {
            @Override
            public void onFailure(FrameSdkException e) {
                view.showLoadError(e);
            }

            @Override
            public void onComplete(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing or null field and an unparsable reply both end in an empty list. A
                    // completed fetch with no usable settings therefore still reaches
                    // showLoadedAlarms.
                    if (!jsonObject.isNull("alarmClockSettings")) {
                        ArrayList<AlarmModel> alarms= new Gson().fromJson(jsonObject.getString("alarmClockSettings"), new TypeToken<ArrayList<AlarmModel>>(){}.getType());
                        view.showLoadedAlarms(alarms);
                    } else {
                        view.showLoadedAlarms(new ArrayList<>());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showLoadedAlarms(new ArrayList<>());
                }
            }
        });
    }

    public void saveAlarms(String frameID, List<AlarmModel> alarmModels) {
        Map<String, String> params = new HashMap<>();
        params.put("alarmClockSettings", new Gson().toJson(alarmModels));
        HttpUtils.getInstance().setFrameConfig(frameID, params, new ResultListener<String>() {

            @Override
            public void onFailure(FrameSdkException e) {
                // Unlike the alarm editor presenter, a failed save reaches the view together with
                // its exception.
                view.showSaveError(e);
            }

            @Override
            public void onComplete(String result) {
                view.onSaved();
            }


        });
    }

}
