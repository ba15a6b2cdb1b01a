/*
 * Stores the private contest view it is given at construction and implements nothing beyond
 * keeping that reference.
 */
package co.zalmera.usercontest.presenter;

import android.support.annotation.NonNull;

import co.zalmera.usercontest.view.UserPrivateContestView;

public class UserPrivateContestPresenterImpl implements UserPrivateContestPresenter {


    UserPrivateContestView contestView;

    public UserPrivateContestPresenterImpl(@NonNull UserPrivateContestView userPrivateContestView) {
        this.contestView = userPrivateContestView;
    }
}
