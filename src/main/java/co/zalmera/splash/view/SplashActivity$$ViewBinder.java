/*
 * Wires the splash screen's animated image view into its activity field and clears it again. bind
 * looks up the required view by id in the source, and the returned unbinder nulls that field.
 */
package co.zalmera.splash.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity$$ViewBinder<T extends SplashActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SplashActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.gifImageView = finder.findRequiredViewAsType(source, R.id.gif_splash, "field 'gifImageView'", GifImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // The target is nulled after the first unbind, so a second call fails here instead of
      // quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.gifImageView = null;

      this.target = null;
    }
  }
}
