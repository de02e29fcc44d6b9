/*
 * Holds typed references to the views of the alarm-adding layout, each found once by id. inflate
 * creates the layout and hands its root to bind. bind looks up every required child in a fixed
 * order, then either builds the holder or throws on the first id it cannot find. The seven check
 * boxes come from cb_custom_1 to cb_custom_7 and take the names Monday to Sunday in that order.
 * The root must be a LinearLayout.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.obralia.biuapp.R;
import com.obralia.biuapp.widget.EditTextRightClick;
import com.obralia.biuapp.widget.LoopView;

public final class ActivityAddAlarmClockBinding implements ViewBinding {
  /**
   * Root of the inflated layout, which getRoot returns.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbMonday;

  @NonNull
  public final CheckBox cbTuesday;

  @NonNull
  public final CheckBox cbWednesday;

  @NonNull
  public final CheckBox cbThursday;

  @NonNull
  public final CheckBox cbFriday;

  @NonNull
  public final CheckBox cbSaturday;

  @NonNull
  public final CheckBox cbSunday;

  /**
   * Bound from end_line_view.
   */
  @NonNull
  public final View customDaysLine;

  /**
   * Bound from et_lable_text.
   */
  @NonNull
  public final EditTextRightClick etRemark;

  /**
   * Bound from hs_custom.
   */
  @NonNull
  public final HorizontalScrollView layoutCustomDays;

  /**
   * Bound from line_picker_view and typed only as View.
   */
  @NonNull
  public final View amPmSpace;

  /**
   * The three LoopView wheels come from picker_amorpm, picker_hour and picker_min.
   */
  @NonNull
  public final LoopView loopAmPm;

  @NonNull
  public final LoopView loopHour;

  @NonNull
  public final LoopView loopMinute;

  /**
   * The four TextViews below come from tv_custom, tv_every_day, tv_no_repeat and tv_save, followed
   * by tv_weekdays.
   */
  @NonNull
  public final TextView tvCustom;

  @NonNull
  public final TextView tvEveryday;

  @NonNull
  public final TextView tvNoRepeat;

  @NonNull
  public final TextView btnSave;

  @NonNull
  public final TextView tvWeekdays;

  /**
   * Private, so instances exist only through bind, after every view was found; no field is ever
   * null.
   */
  private ActivityAddAlarmClockBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbMonday,
      @NonNull CheckBox cbTuesday,
      @NonNull CheckBox cbWednesday,
      @NonNull CheckBox cbThursday,
      @NonNull CheckBox cbFriday,
      @NonNull CheckBox cbSaturday,
      @NonNull CheckBox cbSunday,
      @NonNull View customDaysLine,
      @NonNull EditTextRightClick etRemark,
      @NonNull HorizontalScrollView layoutCustomDays,
      @NonNull View amPmSpace,
      @NonNull LoopView loopAmPm,
      @NonNull LoopView loopHour,
      @NonNull LoopView loopMinute,
      @NonNull TextView tvCustom,
      @NonNull TextView tvEveryday,
      @NonNull TextView tvNoRepeat,
      @NonNull TextView btnSave,
      @NonNull TextView tvWeekdays) {
    this.rootView = rootView;
    this.cbMonday = cbMonday;
    this.cbTuesday = cbTuesday;
    this.cbWednesday = cbWednesday;
    this.cbThursday = cbThursday;
    this.cbFriday = cbFriday;
    this.cbSaturday = cbSaturday;
    this.cbSunday = cbSunday;
    this.customDaysLine = customDaysLine;
    this.etRemark = etRemark;
    this.layoutCustomDays = layoutCustomDays;
    this.amPmSpace = amPmSpace;
    this.loopAmPm = loopAmPm;
    this.loopHour = loopHour;
    this.loopMinute = loopMinute;
    this.tvCustom = tvCustom;
    this.tvEveryday = tvEveryday;
    this.tvNoRepeat = tvNoRepeat;
    this.btnSave = btnSave;
    this.tvWeekdays = tvWeekdays;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAlarmClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that layout params still come from parent, and the root is then
    // added by hand. parent must be non-null when attachToParent is true, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_add_alarm_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAlarmClockBinding bind(@NonNull View rootView) {
    // Always holds the id being looked up, so after a break it names the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block. Reaching the end of the block means
    // every view was found, and the holder is returned.
    missingId: {
      id = R.id.cb_custom_1;
      // findChildViewById searches the views below the root and returns null when none has the id.
      CheckBox cbMonday = ViewBindings.findChildViewById(rootView, id);
      if (cbMonday == null) {
        break missingId;
      }

      id = R.id.cb_custom_2;
      CheckBox cbTuesday = ViewBindings.findChildViewById(rootView, id);
      if (cbTuesday == null) {
        break missingId;
      }

      id = R.id.cb_custom_3;
      CheckBox cbWednesday = ViewBindings.findChildViewById(rootView, id);
      if (cbWednesday == null) {
        break missingId;
      }

      id = R.id.cb_custom_4;
      CheckBox cbThursday = ViewBindings.findChildViewById(rootView, id);
      if (cbThursday == null) {
        break missingId;
      }

      id = R.id.cb_custom_5;
      CheckBox cbFriday = ViewBindings.findChildViewById(rootView, id);
      if (cbFriday == null) {
        break missingId;
      }

      id = R.id.cb_custom_6;
      CheckBox cbSaturday = ViewBindings.findChildViewById(rootView, id);
      if (cbSaturday == null) {
        break missingId;
      }

      id = R.id.cb_custom_7;
      CheckBox cbSunday = ViewBindings.findChildViewById(rootView, id);
      if (cbSunday == null) {
        break missingId;
      }

      id = R.id.end_line_view;
      View customDaysLine = ViewBindings.findChildViewById(rootView, id);
      if (customDaysLine == null) {
        break missingId;
      }

      id = R.id.et_lable_text;
      EditTextRightClick etRemark = ViewBindings.findChildViewById(rootView, id);
      if (etRemark == null) {
        break missingId;
      }

      id = R.id.hs_custom;
      HorizontalScrollView layoutCustomDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomDays == null) {
        break missingId;
      }

      id = R.id.line_picker_view;
      View amPmSpace = ViewBindings.findChildViewById(rootView, id);
      if (amPmSpace == null) {
        break missingId;
      }

      id = R.id.picker_amorpm;
      LoopView loopAmPm = ViewBindings.findChildViewById(rootView, id);
      if (loopAmPm == null) {
        break missingId;
      }

      id = R.id.picker_hour;
      LoopView loopHour = ViewBindings.findChildViewById(rootView, id);
      if (loopHour == null) {
        break missingId;
      }

      id = R.id.picker_min;
      LoopView loopMinute = ViewBindings.findChildViewById(rootView, id);
      if (loopMinute == null) {
        break missingId;
      }

      id = R.id.tv_custom;
      TextView tvCustom = ViewBindings.findChildViewById(rootView, id);
      if (tvCustom == null) {
        break missingId;
      }

      id = R.id.tv_every_day;
      TextView tvEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvEveryday == null) {
        break missingId;
      }

      id = R.id.tv_no_repeat;
      TextView tvNoRepeat = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRepeat == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.tv_weekdays;
      TextView tvWeekdays = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekdays == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityAddAlarmClockBinding((LinearLayout) rootView, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday, customDaysLine, etRemark, layoutCustomDays, amPmSpace, loopAmPm, loopHour, loopMinute, tvCustom, tvEveryday, tvNoRepeat, btnSave, tvWeekdays);
    }
    // getResourceName gives the id's package:type/name form, for example
    // com.obralia.biuapp:id/tv_save, which is used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
