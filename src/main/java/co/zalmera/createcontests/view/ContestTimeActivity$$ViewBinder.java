package co.zalmera.createcontests.view;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

/**
 * Binds ContestTimeActivity's views and click handlers by id. Every view is required, so a layout
 * missing one fails at bind time rather than later.
 */
public class ContestTimeActivity$$ViewBinder<T extends ContestTimeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContestTimeActivity> implements Unbinder {
    protected T target;

    /**
     * Click target views are kept so unbind() can detach their listeners.
     */
    private View view2131296722;

    private View view2131296697;

    private View view2131296718;

    private View view2131296696;

    private View view2131296716;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.tvGameName = finder.findRequiredViewAsType(source, R.id.tv_games_name, "field 'tvGameName'", TextView.class);
      view2131296722 = finder.findRequiredView(source, R.id.tv_two_mins, "method 'onTwoClick'");
      // The debouncing listener drops clicks that arrive before the previous one is handled, so a
      // quick double tap does not open two ContestDaresActivity screens.
      view2131296722.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTwoClick();
        }
      });
      view2131296697 = finder.findRequiredView(source, R.id.tv_five_mins, "method 'onFiveClick'");
      view2131296697.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFiveClick();
        }
      });
      view2131296718 = finder.findRequiredView(source, R.id.tv_ten_mins, "method 'onTenClick'");
      view2131296718.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onTenClick();
        }
      });
      view2131296696 = finder.findRequiredView(source, R.id.tv_fifteen_mins, "method 'onFifteenClick'");
      view2131296696.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onFifteenClick();
        }
      });
      view2131296716 = finder.findRequiredView(source, R.id.tv_sixty_mins, "method 'onSixtyClick'");
      view2131296716.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onSixtyClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // unbind() works only once; a second call throws instead of touching views already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.tvGameName = null;

      // Removing each listener drops the view's reference to the activity, so views no longer keep
      // a destroyed activity reachable.
      view2131296722.setOnClickListener(null);
      view2131296722 = null;
      view2131296697.setOnClickListener(null);
      view2131296697 = null;
      view2131296718.setOnClickListener(null);
      view2131296718 = null;
      view2131296696.setOnClickListener(null);
      view2131296696 = null;
      view2131296716.setOnClickListener(null);
      view2131296716 = null;

      this.target = null;
    }
  }
}
