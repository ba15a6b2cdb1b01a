/*
 * Connects a ContestTimeActivity to its inflated layout. bind hands the work to InnerUnbinder,
 * whose constructor looks up the toolbar and game-name views and stores them in the activity's
 * package-visible fields. It then attaches a click listener to each of the five duration views,
 * and each listener forwards to the matching on...Click method of the activity. The returned
 * Unbinder keeps those five views so that unbind can detach their listeners and clear both the
 * activity's fields and its own references. unbind may run only once for each binding, and a
 * second call throws.
 */
package co.zalmera.createcontests.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestTimeActivity$$ViewBinder<T extends ContestTimeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Each call builds a fresh InnerUnbinder, so all state for one binding lives in the returned
    // object and not in this binder.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContestTimeActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here as its already-cleared marker.
     */
    protected T target;

    /**
     * Kept only so unbind can remove the listener, since the activity has no field for any of the
     * five duration views.
     */
    private View twoMinsView;

    private View fiveMinsView;

    private View tenMinsView;

    private View fifteenMinsView;

    private View sixtyMinsView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws if the id is absent from the layout or the view is not of
      // the given class; the quoted text names the member in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tvGameName = finder.findRequiredViewAsType(source, R.id.tv_games_name, "field 'tvGameName'", TextView.class);
      twoMinsView = finder.findRequiredView(source, R.id.tv_two_mins, "method 'onTwoClick'");
      // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on a
      // duration normally opens the next screen only once.
      twoMinsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTwoClick();
        }
      });
      fiveMinsView = finder.findRequiredView(source, R.id.tv_five_mins, "method 'onFiveClick'");
      fiveMinsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFiveClick();
        }
      });
      tenMinsView = finder.findRequiredView(source, R.id.tv_ten_mins, "method 'onTenClick'");
      tenMinsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTenClick();
        }
      });
      fifteenMinsView = finder.findRequiredView(source, R.id.tv_fifteen_mins, "method 'onFifteenClick'");
      fifteenMinsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFifteenClick();
        }
      });
      sixtyMinsView = finder.findRequiredView(source, R.id.tv_sixty_mins, "method 'onSixtyClick'");
      sixtyMinsView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSixtyClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Guards against a second unbind, because after the first one target is null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tvGameName = null;

      // Each listener is removed before its view reference is dropped, so the view no longer holds
      // an inner listener that captures the activity.
      twoMinsView.setOnClickListener(null);
      twoMinsView = null;
      fiveMinsView.setOnClickListener(null);
      fiveMinsView = null;
      tenMinsView.setOnClickListener(null);
      tenMinsView = null;
      fifteenMinsView.setOnClickListener(null);
      fifteenMinsView = null;
      sixtyMinsView.setOnClickListener(null);
      sixtyMinsView = null;

      // Cleared last, which makes any later call to unbind throw.
      this.target = null;
    }
  }
}
