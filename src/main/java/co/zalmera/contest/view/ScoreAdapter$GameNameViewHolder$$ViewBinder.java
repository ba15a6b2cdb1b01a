/*
 * Binds a game-name row holder to its two text views. bind looks up the name and message TextViews
 * in the source and stores them on the holder, and the returned unbinder clears those fields
 * again. Both lookups are required, so a layout missing either id fails at bind time.
 */
package co.zalmera.contest.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ScoreAdapter$GameNameViewHolder$$ViewBinder<T extends ScoreAdapter.GameNameViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ScoreAdapter.GameNameViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.nameTextView = finder.findRequiredViewAsType(source, R.id.textView_name, "field 'nameTextView'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each unbinder clears its holder
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.nameTextView = null;
      target.tvMessage = null;

      this.target = null;
    }
  }
}
