/*
 * Binds the three views with IDs in the activity_alarm_clock layout to final fields, either by
 * inflating that layout or by binding an existing tree. bind resolves iv_add_alarm, recycle and
 * swipe in that order and throws on the first one missing, naming it; the root must be a
 * RelativeLayout.
 */
package com.obralia.biuapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obralia.biuapp.R;

public final class ActivityAlarmClockBinding implements ViewBinding {
@NonNull
public final RelativeLayout rootView;

@NonNull
public final ImageView ivAddAlarm;

@NonNull
public final RecyclerView recycle;

@NonNull
public final SwipeRefreshLayout swipe;

/**
 * Stores the views as given; only bind checks that they exist.
 */
public ActivityAlarmClockBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAddAlarm,
        @NonNull RecyclerView recycle, @NonNull SwipeRefreshLayout swipe) {
    this.rootView = rootView;
    this.ivAddAlarm = ivAddAlarm;
    this.recycle = recycle;
    this.swipe = swipe;
}

@Override
@NonNull
public RelativeLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static ActivityAlarmClockBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params; attaching happens next, and only
    // if asked, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_alarm_clock, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityAlarmClockBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks here with id still set to that view's ID, skipping the return.
    missingId: {
        id = R.id.iv_add_alarm;
        ImageView ivAddAlarm = ViewBindings.findChildViewById(rootView, id);
        if (ivAddAlarm == null) {
            break missingId;
        }

        id = R.id.recycle;
        RecyclerView recycle = ViewBindings.findChildViewById(rootView, id);
        if (recycle == null) {
            break missingId;
        }

        id = R.id.swipe;
        SwipeRefreshLayout swipe = ViewBindings.findChildViewById(rootView, id);
        if (swipe == null) {
            break missingId;
        }

        return new ActivityAlarmClockBinding((RelativeLayout) rootView, ivAddAlarm, recycle, swipe);
    }
    // Resolves the failing ID to its resource name for the message, e.g. one ending in id/swipe
    // when only the swipe view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
