/*
 * Connects a search result row holder to its five views and releases them again. bind creates an
 * InnerUnbinder whose constructor looks up each view by id in source and assigns it to the
 * matching holder field, failing if any is absent or of the wrong type; unbind clears the same
 * five fields and the stored target.
 */
package co.zalmera.search.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

// Generated code from Butter Knife. Do not modify!
public class SearchGamesAdapter$ResultViewHolder$$ViewBinder<T extends SearchGamesAdapter.ResultViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchGamesAdapter.ResultViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The quoted string only names the field in the failure message when the view is missing or
      // of another type.
      target.gameDetailsLayout = finder.findRequiredViewAsType(source, R.id.ll_search_result_item_game_details, "field 'gameDetailsLayout'", LinearLayout.class);
      target.thumbnailImageView = finder.findRequiredViewAsType(source, R.id.iv_search_result_item_thumbnail, "field 'thumbnailImageView'", ImageView.class);
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.tv_search_result_item_name, "field 'nameTextView'", TextView.class);
      target.categoryTextView = finder.findRequiredViewAsType(source, R.id.tv_search_result_item_category, "field 'categoryTextView'", TextView.class);
      target.menuImageView = finder.findRequiredViewAsType(source, R.id.iv_search_result_item_menu, "field 'menuImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The first unbind nulls target at its end, so a second call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gameDetailsLayout = null;
      target.thumbnailImageView = null;
      target.nameTextView = null;
      target.categoryTextView = null;
      target.menuImageView = null;

      // Dropping the reference lets the holder be collected and marks this unbinder as already
      // used.
      this.target = null;
    }
  }
}
