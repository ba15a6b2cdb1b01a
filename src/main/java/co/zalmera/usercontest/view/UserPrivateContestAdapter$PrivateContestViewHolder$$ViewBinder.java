/*
 * Connects each view field of a contest card holder to the view with the matching id in the card
 * layout, and later lets the holder drop those references. bind hands the work to an unbinder,
 * whose constructor fills all thirteen fields at once. Its unbind clears the same fields and then
 * forgets the holder, so it can run only once for each bind.
 */
package co.zalmera.usercontest.view;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;
import co.zalmera.R;

/**
 * bind does no lookups itself: the returned unbinder does them while it is built, so every field
 * is set by the time bind returns.
 */
public class UserPrivateContestAdapter$PrivateContestViewHolder$$ViewBinder<T extends UserPrivateContestAdapter.PrivateContestViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends UserPrivateContestAdapter.PrivateContestViewHolder> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required: a view with that id must exist in source and be of the given class,
     * and the quoted field name goes into the error if it is not. A failed lookup stops the
     * constructor, so the fields after it stay unset.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.imgPlayGame = finder.findRequiredViewAsType(source, R.id.imgPlayGame, "field 'imgPlayGame'", ImageView.class);
      target.gameImageView = finder.findRequiredViewAsType(source, R.id.gameImageView, "field 'gameImageView'", ImageView.class);
      target.tvContestStatus = finder.findRequiredViewAsType(source, R.id.tvContestStatus, "field 'tvContestStatus'", TextView.class);
      target.cardContestStatus = finder.findRequiredViewAsType(source, R.id.cardContestStatus, "field 'cardContestStatus'", CardView.class);
      target.tvContestTopScore = finder.findRequiredViewAsType(source, R.id.tvContestTopScore, "field 'tvContestTopScore'", TextView.class);
      target.cardContestTopScore = finder.findRequiredViewAsType(source, R.id.cardContestTopScore, "field 'cardContestTopScore'", CardView.class);
      target.tvContestTimer = finder.findRequiredViewAsType(source, R.id.tvContestTimer, "field 'tvContestTimer'", TextView.class);
      target.tvPlayers = finder.findRequiredViewAsType(source, R.id.tvPlayers, "field 'tvPlayers'", TextView.class);
      target.tvFees = finder.findRequiredViewAsType(source, R.id.tvFees, "field 'tvFees'", TextView.class);
      target.tvTotalPrize = finder.findRequiredViewAsType(source, R.id.tvTotalPrize, "field 'tvTotalPrize'", TextView.class);
      target.llContestLeaderboard = finder.findRequiredViewAsType(source, R.id.llContestLeaderboard, "field 'llContestLeaderboard'", LinearLayout.class);
      target.layoutPrize = finder.findRequiredViewAsType(source, R.id.layoutPrize, "field 'layoutPrize'", LinearLayout.class);
      target.cardContestTimer = finder.findRequiredViewAsType(source, R.id.cardContestTimer, "field 'cardContestTimer'", CardView.class);
    }

    @Override
    public void unbind() {
      // A null target means unbind has already run, so a second call throws instead of quietly
      // doing nothing.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.imgPlayGame = null;
      target.gameImageView = null;
      target.tvContestStatus = null;
      target.cardContestStatus = null;
      target.tvContestTopScore = null;
      target.cardContestTopScore = null;
      target.tvContestTimer = null;
      target.tvPlayers = null;
      target.tvFees = null;
      target.tvTotalPrize = null;
      target.llContestLeaderboard = null;
      target.layoutPrize = null;
      target.cardContestTimer = null;

      // Clearing the holder reference last is what makes the check above fail on any later call.
      this.target = null;
    }
  }
}
