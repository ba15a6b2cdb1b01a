/*
 * Screen for starting a private contest by choosing a game, either from a horizontal strip of
 * recent games or from a list of search results. The activity acts as the view of
 * PrivateContestPresenterImpl. onCreate binds the views, builds both lists with their adapters,
 * and then creates the presenter and calls initialize. From then on the presenter drives the
 * screen through showRecentGames, showSearchGames and exitOnError, while text typed in the search
 * field is forwarded to it as a query. Tapping a game in either list opens ContestTimeActivity
 * with that game's name, wall URL and code.
 */
package co.zalmera.createcontests.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import co.zalmera.R;
import co.zalmera.createcontests.model.ContestGamesListDTO;
import co.zalmera.createcontests.presenter.PrivateContestPresenter;
import co.zalmera.createcontests.presenter.PrivateContestPresenterImpl;
import co.zalmera.home.view.gamesfeed.GamesFeedItemDecoration;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.ToastUtils;

import java.util.List;

public class PrivateContestActivity extends AppCompatActivity implements PrivateContestView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.layout_recent_games)
    LinearLayout layoutRecentGames;
    @BindView(R.id.rv_recent_games)
    RecyclerView rvRecentGames;
    @BindView(R.id.rv_search_games)
    RecyclerView rvSearchGames;

    /**
     * Created on first use by getImageProvider, and shared by both adapters.
     */
    private ImageProvider imageProvider;
    private PrivateContestRecentGamesAdapter recentGamesAdapter;
    private PrivateSearchGamesAdapter searchGamesAdapter;
    private PrivateContestPresenter contestPresenter;

    @OnTextChanged(R.id.et_search_game)
    void onSearchTextChanged(CharSequence charSequence) {
        // Each edit sends the full current text, converted to a String, to the presenter, which
        // decides what to search for.
        contestPresenter.onSearchQueryChanged(charSequence.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_contest);
        ButterKnife.bind(this);
        setupToolbar();
        init();
        // The presenter is created after init, so if initialize calls back right away into the
        // show methods, the adapters they use already exist.
        contestPresenter = new PrivateContestPresenterImpl(this);
        contestPresenter.initialize();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               supportFinishAfterTransition();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void init() {
        // set layout manager for recent games recyclerView
        LinearLayoutManager recentGamesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvRecentGames.setLayoutManager(recentGamesLayoutManager);
        rvRecentGames.addItemDecoration(new GamesFeedItemDecoration(this));
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // changes to the items do not trigger a relayout of the list itself.
        rvRecentGames.setHasFixedSize(true);
        recentGamesAdapter = new PrivateContestRecentGamesAdapter(this, getImageProvider(), new PrivateContestRecentGamesAdapter.RecentGameListener() {
            @Override
            public void onRecentGameClickListener(String gameName, String gameUrl, String gameCode) {
                // These are the three keys ContestTimeActivity reads in its init.
                Intent intent = new Intent(PrivateContestActivity.this, ContestTimeActivity.class);
                intent.putExtra("game_name", gameName);
                intent.putExtra("game_url", gameUrl);
                intent.putExtra("game_code", gameCode);
                startActivity(intent);
            }
        });
        rvRecentGames.setAdapter(recentGamesAdapter);
        // set layout manager for search games recyclerView
        LinearLayoutManager searchGamesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSearchGames.setLayoutManager(searchGamesLayoutManager);
        rvSearchGames.addItemDecoration(new GamesFeedItemDecoration(this));
        rvSearchGames.setHasFixedSize(true);
        searchGamesAdapter = new PrivateSearchGamesAdapter(this, getImageProvider(), new PrivateSearchGamesAdapter.SearchGameListener() {
            @Override
            public void onSearchGameClickListener(String gameName, String gameUrl, String gameCode) {
                // Same target and extras as the recent-games listener, so a game chosen from
                // either list leads to the same screen.
                Intent intent = new Intent(PrivateContestActivity.this, ContestTimeActivity.class);
                intent.putExtra("game_name", gameName);
                intent.putExtra("game_url", gameUrl);
                intent.putExtra("game_code", gameCode);
                startActivity(intent);
            }
        });
        rvSearchGames.setAdapter(searchGamesAdapter);
    }

    @Override
    public void showRecentGames(boolean show) {
        // GONE rather than INVISIBLE, so the hidden section takes up no space in the layout.
        layoutRecentGames.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRecentGames(List<ContestsGame> contestsGames) {
        // Replaces the adapter's whole list and refreshes every row.
        recentGamesAdapter.showRecentGames(contestsGames);
    }

    @Override
    public void showSearchGames(boolean show) {
        // Toggles only the search list; the recent-games section is controlled separately by the
        // presenter.
        rvSearchGames.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSearchGames(List<ContestGamesListDTO.ContestGameDTO> gamesList) {
        searchGamesAdapter.showSearchGames(gamesList);
    }

    @Override
    public void exitOnError(@StringRes int message) {
        // Shows the message as a long toast and closes this screen.
        ToastUtils.showLong(message);
        finish();
    }


    @NonNull
    private ImageProvider getImageProvider() {
        // Created on first call and reused afterwards; init calls this from onCreate on the main
        // thread, and both adapters receive the same instance.
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }
}
