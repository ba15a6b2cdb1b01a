/*
 * Fills a RecentGamesViewHolder's image and title fields from its row view, requiring both ids to
 * be present with the right types. It returns an Unbinder that clears the two fields once and
 * throws if asked again. No listeners are attached here, so unbinding only clears references.
 */
package co.zalmera.createcontests.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PrivateContestRecentGamesAdapter$RecentGamesViewHolder$$ViewBinder<T extends PrivateContestRecentGamesAdapter.RecentGamesViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivateContestRecentGamesAdapter.RecentGamesViewHolder> implements Unbinder {
    protected T target;

    /**
     * source is the row's item view, which the holder passes in its constructor.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.gameImageView = finder.findRequiredViewAsType(source, R.id.iv_game_image, "field 'gameImageView'", ImageView.class);
      target.gameTitle = finder.findRequiredViewAsType(source, R.id.tv_game_title, "field 'gameTitle'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means this binding was already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gameImageView = null;
      target.gameTitle = null;

      this.target = null;
    }
  }
}
