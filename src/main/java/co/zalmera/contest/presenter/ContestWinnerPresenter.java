/*
 * Winner screen contract: initialize must return true before start; release cancels requests.
 */
package co.zalmera.contest.presenter;

import android.os.Bundle;

public interface ContestWinnerPresenter {
    
    boolean initialize(Bundle bundle);
    void start();
    void release();
    
}
