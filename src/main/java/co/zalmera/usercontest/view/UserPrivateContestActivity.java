package co.zalmera.usercontest.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.usercontest.presenter.UserPrivateContestPresenter;
import co.zalmera.usercontest.presenter.UserPrivateContestPresenterImpl;

public class UserPrivateContestActivity extends AppCompatActivity implements UserPrivateContestView {

    private UserPrivateContestPresenter presenter;
    private UserPrivateContestAdapter contestAdapter;


    @BindView(R.id.rv_contest)
    RecyclerView rvContest;

    private ImageProvider imageProvider;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_contest);
        ButterKnife.bind(this);
        init();
    }

    /**
     * This must run after ButterKnife.bind, because rvContest is dereferenced here.
     */
    private void init() {
        presenter = new UserPrivateContestPresenterImpl(this);
        // Vertical list, not reversed, so the first item sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvContest.setLayoutManager(layoutManager);
        // The adapter gets the same lazily created image provider as the rest of this activity.
        contestAdapter = new UserPrivateContestAdapter(this, getImageProvider(), new UserPrivateContestAdapter.ContestListListener() {
            @Override public void onContestPlay(String contestId, String gameId) {

            }


            @Override public void onContestWinnerRequested(String contestId, String gameId) {

            }

            @Override public void onContestLeaderboardRequested(String contestId, String gameId) {

            }

            @Override public void onPrizeRuleRequested(String contestId, String gameId) {

            }
        });
    }


    /**
     * The provider is created on the first call and then reused, so each activity instance has at
     * most one.
     */
    private @NonNull ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }
}
