/*
 * Fills the rank, photo, name, prize and score views of a WinnerViewHolder from the given source,
 * and clears them again. bind creates an InnerUnbinder whose constructor looks up each view by id
 * at once and keeps the holder. unbind nulls the same five fields and drops the holder.
 */
package co.zalmera.contest.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ContestWinnerAdapter$WinnerViewHolder$$ViewBinder<T extends ContestWinnerAdapter.WinnerViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContestWinnerAdapter.WinnerViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Every lookup is required, so a missing id or a view of another type stops the binding with
      // a failure that names the field.
      target.rankTextView = finder.findRequiredViewAsType(source, R.id.rank_text_view, "field 'rankTextView'", TextView.class);
      target.photoImageView = finder.findRequiredViewAsType(source, R.id.photo_image_view, "field 'photoImageView'", ImageView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
      target.prizeTextView = finder.findRequiredViewAsType(source, R.id.prize_text_view, "field 'prizeTextView'", TextView.class);
      target.scoreTextView = finder.findRequiredViewAsType(source, R.id.score_text_view, "field 'scoreTextView'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Clearing is allowed once; the nulled target makes a second call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rankTextView = null;
      target.photoImageView = null;
      target.nameTextView = null;
      target.prizeTextView = null;
      target.scoreTextView = null;

      this.target = null;
    }
  }
}
