/*
 * The update screen's presenter contract: the user's update choices plus initialize, start and
 * release lifecycle hooks.
 */
package co.zalmera.updateapp.presenter;

import android.os.Bundle;

public interface UpdateAppPresenter {

    void onAppUpdateRequested();

    void onAppUpdateCancelled();

    void initialize(Bundle bundle);

    void release();

    void start();


}
