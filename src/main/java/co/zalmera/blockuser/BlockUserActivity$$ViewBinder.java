/*
 * Connects the two buttons of BlockUserActivity's layout to its click methods. bind creates an
 * InnerUnbinder, whose constructor looks up each required view, keeps it, and attaches a listener
 * that forwards the tap to the target. unbind detaches both listeners and drops every reference,
 * and it may be called only once.
 */
package co.zalmera.blockuser;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class BlockUserActivity$$ViewBinder<T extends BlockUserActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends BlockUserActivity> implements Unbinder {
    protected T target;

    /**
     * Keeps the button_new_game view so that unbind can detach its listener.
     */
    private View view2131296529;

    private View view2131296491;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails if the id is missing; the string names the bound method for that
      // error message.
      view = finder.findRequiredView(source, R.id.button_new_game, "method 'onNewGameClicked'");
      view2131296529 = view;
      // The debouncing listener lets a rapid double tap fire the method only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNewGameClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.button_leaderboards, "method 'onLeaderboardsClicked'");
      view2131296491 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeaderboardsClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // The second call to unbind throws, because target is set to null at the end of the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131296529.setOnClickListener(null);
      view2131296529 = null;
      view2131296491.setOnClickListener(null);
      view2131296491 = null;

      target = null;
    }
  }
}
