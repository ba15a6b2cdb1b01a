/*
 * Stands in for the app's backend (the servers behind the discover, login/contest and SDK hosts): the state it keeps
 * and the results it computes from the data file (stubs/backend/data.json). Used by BackendServer.
 */
package co.zalmera.backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class BackendData {

    static class Game {
        String code, name, description, categoryName;
        int categoryId, orientation, playCount;
        boolean allowOffline;
    }

    static class User {
        String gzpId, phone, firstName, lastName;
        List<String> loginModes = new ArrayList<>(), friends = new ArrayList<>();
        boolean blocked;
    }

    static class Contest {
        String contestId, gameCode, prizeRule;
        int startMinutes, durationMinutes, buyIn;
        boolean isFlashContest;
        List<Integer> prizes = new ArrayList<>();
        Set<String> invited = new HashSet<>();
        transient long start, end;
    }

    static class Score {
        String contestId, gzpId;
        int score;
    }

    static class Row {
        String contestId, gzpId;
    }

    static class Dare {
        int id;
        String text;
    }

    static class Str {
        String key, value;
    }

    static class Content {
        String appPubId, sdkPubId;
        List<String> compatibleAppVersions;
        long tokenDurationMs;
        int metadataTimeoutMs;
        List<Game> games;
        List<User> users;
        List<Contest> contests;
        List<Score> scores;
        List<Row> transfers;
        List<Dare> dares;
        List<Str> strings;
    }

    /** A place in a contest's ranking: the user's best score; prize is set for winners. */
    static class Entry {
        User user;
        int score, rank, prize;
    }

    static class Token {
        String value, subId;
        long expiresAt;
        boolean isNew;
    }

    final Content content;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Set<String> knownInstances = new HashSet<>();
    private final List<String> sessions = new ArrayList<>();
    private int createdContests;

    BackendData(File dataFile) throws IOException {
        content = new Gson().fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8),
                Content.class);
        long now = System.currentTimeMillis();
        for (Contest contest : content.contests) {
            contest.start = now + contest.startMinutes * 60000L;
            contest.end = contest.start + contest.durationMinutes * 60000L;
        }
    }

    // ---------------------------------------------------------------- lookups

    Game game(String code) {
        for (Game game : content.games) if (game.code.equals(code)) return game;
        return null;
    }

    synchronized User user(String gzpId) {
        for (User user : content.users) if (user.gzpId.equals(gzpId)) return user;
        return null;
    }

    synchronized Contest contest(String contestId) {
        for (Contest contest : content.contests) if (contest.contestId.equals(contestId)) return contest;
        return null;
    }

    Dare dare(int id) {
        for (Dare dare : content.dares) if (dare.id == id) return dare;
        return null;
    }

    // ---------------------------------------------------------------- tokens and sessions (SDK)

    /** A new token for subId (may be empty) lasting tokenDurationMs; isNew when the instance/user pair is new. */
    synchronized Token issueToken(String subId, String instanceId) {
        Token token = new Token();
        token.value = UUID.randomUUID().toString();
        token.subId = subId;
        token.expiresAt = System.currentTimeMillis() + content.tokenDurationMs;
        token.isNew = knownInstances.add(instanceId + "|" + subId);
        tokens.put(token.value, token);
        return token;
    }

    /** 0 when the token is usable, else the SDK error code: 401 unknown or expired, 403 its user is blocked. */
    synchronized int checkToken(String value) {
        Token token = tokens.get(value);
        if (token == null || token.expiresAt <= System.currentTimeMillis()) return 401;
        User user = user(token.subId);
        return user != null && user.blocked ? 403 : 0;
    }

    synchronized Token token(String value) {
        return tokens.get(value);
    }

    synchronized void storeSessions(String token, int type, List<String> data) {
        for (String item : data) sessions.add(type + "|" + token + "|" + item);
    }

    synchronized List<String> sessions() {
        return new ArrayList<>(sessions);
    }

    // ---------------------------------------------------------------- contests

    /** 2 upcoming, 1 live, 0 closed: from the clock. */
    static int status(Contest contest) {
        long now = System.currentTimeMillis();
        return now < contest.start ? 2 : now < contest.end ? 1 : 0;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static int totalPrize(Contest contest) {
        int total = 0;
        for (int prize : contest.prizes) total += prize;
        return total;
    }

    synchronized List<Map<String, Object>> contestList() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Contest contest : content.contests) {
            List<Entry> ranking = ranking(contest);
            list.add(map("contestId", contest.contestId, "startTime", time(contest.start), "endTime", time(contest.end),
                    "gameCode", contest.gameCode, "contestStatus", status(contest), "buyIn", contest.buyIn,
                    "totalPrize", totalPrize(contest), "totalPlayers", ranking.size(),
                    "topScore", ranking.isEmpty() ? 0 : ranking.get(0).score, "isFlashContest", contest.isFlashContest,
                    "prizeRule", contest.prizeRule));
        }
        return list;
    }

    /** Each player's best score in the contest, best first, ranked 1..n. */
    synchronized List<Entry> ranking(Contest contest) {
        Map<String, Entry> best = new LinkedHashMap<>();
        for (Score score : content.scores) {
            if (!score.contestId.equals(contest.contestId)) continue;
            Entry entry = best.get(score.gzpId);
            if (entry == null) {
                entry = new Entry();
                entry.user = user(score.gzpId);
                entry.score = Integer.MIN_VALUE;
                best.put(score.gzpId, entry);
            }
            entry.score = Math.max(entry.score, score.score);
        }
        List<Entry> ranking = new ArrayList<>(best.values());
        ranking.sort((a, b) -> b.score != a.score ? Integer.compare(b.score, a.score) : a.user.gzpId.compareTo(b.user.gzpId));
        for (int i = 0; i < ranking.size(); i++) ranking.get(i).rank = i + 1;
        return ranking;
    }

    /**
     * Winners of a closed contest: the first three prizes go to ranks 1-3, each further prize to a random other player
     * (the same ones on every call). None while the contest is open.
     */
    synchronized List<Entry> winners(Contest contest) {
        List<Entry> winners = new ArrayList<>();
        if (status(contest) != 0) return winners;
        List<Entry> ranking = ranking(contest);
        List<Entry> others = new ArrayList<>(ranking.subList(Math.min(3, ranking.size()), ranking.size()));
        Collections.shuffle(others, new Random(contest.contestId.hashCode()));
        for (int i = 0; i < contest.prizes.size(); i++) {
            Entry entry = i < 3 ? (i < ranking.size() ? ranking.get(i) : null) : (i - 3 < others.size() ? others.get(i - 3) : null);
            if (entry == null) continue;
            entry.prize = contest.prizes.get(i);
            winners.add(entry);
        }
        winners.sort((a, b) -> Integer.compare(a.rank, b.rank));
        return winners;
    }

    /** Prize money the user won and that was not transferred yet. */
    synchronized int outstandings(String gzpId) {
        int amount = 0;
        for (Contest contest : content.contests) {
            for (Entry winner : winners(contest)) {
                if (winner.user.gzpId.equals(gzpId) && !isTransferred(contest.contestId, gzpId)) amount += winner.prize;
            }
        }
        return amount;
    }

    private boolean isTransferred(String contestId, String gzpId) {
        for (Row row : content.transfers) if (row.contestId.equals(contestId) && row.gzpId.equals(gzpId)) return true;
        return false;
    }

    /** Every winner's total prize money over all closed contests, highest first, ranked 1..n. */
    synchronized List<Entry> allTimeWinners() {
        Map<String, Entry> totals = new LinkedHashMap<>();
        for (Contest contest : content.contests) {
            for (Entry winner : winners(contest)) {
                Entry total = totals.computeIfAbsent(winner.user.gzpId, id -> new Entry());
                total.user = winner.user;
                total.prize += winner.prize;
            }
        }
        List<Entry> list = new ArrayList<>(totals.values());
        list.sort((a, b) -> b.prize != a.prize ? Integer.compare(b.prize, a.prize) : a.user.gzpId.compareTo(b.user.gzpId));
        for (int i = 0; i < list.size(); i++) list.get(i).rank = i + 1;
        return list;
    }

    /** A private contest that starts now, lasts duration minutes and has the dare as its rule. */
    synchronized Contest createContest(String gameCode, int duration, Dare dare) {
        Contest contest = new Contest();
        contest.contestId = "pc-" + (++createdContests);
        contest.gameCode = gameCode;
        contest.durationMinutes = duration;
        contest.prizeRule = dare.text;
        contest.start = System.currentTimeMillis();
        contest.end = contest.start + duration * 60000L;
        content.contests.add(contest);
        return contest;
    }

    // ---------------------------------------------------------------- users

    /** Finds the user with this phone or creates one, with a gzpId that follows from the phone. */
    synchronized User login(String phone) {
        User user = null;
        for (User candidate : content.users) if (candidate.phone.equals(phone)) user = candidate;
        if (user == null) {
            user = new User();
            user.phone = phone;
            user.gzpId = "u-" + phone.substring(phone.length() - 10);
            user.firstName = "Player";
            user.lastName = phone.substring(phone.length() - 4);
            content.users.add(user);
        }
        return user;
    }

    synchronized void linkSocial(User user, String source) {
        if (!user.loginModes.contains(source)) user.loginModes.add(source);
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
