/*
 * Shows three kinds of row: an alarm row inflated from layoutResId, a footer row after the last
 * alarm, and a full-height empty row. Footer and empty content are single View objects, wrapped in
 * a FrameLayout holder when a row is created. Each alarm row formats the hour for the device's 12-
 * or 24-hour setting. Switch and row taps are forwarded to OnItemClick with the row's current
 * adapter position.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.model.AlarmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The alarm clocks of a frame: time, label, repeat days and an on/off switch per alarm,
 * then a footer; an empty view stands in when the frame has none.
 */
public class AlarmsClockAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;
    /**
     * String resources for the seven day flags, Monday first, in repeatText's index order.
     */
    private static final int[] DAY_NAMES = {R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri, R.string.Sat, R.string.Sun};

    public final int layoutResId;
    public List<AlarmModel> data;
    public Context context;
    public OnItemClick onItemClick;
    public View footerView;
    public View emptyView;

    public AlarmsClockAdapter(int layoutResId, List<AlarmModel> data, Context context, OnItemClick onItemClick) {
        this.layoutResId = layoutResId;
        // A null list becomes empty, so getItemCount and the bindings never meet null.
        this.data = data == null ? new ArrayList<>() : data;
        this.context = context;
        this.onItemClick = onItemClick;
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Row count and row types change with the empty view, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public List<AlarmModel> getData() {
        return data;
    }

    public void setNewData(List<AlarmModel> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        // The empty row shows only when an empty view exists and there are no alarms; once there
        // are alarms it is ignored.
        return emptyView != null && data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            // The empty row also replaces the footer, so the count is one, not one plus the
            // footer.
            return 1;
        }
        // E.g. 3 alarms and a footer give 4 rows, with the footer at position 3.
        return data.size() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return TYPE_EMPTY;
        }
        // Any position past the alarms is the footer.
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        } else {
            // The same emptyView or footerView object is reused each time a holder is made.
            View content = viewType == TYPE_EMPTY ? emptyView : footerView;
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    viewType == TYPE_EMPTY ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            // A View can have only one parent, so it is detached from an earlier holder before it
            // is added to this one; otherwise addView throws.
            if (content.getParent() != null) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            holder.addView(content);
            view = holder;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        AlarmModel alarm = data.get(position);
        View itemView = holder.itemView;
        TextView timeText = itemView.findViewById(R.id.tv_hour_and_min);
        TextView amPmText = itemView.findViewById(R.id.tv_amorpm);
        TextView markText = itemView.findViewById(R.id.tv_mark);
        TextView typeText = itemView.findViewById(R.id.tv_alarm_type);
        CompoundButton switchButton = itemView.findViewById(R.id.cb_is_open);

        // getHour must be a decimal string; anything else throws NumberFormatException during
        // binding.
        int hour = Integer.parseInt(alarm.getHour());
        if (DateFormat.is24HourFormat(context)) {
            // The minute string is shown as stored, without padding.
            timeText.setText(String.format("%02d:%s", hour, alarm.getMinute()));
            amPmText.setVisibility(View.GONE);
        } else {
            // 12-hour clock: hour 0 shows 12 AM, 13 shows 01 PM and 12 shows 12 PM.
            timeText.setText(String.format("%02d:%s", hour % 12 == 0 ? 12 : hour % 12, alarm.getMinute()));
            amPmText.setText(hour < 12 ? R.string.am : R.string.pm);
            amPmText.setVisibility(View.VISIBLE);
        }
        markText.setText(alarm.getRemark());
        typeText.setText(repeatText(alarm.getDaysofweek()));
        switchButton.setChecked(alarm.isEnable());

        // A click listener rather than a checked-change one, so setChecked during binding reports
        // no switch. It is set again on each bind for a recycled view.
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, since rows may have moved since binding;
                // NO_POSITION means the row no longer has a valid position.
                if (onItemClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClick.onItemSwitch(holder.getAdapterPosition(), ((CompoundButton) v).isChecked());
                }
            }
        });
        itemView.findViewById(R.id.ll_item_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClick.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    /** Repeat days "MTWTFSS" as 0/1 flags: weekdays, every day, once or the days' names. */
    public final String repeatText(String days) {
        // Checked first, so the exact all-weekday and all-day strings get their short names.
        if ("1111100".equals(days)) {
            return context.getString(R.string.Weekdays);
        }
        if ("1111111".equals(days)) {
            return context.getString(R.string.Every_day);
        }
        // Null or all zeros means no repeat, so a null string never reaches the loop.
        if (days == null || !days.contains("1")) {
            return context.getString(R.string.No_Repeat);
        }
        StringBuilder text = new StringBuilder();
        // Characters beyond the seventh are ignored. E.g. "1010000" gives the Mon and Wed names
        // separated by a space.
        for (int i = 0; i < days.length() && i < DAY_NAMES.length; i++) {
            if (days.charAt(i) == '1') {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(context.getString(DAY_NAMES[i]));
            }
        }
        return text.toString();
    }

    public interface OnItemClick {
        void onItemClick(int position);

        void onItemSwitch(int position, boolean isSwitch);
    }
}
