/*
 * Runs ZalmeraProvider's token, game-list and single-game calls against the local backend that the
 * LocalBackend rule provides for each test, and checks what reaches the callbacks. Every callback
 * stores either its success value or its exception in the shared result reference. awaitResult
 * waits until that reference is set and then clears it, so the calls are made and awaited strictly
 * one after another. An error where a value was expected shows up as a ClassCastException at the
 * cast that follows.
 */
package co.zalmera.sdk.main;

import android.content.Context;

import co.zalmera.ZalmeraTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SDK against the backend replacement: host discovery, then its gRPC calls. */
@RunWith(ZalmeraTestRunner.class)
public class ZalmeraProviderBackendTest {

    /**
     * The rule is a field, so both tests get it. The first assertion of the next test expects
     * ZalmeraPreferences to hold this server's gRPC port before any provider call is made.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    /**
     * Written from the callbacks and polled by awaitResult, hence an AtomicReference; null means
     * nothing has arrived yet.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Test
    public void issuesTokenListsGamesAndGetsOneGameAfterHostDiscovery() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(backend.server().grpcPort(), new ZalmeraPreferences(context).getGrpcPort());
        ZalmeraProvider provider = new ZalmeraProvider();

        provider.issueAccessToken(null, new ZalmeraAccessTokenCallback() {
            @Override public void onSuccess(ZalmeraAccessToken accessToken) { result.set(accessToken); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
        });
        ZalmeraAccessToken token = (ZalmeraAccessToken) awaitResult();
        assertFalse(token.getToken().isEmpty());
        // The issued token must last at least 5000 ms.
        assertTrue(token.getDuration() >= 5000);

        provider.getAllGames(token.getToken(), new ZalmeraGetGameListCallback() {
            @Override public void onSuccess(List<ZalmeraGame> gameList) { result.set(gameList); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
        });
        List<String> codes = new ArrayList<>();
        // Codes are collected in arrival order, so the next assertion checks both the set of games
        // and the order the server returns them in.
        for (Object game : (List<?>) awaitResult()) codes.add(((ZalmeraGame) game).getCode());
        assertEquals(List.of("bubble-pop", "space-run", "word-quest", "sudoku-daily", "street-racer", "ninja-jump"), codes);

        provider.getGame("ninja-jump", token.getToken(), gameCallback());
        ZalmeraGame game = (ZalmeraGame) awaitResult();
        assertEquals("Ninja Jump", game.getName());
        assertEquals(3, game.getCategoryId());
    }

    @Test
    public void unknownGameCodeGivesTheServersErrorCode() throws Exception {
        // The token comes straight from LocalBackend rather than from the provider, so only
        // getGame is exercised here.
        new ZalmeraProvider().getGame("no-such-game", LocalBackend.issueToken(), gameCallback());

        // The exception carries the server's own 404 as its error code, not a code of the SDK's
        // choosing.
        assertEquals(404, ((ZalmeraException) awaitResult()).getErrorCode());
    }

    private ZalmeraGetGameCallback gameCallback() {
        return new ZalmeraGetGameCallback() {
            @Override public void onSuccess(ZalmeraGame zalmeraGame) { result.set(zalmeraGame); }
            @Override public void onError(ZalmeraException exception) { result.set(exception); }
        };
    }

    private Object awaitResult() throws InterruptedException {
        // The condition also holds for an exception, so a failed call ends the wait just as a
        // success does.
        LocalBackend.await(() -> result.get() != null);
        // Clearing the reference lets the next call's result be awaited without seeing this one.
        return result.getAndSet(null);
    }
}
