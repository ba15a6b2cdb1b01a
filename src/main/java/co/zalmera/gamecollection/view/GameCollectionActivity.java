/*
 * Shows a category's games as a two-column grid with full-width ad rows, acting as the view half
 * of a presenter pair. onCreate binds views, builds the adapter and grid, then passes the launch
 * extras to GameCollectionPresenterImpl and starts it only if initialize accepts them. Adapter
 * callbacks for taps and sharing go to the presenter, which is handed this activity as its
 * GameCollectionView for title, loading, game list and navigation calls. The game screen is opened
 * with request code 1, and an error message it returns is shown in a snackbar; onDestroy releases
 * the image provider, all bindings and the presenter.
 */
package co.zalmera.gamecollection.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.gamecollection.presenter.GameCollectionPresenter;
import co.zalmera.gamecollection.presenter.GameCollectionPresenterImpl;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.ShareUtils;
import co.zalmera.util.SnackbarUtils;

import java.util.List;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

public class GameCollectionActivity extends AppCompatActivity implements GameCollectionView {

    @BindView(R.id.root_layout)
    ViewGroup rootLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitleTextView;

    @BindView(R.id.recyclerView)
    RecyclerView collectionRecyclerView;

    @BindView(R.id.loading_progressBar)
    ProgressBar loadingProgressBar;

    /**
     * Returned by ButterKnife.bind in onCreate and used once in onDestroy; calling unbind on it a
     * second time throws.
     */
    private Unbinder unbinder;
    private GameCollectionAdapter gameCollectionAdapter;
    private GameCollectionPresenter gameCollectionPresenter;
    /**
     * Holds only the most recent snackbar, so hideSnackbar can dismiss just that one.
     */
    private Snackbar snackbar;
    private ImageProvider imageProvider;

    /**
     * Builds the Bundle for the Intent that starts this screen: the category name plus the
     * is_game_list_delayed flag, always false here. onCreate passes whatever extras arrived to the
     * presenter's initialize.
     */
    public static Bundle generateExtrasForMoreGames(@NonNull final String categoryName) {
        final Bundle extras = new Bundle();
        extras.putString("category_name", categoryName);
        extras.putBoolean("is_game_list_delayed", false);

        return extras;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_collection);
        // Must follow setContentView, because the views are looked up in the inflated layout;
        // setupToolbar and the grid setup below read the bound fields.
        unbinder = ButterKnife.bind(this);

        setupToolbar();

        imageProvider = new GlideImageProvider(this);
        // The callback reads gameCollectionPresenter when a click arrives, not now, so it being
        // assigned further down in onCreate does not matter.
        gameCollectionAdapter = new GameCollectionAdapter(this, imageProvider, new GameCollectionAdapter.Callback() {
            @Override
            public void onThumbnailClicked(@NonNull final HomeGame game) {
                gameCollectionPresenter.onGamePlayRequested(game);
            }

            @Override
            public void onShareMenuItemClicked(@NonNull final HomeGame game) {
                gameCollectionPresenter.onShareRequested(game);
            }

            @Override
            public void onAdInsertionAnimatorRequested() {
                // Ads are inserted one at a time after the list is set, so the fade-in animator is
                // put in place before each insertion; showGames switches back to the default
                // animator on the next full update.
                collectionRecyclerView.setItemAnimator(new FadeInLeftAnimator());
            }
        });
        collectionRecyclerView.setAdapter(gameCollectionAdapter);
        collectionRecyclerView.addItemDecoration(new GameCollectionItemDecoration(this));

        // Two spans per row, and the lookup asks the adapter: a game takes one span, an ad both.
        // Example: games at positions 0 and 1 share the first row, and an ad at 2 fills the second
        // row alone.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                return gameCollectionAdapter.getItemSpan(position);
            }
        });

        collectionRecyclerView.setLayoutManager(gridLayoutManager);

        gameCollectionPresenter = new GameCollectionPresenterImpl(this);
        // A false result finishes the screen before start is called, so nothing is loaded; the
        // presenter built above still exists, and onDestroy still releases it.
        if (!gameCollectionPresenter.initialize(getIntent().getExtras())) {
            // Invalid extras. Finish activity
            supportFinishAfterTransition();
            return;
        }

        gameCollectionPresenter.start();
    }

    /**
     * The action bar title is hidden because titles go to toolbarTitleTextView through setTitle;
     * the up arrow leaves through supportFinishAfterTransition, the same exit used for invalid
     * extras.
     */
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

    @Override
    protected void onStart() {
        super.onStart();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Each Butter Knife unbinder throws if it is run twice, so this teardown must happen once
        // per instance; after it, the bound view fields are null.
        imageProvider.releaseMemory();
        unbinder.unbind();
        gameCollectionAdapter.unbindViews();
        gameCollectionPresenter.release();

        super.onDestroy();
    }

    @Override
    public void setTitle(@NonNull final String title) {
        // Writes to the custom title view, since setupToolbar turns off the action bar's own
        // title.
        toolbarTitleTextView.setText(title);
    }

    public void showSnackbar(@NonNull final String message) {
        // Each call builds a new indefinite snackbar and replaces the field; it stays until OK is
        // tapped or hideSnackbar is called.
        snackbar = SnackbarUtils.makeIndefinite(rootLayout, message);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSnackbar();
            }
        });
        snackbar.show();
    }

    @Override
    public void hideSnackbar() {
        // The field is null before the first snackbar, and the isShownOrQueued check makes a
        // repeated call do nothing.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void showLoading(boolean show) {
        loadingProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showGames(@NonNull final List<HomeGame> games, boolean showAds) {
        // Undoes the FadeInLeftAnimator that ad insertions leave behind, so the full refresh uses
        // the default animation.
        collectionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        gameCollectionAdapter.updateCollection(games, showAds);
    }

    @Override
    public void navigateToGame(@NonNull final HomeGame game,
                               @NonNull final List<ZalmeraGame> otherGames) {
        // Navigate
        final Intent intent = new Intent(this, PlayGameActivity.class);
        // The game screen receives a source tag and the game's code; request code 1 is what
        // onActivityResult matches on the way back.
        intent.putExtras(PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE,
                game.getCode()));
        startActivityForResult(intent, 1);
    }

    @Override
    public void navigateToShareGame(@NonNull HomeGame game) {
        final Intent shareIntent = ShareUtils.createShareGameIntent(this, game.getCode(),
                game.getName());
        startActivity(shareIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the game screen; result code 2 carries an error message
        if (requestCode != 1
                || resultCode != 2) {
            return;
        }

        if (data == null) {
            return;
        }

        // Any other request or result code, a missing Intent or an empty message leaves the screen
        // as it is; only a non-empty message reaches the snackbar.
        String errorMessage = data.getStringExtra(PlayGameView.EXTRA_ERROR_MESSAGE);
        if (TextUtils.isEmpty(errorMessage)) {
            return;
        }
        showSnackbar(errorMessage);
    }
}
