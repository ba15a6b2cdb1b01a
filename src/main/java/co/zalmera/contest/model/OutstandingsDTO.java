/*
 * Carries one integer amount, which is 0 if it is never set.
 */
package co.zalmera.contest.model;

public class OutstandingsDTO {

    private int amount;

    public int getAmount() {
        return amount;
    }

}
