/*
 * Binds the single name text field of a GameNameViewHolder from the given source and clears it on
 * unbind. bind creates an InnerUnbinder whose constructor does the required lookup. Clearing may
 * run once, because a second call finds no target and throws.
 */
package co.zalmera.contest.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestWinnerAdapter$GameNameViewHolder$$ViewBinder<T extends ContestWinnerAdapter.GameNameViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContestWinnerAdapter.GameNameViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.nameTextView = finder.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameTextView = null;

      this.target = null;
    }
  }
}
