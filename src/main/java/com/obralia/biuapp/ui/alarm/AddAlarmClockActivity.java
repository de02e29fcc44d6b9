/*
 * Lets the user pick a time and a repeat pattern for a new alarm on the frame whose id arrives in
 * the intent, then adds that alarm to the frame's alarm list. Three wheels (AM/PM, hour and
 * minute) are rebuilt by initTimePickers, and their listeners keep the hour, minute and
 * amPmPosition fields in step with them. Saving reads the wheels and the repeat choice into these
 * fields and turns a 12-hour choice into a 24-hour hour. It then asks the presenter to load the
 * existing alarms. showLoadedAlarms appends the new alarm and saves the whole list, and the
 * presenter answers through onSaved, onSaveFailed or showError.
 */
package com.obralia.biuapp.ui.alarm;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityAddAlarmClockBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.model.AlarmModel;
import com.obralia.biuapp.presenters.AddAlarmClock;
import com.obralia.biuapp.presenters.AddAlarmPresenter;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.widget.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The public fields are state shared by the wheel listeners, initTimePickers and the save path;
 * hour holds the wheel's two-digit text until a save converts it to 24-hour form.
 */
public class AddAlarmClockActivity extends BaseActivity<ActivityAddAlarmClockBinding> implements AddAlarmClock {
    public List<String> amPmList = new ArrayList<>();
    public List<String> hourList = new ArrayList<>();
    public List<String> minuteList = new ArrayList<>();
    public Frame frame;
    public AddAlarmPresenter presenter;

    public int hourPosition;
    public int minutePosition;
    /**
     * Seven 0/1 flags, Monday first (the save handler builds them in that order), so 1111100 is
     * Monday to Friday; an empty string marks the custom option until save fills it from the check
     * boxes.
     */
    public String daysOfWeek = "1111100";
    public boolean custom = false;
    public String hour = "";
    public String minute = "";
    public int amPmPosition = 0;
    /**
     * -1 means no hour scroll event has been seen yet; the first event only records the index.
     */
    public int lastHourPosition = -1;
    public int lastMinutePosition = -1;
    /**
     * Compared with hourList.size() and starting at 0, so the scroll event after the recorded one
     * only syncs this count and is dropped.
     */
    public int hourChangeCount = 0;
    public String frameId;

    @Override
    public void initData() {
        frameId = getIntent().getStringExtra("frameId");
        frame = DBManager.getInstance().getQueryFrame(frameId);
        // Without a frame there is no device to save to, so the screen closes before the presenter
        // or wheels are set up.
        if (frame == null) {
            finishWithResult(false);
            return;
        }
        presenter = new AddAlarmPresenter(this);

        // With no earlier choice the wheels open at 08:00: position 8 becomes index 7 ("08") in
        // 12-hour mode and stays index 8 ("08") in 24-hour mode.
        if (TextUtils.isEmpty(hour)) {
            hourPosition = 8;
        }
        if (TextUtils.isEmpty(minute)) {
            minutePosition = 0;
        }
        initTimePickers();
    }

