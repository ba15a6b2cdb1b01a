/*
 * Fills the five view fields of a ContestWinnerActivity from the given source by resource id, and
 * clears them again. bind creates an InnerUnbinder whose constructor does all lookups at once and
 * keeps the target. unbind nulls the same fields and drops the target, so it can run only once.
 */
package co.zalmera.contest.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestWinnerActivity$$ViewBinder<T extends ContestWinnerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContestWinnerActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails if the id is absent or the view has another type, and the quoted field
      // name goes into that failure message.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.fl_contest_loading, "field 'loadingLayout'", FrameLayout.class);
      target.contentRecyclerView = finder.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'contentRecyclerView'", RecyclerView.class);
      target.shadow = finder.findRequiredView(source, R.id.shadow_view, "field 'shadow'");
      target.tvWinnerInfo = finder.findRequiredViewAsType(source, R.id.tv_winner_info, "field 'tvWinnerInfo'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second call finds target null and throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.loadingLayout = null;
      target.contentRecyclerView = null;
      target.shadow = null;
      target.tvWinnerInfo = null;

      this.target = null;
    }
  }
}
