/*
 * Looks up the tv_dare text view in a dare row and stores it in the holder's tvDare field; the
 * returned InnerUnbinder keeps the holder until unbind nulls that field.
 */
package co.zalmera.createcontests.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestDaresAdapter$ContestDaresViewHolder$$ViewBinder<T extends ContestDaresAdapter.ContestDaresViewHolder> implements ViewBinder<T> {

  protected static class InnerUnbinder<T extends ContestDaresAdapter.ContestDaresViewHolder> implements Unbinder {

    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.tvDare = finder.findRequiredViewAsType(source, R.id.tv_dare, "field 'tvDare'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice throws, because the first call cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvDare = null;

      this.target = null;
    }
  }

  /**
   * Each call builds a fresh unbinder, and its constructor does the lookup at once.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
}
