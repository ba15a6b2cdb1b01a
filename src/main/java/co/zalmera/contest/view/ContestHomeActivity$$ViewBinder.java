/*
 * Connects the contest home activity to its layout through ButterKnife. bind() builds an
 * InnerUnbinder, and its constructor does all the work. It looks up each required view in the
 * source, casts it into the matching field on the target activity, and attaches a debouncing click
 * listener that forwards to one of the activity's handler methods. The unbinder keeps its own
 * reference to each view that got a listener, so unbind() can detach the listeners later. bind()
 * must run before any bound field or handler is used, and unbind() is valid only once per binding;
 * a second call throws.
 */
package co.zalmera.contest.view;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import co.zalmera.R;

import com.rd.PageIndicatorView;

/**
 * ButterKnife uses this type to bind ContestHomeActivity. The generic bound lets it bind a
 * subclass of the activity as well.
 */
public class ContestHomeActivity$$ViewBinder<T extends co.zalmera.contest.view.ContestHomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The constructor finishes every lookup and listener, so the unbinder returned here already
    // holds the complete binding.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds one live binding. Setting target to null marks the binding as cleared, and unbind()
   * checks that marker.
   */
  protected static class InnerUnbinder<T extends co.zalmera.contest.view.ContestHomeActivity> implements Unbinder {
    protected T target;

    /**
     * Each of these fields keeps a view that received a click listener. unbind() can then reach
     * that view to remove the listener, even though most of these views are not stored on the
     * target.
     */
    private View view2131296560;

    private View view2131296559;

    private View view2131296701;

    private View view2131296712;

    private View view2131296702;

    private View view2131296704;

    private View view2131296529;

    private View view2131296491;

    private View view2131296286;

    private View view2131296483;

    private View view2131296482;

    private View view2131296314;

    private View view2131296485;

    /**
     * Any id missing from source, or a view of the wrong type, makes the Finder fail here, so the
     * layout must contain every id named below. The quoted descriptions only name the field or
     * method for that failure message.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // This local is reused for each clickable view: it is found, kept in its own field, then
      // given a listener.
      View view;
      target.loginPrizeAmountTextView = finder.findRequiredViewAsType(source, R.id.tv_login_prize_amount_text_view, "field 'loginPrizeAmountTextView'", TextView.class);
      target.totalPrizeAmountLayout = finder.findRequiredViewAsType(source, R.id.ll_contest_total_prize_amount, "field 'totalPrizeAmountLayout'", LinearLayout.class);
      target.totalPrizeAmountTextView = finder.findRequiredViewAsType(source, R.id.tv_total_prize_amount, "field 'totalPrizeAmountTextView'", TextView.class);
      target.loginLayout = finder.findRequiredViewAsType(source, R.id.ll_login_layout, "field 'loginLayout'", LinearLayout.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.fl_contest_loading, "field 'loadingLayout'", FrameLayout.class);
      target.contestsRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_contest_view, "field 'contestsRecyclerView'", RecyclerView.class);
      target.bottomBarLayout = finder.findRequiredViewAsType(source, R.id.bottom_navigation_layout, "field 'bottomBarLayout'", LinearLayout.class);
      target.containerCardNotification = finder.findRequiredViewAsType(source, R.id.container_card_notification, "field 'containerCardNotification'", AutoScrollViewPager.class);
      target.pageIndicatorView = finder.findRequiredViewAsType(source, R.id.pageIndicatorView, "field 'pageIndicatorView'", PageIndicatorView.class);
      target.ivContestIcon = finder.findRequiredViewAsType(source, R.id.iv_contest_icon, "field 'ivContestIcon'", ImageView.class);
      target.tvContestText = finder.findRequiredViewAsType(source, R.id.tv_contest_text, "field 'tvContestText'", TextView.class);
      target.offlineLayout = finder.findRequiredViewAsType(source, R.id.fl_contest_offline, "field 'offlineLayout'", FrameLayout.class);
      // This view is both a bound field and a click target. It is found once untyped, cast into
      // contestLayout, and kept for listener removal, so no second lookup is needed.
      view = finder.findRequiredView(source, R.id.fl_contest_view, "field 'contestLayout' and method 'onContestLayoutClicked'");
      target.contestLayout = finder.castView(view, R.id.fl_contest_view, "field 'contestLayout'");
      view2131296560 = view;
      // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
      // fast double tap does not run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContestLayoutClicked();
        }
      });
      target.nestedScrollView = finder.findRequiredViewAsType(source, R.id.view_contest_nested_scrollview, "field 'nestedScrollView'", NestedScrollView.class);
      target.contestCardView = finder.findRequiredViewAsType(source, R.id.card_view, "field 'contestCardView'", CardView.class);
      target.linkPopupLayout = finder.findRequiredViewAsType(source, R.id.fl_link_contest_popup_layout, "field 'linkPopupLayout'", FrameLayout.class);
      target.tvLoginTitle = finder.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
      target.tvLoginMessageStart = finder.findRequiredViewAsType(source, R.id.tv_login_message_start, "field 'tvLoginMessageStart'", TextView.class);
      target.tvLoginMessageEnd = finder.findRequiredViewAsType(source, R.id.tv_login_message_end, "field 'tvLoginMessageEnd'", TextView.class);
      target.tvLinkAccountTitle = finder.findRequiredViewAsType(source, R.id.tv_link_account_title, "field 'tvLinkAccountTitle'", TextView.class);
      // Views bound only for their click get no field on the target. The anonymous listener
      // reaches the activity through the final target parameter.
      view = finder.findRequiredView(source, R.id.tv_contest_popup_later, "method 'onPopupLaterClicked'");
      view2131296701 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPopupLaterClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_contest_popup_ok, "method 'onPopupOkClicked'");
      view2131296712 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onPopupOkClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_contest_close, "method 'onContestCloseClicked'");
      view2131296559 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onContestCloseClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_link_account, "method 'onLinkAccountClicked'");
      view2131296702 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLinkAccountClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.tv_link_fb_account, "method 'onLinkFBAccountClicked'");
      view2131296704 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLinkFBAccountClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_contest_new_game, "method 'onNewGameClicked'");
      view2131296529 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNewGameClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_contest_leaderboards, "method 'onLeaderboardsClicked'");
      view2131296491 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onLeaderboardsClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.btn_add_phone, "method 'onAddPhoneClicked'");
      view2131296286 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddPhoneClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_contest_notification, "method 'onNotificationClick'");
      view2131296483 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNotificationClick();
        }
      });
      view = finder.findRequiredView(source, R.id.iv_contest_more_menu, "method 'onMoreClicked'");
      view2131296482 = view;
      // This is the only handler that receives the clicked view. The activity uses that view as
      // the anchor for its popup menu.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMoreClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bottom_menu_create_contest_layout, "method 'onCreateContestClicked'");
      view2131296314 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCreateContestClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ll_view_user_contest, "method 'onUserContestClicked'");
      view2131296485 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onUserContestClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // Copies the field into a local so the null check and the clearing below work on the same
      // reference.
      T target = this.target;
      // A second unbind() arrives after this.target has been nulled and stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling the target's fields drops the activity's references to views from the layout being
      // torn down.
      target.loginPrizeAmountTextView = null;
      target.totalPrizeAmountLayout = null;
      target.totalPrizeAmountTextView = null;
      target.loginLayout = null;
      target.loadingLayout = null;
      target.contestsRecyclerView = null;
      target.bottomBarLayout = null;
      target.containerCardNotification = null;
      target.pageIndicatorView = null;
      target.ivContestIcon = null;
      target.tvContestText = null;
      target.offlineLayout = null;
      target.contestLayout = null;
      target.nestedScrollView = null;
      target.contestCardView = null;
      target.linkPopupLayout = null;
      target.tvLoginTitle = null;
      target.tvLoginMessageStart = null;
      target.tvLoginMessageEnd = null;
      target.tvLinkAccountTitle = null;

      // Each listener is removed before its reference is dropped. Each anonymous listener holds
      // the target, so leaving it attached would keep the activity reachable through the view.
      view2131296560.setOnClickListener(null);
      view2131296560 = null;
      view2131296701.setOnClickListener(null);
      view2131296701 = null;
      view2131296712.setOnClickListener(null);
      view2131296712 = null;
      view2131296559.setOnClickListener(null);
      view2131296559 = null;
      view2131296702.setOnClickListener(null);
      view2131296702 = null;
      view2131296704.setOnClickListener(null);
      view2131296704 = null;
      view2131296529.setOnClickListener(null);
      view2131296529 = null;
      view2131296491.setOnClickListener(null);
      view2131296491 = null;
      view2131296286.setOnClickListener(null);
      view2131296286 = null;
      view2131296483.setOnClickListener(null);
      view2131296483 = null;
      view2131296482.setOnClickListener(null);
      view2131296482 = null;
      view2131296314.setOnClickListener(null);
      view2131296314 = null;
      view2131296485.setOnClickListener(null);
      view2131296485 = null;

      // Cleared last, so the guard at the top rejects any later call.
      this.target = null;
    }
  }
}
