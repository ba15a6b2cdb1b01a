/*
 * Connects the prize rules screen's views to the activity's fields: the toolbar, the prize list,
 * the rule text, the scroll shadow, the card's title, message and image, and the loading overlay.
 * The InnerUnbinder created by bind resolves all eight views from source when it is constructed.
 * Its unbind nulls each of those fields and then its own target, so a further call after one
 * unbind throws.
 */
package co.zalmera.contest.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;
import co.zalmera.widgets.CustomTextView;

public class PrizeRulesActivity$$ViewBinder<T extends co.zalmera.contest.view.PrizeRulesActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.PrizeRulesActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.rvPrizeRule = finder.findRequiredViewAsType(source, R.id.rv_prize_rule, "field 'rvPrizeRule'", RecyclerView.class);
      target.tvPrizeRule = finder.findRequiredViewAsType(source, R.id.tv_prize_rule, "field 'tvPrizeRule'", CustomTextView.class);
      // The shadow is bound as a plain View with no type check, so any view type under that id is
      // accepted.
      target.shadow = finder.findRequiredView(source, R.id.shadow_view, "field 'shadow'");
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.fl_contest_loading, "field 'loadingLayout'", FrameLayout.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_card, "field 'imageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Clearing the fields drops the activity's references to its views once they are no longer
      // needed.
      target.toolbar = null;
      target.rvPrizeRule = null;
      target.tvPrizeRule = null;
      target.shadow = null;
      target.tvTitle = null;
      target.tvMessage = null;
      target.loadingLayout = null;
      target.imageView = null;

      this.target = null;
    }
  }
}
