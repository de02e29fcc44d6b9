/*
 * Shows a list of action tiles, each with a name and an icon from HomeActionBean, and forwards
 * taps to an OnItemClickListener. Each tile is 110 by 100 dp, with margins chosen by its place in
 * the list. setItems refills the same list object in place and redraws all rows.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.entity.HomeActionBean;
import com.obralia.biuapp.video.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeActionAdapter extends RecyclerView.Adapter<HomeActionAdapter.ViewHolder> {
    public Context context;
    public List<HomeActionBean> items;
    public OnItemClickListener onItemClickListener;

    public static interface OnItemClickListener {
        void onItemClick(int position, HomeActionBean item, View view);
    }

    public HomeActionAdapter(Context context, List<HomeActionBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns null only when the list is null or empty; a position outside a non-empty list
     * throws.
     */
    public HomeActionBean getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconImage;
        public ImageView syncAnimImage;
        public TextView nameText;
        public TextView statusText;
        public LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_invite_friend);
            iconImage = itemView.findViewById(R.id.iv_action_icon);
            syncAnimImage = itemView.findViewById(R.id.iv_sync_anim);
            nameText = itemView.findViewById(R.id.tv_action_name);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Set to the tapped position in handleItemClick.
     */
    public int selectedPosition = 0;

    /**
     * The callback gets the holder's current adapter position, while the item comes from the
     * position captured at bind time. A negative adapter position means the holder is no longer
     * tied to a row, so the tap is dropped.
     */
    public final void handleItemClick(int position, ViewHolder holder, View view) {
        selectedPosition = position;
        if (onItemClickListener != null) {
            if (holder.getAdapterPosition() < 0) {
                return;
            }
            onItemClickListener.onItemClick(holder.getAdapterPosition(), getItem(position), view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // view 的点击事件
        HomeActionBean item = getItem(position);

        holder.itemView.setOnClickListener(v -> {
            handleItemClick(position, holder, v);
        });

        holder.nameText.setText(item.getName());
        // getImageSrc must return a drawable resource id.
        holder.iconImage.setImageDrawable(context.getResources().getDrawable(item.getImageSrc()));

        // Every tile is 110 dp wide and 100 dp tall, converted to pixels by UIUtil.dp2px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtil.dp2px(context, 110), UIUtil.dp2px(context, 100));
        // For any list size, the first tile gets 20 dp on the left, the last gets 10 dp on the
        // left and 20 dp on the right, and the others get 10 dp on the left. With a single item,
        // position 0 matches the first case, so that tile has no right margin.
        if (items.size() > 3) {
            if (position == 0) {
                params.setMargins(UIUtil.dp2px(context, 20), 0, 0, 0);
            } else if (position == items.size() - 1) {
                params.setMargins(UIUtil.dp2px(context, 10), 0, UIUtil.dp2px(context, 20), 0);
            } else {
                params.setMargins(UIUtil.dp2px(context, 10), 0, 0, 0);
            }
        } else {
            if (position == 0) {
                params.setMargins(UIUtil.dp2px(context, 20), 0, 0, 0);
            } else if (position == items.size() - 1) {
                params.setMargins(UIUtil.dp2px(context, 10), 0, UIUtil.dp2px(context, 20), 0);
            } else {
                params.setMargins(UIUtil.dp2px(context, 10), 0, 0, 0);
            }
        }
        holder.container.setLayoutParams(params);

    }

    public void setItems(List<HomeActionBean> items) {
        // Clears and refills the list held since construction, so that list must be mutable; null
        // input leaves it empty.
        this.items.clear();
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View module = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_action, parent, false);
        return new ViewHolder(module);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
