/*
 * Presenter contract for the private contest screen; it declares no methods.
 */
package co.zalmera.usercontest.presenter;

public interface UserPrivateContestPresenter {


}
