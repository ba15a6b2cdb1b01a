/*
 * Looks up every view a HomeActivity needs, stores each in the activity's field and wires click
 * listeners that call the activity's handler methods. bind does no work itself and returns an
 * InnerUnbinder whose constructor does all lookups, so binding and teardown share one object. The
 * unbinder keeps the target and each clickable view so unbind can null the activity's fields and
 * detach every listener. unbind works once; a second call finds the target cleared and throws
 * IllegalStateException.
 */
package co.zalmera.home.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

/**
 * Entry point the binding library calls with the activity and its view source; the returned
 * Unbinder is what the activity keeps for teardown.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null is the marker that bindings were already
     * cleared.
     */
    protected T target;

    /**
     * One field per view that got a click listener, kept only so unbind can detach it; views bound
     * to fields alone are reached through the target instead.
     */
    private View view2131296621;

    private View view2131296558;

    private View view2131296559;

    private View view2131296560;

    private View view2131296529;

    private View view2131296399;

    private View view2131296491;

    /**
     * Each required lookup fails when its view is missing, and the description string names the
     * field or method for the finder's error report.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.linearLayout = finder.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      // A view that is both a field and a click target is looked up once untyped, cast for the
      // field, kept for unbind, then given its listener.
      view = finder.findRequiredView(source, R.id.search_imageView, "field 'searchImageView' and method 'onSearchClicked'");
      target.searchImageView = (ImageView) finder.castView(view, R.id.search_imageView, "field 'searchImageView'");
      view2131296621 = view;
      // The debouncing base decides whether a click reaches doClick, so a rapid double tap runs
      // the handler once rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSearchClicked();
        }
      });
      target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.home_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.feedRecyclerView = finder.findRequiredViewAsType(source, R.id.home_recyclerView, "field 'feedRecyclerView'", RecyclerView.class);
      target.loadingProgressBar = finder.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'loadingProgressBar'", ProgressBar.class);
      // The cast type must match the activity field's declared type, which here is TextView.
      target.noOfflineGamesImageView = finder.findRequiredViewAsType(source, R.id.noOfflineGames_imageView, "field 'noOfflineGamesImageView'", TextView.class);
      target.contestViewDimLayout = finder.findRequiredViewAsType(source, R.id.game_contest_view_dim_layout, "field 'contestViewDimLayout'", FrameLayout.class);
      view = finder.findRequiredView(source, R.id.contest_layout, "field 'contestLayout' and method 'onContestLayoutClicked'");
      target.contestLayout = (FrameLayout) finder.castView(view, R.id.contest_layout, "field 'contestLayout'");
      view2131296560 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onContestLayoutClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.contest_card_view, "field 'contestCardView' and method 'onContestCardClicked'");
      target.contestCardView = (CardView) finder.castView(view, R.id.contest_card_view, "field 'contestCardView'");
      view2131296558 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onContestCardClicked();
        }
      });
      target.contestMessageTextView = finder.findRequiredViewAsType(source, R.id.contest_message_text_view, "field 'contestMessageTextView'", TextView.class);
      target.ivNewGame = finder.findRequiredViewAsType(source, R.id.iv_new_game, "field 'ivNewGame'", ImageView.class);
      target.tvNewGame = finder.findRequiredViewAsType(source, R.id.tv_new_game, "field 'tvNewGame'", TextView.class);
      target.shadow = finder.findRequiredView(source, R.id.shadow_view, "field 'shadow'");
      // These four views have handlers but no activity field, yet each is still kept so unbind can
      // remove its listener.
      view = finder.findRequiredView(source, R.id.contest_close, "method 'onContestCloseClicked'");
      view2131296559 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onContestCloseClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_new_game, "method 'onNewGameClicked'");
      view2131296529 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onNewGameClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.fav_games_ll, "method 'onFavoriteGamesClicked'");
      view2131296399 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onFavoriteGamesClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.leaderboards_ll, "method 'onLeaderboardsClicked'");
      view2131296491 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onLeaderboardsClicked();
        }
      });
    }

    /**
     * Field references are cleared first, then listeners; after this the activity's bound fields
     * are null and must not be used.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.linearLayout = null;
      target.tvTitle = null;
      target.searchImageView = null;
      target.swipeRefreshLayout = null;
      target.feedRecyclerView = null;
      target.loadingProgressBar = null;
      target.noOfflineGamesImageView = null;
      target.contestViewDimLayout = null;
      target.contestLayout = null;
      target.contestCardView = null;
      target.contestMessageTextView = null;
      target.ivNewGame = null;
      target.tvNewGame = null;
      target.shadow = null;

      // Each anonymous listener captured target, so detaching it drops the view's hold on the
      // activity.
      view2131296621.setOnClickListener(null);
      view2131296621 = null;
      view2131296560.setOnClickListener(null);
      view2131296560 = null;
      view2131296558.setOnClickListener(null);
      view2131296558 = null;
      view2131296559.setOnClickListener(null);
      view2131296559 = null;
      view2131296529.setOnClickListener(null);
      view2131296529 = null;
      view2131296399.setOnClickListener(null);
      view2131296399 = null;
      view2131296491.setOnClickListener(null);
      view2131296491 = null;

      // Cleared last so a repeated unbind trips the guard at the top instead of touching null view
      // fields.
      this.target = null;
    }
  }
}
