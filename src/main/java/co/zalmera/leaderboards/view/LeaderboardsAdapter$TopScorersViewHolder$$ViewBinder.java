/*
 * Binds the twelve views of a TopScorersViewHolder (the rank, photo, name and score views for each
 * of three score slots) and releases them on unbind. bind hands the work to InnerUnbinder: its
 * constructor resolves each view by resource id from source and assigns it to the holder. unbind
 * later sets the same twelve fields to null and drops the holder reference. Binding must come
 * before unbinding, and unbind is valid only once per binding.
 */
package co.zalmera.leaderboards.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class LeaderboardsAdapter$TopScorersViewHolder$$ViewBinder<T extends LeaderboardsAdapter.TopScorersViewHolder>
    implements ViewBinder<T> {

  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new LeaderboardsAdapter$TopScorersViewHolder$$ViewBinder.InnerUnbinder<>(target, finder,
        source);
  }

  protected static class InnerUnbinder<T extends LeaderboardsAdapter.TopScorersViewHolder>
      implements Unbinder {
    /**
     * Holds the bound holder until unbind and is null afterwards, which is how a repeated unbind
     * is detected.
     */
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup passes a field description that is used in the failure message; a view missing
      // from the layout, or of another class than the one named, stops binding at that slot.
      target.score1RankTextView = finder.findRequiredViewAsType(source, R.id.score1_rank_text_view,
          "field 'score1RankTextView'", TextView.class);
      target.score1PhotoImageView = finder.findRequiredViewAsType(source, R.id.score1_photo_image_view,
          "field 'score1PhotoImageView'", ImageView.class);
      target.score1NameTextView = finder.findRequiredViewAsType(source, R.id.score1_name_text_view,
          "field 'score1NameTextView'", TextView.class);
      target.score1ScoreTextView = finder.findRequiredViewAsType(source, R.id.score1_score_text_view,
          "field 'score1ScoreTextView'", TextView.class);
      target.score2RankTextView = finder.findRequiredViewAsType(source, R.id.score2_rank_text_view,
          "field 'score2RankTextView'", TextView.class);
      target.score2PhotoImageView = finder.findRequiredViewAsType(source, R.id.score2_photo_image_view,
          "field 'score2PhotoImageView'", ImageView.class);
      target.score2NameTextView = finder.findRequiredViewAsType(source, R.id.score2_name_text_view,
          "field 'score2NameTextView'", TextView.class);
      target.score2ScoreTextView = finder.findRequiredViewAsType(source, R.id.score2_score_text_view,
          "field 'score2ScoreTextView'", TextView.class);
      target.score3RankTextView = finder.findRequiredViewAsType(source, R.id.score3_rank_text_view,
          "field 'score3RankTextView'", TextView.class);
      target.score3PhotoImageView = finder.findRequiredViewAsType(source, R.id.score3_photo_image_view,
          "field 'score3PhotoImageView'", ImageView.class);
      target.score3NameTextView = finder.findRequiredViewAsType(source, R.id.score3_name_text_view,
          "field 'score3NameTextView'", TextView.class);
      target.score3ScoreTextView = finder.findRequiredViewAsType(source, R.id.score3_score_text_view,
          "field 'score3ScoreTextView'", TextView.class);
    }

    @Override  public void unbind() {
      T target = this.target;
      // Throws on a second call rather than silently nulling fields that are already null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field means the holder no longer references its views after unbind, so any
      // later read of them in the holder gets null.
      target.score1RankTextView = null;
      target.score1PhotoImageView = null;
      target.score1NameTextView = null;
      target.score1ScoreTextView = null;
      target.score2RankTextView = null;
      target.score2PhotoImageView = null;
      target.score2NameTextView = null;
      target.score2ScoreTextView = null;
      target.score3RankTextView = null;
      target.score3PhotoImageView = null;
      target.score3NameTextView = null;
      target.score3ScoreTextView = null;

      this.target = null;
    }
  }
}
