/*
 * Fills the toolbar, list, list container and empty-message fields of a NotificationActivity from
 * the given source, and clears them on unbind. bind creates an InnerUnbinder whose constructor
 * performs the lookups and keeps the activity. NotificationActivity stores that unbinder and calls
 * unbind from onDestroy.
 */
package co.zalmera.contest.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NotificationActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each view is required and must match its declared type, or binding fails with a message
      // naming the field.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.content_recycler_view, "field 'recyclerView'", RecyclerView.class);
      target.linearLayout = finder.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
      target.noNotification = finder.findRequiredViewAsType(source, R.id.tv_no_notification, "field 'noNotification'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Guards against a second unbind after the target was dropped.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.recyclerView = null;
      target.linearLayout = null;
      target.noNotification = null;

      this.target = null;
    }
  }
}
