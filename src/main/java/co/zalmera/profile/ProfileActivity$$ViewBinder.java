/*
 * Binds the profile screen's views into fields of a ProfileActivity and later releases them. bind
 * wraps the target in an InnerUnbinder whose constructor looks up five views by id in the source
 * and assigns them to the target's fields. unbind sets those fields and its own target reference
 * to null. The unbinder is single-use: after one unbind, the next call throws.
 */
package co.zalmera.profile;

import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ProfileActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required: a view that is missing from the layout or has another type
      // throws, and the quoted text names the field in that error.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.imageView = finder.findRequiredViewAsType(source, R.id.iv_profile, "field 'imageView'", ImageView.class);
      target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
      target.tvNameLabel = finder.findRequiredViewAsType(source, R.id.tv_name_label, "field 'tvNameLabel'", TextView.class);
      target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.imageView = null;
      target.tvName = null;
      target.tvNameLabel = null;
      target.tvPhone = null;

      this.target = null;
    }
  }
}
