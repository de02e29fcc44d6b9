/*
 * Edits or deletes one alarm of a frame. initData loads the frame and the passed alarm into the
 * label, the repeat-day options and the checkboxes, and onResume builds the hour, minute and AM/PM
 * wheels in the device's 12- or 24-hour format. Wheel and option listeners keep hourText,
 * minuteText, amPmPosition and daysOfWeek current. Save and delete both ask the presenter to
 * refresh the alarm list first; showRefreshedAlarms then edits or removes the matching entry and
 * passes the whole list to saveAlarms, whose outcome arrives through onSaved, onSaveFailed or
 * showError. finishWithResult closes the screen with result code 10001.
 */
package com.obralia.biuapp.ui.alarm;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obralia.aiframesdk.exception.FrameSdkException;
import com.obralia.biuapp.BaseActivity;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.ActivityAlterAlarmClockBinding;
import com.obralia.biuapp.db.DBManager;
import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.model.AlarmModel;
import com.obralia.biuapp.presenters.AddAlarmClock;
import com.obralia.biuapp.presenters.AddAlarmPresenter;
import com.obralia.biuapp.utils.NetworkFailureUtils;
import com.obralia.biuapp.widget.LoopView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's AddAlarmClock callback, so refresh and save results come back into the
 * methods of this class.
 */
