/*
 * Connects a PrivateContestActivity to its layout. InnerUnbinder's constructor fills the
 * activity's toolbar, recent-games container and both recycler views. It then attaches a
 * TextWatcher to the search field that passes the text to onSearchTextChanged after every edit.
 * unbind reverses this once, removing the watcher before clearing all references, and calling it
 * again throws.
 */
package co.zalmera.createcontests.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PrivateContestActivity$$ViewBinder<T extends PrivateContestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivateContestActivity> implements Unbinder {
    protected T target;

    private View searchGameView;

    /**
     * The same watcher instance must be kept, because removeTextChangedListener removes by
     * identity.
     */
    private TextWatcher searchGameTextWatcher;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.layoutRecentGames = finder.findRequiredViewAsType(source, R.id.layout_recent_games, "field 'layoutRecentGames'", LinearLayout.class);
      target.rvRecentGames = finder.findRequiredViewAsType(source, R.id.rv_recent_games, "field 'rvRecentGames'", RecyclerView.class);
      target.rvSearchGames = finder.findRequiredViewAsType(source, R.id.rv_search_games, "field 'rvSearchGames'", RecyclerView.class);
      // Looked up as a plain View and cast to TextView below; a search field of another type would
      // fail at that cast with ClassCastException.
      searchGameView = finder.findRequiredView(source, R.id.et_search_game, "method 'onSearchTextChanged'");
      searchGameTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
          // Only onTextChanged forwards anything, and it passes the whole current text, so the
          // activity sees the full query after each edit rather than just the inserted characters.
          target.onSearchTextChanged(text);
        }

        // The other two callbacks are required by the interface and do nothing.
        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
      };
      ((TextView) searchGameView).addTextChangedListener(searchGameTextWatcher);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.layoutRecentGames = null;
      target.rvRecentGames = null;
      target.rvSearchGames = null;

      ((TextView) searchGameView).removeTextChangedListener(searchGameTextWatcher);
      // Cleared only after the removal above, which still needs this instance.
      searchGameTextWatcher = null;
      searchGameView = null;

      this.target = null;
    }
  }
}
