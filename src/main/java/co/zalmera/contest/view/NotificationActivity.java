/*
 * Lists stored contest notifications. onCreate binds the views and keeps the unbinder that
 * onDestroy uses. It then sets up a vertical list with dividers, prunes old entries, loads the
 * rest, and switches between the list and an empty message. The loaded list is reversed and handed
 * to NotificationAdapter, and only afterwards are all stored notifications marked read.
 */
package co.zalmera.contest.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.ContestNotification;
import co.zalmera.provider.database.greendao.ContestNotificationProvider;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;

import java.util.Collections;
import java.util.List;

public class NotificationActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.content_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.tv_no_notification)
    TextView noNotification;

    /**
     * Kept from bind so onDestroy can clear the view fields.
     */
    private Unbinder unbinder;

    private NotificationAdapter notificationAdapter;
    private ImageProvider imageProvider;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        unbinder = ButterKnife.bind(this);
        setupToolbar();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        List<ContestNotification> contestNotificationList;
        ContestNotificationProvider notificationProvider = new ContestNotificationProvider();
        // drop notifications older than seven days
        long date = System.currentTimeMillis() - DateUtils.WEEK_IN_MILLIS;
        // Pruning runs before getAll, so removed entries never reach the list.
        notificationProvider.deleteOlderThan(date);
        // getAll runs once per creation, so entries added while the screen is open appear only
        // when it is opened again.
        contestNotificationList = notificationProvider.getAll();
        Log.d("Notification size: ", contestNotificationList.size() + "");
        // A non-empty list shows the container and hides the message. An empty one hides the
        // container and shows the text looked up under NO_NOTIFICATION.
        if (contestNotificationList.size() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            noNotification.setVisibility(View.GONE);
        } else {
            noNotification.setText(HardcodedStringsProvider.getInstance().getStringByKey("NO_NOTIFICATION"));
            linearLayout.setVisibility(View.GONE);
            noNotification.setVisibility(View.VISIBLE);
        }
        // Reverses in place, so the list shows entries in the opposite order to getAll; for
        // entries A, B, C it shows C first.
        Collections.reverse(contestNotificationList);

        notificationAdapter = new NotificationAdapter(this, getImageProvider(), contestNotificationList);
        recyclerView.setAdapter(notificationAdapter);
        // Runs after getAll and the adapter setup, so the rows are loaded before the read flags
        // change.
        notificationProvider.markAllAsRead();
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes the screen, with its exit transition if one is set.
                supportFinishAfterTransition();
            }
        });


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @NonNull
    private ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }

        return imageProvider;
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields; the unbinder throws if called twice, and onDestroy runs
        // once per activity.
        unbinder.unbind();
        super.onDestroy();
    }
}
