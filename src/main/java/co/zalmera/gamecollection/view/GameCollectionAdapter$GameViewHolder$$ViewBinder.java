/*
 * Sets and clears the three view fields of the adapter's game view holder: thumbnail, title and
 * menu button. The InnerUnbinder constructor looks each one up by id in the item view. unbind sets
 * all three to null and drops the holder, and throws if it is called again.
 */
package co.zalmera.gamecollection.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class GameCollectionAdapter$GameViewHolder$$ViewBinder<T extends GameCollectionAdapter.GameViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GameCollectionAdapter.GameViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The holder's constructor attaches click listeners to thumbnailImageView and menuImageView
      // right after binding, so both must already be set when bind returns.
      target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
      target.titleTextView = finder.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
      target.menuImageView = finder.findRequiredViewAsType(source, R.id.menu_image_view, "field 'menuImageView'", ImageView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // Reached once per holder through the adapter's unbindViews; running the same unbinder a
      // second time ends here with the exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.thumbnailImageView = null;
      target.titleTextView = null;
      target.menuImageView = null;

      this.target = null;
    }
  }
}
