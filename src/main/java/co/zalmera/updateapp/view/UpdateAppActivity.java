/*
 * Acts as a passive view for an update prompt: it forwards button presses and back to the
 * presenter and acts only when the presenter calls navigateToPlayStoreListing or exit. The
 * presenter is made, given the launch extras and started in onCreate, then released in onDestroy.
 */
package co.zalmera.updateapp.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import co.zalmera.R;
import co.zalmera.updateapp.presenter.UpdateAppPresenter;
import co.zalmera.updateapp.presenter.UpdateAppPresenterImpl;

/**
 * Shown when the running version is blocked. "Update" opens the store listing, "Cancel" or back
 * leaves the app.
 */
public class UpdateAppActivity extends AppCompatActivity implements UpdateAppView {

    private UpdateAppPresenter updateAppPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        // Set before the listeners and initialize run, since both use this field.
        updateAppPresenter = new UpdateAppPresenterImpl(this);
        findViewById(R.id.button_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppPresenter.onAppUpdateRequested();
            }
        });
        findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAppPresenter.onAppUpdateCancelled();
            }
        });
        // getExtras returns null when the intent carries none, so initialize may get null;
        // initialize must come before start.
        updateAppPresenter.initialize(getIntent().getExtras());
        updateAppPresenter.start();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen by itself; leaving goes through
        // the presenter.
        updateAppPresenter.onAppUpdateCancelled();
    }

    @Override
    protected void onDestroy() {
        updateAppPresenter.release();
        super.onDestroy();
    }

    /**
     * Opens the store app on this package.
     */
    @Override
    public void navigateToPlayStoreListing() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void exit() {
        finish();
    }
}
