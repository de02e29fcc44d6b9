/*
 * Shows one frame's alarms in a pull-to-refresh list and saves the whole list back whenever an
 * alarm's switch is toggled. initData looks up the frame from the "frameId" extra and closes the
 * screen if it is not found. onResume creates the presenter and asks it to load alarms by the
 * frame's device id. The presenter answers through the AlarmView callbacks, which stop the loading
 * state, refresh the adapter and, on failure, undo a pending toggle. The add and edit screens are
 * opened for result with request code 10001.
 */
package com.obralia.biuapp.ui.alarm;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.adapter.AlarmsClockAdapter;
import com.obralia.biuapp.databinding.ActivityAlarmClockBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.model.AlarmModel;
import com.obralia.biuapp.presenters.AlarmPresenter;
import com.obralia.biuapp.presenters.AlarmView;
import com.obralia.biuapp.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AlarmClockActivity extends BaseActivity<ActivityAlarmClockBinding> implements AlarmView, AlarmsClockAdapter.OnItemClick {

    //数据实体
    public List<AlarmModel> alarms;
    public Frame frame;
    public AlarmsClockAdapter adapter;

    //当前选择的
    public int selectedPosition;
    public AlarmModel selectedAlarm = null;

    /**
     * Created lazily in onResume, so it exists before any load or save call made from this screen.
     */
    public AlarmPresenter presenter;

    public String frameId;

    @Override
    public ActivityAlarmClockBinding inflateBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityAlarmClockBinding.inflate(layoutInflater);
    }

    @Override
    public void initView() {

        binding.recycle.setLayoutManager(new GridLayoutManager(this, 1));
        binding.swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadAlarms(frame.getDeviceId());
            }
        });

    }

    @Override
    public void initData() {
        frameId = getIntent().getStringExtra("frameId");
        //一开始需要显示相框名称
        frame = DBManager.getInstance().getQueryFrame(frameId);
        if (frame == null) {
            finish();
            return;
        }
        // The list is filled later through sortAndShowAlarms, which hands data to the adapter with
        // setNewData.
        adapter = new AlarmsClockAdapter(R.layout.layout_alarm_adapter_item, alarms, this, this);
        // Shown when there are no alarms; showLoadedAlarms writes the frame nickname into its
        // tv_alarm_frame_name label.
        adapter.setEmptyView(R.layout.layout_empty_alarm, (ViewGroup) getWindow().getDecorView());
        adapter.setFooterView(LayoutInflater.from(this).inflate(R.layout.layout_alarm_adapter_footview, null, false));
        binding.recycle.setAdapter(adapter);

        binding.ivAddAlarm.setOnClickListener(view -> {
            Intent intent = new Intent(AlarmClockActivity.this, AddAlarmClockActivity.class);
            intent.putExtra("frameId", frameId);
            startActivityForResult(intent, 10001);
        });
    }

    public void onBackClick(View view) {
        finish();
    }
    //跳转过去

    @Override
    public void onItemClick(int position) {
        selectedPosition = position;
        selectedAlarm = alarms.get(position);
        Intent intent = new Intent(this, AlterAlarmClockActivity.class);
        // The frame id is turned into a String by concatenating it with an empty string.
        intent.putExtra("frameId", frame.getFrameId() + "");
        intent.putExtra("alarmModel", selectedAlarm);
        startActivityForResult(intent, 10001);
    }


    //开关事件
    public int pendingTogglePosition = -1;

    @Override
    public void onItemSwitch(int position, boolean isSwitch) {
        // The switch is applied to the model before saving, so pendingTogglePosition records which
        // row to flip back if the save or a load fails; -1 means nothing is pending.
        pendingTogglePosition = position;
        alarms.get(position).setEnable(isSwitch);
        alarms.get(position).setLastModifyTime(System.currentTimeMillis());
        showLoading();
        presenter.saveAlarms(frame.getDeviceId(), alarms);
    }

    @Override
    public void showLoadedAlarms(List<AlarmModel> alarms) {

        binding.swipe.setRefreshing(false);
        // Replaces the field with the presenter's list, so later clicks and toggles index into the
        // rows now shown.
        this.alarms = alarms;

        // An empty result clears the adapter data directly so the empty view appears, and that
        // view is then labelled with the frame's nickname.
        if (alarms.size() == 0) {
            hideLoading();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            TextView tvFrameName = adapter.getEmptyView().findViewById(R.id.tv_alarm_frame_name);
            tvFrameName.setText(frame.getNickname());
        } else {
            // The cast expects the presenter to deliver an ArrayList.
            sortAndShowAlarms((ArrayList<AlarmModel>) alarms);
            hideLoading();
        }
    }

    @Override
    public void showLoadError(FrameSdkException e) {
        binding.swipe.setRefreshing(false);
        hideLoading();
        if (pendingTogglePosition != -1) {
            // Flips the enable flag back to undo a toggle that was applied locally before the
            // save.
            alarms.get(pendingTogglePosition).setEnable(!alarms.get(pendingTogglePosition).isEnable());
            adapter.notifyItemChanged(pendingTogglePosition);
            pendingTogglePosition = -1;
        }
    }

    @Override
    public void onSaved() {
        // A successful save keeps the new switch state, so the marker is only cleared.
        if (pendingTogglePosition != -1) {
            pendingTogglePosition = -1;
        }
        hideLoading();
        showResultDialog(R.string.alarm_success, true, false);
    }

    @Override
    public void showSaveError(FrameSdkException e) {
        hideLoading();
        if (e != null) {
            // Code 11010 gets its own message and returns before the revert below, so
            // pendingTogglePosition keeps its value in that case.
            if (e.getCode() == 11010) {
                showResultDialog(R.string.alarm_failure_11010, false, true);
                return;
            }
        }
        showResultDialog(R.string.alarm_failure, false, false);
        // Revert the switch state that failed to save
        if (pendingTogglePosition != -1) {
            alarms.get(pendingTogglePosition).setEnable(!alarms.get(pendingTogglePosition).isEnable());
            adapter.notifyItemChanged(pendingTogglePosition);
            pendingTogglePosition = -1;
        }

    }

    public final void sortAndShowAlarms(ArrayList<AlarmModel> newData) {
        // Later times come first
        Collections.sort(newData, new Comparator<AlarmModel>() {
            @Override
            public int compare(AlarmModel o1, AlarmModel o2) {
                String str1 = o1.getHour() + ":" + o1.getMinute();
                String str2 = o2.getHour() + ":" + o2.getMinute();
                Date date1 = DateUtils.parseTime(str1);
                Date date2 = DateUtils.parseTime(str2);
                // Sorts in descending time order: for "7:30" against "22:00", date1 is before
                // date2, so the result is 1 and 7:30 is placed after 22:00. Equal times compare as
                // 0.
                return date1.equals(date2) ? 0 : date1.before(date2) ? 1 : -1;
            }
        });
        adapter.setNewData(newData);
    }

    //接收返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns result code 10001 with isFinish set to true closes this list
        // as well. Any other result falls through, and onResume then reloads the list.
        if (resultCode == 10001 && data.getBooleanExtra("isFinish", false)) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is created only once, but every resume reloads the alarms, so edits made
        // on child screens appear when the user returns.
        if (presenter == null) presenter = new AlarmPresenter(this);
        showLoading();
        presenter.loadAlarms(frame.getDeviceId());
    }

}
