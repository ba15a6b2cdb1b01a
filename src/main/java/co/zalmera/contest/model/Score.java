/*
 * One leaderboard row with rank, name, score and photo URL, plus a flag for the current user's own
 * entry. Every value is set once in the constructor.
 */
package co.zalmera.contest.model;

import android.support.annotation.NonNull;

public class Score {

    private int rank;
    private String name;
    private int score;
    private String photoUrl;
    private boolean isOwnScore;

    public Score(int rank, @NonNull String name, int score, @NonNull String photoUrl, boolean isOwnScore) {
        this.rank = rank;
        this.name = name;
        this.score = score;
        this.photoUrl = photoUrl;
        this.isOwnScore = isOwnScore;
    }

    public int getRank() {
        return rank;
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    @NonNull
    public String getPhotoUrl() {
        return photoUrl;
    }
}
