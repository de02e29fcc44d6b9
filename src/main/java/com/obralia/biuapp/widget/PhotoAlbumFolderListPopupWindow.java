/*
 * Drop-down popup that lists media folders under a fixed combined entry and reports the user's
 * choice to a listener. showFolders rebuilds folderNames from the map keys, sizes the popup from
 * the folder count, creates the adapter on first use and opens below an anchor view. updateFolders
 * later refreshes the names from a new map and announces the current selection again. folderNames,
 * folderMap and selectedPosition are shared with the adapter, which reads them for every row. Each
 * dismissal is also passed to the listener.
 */
package com.obralia.biuapp.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cjt2325.cameralibrary.util.LogUtil;
import com.obralia.biuapp.MyApplication;
import com.obralia.biuapp.R;
import com.obralia.biuapp.databinding.LayoutPhotoAlbumFolderListBinding;
import com.obralia.biuapp.entity.LocalMediaFolder;
import com.obralia.biuapp.video.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhotoAlbumFolderListPopupWindow extends PopupWindow {
    public final View rootView;
    public ListView listView;
    public RadiusCardView cardView;
    public LayoutPhotoAlbumFolderListBinding binding;
    public Activity activity;
    /**
     * Row labels in display order: index 0 is the combined entry, and the rest are folderMap keys
     * in the map's iteration order.
     */
    public List<String> folderNames = new ArrayList<>();
    /**
     * Maps a folder name to a list of LocalMediaFolder; the adapter casts the values on every row.
     */
    public Map folderMap;
    public OnItemClickeLister listener;
    /**
     * Row index of the checked folder. It is kept across refreshes and reset to 0 when it falls
     * outside the list.
     */
    public int selectedPosition = 0;
    public MyFolderAdapter adapter;
    /**
     * Starting height of 300 dp; showFolders recomputes it whenever the map is non-empty.
     */
    public int popupHeight = UIUtil.dp2px(MyApplication.getInstance(), 300);

    public PhotoAlbumFolderListPopupWindow(Activity context, OnItemClickeLister listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        binding = LayoutPhotoAlbumFolderListBinding.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), null, false);
        rootView = binding.getRoot();
        setContentView(rootView);
        initView();
    }

    @Override
    public void dismiss() {
        // The listener is told before the base dismiss runs, which includes the dismiss that
        // follows an item click.
        listener.onDismiss();
        super.dismiss();
        // showFolders turns focus back on before each show.
        setFocusable(false);
    }

    public final void initView() {
        listView = binding.folderList;
        cardView = binding.cardView;

        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(popupHeight);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setOutsideTouchable(true);
        // Transparent background, so only the inflated card layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void updateFolders(Map folderMap) {
        // Does nothing until showFolders has created the adapter, that is, before the first show.
        if (adapter == null) {
            return;
        }
        this.folderMap = folderMap;
        folderNames.clear();
        folderNames.add(activity.getString(R.string.photo_and_video));
        Set<Map.Entry<String, List>> sets = this.folderMap.entrySet();
        for (Map.Entry<String, List> entry : sets) {
            folderNames.add(entry.getKey());
        }

        // A selected row 5 with a new map of 3 folders (4 rows) falls back to the combined entry.
        if (selectedPosition >= folderNames.size()) {
            selectedPosition = 0;
        }
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPosition);
        // The listener receives the current name on every refresh, even when it has not changed.
        listener.onFolderChanged(folderNames.get(selectedPosition));
    }

    public void showFolders(View fullScreen, Map<String, List> folderMap) {
        this.folderMap = folderMap;
        this.folderNames.clear();
        folderNames.add(activity.getString(R.string.photo_and_video));
        if (folderMap != null && folderMap.size() > 0) {
            int size = folderMap.size();
            // More than 12 folders use three quarters of the screen height. Otherwise each folder
            // gets 50 dp with a floor of 300 dp, so 8 folders give 400 dp and 4 give 300 dp.
            if (size > 12) {
                popupHeight = (int) (MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels * 0.75);
            } else {
                size = size * 50;
                if (size < 300) {
                    size = 300;
                }
                popupHeight = UIUtil.dp2px(MyApplication.getInstance(), size);
            }
            setHeight(popupHeight);
        }
        Set<Map.Entry<String, List>> sets = this.folderMap.entrySet();
        for (Map.Entry<String, List> entry : sets) {
            folderNames.add(entry.getKey());
        }
        // The adapter is built once; later calls reuse it, and it reads the rebuilt folderNames.
        if (adapter == null) {
            adapter = new MyFolderAdapter();
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position,
                                    long arg3) {
                // The tick appears on the tapped row at once; selectedPosition makes every other
                // row bind as unchecked next time.
                arg1.findViewById(R.id.iv_checked).setVisibility(View.VISIBLE);
                selectedPosition = position;
                listener.onFolderSelected(folderNames.get(position));

                LogUtil.i("position:" + position);
                dismiss();
            }
        });

        // Focusable is set before showing so that it applies to this showing.
        setFocusable(true);
        super.showAsDropDown(fullScreen);
    }

    public class MyFolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return folderNames.size();
        }

        @Override
        public Object getItem(int position) {
            return folderNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in their tag instead of looking the views up
            // again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_photo_album_folder_list_item, null);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.checkedIcon = convertView.findViewById(R.id.iv_checked);
                holder.folderName = convertView.findViewById(R.id.tv_folder_name);
                holder.photoCount = convertView.findViewById(R.id.tv_photo_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String imagePath = "";
            List<LocalMediaFolder> folders;
            int mediaCount = 0;
            try {
                if (position == 0) {
                    // Combined row: the thumbnail is the first media item of the first list under
                    // the first real key, and the count is summed over every list in the map.
                    folders = (List<LocalMediaFolder>) folderMap.get(folderNames.get(1));
                    Glide.with(activity)
                            .load(folders.get(0).getData().get(0).getRealPath())
                            .centerCrop()
                            .into(holder.icon);
                    Set<Map.Entry<String, List>> sets = folderMap.entrySet();
                    for (Map.Entry<String, List> entry : sets) {
                        for (int i = 0; i < entry.getValue().size(); i++) {
                            // An entry is skipped when its first image path equals the one counted
                            // just before it. Two consecutive folders sharing a first image, with
                            // 10 items each, add 10, not 20. imagePath carries over across map
                            // entries.
                            if (!imagePath.equals(((LocalMediaFolder) entry.getValue().get(i)).getFirstImagePath())) {
                                imagePath = ((LocalMediaFolder) entry.getValue().get(i)).getFirstImagePath();
                                mediaCount += ((LocalMediaFolder) entry.getValue().get(i)).getData().size();
                            }
                        }
                    }

                } else {
                    if (folderMap.containsKey(folderNames.get(position))) {
                        folders = (List<LocalMediaFolder>) folderMap.get(folderNames.get(position));
                        // A thumbnail is loaded only when the first folder exists and holds media.
                        if (folders.size() != 0 && folders.get(0).getData().size() != 0) {
                            Glide.with(activity)
                                    .load(folders.get(0).getData().get(0).getRealPath())
                                    .centerCrop()
                                    .into(holder.icon);
                        }
                        for (int i = 0; i < folders.size(); i++) {
                            if (!imagePath.equals(folders.get(i).getFirstImagePath())) {
                                imagePath = folders.get(i).getFirstImagePath();
                                mediaCount += folders.get(i).getData().size();
                            }
                        }
                    }
                }
                holder.folderName.setText(folderNames.get(position));
                holder.photoCount.setText("(" + mediaCount + ")");
                if (selectedPosition == position) {
                    holder.checkedIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.checkedIcon.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Returning from finally hands back the row even when binding throws, with
                // whatever fields were set before the failure.
                return convertView;
            }
        }

        public final class ViewHolder {
            public ImageView icon;
            public ImageView checkedIcon;
            public TextView folderName;
            public TextView photoCount;
        }
    }

    /**
     * onFolderSelected fires on a tap, onFolderChanged after each updateFolders, and onDismiss on
     * every dismissal.
     */
    public interface OnItemClickeLister {
        void onFolderSelected(String folderName);

        void onFolderChanged(String folderName);

        void onDismiss();
    }
}
