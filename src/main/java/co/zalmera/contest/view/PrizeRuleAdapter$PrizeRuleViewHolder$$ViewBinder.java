/*
 * Binds the name and amount text views of one prize row into a PrizeRuleViewHolder's fields. The
 * InnerUnbinder built by bind resolves both views inside source when it is constructed. Its unbind
 * nulls them and its target, so a repeated unbind throws rather than running twice.
 */
package co.zalmera.contest.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PrizeRuleAdapter$PrizeRuleViewHolder$$ViewBinder<T extends co.zalmera.contest.view.PrizeRuleAdapter.PrizeRuleViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.PrizeRuleAdapter.PrizeRuleViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // These lookups are required: a row layout missing either id, or holding another view type
      // under it, fails here instead of leaving a null field.
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_prize_name, "field 'tvName'", TextView.class);
      target.tvAmount = finder.findRequiredViewAsType(source, R.id.tv_prize_amount, "field 'tvAmount'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvName = null;
      target.tvAmount = null;

      this.target = null;
    }
  }
}
