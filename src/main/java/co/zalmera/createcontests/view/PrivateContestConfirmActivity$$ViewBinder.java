/*
 * Connects a PrivateContestConfirmActivity to its layout. InnerUnbinder's constructor fills the
 * activity's game image, name, duration and dare views. It also attaches a click listener to the
 * confirm button that calls onConifrmContestClicked. unbind may run once; it detaches that
 * listener and clears the activity's fields and its own references.
 */
package co.zalmera.createcontests.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PrivateContestConfirmActivity$$ViewBinder<T extends PrivateContestConfirmActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivateContestConfirmActivity> implements Unbinder {
    protected T target;

    /**
     * Held only for unbind, because the activity has no field for the confirm button.
     */
    private View confirmContestView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if its id is missing or the view has another type, so a layout without
      // these views fails at bind time instead of later.
      target.ivGame = finder.findRequiredViewAsType(source, R.id.iv_game, "field 'ivGame'", ImageView.class);
      target.tvGameName = finder.findRequiredViewAsType(source, R.id.tv_games_name, "field 'tvGameName'", TextView.class);
      target.tvGameDuration = finder.findRequiredViewAsType(source, R.id.tv_game_duration, "field 'tvGameDuration'", TextView.class);
      target.tvGameDare = finder.findRequiredViewAsType(source, R.id.tv_game_dare, "field 'tvGameDare'", TextView.class);
      confirmContestView = finder.findRequiredView(source, R.id.btn_confirm_contest, "method 'onConifrmContestClicked'");
      // Debouncing limits rapid repeat taps, each of which would otherwise start another create
      // request.
      confirmContestView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onConifrmContestClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target doubles as the bound flag, and null means unbind has already run.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ivGame = null;
      target.tvGameName = null;
      target.tvGameDuration = null;
      target.tvGameDare = null;

      confirmContestView.setOnClickListener(null);
      confirmContestView = null;

      this.target = null;
    }
  }
}
