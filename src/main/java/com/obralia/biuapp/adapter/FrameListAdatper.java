/*
 * ViewPager2 pages, one HomeFragment per frame; each page gets its frame through updateFrame when
 * the pager creates it.
 */
package com.obralia.biuapp.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.obralia.biuapp.db.Frame;
import com.obralia.biuapp.ui.homeFragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home pager: one frame page (HomeFragment) per frame in frames.
 */
public class FrameListAdatper extends FragmentStateAdapter {

    /**
     * Read by getItemCount and createFragment; changes take effect only once the adapter is
     * notified.
     */
    public List<Frame> frames = new ArrayList<>();

    public FrameListAdatper(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        HomeFragment fragment = new HomeFragment();
        // position indexes frames directly, so page order follows list order.
        fragment.updateFrame(frames.get(position));
        return fragment;
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}
