/*
 * Connects a SearchGamesActivity to its layout. The constructor finds the root layout, the search
 * field and the results list and stores them in the activity's fields. It also attaches a
 * TextWatcher that forwards each text change to onSearchTextChanged. unbind reverses this by
 * clearing those fields and detaching the watcher, and it may be called only once per binding.
 */
package co.zalmera.search.view;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import co.zalmera.R;

public class SearchGamesActivity$$ViewBinder<T extends SearchGamesActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each call returns a new unbinder that holds its own watcher, so every bind needs its own
    // unbind.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SearchGamesActivity> implements Unbinder {
    protected T target;

    private View view2131296619;

    private TextWatcher view2131296619TextWatcher;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.rootLayout = finder.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", ViewGroup.class);
      // A required lookup fails when the view is absent; the description string names the field
      // and method in that error.
      view = finder.findRequiredView(source, R.id.searchEditText, "field 'searchEditText' and method 'onSearchTextChanged'");
      target.searchEditText = (EditText) finder.castView(view, R.id.searchEditText, "field 'searchEditText'");
      // Kept so that unbind can detach this same watcher instance.
      view2131296619 = view;
      view2131296619TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Only onTextChanged forwards; the before and after callbacks do nothing.
          target.onSearchTextChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
      };
      ((TextView) view).addTextChangedListener(view2131296619TextWatcher);
      target.gamesRecyclerView = finder.findRequiredViewAsType(source, R.id.gamesRecyclerView, "field 'gamesRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is set to null at the end of unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rootLayout = null;
      target.searchEditText = null;
      target.gamesRecyclerView = null;

      ((TextView) view2131296619).removeTextChangedListener(view2131296619TextWatcher);
      view2131296619TextWatcher = null;
      view2131296619 = null;

      this.target = null;
    }
  }
}
