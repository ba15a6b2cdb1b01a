/*
 * Looks up the profile image, name text and selection checkbox in an invite row and stores them in
 * the InviteFriendsViewHolder's fields. unbind nulls the same three fields and then target, so a
 * second call hits the null check and throws.
 */
package co.zalmera.createcontests.view;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestInviteFriendsAdapter$InviteFriendsViewHolder$$ViewBinder<T extends ContestInviteFriendsAdapter.InviteFriendsViewHolder> implements ViewBinder<T> {

  protected static class InnerUnbinder<T extends ContestInviteFriendsAdapter.InviteFriendsViewHolder> implements Unbinder {

    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;
      target.ivProfile = finder.findRequiredViewAsType(source, R.id.iv_profile, "field 'ivProfile'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      // The adapter listens on this checkbox to track which friends are selected.
      target.cbFriendSelect = finder.findRequiredViewAsType(source, R.id.cb_friend_select, "field 'cbFriendSelect'", CheckBox.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivProfile = null;
      target.tvName = null;
      target.cbFriendSelect = null;

      this.target = null;
    }
  }

  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Returns an unbinder whose constructor has already done all three lookups.
    return new InnerUnbinder<>(target, finder, source);
  }
}
