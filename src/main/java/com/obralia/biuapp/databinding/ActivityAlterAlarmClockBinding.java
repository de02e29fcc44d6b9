/*
 * Holds typed references to the views of the alarm-changing layout, looked up by id from one root
 * view. Any of the inflate calls inflates that layout and passes the root to bind. bind resolves
 * the children one by one, and the first missing id ends the search with a NullPointerException
 * naming that id. The ids match those of the alarm-adding layout, plus tv_delete. Several fields
 * are named differently from their ids: tvOnce is tv_no_repeat, tvWorkday is tv_weekdays and
 * viewAmPm is line_picker_view.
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

public final class ActivityAlterAlarmClockBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot, which requires the root to be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * Check boxes cb_custom_1 to cb_custom_7, in that order from cbMonday to cbSunday.
   */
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

  @NonNull
  public final View customDaysLine;

  /**
   * Bound from et_lable_text.
   */
  @NonNull
  public final EditTextRightClick etLabel;

  /**
   * Bound from hs_custom.
   */
  @NonNull
  public final HorizontalScrollView customDaysLayout;

  @NonNull
  public final View viewAmPm;

  /**
   * The wheels come from picker_amorpm, picker_hour and picker_min.
   */
  @NonNull
  public final LoopView loopAmPm;

  @NonNull
  public final LoopView loopHour;

  @NonNull
  public final LoopView loopMinute;

  @NonNull
  public final TextView tvCustom;

  /**
   * Bound from tv_delete, the one id this layout needs beyond the adding one.
   */
  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvEveryday;

  /**
   * Bound from tv_no_repeat.
   */
  @NonNull
  public final TextView tvOnce;

  @NonNull
  public final TextView tvSave;

  /**
   * Bound from tv_weekdays.
   */
  @NonNull
  public final TextView tvWorkday;

  /**
   * Only bind calls this, and only once all twenty children are found, so every field is non-null.
   */
  private ActivityAlterAlarmClockBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbMonday,
      @NonNull CheckBox cbTuesday,
      @NonNull CheckBox cbWednesday,
      @NonNull CheckBox cbThursday,
      @NonNull CheckBox cbFriday,
      @NonNull CheckBox cbSaturday,
      @NonNull CheckBox cbSunday,
      @NonNull View customDaysLine,
      @NonNull EditTextRightClick etLabel,
      @NonNull HorizontalScrollView customDaysLayout,
      @NonNull View viewAmPm,
      @NonNull LoopView loopAmPm,
      @NonNull LoopView loopHour,
      @NonNull LoopView loopMinute,
      @NonNull TextView tvCustom,
      @NonNull TextView tvDelete,
      @NonNull TextView tvEveryday,
      @NonNull TextView tvOnce,
      @NonNull TextView tvSave,
      @NonNull TextView tvWorkday) {
    this.rootView = rootView;
    this.cbMonday = cbMonday;
    this.cbTuesday = cbTuesday;
    this.cbWednesday = cbWednesday;
    this.cbThursday = cbThursday;
    this.cbFriday = cbFriday;
    this.cbSaturday = cbSaturday;
    this.cbSunday = cbSunday;
    this.customDaysLine = customDaysLine;
    this.etLabel = etLabel;
    this.customDaysLayout = customDaysLayout;
    this.viewAmPm = viewAmPm;
    this.loopAmPm = loopAmPm;
    this.loopHour = loopHour;
    this.loopMinute = loopMinute;
    this.tvCustom = tvCustom;
    this.tvDelete = tvDelete;
    this.tvEveryday = tvEveryday;
    this.tvOnce = tvOnce;
    this.tvSave = tvSave;
    this.tvWorkday = tvWorkday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlterAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the views without a parent and leaves them detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlterAlarmClockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still takes layout params from parent, and the root is
    // added afterwards. With attachToParent true, a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_alter_alarm_clock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlterAlarmClockBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup fails it still holds the id that was not found.
    int id;
    // A break from any lookup jumps past the return to the exception below; only a complete set of
    // views reaches the constructor.
    missingId: {
      id = R.id.cb_custom_1;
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
      EditTextRightClick etLabel = ViewBindings.findChildViewById(rootView, id);
      if (etLabel == null) {
        break missingId;
      }

      id = R.id.hs_custom;
      HorizontalScrollView customDaysLayout = ViewBindings.findChildViewById(rootView, id);
      if (customDaysLayout == null) {
        break missingId;
      }

      id = R.id.line_picker_view;
      View viewAmPm = ViewBindings.findChildViewById(rootView, id);
      if (viewAmPm == null) {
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

      // Looked up between tv_custom and tv_every_day, because the lookups follow the alphabetical
      // order of the ids.
      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_every_day;
      TextView tvEveryday = ViewBindings.findChildViewById(rootView, id);
      if (tvEveryday == null) {
        break missingId;
      }

      id = R.id.tv_no_repeat;
      TextView tvOnce = ViewBindings.findChildViewById(rootView, id);
      if (tvOnce == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tv_weekdays;
      TextView tvWorkday = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkday == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, before the holder is built.
      return new ActivityAlterAlarmClockBinding((LinearLayout) rootView, cbMonday, cbTuesday, cbWednesday, cbThursday, cbFriday, cbSaturday, cbSunday, customDaysLine, etLabel, customDaysLayout, viewAmPm, loopAmPm, loopHour, loopMinute, tvCustom, tvDelete, tvEveryday, tvOnce, tvSave, tvWorkday);
    }
    // Reached only after a break. Turns the failed id into its resource name for the message, in
    // package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
