/*
 * Wires the disclosure screen's two text views into the activity's fields and clears them again.
 * bind creates an InnerUnbinder whose constructor looks up both views in source and assigns them.
 * Its unbind nulls those fields and its own target reference, so it can run only once per bind.
 */
package co.zalmera.contest.view;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PaytmDisclosureActivity$$ViewBinder<T extends co.zalmera.contest.view.PaytmDisclosureActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.PaytmDisclosureActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_paytm_title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_paytm_message, "field 'tvMessage'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind lands here because the first one ends by nulling target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvMessage = null;

      this.target = null;
    }
  }
}
