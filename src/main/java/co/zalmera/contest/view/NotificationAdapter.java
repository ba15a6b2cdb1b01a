/*
 * Shows a fixed list of notifications with one row layout per entry, marking unread ones with a
 * tinted background and dark message text. It holds the caller's own list by reference, not a
 * copy. Each bind reads the entry at that position and formats its time relative to the moment of
 * binding.
 */
package co.zalmera.contest.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.ContestNotification;
import co.zalmera.provider.image.ImageProvider;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {


    private LayoutInflater layoutInflater;
    private ImageProvider imageProvider;
    private List<ContestNotification> notificationList;
    private Context context;

    NotificationAdapter(@NonNull Context context,
                        @NonNull ImageProvider imageProvider,
                        List<ContestNotification> contestNotificationList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.imageProvider = imageProvider;
        this.notificationList = contestNotificationList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // There is a single view type, so every row uses the same layout and holder, and
        // onBindViewHolder can cast without a check.
        return new NotificationViewHolder(layoutInflater.inflate(R.layout.item_notification, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
        ContestNotification notification = notificationList.get(position);
        // An isRead of 0 means unread, and any other value gets the read style. Both branches set
        // background and text colour, because holders are recycled and would otherwise keep the
        // last row's look.
        if (notification.getIsRead() == 0) {
            holder.relativeLayout.setBackgroundColor(context.getResources().getColor(R.color.gz_holder));
            holder.tvMessage.setTextColor(context.getResources().getColor(R.color.gz_black));
        } else {
            holder.relativeLayout.setBackground(null);
            holder.tvMessage.setTextColor(context.getResources().getColor(R.color.gz_grey));
        }
        holder.tvTitle.setText(notification.getTitle());
        holder.tvMessage.setText(notification.getMessage());
        // Time is measured against now at bind time, with seconds as the smallest unit. An entry
        // dated 90 seconds ago reads 1 minute ago in English, and the text refreshes only when the
        // row rebinds.
        CharSequence time = DateUtils.getRelativeTimeSpanString(notification.getDate(), System.currentTimeMillis(), DateUtils.SECOND_IN_MILLIS);
        holder.tvTime.setText(time);
    }


    @Override
    public int getItemCount() {
        return notificationList == null ? 0 : notificationList.size();
    }

    /**
     * Inner class that holds Notification.
     */
    class NotificationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_message)
        TextView tvMessage;
        @BindView(R.id.tv_time)
        TextView tvTime;


        @BindView(R.id.root_layout)
        RelativeLayout relativeLayout;

        private NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }


}
