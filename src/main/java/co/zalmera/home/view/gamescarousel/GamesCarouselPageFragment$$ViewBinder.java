/*
 * Butter Knife binder for GamesCarouselPageFragment. bind looks up the wall image and game name
 * views in the source and assigns them to the fragment's package-visible fields.
 * findRequiredViewAsType fails if either id is missing or has another type. The returned Unbinder
 * holds the target until unbind nulls both fields. A second unbind throws because the target is
 * already cleared.
 */
package co.zalmera.home.view.gamescarousel;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class GamesCarouselPageFragment$$ViewBinder<T extends GamesCarouselPageFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GamesCarouselPageFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.wallImageView = finder.findRequiredViewAsType(source, R.id.wall_image_view, "field 'wallImageView'", ImageView.class);
      target.gameNameTextView = finder.findRequiredViewAsType(source, R.id.game_name_text_view, "field 'gameNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.wallImageView = null;
      target.gameNameTextView = null;

      this.target = null;
    }
  }
}
