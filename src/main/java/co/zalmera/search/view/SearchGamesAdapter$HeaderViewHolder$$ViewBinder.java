/*
 * Connects the search header holder's messageTextView to the tv_search view found in source, and
 * clears that field again on unbind.
 */
package co.zalmera.search.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

// Generated code from Butter Knife. Do not modify!
public class SearchGamesAdapter$HeaderViewHolder$$ViewBinder<T extends SearchGamesAdapter.HeaderViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchGamesAdapter.HeaderViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Throws if tv_search is missing or is not a TextView; the quoted field name is only used in
      // that error message.
      target.messageTextView = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'messageTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.messageTextView = null;

      this.target = null;
    }
  }
}
