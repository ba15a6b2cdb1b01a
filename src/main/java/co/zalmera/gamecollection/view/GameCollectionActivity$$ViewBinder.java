/*
 * Binds the five view fields of GameCollectionActivity from a view source and later clears them.
 * bind hands the work to InnerUnbinder, whose constructor looks up each view by id through the
 * Finder and assigns it straight into the activity's package-visible fields. unbind sets those
 * fields to null and drops the target reference, so a second unbind throws.
 */
package co.zalmera.gamecollection.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class GameCollectionActivity$$ViewBinder<T extends GameCollectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GameCollectionActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup takes the id, the expected view class and a field description used to name the
      // field when the required view cannot be provided, so a layout missing any of these ids
      // fails inside bind.
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.toolbarTitleTextView = finder.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitleTextView'", TextView.class);
      target.collectionRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'collectionRecyclerView'", RecyclerView.class);
      target.loadingProgressBar = finder.findRequiredViewAsType(source, R.id.loading_progressBar, "field 'loadingProgressBar'", ProgressBar.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // The target reference is the only record that bindings are still live; once it is cleared,
      // a repeated unbind fails here instead of silently nulling the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.toolbar = null;
      target.toolbarTitleTextView = null;
      target.collectionRecyclerView = null;
      target.loadingProgressBar = null;

      // Clearing the reference stops this unbinder from holding the activity and arms the check
      // above for any later call.
      this.target = null;
    }
  }
}
