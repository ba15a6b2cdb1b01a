/*
 * Read-only holder for a contest's list of winners plus a text string; the fields have no setters
 * and must be filled from outside.
 */
package co.zalmera.contest.model;

import java.util.List;

public class ContestWinners {
    /**
     * Stays null, not empty, when no winners are supplied.
     */
    private List<Winner> winners = null;
    private String text;

    public List<Winner> getWinners() {
        return winners;
    }

    public String getText() {
        return text;
    }

    /**
     * Non-static inner class, so each Winner needs an enclosing ContestWinners instance.
     */
    public class Winner {

        private String name;
        private String photo;
        private int prize;
        private int score;
        private int rank;

        public String getName() {
            return name;
        }

        public String getPhoto() {
            return photo;
        }

        public int getPrize() {
            return prize;
        }

        public int getScore() {
            return score;
        }

        public int getRank() {
            return rank;
        }
    }
}
