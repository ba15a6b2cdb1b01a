/*
 * One winner row with rank, name, amount, photo URL and a flag for the current user's own win, all
 * set once in the constructor.
 */
package co.zalmera.contest.model;

import android.support.annotation.NonNull;

public class Winner {

    private int rank;
    private String name;
    private int amount;
    private String photoUrl;
    private boolean isOwnWin;

    public Winner(int rank, @NonNull String name, int amount, @NonNull String photoUrl, boolean isOwnWin) {
        this.rank = rank;
        this.name = name;
        this.amount = amount;
        this.photoUrl = photoUrl;
        this.isOwnWin = isOwnWin;
    }

    public int getRank() {
        return rank;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getAmount() {
        return amount;
    }

    @NonNull
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * True when this row is the current user's win, as decided by whoever built the row.
     */
    public boolean isOwnWin() {
        return isOwnWin;
    }
}
