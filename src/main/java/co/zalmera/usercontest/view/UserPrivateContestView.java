/*
 * Declares an empty interface that requires no methods from implementers.
 */
package co.zalmera.usercontest.view;

public interface UserPrivateContestView {
}
