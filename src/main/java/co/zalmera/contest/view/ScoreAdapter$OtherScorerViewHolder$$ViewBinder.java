/*
 * Attaches a scorer row's rank, photo, name and score views to an OtherScorerViewHolder and later
 * detaches them. bind hands the work to InnerUnbinder, whose constructor does every lookup in one
 * pass and keeps the holder so that unbind can null the same four fields.
 */
package co.zalmera.contest.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ScoreAdapter$OtherScorerViewHolder$$ViewBinder<T extends ScoreAdapter.OtherScorerViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ScoreAdapter.OtherScorerViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required and typed, so a missing id or a view of another class fails here,
      // with the quoted field name in the message.
      target.rankTextView = finder.findRequiredViewAsType(source, R.id.textView_rank, "field 'rankTextView'", TextView.class);
      target.photoImageView = finder.findRequiredViewAsType(source, R.id.imageView_photo, "field 'photoImageView'", ImageView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.textView_name, "field 'nameTextView'", TextView.class);
      target.scoreTextView = finder.findRequiredViewAsType(source, R.id.textView_score, "field 'scoreTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rankTextView = null;
      target.photoImageView = null;
      target.nameTextView = null;
      target.scoreTextView = null;

      // Dropping the holder reference releases it and makes the guard above throw on a repeated
      // unbind.
      this.target = null;
    }
  }
}
