/*
 * Copies the search-result row's image, title and category views into a SearchGamesViewHolder's
 * fields, and later clears them. bind creates an InnerUnbinder, whose constructor looks each view
 * up by id, and that unbinder's unbind nulls the same three fields.
 */
package co.zalmera.createcontests.view;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PrivateSearchGamesAdapter$SearchGamesViewHolder$$ViewBinder<T extends PrivateSearchGamesAdapter.SearchGamesViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PrivateSearchGamesAdapter.SearchGamesViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails if the id is missing from source or belongs to another view
      // type; the quoted field name labels that error.
      target.gameImageView = finder.findRequiredViewAsType(source, R.id.iv_search_game_image, "field 'gameImageView'", ImageView.class);
      target.gameTitle = finder.findRequiredViewAsType(source, R.id.tv_search_game_title, "field 'gameTitle'", TextView.class);
      target.gameCategory = finder.findRequiredViewAsType(source, R.id.tv_search_game_category, "field 'gameCategory'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gameImageView = null;
      target.gameTitle = null;
      target.gameCategory = null;

      this.target = null;
    }
  }
}