public class AlterAlarmClockActivity extends BaseActivity<ActivityAlterAlarmClockBinding>
        implements AddAlarmClock {

    public AddAlarmPresenter presenter;
    public List<String> amPmList = new ArrayList<String>();
    public List<String> hourList = new ArrayList<String>();
    public List<String> minuteList = new ArrayList<String>();
    /**
     * Seven 0/1 characters, Monday first, matching the checkbox order read in initData and written
     * on save; empty means the days must still be read from the checkboxes.
     */
    public String daysOfWeek = "";
    /**
     * Set on each save: true when daysOfWeek was built from the checkboxes.
     */
    public boolean custom = false;
    public AlarmModel alarmModel;
    public Frame frame;
    public List<AlarmModel> alarms;
    /**
     * Holds the stored 24-hour value at first, then the hour wheel's label after initTimePicker
     * and the wheel callbacks, and the converted 24-hour string once updateAlarm has run.
     */
    public String hourText = "";
    public String minuteText = "";
    /**
     * Parsed hour, which initTimePicker turns into an index into hourList; minute is used as its
     * own index because minuteList holds 00 to 59.
     */
    public int hour;
    public int minute;
    /**
     * 0 for AM and 1 for PM, matching the wheel positions; initData sets -1 when the device uses
     * 24-hour time.
     */
    public int amPmPosition = 0;
    /**
     * -1 until the hour wheel's first scroll callback, then the index last handled.
     */
    public int selectedHourIndex = -1;//标记
    /**
     * Size of hourList at the last handled scroll; 0 until then, so the first scroll after the
     * list is filled or rebuilt is only recorded.
     */
    public int lastHourCount;
    public int lastIndex = -1;

    /**
     * Pads values below 10 with a leading zero: 7 gives "07", 12 gives "12".
     */
    public static String formatTwoDigits(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }

    /**
     * Rebuilds all three wheels from hourText, minuteText and amPmPosition, so a switch between
     * 12- and 24-hour format made while the screen was away takes effect on the next resume.
     */
    private void initTimePicker() {
        amPmList.clear();
        hourList.clear();
        minuteList.clear();
        // On the first run these hold the stored alarm time; on later runs they hold the previous
        // wheel labels.
        if (!TextUtils.isEmpty(hourText) && !TextUtils.isEmpty(minuteText)) {
            hour = Integer.valueOf(hourText);
            minute = Integer.valueOf(minuteText);
        }

        binding.loopAmPm.setVisibility(View.GONE);
        binding.viewAmPm.setVisibility(View.GONE);
        int hours = 0;

        if (!DateFormat.is24HourFormat(this)) {
            binding.loopAmPm.setVisibility(View.VISIBLE);
            binding.viewAmPm.setVisibility(View.VISIBLE);
            hours = 12;
            for (int i = 0; i < 2; i++) {
                if (i == 0) {
                    amPmList.add(getResources().getString(R.string.am));
                } else {
                    amPmList.add(getResources().getString(R.string.pm));
                }
            }
            binding.loopAmPm.setDataList(amPmList);

            // Maps the hour to an index in the 01–12 list: 15 gives PM and index 2 ("03"), 0 or 24
            // gives AM and index 11 ("12"), 7 gives index 6 ("07").
            if (hour > 12 && hour < 24) {
                amPmPosition = 1;
                hour = hour - 13;
            } else if (hour == 12) {
                // the wheel's 12 keeps the AM/PM the wheel shows
                hour = hour - 1;
            } else if (hour == 0 || hour == 24) {
                amPmPosition = 0;
                hour = 11;
            } else {
                hour = hour - 1;
            }
            binding.loopAmPm.setInitPosition(amPmPosition);//12小时制 AM PM 初始化
        } else {
            // Turns a 12-hour label left by an earlier 12-hour build back into a 24-hour value
            // using amPmPosition: "03" with PM gives 15, "12" with AM gives 0.
            hours = 24;
            if (amPmPosition == 1 && hour != 12) {//晚上
                hour = hour + 12;
            } else if (amPmPosition == 1 && hour == 12) {//晚上
                hour = 12;
            } else if (hour == 12 && amPmPosition == 0) {//早上
                hour = 0;
            } else if (amPmPosition == -1 && hour == 24) {//24制
                hour = 0;
            }
        }

        // The 24-hour list runs 00–23, so each index equals its hour; the 12-hour list runs 01–12,
        // so each index is the label minus one.
        for (int i = 0; i < hours; i++) {
            if (hours == 24) {
                hourList.add(formatTwoDigits(i));
            } else {
                hourList.add(formatTwoDigits(i + 1));
            }
        }

        // Builds 00 to 59, so each minute value is its own index.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                String minuteDigits = String.valueOf(i);
                if (minuteDigits.length() == 1) {
                    minuteDigits = "0" + minuteDigits;
                    minuteList.add(String.valueOf(minuteDigits));
                }
            } else {
                minuteList.add(String.valueOf(i));
            }
        }
        binding.loopHour.setDataList(hourList);
        // Stores the label rather than the number, so a later rebuild or save reads the same text
        // the wheel shows.
        hourText = hourList.get(hour);
        binding.loopHour.setInitPosition(hour);//小时
        binding.loopMinute.setDataList(minuteList);
        binding.loopMinute.setInitPosition(minute);//分钟
        // The second assignment decides the value: the label at the minute index.
        minuteText = alarmModel.getMinute();
        minuteText = minuteList.get(minute);
    }

    /**
     * Resets all four repeat options to plain, clickable and the default colour and hides the
     * custom-day rows, then marks the given option with the main colour and a check icon and makes
     * it unclickable; callers choosing Custom must show the rows after this call.
     */
    private void selectDayView(TextView textView) {
        binding.customDaysLayout.setVisibility(View.GONE);
        binding.customDaysLine.setVisibility(View.GONE);
        binding.tvWorkday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvEveryday.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvOnce.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvCustom.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        binding.tvWorkday.setClickable(true);
        binding.tvEveryday.setClickable(true);
        binding.tvOnce.setClickable(true);
        binding.tvCustom.setClickable(true);

        binding.tvWorkday.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvEveryday.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvOnce.setTextColor(getResources().getColor(R.color.color_33));
        binding.tvCustom.setTextColor(getResources().getColor(R.color.color_33));
        textView.setClickable(false);
        textView.setTextColor(getResources().getColor(R.color.color_main));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.mipmap.ic_alarm_type_check), null);
    }

    @Override
    public void initData() {
        // Without a stored frame there is no device id to save to, so the screen closes at once.
        String frameId = getIntent().getStringExtra("frameId");
        frame = DBManager.getInstance().getQueryFrame(frameId);
        if (frame == null) {
            finishWithResult(false);
            return;
        }

        presenter = new AddAlarmPresenter(this);
        // Its hour and minute are parsed right away, so both must be numeric strings.
        alarmModel = (AlarmModel) getIntent().getSerializableExtra("alarmModel");

        //原始时间
        hourText = alarmModel.getHour();
        hour = Integer.valueOf(hourText);
        minute = Integer.valueOf(alarmModel.getMinute());

        // In 12-hour mode only noon is marked PM here; initTimePicker sets AM/PM for the other
        // hours.
        if (DateFormat.is24HourFormat(this)) {
            amPmPosition = -1;
        } else if (hour == 12) {
            amPmPosition = 1;// the stored hour is 24-hour: 12 is noon
        }

        binding.etLabel.setText(alarmModel.getRemark());
        // For a custom alarm each character of the days string sets one checkbox, Monday at index
        // 0: "1010100" checks Monday, Wednesday and Friday.
        if (alarmModel.isCustom()) {
            selectDayView(binding.tvCustom);
            binding.customDaysLayout.setVisibility(View.VISIBLE);
            binding.customDaysLine.setVisibility(View.VISIBLE);
            for (int i = 0; i < alarmModel.getDaysofweek().length(); i++) {
                int num = Integer.valueOf(alarmModel.getDaysofweek().substring(i, i + 1));
                switch (i) {
                    case 0:
                        binding.cbMonday.setChecked(num == 1);
                        break;
                    case 1:
                        binding.cbTuesday.setChecked(num == 1);
                        break;
                    case 2:
                        binding.cbWednesday.setChecked(num == 1);
                        break;
                    case 3:
                        binding.cbThursday.setChecked(num == 1);
                        break;
                    case 4:
                        binding.cbFriday.setChecked(num == 1);
                        break;
                    case 5:
                        binding.cbSaturday.setChecked(num == 1);
                        break;
                    case 6:
                        binding.cbSunday.setChecked(num == 1);
                        break;
                }
            }
        } else {
            // A non-custom pattern other than these three leaves daysOfWeek empty and no option
            // marked, so save will read the checkboxes.
            switch (alarmModel.getDaysofweek()) {
                case "1111100":
                    daysOfWeek = "1111100";
                    selectDayView(binding.tvWorkday);
                    break;
                case "1111111":
                    daysOfWeek = "1111111";
                    selectDayView(binding.tvEveryday);
                    break;
                case "0000000":
                    daysOfWeek = "0000000";
                    selectDayView(binding.tvOnce);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initView() {
        binding.tvWorkday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "1111100";
                selectDayView(binding.tvWorkday);
            }
        });

        binding.tvEveryday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "1111111";
                selectDayView(binding.tvEveryday);
            }
        });

        binding.tvOnce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                daysOfWeek = "0000000";
                selectDayView(binding.tvOnce);
            }
        });

        binding.tvCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing daysOfWeek makes save build it from the checkboxes.
                daysOfWeek = "";
                selectDayView(binding.tvCustom);
                binding.customDaysLayout.setVisibility(View.VISIBLE);
                binding.customDaysLine.setVisibility(View.VISIBLE);
            }
        });

        binding.etLabel.setNumberEt(-2);

        // Both callbacks store the position, so amPmPosition follows the wheel even while it is
        // still moving.
        binding.loopAmPm.setLoopListener(new LoopView.LoopScrollListener() {//AM PM
            @Override
            public void onItemScrolled(int item) {
                amPmPosition = item;
            }

            @Override
            public void onItemSelected(int item) {
                amPmPosition = item;
            }
        });

        binding.loopHour.setLoopListener(new LoopView.LoopScrollListener() {//时
            @Override
            public void onItemScrolled(int item) {
                // The first callback only records a starting index, since there is no earlier
                // position to compare against.
                if (selectedHourIndex == -1) {
                    selectedHourIndex = item;
                    return;
                }
                // After hourList is rebuilt the old index refers to a different list, so the first
                // callback is only recorded.
                if (lastHourCount != hourList.size()) {
                    lastHourCount = hourList.size();
                    return;
                }

                if (selectedHourIndex == item) {
                    return;
                }
                hourText = hourList.get(item);
                //时间同步
                if (item == hourList.size() - 1 && selectedHourIndex == hourList.size() - 2) {
                    // Moving between the last two entries in either direction flips the AM/PM
                    // wheel, as a clock does between 11 and 12: going from "11" AM to "12" selects
                    // PM. In the 24-hour list this pair is 22 and 23, and the AM/PM wheel is
                    // hidden.
                    binding.loopAmPm.setInitPosition(amPmPosition != 0 ? 0 : 1);//滚动AM PM
                } else if (item == hourList.size() - 2 && selectedHourIndex == hourList.size() - 1) {
                    binding.loopAmPm.setInitPosition(amPmPosition != 0 ? 0 : 1);//滚动AM PM
                }
                // Updated only after the flip check, which compares against the previous index.
                selectedHourIndex = item;
                lastHourCount = hourList.size();
            }

            @Override
            public void onItemSelected(int item) {
                hourText = hourList.get(item);
                selectedHourIndex = item;
            }
        });

        binding.loopMinute.setLoopListener(new LoopView.LoopScrollListener() {
            @Override
            public void onItemScrolled(int item) {
            }

            @Override
            public void onItemSelected(int item) {
                minuteText = minuteList.get(item);
            }
        });

        binding.tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label that is empty or only whitespace is refused before any request is made.
                if (TextUtils.isEmpty(binding.etLabel.getText().toString().trim())) {
                    showToast(AlterAlarmClockActivity.this, getResources().getString(R.string.label_empty));
                    return;
                }
                showLoading();
                // the wheel's 12-hour value and the custom days again: a failed save has changed both fields
                hourText = hourList.get(binding.loopHour.getSelectedItem());
                // Rebuilds the days when Custom left them empty or the custom rows are showing:
                // Monday, Wednesday and Friday checked give "1010100". A preset keeps its own
                // string.
                if (TextUtils.isEmpty(daysOfWeek) || binding.customDaysLayout.getVisibility() == View.VISIBLE) {
                    int b1 = binding.cbMonday.isChecked() ? 1 : 0;
                    int b2 = binding.cbTuesday.isChecked() ? 1 : 0;
                    int b3 = binding.cbWednesday.isChecked() ? 1 : 0;
                    int b4 = binding.cbThursday.isChecked() ? 1 : 0;
                    int b5 = binding.cbFriday.isChecked() ? 1 : 0;
                    int b6 = binding.cbSaturday.isChecked() ? 1 : 0;
                    int b7 = binding.cbSunday.isChecked() ? 1 : 0;
                    daysOfWeek = b1 + "" + b2 + "" + b3 + "" + b4 + "" + b5 + "" + b6 + "" + b7 + "";
                    custom = true;
                } else {
                    custom = false;
                }
                // The list is refreshed before editing; the result arrives in showRefreshedAlarms
                // with willBeDeleted false, which then calls updateAlarm.
                showLoading();
                //更新
                presenter.refreshAlarms(frame.getDeviceId() + "", false);
            }
        });

        binding.tvDelete.setOnClickListener(new View.OnClickListener() {//删除
            @Override
            public void onClick(View v) {//删除
                // Deletion also refreshes first; willBeDeleted true sends the result on to
                // removeAlarm.
                showLoading();
                //refresh
                presenter.refreshAlarms(frame.getDeviceId() + "", true);
            }
        });
    }

    @Override
    public void showLoadedAlarms(List alarmModels) {
    }

    @Override
    public void showRefreshedAlarms(List alarmModels, boolean willBeDeleted) {
        //设置 闹钟
        alarms = alarmModels;
        if (alarmModels.size() == 0) {//删除了最后一个闹钟
            hideLoading();
            finishWithResult(false);
            return;
        }
        // The edit or removal is applied to the list this refresh just returned, and that whole
        // list is what gets saved.
        if (willBeDeleted) {
            removeAlarm();
        } else {
            updateAlarm();
        }
    }

    @Override
    public void showError(FrameSdkException e) {
        hideLoading();
        // Code 11010 gets its own failure message; any other error, including null, goes to
        // NetworkFailureUtils.
        if (e != null && e.getCode() == 11010) {
            showResultDialog(R.string.alarm_failure_11010, false, true);
            return;
        }
        NetworkFailureUtils.handleFailure(this, e);
    }

    @Override
    public void onSaved() {
        // Ends the loading state left from the save before showing the result.
        hideLoading();
        showResultDialog(R.string.alarm_success, true, true);
    }

    @Override
    public void onSaveFailed() {
        hideLoading();
        showResultDialog(R.string.alarm_failure, false, false);
    }

    /**
     * Finds the entry equal to alarmModel, scanning from the end so the last match is the one
     * edited. It copies the label, days, custom flag and minute into that entry, enables it,
     * stamps the modify time, converts the hour to 24-hour form and saves the whole list. With no
     * match, the list is saved unchanged.
     */
    public final void updateAlarm() {
        if (alarms.size() == 0) return;
        for (int i = alarms.size() - 1; i >= 0; i--) {
            if (!alarms.get(i).equals(alarmModel)) {
                continue;
            }

            AlarmModel alarmModelDB = alarms.get(i);
            alarmModelDB.setEnable(true);
            alarmModelDB.setRemark(binding.etLabel.getText().toString().trim());
            alarmModelDB.setCustom(custom);
            alarmModelDB.setDaysofweek(daysOfWeek);
            alarmModelDB.setMinute(minuteText);
            alarmModelDB.setLastModifyTime(System.currentTimeMillis());

            // 12 小时制转 24 小时制
            if (!DateFormat.is24HourFormat(this)) {
                // PM adds 12 except at "12": "03" gives "15", while "12" stays "12". AM turns "12"
                // into "00" and keeps the rest, such as "07". In 24-hour mode hourText is already
                // a 00–23 label.
                if (amPmPosition == 1) {
                    // This local hour hides the field of the same name, which keeps its value.
                    int hour = Integer.parseInt(hourText) + 12;
                    if (hour == 24) {
                        hour = 12;
                        hourText = hour + "";
                    } else {
                        hourText = Integer.parseInt(hourText) + 12 + "";
                    }

                } else {
                    int hour = Integer.parseInt(hourText);
                    if (hour == 12) {
                        hourText = "00";
                    }
                }
            }
            alarmModelDB.setHour(hourText);

            break;
        }

        //save
        presenter.saveAlarms(frame.getDeviceId() + "", alarms);
    }

    /**
     * Removes only the last entry equal to alarmModel and saves the rest of the list; with no
     * match, the list is saved as it was.
     */
    public final void removeAlarm() {
        for (int i = alarms.size() - 1; i >= 0; i--) {
            boolean delete = alarms.get(i).equals(alarmModel);
            if (delete) {
                alarms.remove(i);
                break;
            }
        }
        //save
        presenter.saveAlarms(frame.getDeviceId() + "", alarms);
    }

    @Override
    public ActivityAlterAlarmClockBinding inflateBinding(LayoutInflater inflater) {
        return ActivityAlterAlarmClockBinding.inflate(inflater);
    }

    public void onBackClick(View view) {
        finishWithResult(false);
    }

    /**
     * Returns result code 10001 with the flag under "isFinish"; every call in this class passes
     * false.
     */
    public void finishWithResult(boolean isSave) {
        Intent intent = new Intent();
        intent.putExtra("isFinish", isSave);
        setResult(10001, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on each resume starts the wheels from the last labels, so they keep their
        // positions when the user returns.
        initTimePicker();
    }
}
