/*
 * Binds the five layout views of ContestDaresActivity into its fields and clears them again. bind
 * passes the work to InnerUnbinder. Its constructor looks up each view by resource id and casts it
 * to the field's type, and its unbind nulls the same fields. The unbinder holds the target only
 * between those two calls.
 */
package co.zalmera.createcontests.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestDaresActivity$$ViewBinder<T extends ContestDaresActivity> implements ViewBinder<T> {

  protected static class InnerUnbinder<T extends ContestDaresActivity> implements Unbinder {

    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      // Each lookup is required, so the screen's layout must contain every one of these ids with
      // the stated view type; the quoted text names the field in the failure message.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tvGameName = finder.findRequiredViewAsType(source, R.id.tv_games_name, "field 'tvGameName'", TextView.class);
      target.tvGameDuration = finder.findRequiredViewAsType(source, R.id.tv_game_duration, "field 'tvGameDuration'", TextView.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_dares, "field 'recyclerView'", RecyclerView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each binding can be released only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tvGameName = null;
      target.tvGameDuration = null;
      target.recyclerView = null;
      target.progressBar = null;

      this.target = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
}
