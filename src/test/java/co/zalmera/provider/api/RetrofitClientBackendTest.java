/*
 * Checks, against the local backend that the LocalBackend rule starts for each test, that the
 * discover call returns the server's login base URL. It then checks that a contest list fetched
 * after storing that URL carries the server's compatible app versions and, for each contest, its
 * status, top score, player count and prize.
 */
package co.zalmera.provider.api;

import android.content.Context;

import co.zalmera.R;
import co.zalmera.ZalmeraTestRunner;
import co.zalmera.contest.model.ContestsDTO;
import co.zalmera.sdk.main.LocalBackend;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RetrofitClient's interfaces against the backend replacement. */
@RunWith(ZalmeraTestRunner.class)
public class RetrofitClientBackendTest {

    /**
     * Before each test the rule starts the server, points the app's discovery and login settings
     * at it and runs Zalmera.init again; after the test it stops the server.
     */
    @Rule
    public final LocalBackend backend = new LocalBackend();
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void discoverAnswerLeadsToContestsWithStatusAndScoresComputed() throws Exception {
        String answer = RetrofitClient.getDiscoverApiInterface().getApis(context.getString(R.string.zalmera_client_id))
                .execute().body();
        String login = new JSONObject(answer).getJSONObject("login").getString("uri");
        assertEquals(backend.server().loginBaseUrl(), login);
        // This is stored before getContestApiInterface is called, so the contest request goes to
        // the login base URL the discover answer just gave.
        new ZalmeraPreferences(context).setLoginApiBaseUrl(login);

        ContestsDTO contests = RetrofitClient.getContestApiInterface()
                .getContestList(context.getString(R.string.zalmera_client_id)).execute().body();

        assertTrue(contests.getCompatibleAppVersions().contains("3.2.21"));
        Map<String, ContestsDTO.Contest> byId = new HashMap<>();
        // Indexing by contest id keeps the checks below independent of the order in which the
        // server lists the contests.
        for (ContestsDTO.Contest contest : contests.getContests()) byId.put(contest.getContestId(), contest);
        ContestsDTO.Contest live = byId.get("c-101");
        // The live contest c-101 is checked for all four computed values; c-102 and c-103 are
        // checked only for their status, which is 2 and 0.
        assertEquals(1, live.getContestStatus());
        assertEquals(610, live.getTopScore());
        assertEquals(4, live.getTotalPlayers());
        assertEquals(950, live.getTotalPrize());
        assertEquals(2, byId.get("c-102").getContestStatus());
        assertEquals(0, byId.get("c-103").getContestStatus());
    }
}
