/*
 * Connects PlayGameActivity's view fields to views found by id, and clears them again later. bind
 * creates an InnerUnbinder whose constructor looks up each view through the Finder and assigns it
 * to the activity. unbind then nulls those same fields and the unbinder's own target reference.
 */
package co.zalmera.playgame.view;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class PlayGameActivity$$ViewBinder<T extends PlayGameActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PlayGameActivity> implements Unbinder {
    protected T target;

    /**
     * Each lookup is required, so a missing id or a view of another type fails here instead of
     * leaving the field null. The quoted text names the field so that failure can point to it.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.rootLayout = finder.findRequiredViewAsType(source, R.id.rl_root, "field 'rootLayout'", RelativeLayout.class);
      target.dropDownBannerLayout = finder.findRequiredViewAsType(source, R.id.rl_drop_down_banner, "field 'dropDownBannerLayout'", ViewGroup.class);
      target.dropDownBannerImageView = finder.findRequiredViewAsType(source, R.id.iv_banner, "field 'dropDownBannerImageView'", ImageView.class);
      target.dropDownBannerTextView = finder.findRequiredViewAsType(source, R.id.tv_banner_text, "field 'dropDownBannerTextView'", TextView.class);
      target.gameWebView = finder.findRequiredViewAsType(source, R.id.wv_game, "field 'gameWebView'", WebView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind call fails here, because the first call set target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.dropDownBannerLayout = null;
      target.dropDownBannerImageView = null;
      target.dropDownBannerTextView = null;
      target.gameWebView = null;

      this.target = null;
    }
  }
}
