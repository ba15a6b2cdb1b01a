/*
 * Turns the user's update choice into view calls. Accepting opens the Play Store listing and then
 * exits, and cancelling only exits. The lifecycle methods initialize, start and release have empty
 * bodies, and the only state is the view passed in at construction.
 */
package co.zalmera.updateapp.presenter;

import android.os.Bundle;

import co.zalmera.updateapp.view.UpdateAppView;

public class UpdateAppPresenterImpl implements UpdateAppPresenter {

    private UpdateAppView updateAppView;

    public UpdateAppPresenterImpl(UpdateAppView updateAppView) {
        this.updateAppView = updateAppView;
    }

    @Override public void onAppUpdateRequested() {
        updateAppView.navigateToPlayStoreListing();
        updateAppView.exit();
    }

    @Override public void onAppUpdateCancelled() {
        updateAppView.exit();
    }

    @Override public void initialize(Bundle bundle) {
    }

    @Override public void release() {
    }

    @Override public void start() {
    }
}
