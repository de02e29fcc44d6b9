/*
 * Lists FrameUser rows, each with a name, a status line and an icon chosen by the user's status
 * string, and passes a tapped row's user to OnItemClickListener.onUserClick. setUsers swaps in a
 * new list and redraws every row. For the waiting-for-review statuses, formatStatusText puts a red
 * label in front of the gray email.
 */
package com.obralia.biuapp.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obralia.biuapp.R;
import com.obralia.biuapp.model.FrameUser;

import java.util.List;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> {
    public Context context;
    public List<FrameUser> users;

    public OnItemClickListener onItemClickListener;

    public static interface OnItemClickListener {
        void onUserClick(FrameUser user);
    }

    public InviteListAdapter(Context context, List<FrameUser> users) {
        this.context = context;
        this.users = users;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView tipIcon;
        public TextView nicknameText;
        public TextView stateEmailText;
        public View bottomLine;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            tipIcon = itemView.findViewById(R.id.iv_tip);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            stateEmailText = itemView.findViewById(R.id.tv_state_email);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
        }
    }

    /**
     * Keeps the given list itself, so later edits to it only show after another notify.
     */
    public void setUsers(List<FrameUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // view 的点击事件
        FrameUser user = users.get(position);

        // The divider under the last row is hidden; it is set both ways because rows are recycled.
        if (position == users.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Shows the email until the user has a non-empty user id, and the user name after that.
        String showName = user.getEmail();
        if (!TextUtils.isEmpty(user.getUserId())) {
            showName = user.getUserName();
        }
        holder.nicknameText.setText(showName);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener directly, so setOnItemClickListener must run before any row
                // is tapped.
                onItemClickListener.onUserClick(user);
            }
        });

        // Statuses not listed here change neither the icon nor the status text.
        switch (user.getStatus()) {
            // INVITING colors the text with color_f39b27 and shows the wait_consent string without
            // the email.
            case "INVITING":
                holder.tipIcon.setImageResource(R.mipmap.ic_invite_response_wait);
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_f39b27));
                holder.stateEmailText.setText(R.string.wait_consent);
                break;
            // APPROVING and REQUEST both show the wait_review label followed by " | " and the
            // email, in two colors.
            case "APPROVING":
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_777777));
                holder.stateEmailText.setText(formatStatusText(context.getString(R.string.wait_review), String.format(" | %s", user.getEmail())));
                break;
            // APPROVED, OK and DENIED all show the user-head icon and only the email, in
            // color_777777.
            case "APPROVED":
                holder.tipIcon.setImageResource(R.mipmap.ic_user_head);
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_777777));
                holder.stateEmailText.setText(user.getEmail());
                break;
            case "OK":
                holder.tipIcon.setImageResource(R.mipmap.ic_user_head);
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_777777));
                holder.stateEmailText.setText(user.getEmail());
                break;
            case "DENIED":
                holder.tipIcon.setImageResource(R.mipmap.ic_user_head);
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_777777));
                holder.stateEmailText.setText(user.getEmail());
                break;
            case "REQUEST":
                holder.tipIcon.setImageResource(R.mipmap.ic_invite_request_wait);
                holder.stateEmailText.setTextColor(context.getResources().getColor(R.color.color_777777));
                holder.stateEmailText.setText(formatStatusText(context.getString(R.string.wait_review), String.format(" | %s", user.getEmail())));
                break;
        }
    }

    /**
     * Wraps the first value in a font tag colored #EC3A3A and the second in one colored #777777,
     * then parses the HTML into a Spanned. At least two values are required, and any after the
     * second are ignored. For example, (label, " | email") shows the label in red and " | email"
     * in gray.
     */
    public final Spanned formatStatusText(String... textValue) {
        StringBuilder text = new StringBuilder();
        text.append(String.format("<font color=\"#EC3A3A\">%s</font>", textValue[0]));
        text.append(String.format("<font color=\"#777777\">%s</font>", textValue[1]));
        return Html.fromHtml(text.toString());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View module = LayoutInflater.from(context).inflate(R.layout.layout_invite_item, parent, false);
        return new ViewHolder(module);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
