/*
 * Hosts the game search screen. It wires a filtered search field, a tap-to-clear icon and a
 * results list, then hands every text change to SearchGamesPresenterImpl and renders what the
 * presenter sends back through the SearchGamesView methods. Tapping a result opens
 * PlayGameActivity, and an error message returned from that screen is shown in a Snackbar. The
 * set-up order in onCreate matters, because the presenter's start call already uses the adapter
 * and the search field.
 */
package co.zalmera.search.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.search.presenter.SearchGamesPresenter;
import co.zalmera.search.presenter.SearchGamesPresenterImpl;
import co.zalmera.util.ShareUtils;
import co.zalmera.util.SnackbarUtils;

import java.util.List;

public class SearchGamesActivity extends AppCompatActivity implements SearchGamesView {

    @BindView(R.id.rootLayout)
    ViewGroup rootLayout;

    @BindView(R.id.searchEditText)
    EditText searchEditText;

    @BindView(R.id.gamesRecyclerView)
    RecyclerView gamesRecyclerView;

    /**
     * Returned by ButterKnife.bind and used once in onDestroy to clear the view fields and detach
     * the text watcher.
     */
    private Unbinder unbinder;

    /**
     * Takes reference of SnackBar so that we can know its state.
     * It is initialized from within showSnackbar() method.
     */
    private Snackbar snackbar;

    private SearchGamesAdapter searchGamesAdapter;

    private ImageProvider imageProvider;

    private SearchGamesPresenter searchGamesPresenter;

    /**
     * Called by the binder's TextWatcher on every edit, including clears, so the presenter also
     * receives the empty query.
     */
    @OnTextChanged(value = R.id.searchEditText, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onSearchTextChanged(CharSequence s) {
        searchGamesPresenter.onSearchQueryChanged(s.toString());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_games);
        // Must come before any use of rootLayout, searchEditText or gamesRecyclerView, which stay
        // null until bound.
        unbinder = ButterKnife.bind(this);

        imageProvider = new GlideImageProvider(this);

        // Rejects input containing surrogate characters (e.g. emoji).
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // If any char in the inserted range is a surrogate, the whole insertion is
                // replaced with nothing; returning null accepts it unchanged. Pasting "a" together
                // with an emoji drops both, because the emoji takes two surrogate chars.
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE) {
                        return "";
                    }
                }
                return null;
            }
        };
        searchEditText.setFilters(new InputFilter[]{filter});

        // Clears the text when the right-hand (close) drawable is tapped.
        searchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of the compound drawables is the right-hand one, which is present
                    // only while showCloseIcon(true) is in effect.
                    Drawable drawableRight = searchEditText.getCompoundDrawables()[2];
                    // A release counts as a tap on the icon when its raw X is at or beyond the
                    // right edge minus the drawable width; with a right edge of 1000 and a width
                    // of 48, that means X of 952 or more.
                    if (drawableRight != null && event.getRawX() >= (searchEditText.getRight() - drawableRight
                            .getBounds().width())) {
                        // Clearing fires onSearchTextChanged with an empty query, which hides the
                        // icon and clears the results; returning true consumes the release.
                        searchEditText.setText(null);
                        return true;
                    }
                }
                return false;
            }
        });

        searchGamesAdapter = new SearchGamesAdapter(LayoutInflater.from(this), imageProvider);
        searchGamesAdapter.setCallback(new SearchGamesAdapter.Callback() {
            @Override
            public void onResultClicked(@NonNull HomeGame game) {
                searchGamesPresenter.onGamePlayRequested(game);
            }

            @Override
            public void onShareMenuItemClicked(@NonNull HomeGame game) {
                searchGamesPresenter.onShareRequested(game);
            }
        });

        gamesRecyclerView.setAdapter(searchGamesAdapter);
        gamesRecyclerView.addItemDecoration(new SearchGamesItemDecoration(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        gamesRecyclerView.setLayoutManager(layoutManager);

        // Created last because start() immediately calls showCloseIcon and displaySearchResults,
        // which need searchEditText and searchGamesAdapter.
        searchGamesPresenter = new SearchGamesPresenterImpl(this);
        searchGamesPresenter.initialize();
        searchGamesPresenter.start();
    }

    public void showSnackbar(@NonNull String message) {
        // Kept in a field so hideSnackbar can check it; it stays on screen until dismissed, here
        // through its OK action.
        snackbar = SnackbarUtils.makeIndefinite(rootLayout, message);
        snackbar.setAction("OK", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSnackbar();
            }
        });
        snackbar.show();
    }

    public void hideSnackbar() {
        // snackbar is null until showSnackbar is first called.
        if (snackbar != null && snackbar.isShownOrQueued()) {
            snackbar.dismiss();
        }
    }

    @Override
    public void showCloseIcon(boolean shouldShow) {
        // The magnifying glass always stays on the left; 0 leaves the right slot empty, which also
        // turns off tap-to-clear in onTouch.
        searchEditText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_magnifying_glass, 0,
                shouldShow ? R.drawable.icon_cancel : 0, 0);
    }

    @Override
    public void displaySearchResults(@Nullable String message, @Nullable List<HomeGame> searchedGameList) {
        searchGamesAdapter.updateDataSet(message, searchedGameList);
    }

    @Override
    public void navigateToGame(@NonNull HomeGame game) {
        Intent intent = new Intent(this, PlayGameActivity.class);

        Bundle extras = PlayGameActivity.generateExtras(PlayGameActivity.EXTRA_SOURCE_SEARCH_GAMES, game.getCode());
        // Contains the extras to be passed to PlayGameActivity.
        intent.putExtras(extras);

        // onActivityResult matches request code 1 to pick up errors from the game screen.
        startActivityForResult(intent, 1);
    }

    @Override
    public void navigateToShareGame(@NonNull HomeGame game) {
        Intent shareGameIntent = ShareUtils.createShareGameIntent(this, game.getCode(), game.getName());
        startActivity(shareGameIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 with a non-empty error message shows a Snackbar; any other code,
        // missing data or an empty message is ignored.
        if (requestCode == 1) {
            switch (resultCode) {
                case 2:
                    if (data == null) {
                        return;
                    }

                    String errorMessage = data.getStringExtra(PlayGameView.EXTRA_ERROR_MESSAGE);
                    if (TextUtils.isEmpty(errorMessage)) {
                        return;
                    }

                    showSnackbar(errorMessage);
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        // The presenter is stopped only when the activity is finishing, not when it is merely
        // hidden.
        if (isFinishing()) {
            searchGamesPresenter.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unbinding detaches the text watcher and clears the bound view fields before the image
        // provider and presenter are released.
        unbinder.unbind();
        imageProvider.releaseMemory();
        searchGamesPresenter.release();
        super.onDestroy();
    }
}
