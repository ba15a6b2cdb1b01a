/*
 * Binds a ContestWinActivity's four display views and sends taps on tv_share to its onShareClicked
 * handler. The InnerUnbinder constructor does every lookup at once and keeps the share view so
 * unbind can detach its listener. unbind nulls the activity's fields and works only once.
 */
package co.zalmera.contest.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestWinActivity$$ViewBinder<T extends co.zalmera.contest.view.ContestWinActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ContestWinActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.ContestWinActivity> implements Unbinder {
    protected T target;

    /**
     * tv_share has no activity field, so this is the only handle unbind has for removing its
     * listener.
     */
    private View view2131296629;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.amountTextView = finder.findRequiredViewAsType(source, R.id.tv_win_amount, "field 'amountTextView'", TextView.class);
      target.reasonTextView = finder.findRequiredViewAsType(source, R.id.tv_win_reason, "field 'reasonTextView'", TextView.class);
      target.messageTextView = finder.findRequiredViewAsType(source, R.id.tv_win_message, "field 'messageTextView'", TextView.class);
      target.graphicImageView = finder.findRequiredViewAsType(source, R.id.iv_graphic, "field 'graphicImageView'", ImageView.class);
      // The lookup throws if tv_share is missing from the layout; the description names the
      // handler it was bound for.
      view = finder.findRequiredView(source, R.id.tv_share, "method 'onShareClicked'");
      view2131296629 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onShareClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A cleared target marks a finished unbind. A second call throws instead of failing on the
      // null share view.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.amountTextView = null;
      target.reasonTextView = null;
      target.messageTextView = null;
      target.graphicImageView = null;

      view2131296629.setOnClickListener(null);
      view2131296629 = null;

      this.target = null;
    }
  }
}
