/*
 * Binds the four views of one notification card onto the pager adapter object itself, which means
 * the adapter's fields point at whichever card was bound most recently. unbind() nulls those
 * fields and throws if it is called a second time.
 */
package co.zalmera.contest.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestHomeActivity$ViewPagerAdapter$$ViewBinder<T extends co.zalmera.contest.view.ContestHomeActivity.ViewPagerAdapter> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.ContestHomeActivity.ViewPagerAdapter> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so the card layout must contain all four ids or binding fails
      // here.
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'imageView'", ImageView.class);
      target.space = finder.findRequiredView(source, R.id.space, "field 'space'");
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.tvTitle = null;
      target.tvMessage = null;
      target.imageView = null;
      target.space = null;

      // Marks the binding as cleared for the guard above.
      this.target = null;
    }
  }
}
