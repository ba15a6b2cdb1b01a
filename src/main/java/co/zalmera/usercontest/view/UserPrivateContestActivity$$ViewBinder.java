/*
 * Wires the contest RecyclerView into the private contest activity's field and clears it again.
 * bind finds the required view by id in the source, and the returned unbinder nulls that field and
 * its own target reference.
 */
package co.zalmera.usercontest.view;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import co.zalmera.R;

public class UserPrivateContestActivity$$ViewBinder<T extends UserPrivateContestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserPrivateContestActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rvContest = finder.findRequiredViewAsType(source, R.id.rv_contest, "field 'rvContest'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a repeat call fails here instead of
      // quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rvContest = null;

      this.target = null;
    }
  }
}
