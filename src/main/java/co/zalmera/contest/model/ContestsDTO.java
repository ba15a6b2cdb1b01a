/*
 * Read-only holder for a list of contests together with a list of compatible app version strings.
 * Each Contest carries its id, game code, start and end times as unparsed strings, an integer
 * status, the buy-in, the total prize, the player count, the top score, a flash flag and a prize
 * rule string. No setters exist, so the values must be filled from outside.
 */
package co.zalmera.contest.model;

import java.util.List;

public class ContestsDTO {
    /**
     * Null rather than empty when absent, so callers must check before iterating.
     */
    private List<String> compatibleAppVersions = null;
    private List<Contest> contests = null;

    public List<String> getCompatibleAppVersions() {
        return compatibleAppVersions;
    }

    public List<Contest> getContests() {
        return contests;
    }

    public class Contest {
        private String contestId;
        /**
         * The time strings are passed through as they are; nothing here parses them.
         */
        private String startTime;
        private String endTime;
        private String gameCode;
        /**
         * Plain integer whose meanings are decided by the code that reads it.
         */
        private int contestStatus;
        private int buyIn;
        private int totalPrize;
        private int totalPlayers;
        private int topScore;
        private boolean isFlashContest;
        private String prizeRule;

        public int getBuyIn() {
            return buyIn;
        }

        public String getContestId() {
            return contestId;
        }

        public int getContestStatus() {
            return contestStatus;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getStartTime() {
            return startTime;
        }

        public int getTotalPrize() {
            return totalPrize;
        }

        public int getTotalPlayers() {
            return totalPlayers;
        }

        public int getTopScore() {
            return topScore;
        }

        public boolean isFlashContest() {
            return isFlashContest;
        }

        public String getPrizeRule() {
            return prizeRule;
        }
    }
}
