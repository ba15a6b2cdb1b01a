/*
 * Butter Knife binder for the games feed view holder. On bind it finds the thumbnail image, title
 * text and menu image in the item view and assigns them to the holder's fields. It fails if any of
 * these ids is missing or has the wrong type. The returned Unbinder nulls those three fields and
 * then its own target, so calling unbind twice throws IllegalStateException. GamesFeedAdapter adds
 * each of these Unbinders to a list supplied by its caller.
 */
package co.zalmera.home.view.gamesfeed;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class GamesFeedAdapter$GameViewHolder$$ViewBinder<T extends GamesFeedAdapter.GameViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GamesFeedAdapter.GameViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
      target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
      target.menuImageView = finder.findRequiredViewAsType(source, R.id.menu_image_view, "field 'menuImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.thumbnailImageView = null;
      target.titleTextView = null;
      target.menuImageView = null;

      this.target = null;
    }
  }
}
