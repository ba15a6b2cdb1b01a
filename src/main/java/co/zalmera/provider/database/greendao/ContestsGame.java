/*
 * Plain entity for one contest game as stored by greenDAO, with a getter and setter for each
 * column. overwrite copies another instance's values onto this one while keeping id and contestId.
 * ContestGameProvider uses it to update a stored game in place. __setDaoSession stores the session
 * and its ContestsGameDao in transient fields.
 */
package co.zalmera.provider.database.greendao;

import android.support.annotation.NonNull;

public class ContestsGame {

    /**
     * Neither constructor sets the id; it stays null until assigned.
     */
    private Long id;

    private int buyIn;

    private String contestId;

    private int contestStatus;

    private String endTime;

    private String gameCode;

    private String startTime;

    private int totalPrize;

    private int totalPlayers;

    private int topScore;

    private boolean isFlashContest;

    private String prizeRule;

    /**
     * Leaves every field at its Java default.
     */
    public ContestsGame() {
    }

    /**
     * The parameter order differs from the field order: totalPrize comes before startTime, so
     * callers can easily swap the two.
     */
    public ContestsGame(int buyIn, String contestId, int contestStatus, String endTime, String gameCode, int totalPrize, String startTime,
                        int totalPlayers, int topScore, boolean isFlashContest, String prizeRule) {
        this.buyIn = buyIn;
        this.contestId = contestId;
        this.contestStatus = contestStatus;
        this.endTime = endTime;
        this.gameCode = gameCode;
        this.startTime = startTime;
        this.totalPrize = totalPrize;
        this.totalPlayers = totalPlayers;
        this.topScore = topScore;
        this.isFlashContest = isFlashContest;
        this.prizeRule = prizeRule;
    }

    /**
     * id and contestId are not copied, so the receiver keeps its database key and the contestId it
     * was looked up by. The session fields are left untouched too.
     */
    void overwrite(@NonNull ContestsGame contestsGame) {
        buyIn = contestsGame.getBuyIn();
        contestStatus = contestsGame.getContestStatus();
        endTime = contestsGame.getEndTime();
        gameCode = contestsGame.getGameCode();
        startTime = contestsGame.getStartTime();
        totalPrize = contestsGame.getTotalPrize();
        totalPlayers = contestsGame.getTotalPlayers();
        topScore = contestsGame.getTopScore();
        isFlashContest = contestsGame.getIsFlashContest();
        prizeRule = contestsGame.getPrizeRule();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getBuyIn() {
        return this.buyIn;
    }

    public void setBuyIn(int buyIn) {
        this.buyIn = buyIn;
    }

    public String getContestId() {
        return this.contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public int getContestStatus() {
        return this.contestStatus;
    }

    public void setContestStatus(int contestStatus) {
        this.contestStatus = contestStatus;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGameCode() {
        return this.gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTotalPrize() {
        return this.totalPrize;
    }

    public void setTotalPrize(int totalPrize) {
        this.totalPrize = totalPrize;
    }

    public int getTotalPlayers() {
        return this.totalPlayers;
    }

    public void setTotalPlayers(int totalPlayers) {
        this.totalPlayers = totalPlayers;
    }

    public int getTopScore() {
        return this.topScore;
    }

    public void setTopScore(int topScore) {
        this.topScore = topScore;
    }

    /**
     * The getter is named getIsFlashContest, not isFlashContest, and overwrite calls it by that
     * name.
     */
    public boolean getIsFlashContest() {
        return this.isFlashContest;
    }

    public void setIsFlashContest(boolean isFlashContest) {
        this.isFlashContest = isFlashContest;
    }

    public String getPrizeRule() {
        return this.prizeRule;
    }

    public void setPrizeRule(String prizeRule) {
        this.prizeRule = prizeRule;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears the cached DAO, so the two fields stay consistent.
        myDao = daoSession != null ? daoSession.getContestsGameDao() : null;
    }

    /**
     * Used for active entity operations.
     */
    private transient ContestsGameDao myDao;

    /**
     * Transient, like myDao, so neither field is written when the object is serialized.
     */
    private transient DaoSession daoSession;
}
