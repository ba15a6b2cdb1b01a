/*
 * Fills the root layout, title, message and time fields of a NotificationViewHolder from the given
 * source, and clears them on unbind. bind creates an InnerUnbinder that looks up the views in its
 * constructor. It keeps the holder until unbind nulls the fields and the holder.
 */
package co.zalmera.contest.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class NotificationAdapter$NotificationViewHolder$$ViewBinder<T extends NotificationAdapter.NotificationViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NotificationAdapter.NotificationViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The view with this id must be a RelativeLayout, or binding fails and names the field.
      target.relativeLayout = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'relativeLayout'", RelativeLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
      target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Only one unbind is allowed; a second one throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.relativeLayout = null;
      target.tvTitle = null;
      target.tvMessage = null;
      target.tvTime = null;

      this.target = null;
    }
  }
}
