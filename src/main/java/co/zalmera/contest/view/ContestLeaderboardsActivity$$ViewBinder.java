/*
 * Connects a ContestLeaderboardsActivity to the views in its layout and sends taps on three views
 * to the activity's handler methods. bind creates an InnerUnbinder, and its constructor does every
 * lookup at once, writing each view straight into the activity's fields. This means the activity's
 * layout must already be set when bind runs. The unbinder keeps the target and the three clickable
 * views so unbind can null the fields and detach the listeners. unbind works only once.
 */
package co.zalmera.contest.view;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestLeaderboardsActivity$$ViewBinder<T extends co.zalmera.contest.view.ContestLeaderboardsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new ContestLeaderboardsActivity$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends co.zalmera.contest.view.ContestLeaderboardsActivity> implements Unbinder {
    protected T target;

    /**
     * The clickable views are kept here because unbind must reach all three to remove their
     * listeners, and tv_invite has no activity field.
     */
    private View view2131296473;

    private View view2131296456;

    private View view2131296640;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws an exception naming the field when the id is missing from the
      // layout. A layout edit that drops one of these ids therefore breaks binding on open.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.view_loading, "field 'loadingLayout'", FrameLayout.class);
      target.contentRecyclerView = finder.findRequiredViewAsType(source, R.id.list_scores, "field 'contentRecyclerView'", RecyclerView.class);
      target.shadow = finder.findRequiredView(source, R.id.view_shadow, "field 'shadow'");
      // tv_global is looked up once and serves as both the tvGlobal field and the click source.
      // castView checks that it is a TextView before assigning it.
      view = finder.findRequiredView(source, R.id.tv_global, "field 'tvGlobal' and method 'onGlobalClicked'");
      target.tvGlobal = (TextView) finder.castView(view, R.id.tv_global, "field 'tvGlobal'");
      view2131296456 = view;
      // The debouncing listener drops taps that arrive before the main thread re-enables clicks,
      // so one double tap runs onGlobalClicked only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onGlobalClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_social, "field 'tvSocial' and method 'onSocialClicked'");
      target.tvSocial = (TextView) finder.castView(view, R.id.tv_social, "field 'tvSocial'");
      view2131296640 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSocialClicked();
        }
      });
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.tv_game_name, "field 'nameTextView'", TextView.class);
      target.toolbarLayout = finder.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", CollapsingToolbarLayout.class);
      target.emptyLayout = finder.findRequiredViewAsType(source, R.id.view_empty, "field 'emptyLayout'", RelativeLayout.class);
      target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
      target.tvMessage = finder.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_card, "field 'imageView'", ImageView.class);
      // tv_invite only triggers onInviteClicked, so view2131296473 is the only reference to it.
      view = finder.findRequiredView(source, R.id.tv_invite, "method 'onInviteClicked'");
      view2131296473 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onInviteClicked();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run. Throwing here stops a second call from
      // reaching the now-null view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.loadingLayout = null;
      target.contentRecyclerView = null;
      target.shadow = null;
      target.tvGlobal = null;
      target.tvSocial = null;
      target.nameTextView = null;
      target.toolbarLayout = null;
      target.emptyLayout = null;
      target.tvTitle = null;
      target.tvMessage = null;
      target.imageView = null;

      // Listeners are detached before the references are dropped, so the views no longer hold
      // listeners that capture the target.
      view2131296456.setOnClickListener(null);
      view2131296456 = null;
      view2131296640.setOnClickListener(null);
      view2131296640 = null;
      view2131296473.setOnClickListener(null);
      view2131296473 = null;

      this.target = null;
    }
  }
}
