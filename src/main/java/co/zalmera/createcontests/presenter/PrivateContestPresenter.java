/*
 * Contract for the private contest screen: initialize loads the games, and onSearchQueryChanged
 * filters them as the query changes.
 */
package co.zalmera.createcontests.presenter;

public interface PrivateContestPresenter {
   void initialize();

   void onSearchQueryChanged(String query);

}
