/*
 * Binds an OtherScorerViewHolder's four views by id and later releases them. bind creates an
 * InnerUnbinder whose constructor looks up the rank, photo, name and score views in source and
 * stores them on the holder; unbind nulls them again and can run only once per binding.
 */
package co.zalmera.leaderboards.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class LeaderboardsAdapter$OtherScorerViewHolder$$ViewBinder<T extends LeaderboardsAdapter.OtherScorerViewHolder>
    implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Lookup happens eagerly in the constructor, so a missing or mistyped view fails here rather
    // than at first use.
    return new LeaderboardsAdapter$OtherScorerViewHolder$$ViewBinder.InnerUnbinder<>(target, finder,
        source);
  }

  protected static class InnerUnbinder<T extends LeaderboardsAdapter.OtherScorerViewHolder>
      implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rankTextView = finder.findRequiredViewAsType(source, R.id.rank_text_view,
          "field 'rankTextView'", TextView.class);
      target.photoImageView = finder.findRequiredViewAsType(source, R.id.photo_image_view,
          "field 'photoImageView'", ImageView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.name_text_view,
          "field 'nameTextView'", TextView.class);
      target.scoreTextView = finder.findRequiredViewAsType(source, R.id.score_text_view,
          "field 'scoreTextView'", TextView.class);
    }

    @Override  public void unbind() {
      T target = this.target;
      // A second unbind on the same instance throws, because target was cleared at the end of the
      // first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rankTextView = null;
      target.photoImageView = null;
      target.nameTextView = null;
      target.scoreTextView = null;

      this.target = null;
    }
  }
}
