/*
 * Win screen contract: initialize, then start, then share requests on demand.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;

public interface ContestWinPresenter {

    void initialize(Bundle bundle);
    void start();
    void onShareRequested();

}