    @Override
    public void initView() {
        // Weekdays starts selected to match the default daysOfWeek value.
        selectRepeatOption(binding.tvWeekdays);
        binding.tvWeekdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "1111100";
                selectRepeatOption(binding.tvWeekdays);
            }
        });

        binding.tvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "1111111";
                selectRepeatOption(binding.tvEveryday);
            }
        });

        binding.tvNoRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "0000000";
                selectRepeatOption(binding.tvNoRepeat);
            }
        });

        binding.tvCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty string tells the save handler to read the check boxes; the custom rows
                // are shown after selectRepeatOption because that call hides them.
                daysOfWeek = "";
                selectRepeatOption(binding.tvCustom);
                binding.layoutCustomDays.setVisibility(View.VISIBLE);
                binding.customDaysLine.setVisibility(View.VISIBLE);
            }
        });

        binding.etRemark.setNumberEt(-2);
        binding.loopAmPm.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemScrolled(int i) {
                // Both callbacks update amPmPosition, so a save also sees a value that is still
                // scrolling.
                amPmPosition = i;
            }

            @Override
            public void onItemSelected(int i) {
                amPmPosition = i;
            }
        });

        binding.loopHour.setLoopListener(new LoopView.LoopScrollListener() {

            @Override
            public void onItemScrolled(int i) {
                // Events are ignored until the index has been recorded, the count matches the list
                // size and the index has actually moved; only then is hour updated.
                if(lastHourPosition == -1){
                    lastHourPosition = i;
                }else{
                    if(hourChangeCount !=  hourList.size()){
                        hourChangeCount = hourList.size();
                        return;
                    }else if(lastHourPosition == i){
                        return;
                    }else{
                        hour = hourList.get(i);
                        // Toggle AM/PM when the hour wheel wraps between its last two entries
                        if(i == hourList.size() -1 && lastHourPosition == hourList.size() -2 ){
                            // In 12-hour mode the list runs 01..12, so moving from index 10 ("11")
                            // to 11 ("12"), or back, sets the AM/PM wheel to the entry other than
                            // amPmPosition.
                            binding.loopAmPm.setInitPosition(amPmPosition!=0?0:1);
                        }else if(i == hourList.size() -2 && lastHourPosition == hourList.size() -1 ){
                            binding.loopAmPm.setInitPosition(amPmPosition!=0?0:1);
                        }
                        lastHourPosition = i;
                        hourChangeCount = hourList.size();
                    }

                }
            }

            @Override
            public void onItemSelected(int i) {
                // Recording the settled index makes the next scroll compare against it, so a wrap
                // is detected from where the wheel stopped.
                hour = hourList.get(i);
                lastHourPosition = i;
            }
        });

        binding.loopMinute.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemScrolled(int i) {

            }

            @Override
            public void onItemSelected(int i) {
                // Minute scroll events are ignored; only the settled item updates minute.
                minute = minuteList.get(i);
            }
        });

        binding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = binding.etRemark.getText().toString().trim();
                // A remark is required; nothing is loaded or saved until it is non-empty.
                if (TextUtils.isEmpty(content)) {
                    showToast(AddAlarmClockActivity.this, getResources().getString(R.string.label_empty));
                    return;
                }
                showLoading();
                // the wheel's 12-hour value and the custom days again: a failed save has changed both fields
                hour = hourList.get(binding.loopHour.getSelectedItem());
                // Only the custom option leaves daysOfWeek empty with the custom rows visible; a
                // fixed option sets seven digits and hides the rows.
                if (TextUtils.isEmpty(daysOfWeek) || binding.layoutCustomDays.getVisibility() == View.VISIBLE) {
                    int monday = binding.cbMonday.isChecked() ? 1 : 0;
                    int tuesday = binding.cbTuesday.isChecked() ? 1 : 0;
                    int wednesday = binding.cbWednesday.isChecked() ? 1 : 0;
                    int thursday = binding.cbThursday.isChecked() ? 1 : 0;
                    int friday = binding.cbFriday.isChecked() ? 1 : 0;
                    int saturday = binding.cbSaturday.isChecked() ? 1 : 0;
                    int sunday = binding.cbSunday.isChecked() ? 1 : 0;
                    // For example, Monday and Wednesday checked gives "1010000".
                    daysOfWeek = monday + "" + tuesday + "" + wednesday + "" + thursday + "" + friday + "" + saturday + "" + sunday;
                    custom = true;
                } else {
                    custom = false;
                }

                // In 24-hour mode hour is already the wheel's 00-23 text. In 12-hour mode, PM 03
                // becomes 15, PM 12 stays 12, AM 12 becomes 00, and other AM hours keep the
                // wheel's text, such as 07.
                if (!DateFormat.is24HourFormat(AddAlarmClockActivity.this)) {
                    if (amPmPosition == 1)//PM
                    {
                        if (Integer.parseInt(hour) + 12 == 24) {
                            hour = "12";
                        } else {
                            hour = String.valueOf(Integer.parseInt(hour) + 12);
                        }
                    } else {
                        if (Integer.parseInt(hour) == 12) {
                            hour = "00";
                        }
                    }
                }
                // The loaded list arrives in showLoadedAlarms, which does the save, so the fields
                // set above are read there.
                presenter.loadAlarms(frame.getDeviceId());
            }
        });

    }

    @Override
    public void showRefreshedAlarms(List<AlarmModel> alarmModels, boolean refreshed) {
    }

    @Override
    public void showError(FrameSdkException e) {
        LogUtil.i("xxxxxxxxxxxxxxx",e.getCode()+"===="+e.toString());
        hideLoading();
        // Code 11010 gets its own message; any other code goes to the shared network failure
        // handling.
        if (e.getCode() == 11010) {
            showResultDialog(R.string.alarm_failure_11010, false, true);
        } else {
            NetworkFailureUtils.handleFailure(this, e);
        }

    }

    @Override
    public void onSaved() {
        hideLoading();
        showResultDialog(R.string.alarm_success, true, true);
    }

    @Override
    public void onSaveFailed() {
        hideLoading();
        showResultDialog(R.string.alarm_failure, false, false);
    }

    @Override
    public void showLoadedAlarms(List<AlarmModel> alarmModels) {
        // Each save builds a new enabled alarm with a fresh random UUID, so it is added beside the
        // existing entries rather than replacing one.
        AlarmModel alarmModel = new AlarmModel();
        alarmModel.setEnable(true);
        alarmModel.setId(UUID.randomUUID().toString());
        alarmModel.setRemark(binding.etRemark.getText().toString().trim());
        alarmModel.setCustom(custom);
        alarmModel.setDaysofweek(daysOfWeek);
        alarmModel.setMinute(minute);
        alarmModel.setHour(hour);
        alarmModel.setLastModifyTime(System.currentTimeMillis());
        // The whole loaded list plus the new alarm is written back, so the device keeps its
        // existing alarms.
        alarmModels.add(alarmModel);
        presenter.saveAlarms(frame.getDeviceId(), alarmModels);
    }

    public void finishWithResult(boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtra("isFinish", isFinish);
        // The caller gets result code 10001 and reads the isFinish flag; the shown code passes
        // false when the frame is missing and on back.
        setResult(10001, intent);
        finish();
    }

    @Override
    public ActivityAddAlarmClockBinding inflateBinding(LayoutInflater inflater) {
        return ActivityAddAlarmClockBinding.inflate(inflater);
    }

    public final void initTimePickers() {
        // This runs from initData and again from every onResume, so the lists are cleared first or
        // their entries would double.
        amPmList.clear();
        hourList.clear();
        minuteList.clear();
        binding.loopAmPm.setVisibility(View.GONE);
        binding.amPmSpace.setVisibility(View.GONE);
        // hour and minute hold the wheel text from the last pass or save, so the wheels reopen
        // where the user left them; hour "15" after a 12-hour save gives position 15.
        if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
            hourPosition = Integer.valueOf(hour);
            minutePosition = Integer.valueOf(minute);
        }
        int hours = 0;

        if (!DateFormat.is24HourFormat(this)) {
            binding.loopAmPm.setVisibility(View.VISIBLE);
            binding.amPmSpace.setVisibility(View.VISIBLE);
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    amPmList.add(getResources().getString(R.string.am));
                } else {
                    amPmList.add(getResources().getString(R.string.pm));
                }
            }
            binding.loopAmPm.setDataList(amPmList);
            // Examples: 15 gives PM and index 2 ("03"), 0 gives AM and index 11 ("12"), and 8
            // gives index 7 ("08").
            if(hourPosition>12 && hourPosition <24){
                amPmPosition = 1;
                hourPosition = hourPosition-1-12;
            }else if(hourPosition == 12){
                // the wheel's 12 keeps the AM/PM the wheel shows
                hourPosition = hourPosition-1;
            }else if(hourPosition == 0){
                amPmPosition = 0;
                hourPosition = 11;
            }else{
                hourPosition = hourPosition-1;
            }
            binding.loopAmPm.setInitPosition(amPmPosition);
            hours = 12;
        } else {
            hours = 24;
            // Converts a 12-hour value kept from an earlier pass: "03" with PM gives index 15, and
            // "12" with AM gives index 0.
            if (amPmPosition == 1 && hourPosition != 12) {
                hourPosition = hourPosition + 12;
            } else if (amPmPosition == 1 && hourPosition == 12) {
                hourPosition = 12;
            } else if (hourPosition == 12 && amPmPosition == 0) {
                hourPosition = 0;
            }
        }
        // The 24-hour list runs 00..23, so the index equals the hour; the 12-hour list runs
        // 01..12, so the index is the hour minus one.
        for (int i = 0; i < hours; i++) {
            if (hours == 24) {
                hourList.add(formatTwoDigits(i));
            } else {
                hourList.add(formatTwoDigits(i + 1));
            }
        }
        // Builds 60 entries from "00" to "59", so the index equals the minute.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                String m = String.valueOf(i);
                if (m.length() == 1) {
                    m = "0" + m;
                    minuteList.add(String.valueOf(m));
                }
            } else {
                minuteList.add(String.valueOf(i));
            }
        }
        binding.loopHour.setDataList(hourList);
        binding.loopHour.setInitPosition(hourPosition);
        // The fields are seeded from the wheels, so a save with no scrolling still has an hour and
        // a minute.
        hour = hourList.get(hourPosition);

        binding.loopMinute.setDataList(minuteList);
        binding.loopMinute.setInitPosition(minutePosition);
        minute = minuteList.get(minutePosition);
    }


    public static String formatTwoDigits(int num) {
        // Pads single digits: 7 gives "07" and 12 gives "12".
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public void onBackClick(View view) {
        finishWithResult(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here re-reads the system 12/24-hour setting each time the activity comes back
        // to the front.
        initTimePickers();
    }

    public final void selectRepeatOption(TextView selectedView) {
        // The custom rows are hidden for every option, and the custom click handler shows them
        // again after this call.
        binding.layoutCustomDays.setVisibility(View.GONE);
        binding.customDaysLine.setVisibility(View.GONE);
        binding.tvWeekdays.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvEveryday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvNoRepeat.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvCustom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);


        binding.tvWeekdays.setClickable(true);
        binding.tvEveryday.setClickable(true);
        binding.tvNoRepeat.setClickable(true);
        binding.tvCustom.setClickable(true);

        binding.tvWeekdays.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvEveryday.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvNoRepeat.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvCustom.setTextColor(getResources().getColor(R.color.color_33));

        // The current option is made unclickable, so tapping it again does not rerun its handler
        // or reset daysOfWeek.
        selectedView.setClickable(false);
        selectedView.setTextColor(getResources().getColor(R.color.color_main));
        selectedView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_alarm_type_check), null);
    }
}
