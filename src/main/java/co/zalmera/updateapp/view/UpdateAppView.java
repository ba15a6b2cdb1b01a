/*
 * Screen operations the update presenter needs: open the store listing and exit.
 */
package co.zalmera.updateapp.view;

public interface UpdateAppView {

    void navigateToPlayStoreListing();

    void exit();
}
