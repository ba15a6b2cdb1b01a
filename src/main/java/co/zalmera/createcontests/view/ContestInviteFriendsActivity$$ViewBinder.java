/*
 * Binds the toolbar and friend list of ContestInviteFriendsActivity and routes clicks on
 * btn_invite to its onInviteClicked. The InnerUnbinder keeps the button so that unbind can remove
 * the click listener as well as null the two fields.
 */
package co.zalmera.createcontests.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestInviteFriendsActivity$$ViewBinder<T extends ContestInviteFriendsActivity> implements ViewBinder<T> {

  protected static class InnerUnbinder<T extends ContestInviteFriendsActivity> implements Unbinder {

    protected T target;

    /**
     * Held only so unbind can detach the listener; the activity has no field for this button.
     */
    private View inviteView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_friends, "field 'recyclerView'", RecyclerView.class);
      inviteView = finder.findRequiredView(source, R.id.btn_invite, "method 'onInviteClicked'");
      // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
      // quick double tap calls onInviteClicked only once.
      inviteView.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.onInviteClicked();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.recyclerView = null;

      // Clearing the listener drops the button's reference to target through the anonymous
      // listener.
      inviteView.setOnClickListener(null);
      inviteView = null;

      this.target = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }
}
