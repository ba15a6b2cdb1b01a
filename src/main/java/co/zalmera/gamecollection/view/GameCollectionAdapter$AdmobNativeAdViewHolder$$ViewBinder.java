/*
 * Sets and clears the single ad view field of the adapter's ad view holder. bind returns an
 * InnerUnbinder that looks up publisherAdView by id in the holder's item view. unbind sets it to
 * null and drops the holder, and a second unbind throws IllegalStateException.
 */
package co.zalmera.gamecollection.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class GameCollectionAdapter$AdmobNativeAdViewHolder$$ViewBinder<T extends GameCollectionAdapter.AdmobNativeAdViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends GameCollectionAdapter.AdmobNativeAdViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The adapter adds the unbinder returned from binding to its list, so unbindViews later runs
      // this unbind.
      target.publisherAdView = finder.findRequiredViewAsType(source, R.id.publisher_ad_view, "field 'publisherAdView'", PublisherAdView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.publisherAdView = null;

      this.target = null;
    }
  }
}
