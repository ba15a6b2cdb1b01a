/*
 * Wires the top-three block of the scores list: twelve view fields on a TopScorersViewHolder, four
 * per place (rank, photo, name, score), are looked up from the source and later nulled. bind only
 * constructs InnerUnbinder, which does all lookups at once and holds the target until unbind. Both
 * the constructor and unbind go place by place in the same order, so a view added for a place
 * needs a matching line in each.
 */
package co.zalmera.contest.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ScoreAdapter$TopScorersViewHolder$$ViewBinder<T extends ScoreAdapter.TopScorersViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target between bind and unbind; null means the bindings are already cleared.
   */
  protected static class InnerUnbinder<T extends ScoreAdapter.TopScorersViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Views for place 1. The ids for places 2 and 3 differ only by that digit. A missing id
      // throws before the later lookups run, so the fields assigned before it stay set on the
      // holder.
      target.score1RankTextView = finder.findRequiredViewAsType(source, R.id.textView_score_1_rank, "field 'score1RankTextView'", TextView.class);
      target.score1PhotoImageView = finder.findRequiredViewAsType(source, R.id.imageView_score_1_photo, "field 'score1PhotoImageView'", ImageView.class);
      target.score1NameTextView = finder.findRequiredViewAsType(source, R.id.textView_score_1_name, "field 'score1NameTextView'", TextView.class);
      target.score1ScoreTextView = finder.findRequiredViewAsType(source, R.id.textView_score_1_score, "field 'score1ScoreTextView'", TextView.class);
      target.score2RankTextView = finder.findRequiredViewAsType(source, R.id.textView_score_2_rank, "field 'score2RankTextView'", TextView.class);
      target.score2PhotoImageView = finder.findRequiredViewAsType(source, R.id.imageView_score_2_photo, "field 'score2PhotoImageView'", ImageView.class);
      target.score2NameTextView = finder.findRequiredViewAsType(source, R.id.textView_score_2_name, "field 'score2NameTextView'", TextView.class);
      target.score2ScoreTextView = finder.findRequiredViewAsType(source, R.id.textView_score_2_score, "field 'score2ScoreTextView'", TextView.class);
      target.score3RankTextView = finder.findRequiredViewAsType(source, R.id.textView_score_3_rank, "field 'score3RankTextView'", TextView.class);
      target.score3PhotoImageView = finder.findRequiredViewAsType(source, R.id.imageView_score_3_photo, "field 'score3PhotoImageView'", ImageView.class);
      target.score3NameTextView = finder.findRequiredViewAsType(source, R.id.textView_score_3_name, "field 'score3NameTextView'", TextView.class);
      target.score3ScoreTextView = finder.findRequiredViewAsType(source, R.id.textView_score_3_score, "field 'score3ScoreTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Calling unbind twice throws here, so each unbinder clears its holder only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every field means the holder no longer refers to the inflated views, so they can
      // be collected if nothing else holds them.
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
