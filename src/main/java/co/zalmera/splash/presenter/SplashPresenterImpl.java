/*
 * Runs the splash screen's startup work. initialize either skips straight to navigation or
 * refreshes the API base urls. start checks for a blocked app version and then launches the
 * OneSignal, game list and contest fetches, and onAnimationCompleted requests server strings and
 * picks the next screen. Network work runs asynchronously through Retrofit enqueue or SDK
 * callbacks, and results are written into preference stores and database providers rather than
 * returned. fetchGamesFromServer and fetchSdkAccessToken call each other: a missing or expired
 * token routes through the token request, which calls the game fetch again once a usable token is
 * stored.
 */
package co.zalmera.splash.presenter;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.text.TextUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.contest.model.ContestsDTO;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.HardcodedStrings;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.database.greendao.HomeGame;
import co.zalmera.provider.database.greendao.HomeGameProvider;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.ZalmeraAccessToken;
import co.zalmera.sdk.main.ZalmeraAccessTokenCallback;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraGetGameListCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.splash.model.InitStringResponseDTO;
import co.zalmera.splash.view.SplashView;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.LoginUtils;
import co.zalmera.util.PackageUtils;
import co.zalmera.util.RootUtils;
import co.zalmera.util.ZalmeraSdkUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenterImpl implements SplashPresenter {

    /**
     * The only collaborator passed in; every navigation and error dialog goes through it,
     * including calls made from network callbacks.
     */
    private SplashView splashView;
    private ZalmeraProvider zalmeraProvider;
    private ZalmeraPreferences zalmeraPreferences;
    private ContestPreferences contestPreferences;
    private ContestGameProvider contestGameProvider;
    private HomeGameProvider homeGameProvider;
    private ServerGamesProvider serverGamesProvider;
    /**
     * Unlike the other providers, this one has no lazy getter: fetchStringsFromLocal and
     * fetchStrings assign it from getInstance before starting the background threads that read it.
     */
    private HardcodedStringsProvider hardcodedStringsProvider;


    public SplashPresenterImpl(@NonNull SplashView splashView) {
        this.splashView = splashView;
    }

    @Override
    public void release() {
    }

    /**
     * Skips the splash when it was already shown and the game list is still fresh;
     * otherwise gets the base urls from the Discover API.
     */
    @Override
    public boolean initialize() {
        // The splash is skipped only when both hold: the next game list refresh is still in the
        // future (fetchGamesFromServer sets it one day ahead) and the splash was shown before. For
        // example, an hour after a successful fetch on a second launch, onAnimationCompleted runs
        // at once and false is returned. On a first launch the flag is false, so the full path
        // runs.
        if (getZalmeraPreferences().getTimeToUpdateServerGameListInDb() > System.currentTimeMillis() && getZalmeraPreferences().getIsSplashShown()) {
            onAnimationCompleted();
            return false;
        }
        getBaseUrls();
        // The flag is set as soon as the request is enqueued, even when offline or when the
        // response later fails, so a later launch can skip while the list is still fresh.
        getZalmeraPreferences().setIsSplashShown(true);
        return true;
    }

    private void getBaseUrls() {
        // Offline, nothing is requested and the previously stored base urls stay in use.
        if (!ConnectivityUtils.isOnline()) {
            return;
        }
        FirebaseAnalyticsHelper.logEvent("updating_base_urls");
        String CLIENT_ID = ZalmeraApplication.getInstance().getString(R.string.zalmera_client_id);
        Call<String> discover = RetrofitClient.getDiscoverApiInterface().getApis(CLIENT_ID);
        discover.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // This event is logged for any HTTP response, so a response with no body logs both
                // the success and the failure events.
                FirebaseAnalyticsHelper.logEvent("updating_base_urls_success");
                String responseJson = response.body();
                if (responseJson == null) {
                    FirebaseAnalyticsHelper.logEvent("updating_base_urls_failure");
                    return;
                }
                try {
                    // The body must be an object whose api, verify and login entries each hold a
                    // uri string. A missing key throws before the save below, so either all three
                    // urls are stored or none are.
                    JSONObject json = new JSONObject(responseJson);
                    String mario = json.getJSONObject("api").getString("uri");
                    String verify = json.getJSONObject("verify").getString("uri");
                    String login = json.getJSONObject("login").getString("uri");
                    getZalmeraPreferences().setMarioApiBaseUrl(mario).setVerifyApiBaseUrl(verify).setLoginApiBaseUrl(login);
                } catch (JSONException e) {
                    CrashlyticsHelper.logException(e, true);
                    FirebaseAnalyticsHelper.logEvent("updating_base_urls_failure");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                FirebaseAnalyticsHelper.logEvent("updating_base_urls_failure");
                CrashlyticsHelper.logException(t, true);
            }
        });
    }

    /**
     * Plays the gif, sends blocked app versions to the update screen, and otherwise
     * fetches OneSignal data for registered devices, refreshes the server game list
     * when it is missing or stale, and fetches the contest list.
     */
    @Override
    public void start() {
        splashView.playGif();

        // May be null when no blocked versions were ever stored, which is why the next check tests
        // for null first.
        final Set<String> blockedVersionNames = getZalmeraPreferences().getBlockedVersionNames();

        // A blocked version goes to the update screen and skips every fetch below, including the
        // contest list.
        if (blockedVersionNames != null && blockedVersionNames.contains(PackageUtils.getVersionName())) {
            splashView.navigateToUpdateApp();
            return;
        }
        boolean shouldUpdateGames = false;
        // This is the complement of the freshness test in initialize: once the stored refresh time
        // has passed, the list is refetched.
        if (getZalmeraPreferences().getTimeToUpdateServerGameListInDb() <= System.currentTimeMillis()) {
            shouldUpdateGames = true;
        }
        // An empty table forces a fetch even when the refresh time is still in the future, for
        // example after a fetch that returned no games.
        boolean noGamesPresentInDatabase = CollectionUtils.isNullOrEmpty(getServerGamesProvider().getAll());
        // A negative stored device id means not registered; zero counts as registered.
        boolean isDeviceRegisterdWithOneSignal = getZalmeraPreferences().getZalmeraDeviceId() >= 0;

        if (isDeviceRegisterdWithOneSignal) {
            fetchOneSignalData();
        }

        // The contest list is fetched whether or not the game list is.
        if (noGamesPresentInDatabase || shouldUpdateGames)
            fetchGamesFromServer();
        fetchContestList();
    }

    /**
     * Fetches the game list from the server, issuing an SDK access token first if none is stored.
     */
    private void fetchGamesFromServer() {
        // Unlike the other fetches, being offline here shows an error dialog, because the game
        // list is needed to go on.
        if (!ConnectivityUtils.isOnline()) {
            splashView.showErrorDialog(R.string.zalmera_no_internet_connection);
            return;
        }
        // With no stored token or an expired one, the fetch is handed to fetchSdkAccessToken. On
        // success, that method calls back here with a fresh token, so the handoff happens at most
        // once per call.
        if (!ZalmeraSdkUtils.isAccessTokenIssued() || ZalmeraSdkUtils.isAccessTokenExpired()) {
            fetchSdkAccessToken();
            return;
        }
        FirebaseAnalyticsHelper.logEvent("fetch_games_from_server");
        getZalmeraProvider().getAllGames(getZalmeraPreferences().getZalmeraSdkAccessToken(), new ZalmeraGetGameListCallback() {
            @Override
            public void onSuccess(@NonNull @Size(min = 0) final List<ZalmeraGame> list) {
                FirebaseAnalyticsHelper.logEvent("fetch_games_from_server_success");
                // Old rows are cleared on the callback thread, then refilled on AsyncTask's shared
                // background executor, so the refresh time below is saved before the inserts
                // finish. An empty list leaves the table empty, which makes the next start fetch
                // again.
                getServerGamesProvider().deleteAll();

                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        for (ZalmeraGame game : list) {
                            // Each row keeps the game's code and its serialized bytes.
                            ServerGame serverGame = new ServerGame(game.getCode(), game.toByteArray());
                            getServerGamesProvider().insertOrUpdate(serverGame);
                        }
                    }
                });

                // The next refresh is due one calendar day later; for example, a fetch at 10:00
                // makes the list stale at 10:00 the next day, and Calendar handles month and year
                // ends.
                Date date = new Date();
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                c.add(Calendar.DATE, 1);
                date = c.getTime();

                getZalmeraPreferences().setTimeToUpdateServerGameListInDb(date.getTime());
            }

            @Override
            public void onError(@NonNull ZalmeraException e) {
                // The refresh time is left unchanged, so the next start tries the fetch again.
                CrashlyticsHelper.logException(e, true);
                FirebaseAnalyticsHelper.logEvent("fetch_games_from_server_failure");
                splashView.showErrorDialog(R.string.zalmera_something_went_wrong);
            }
        });
    }

    @Override
    public void fetchGamesFromLocal(final InputStream inputStream) {
        try {
            // The whole stream is read into one buffer sized by available() and decoded as UTF-8.
            // The stream is closed here, so the caller must not read from it afterwards.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            final String json = new String(buffer, "UTF-8");

            // Parsing and inserts run on a new thread so the caller returns at once; the JSON must
            // be an array of HomeGame objects.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HomeGame>>() {
                    }.getType();
                    List<HomeGame> homeGamesList = gson.fromJson(json, type);
                    for (HomeGame homeGame : homeGamesList) {
                        getHomeGameProvider().insertOrUpdate(homeGame);
                    }
                }
            }).start();

        } catch (IOException ex) {
            // On a read error the trace is printed and nothing is inserted.
            ex.printStackTrace();
        }
    }

    @Override
    public void fetchStringsFromLocal(final InputStream inputStream) {
        try {
            // Assigned before the stream is read so that the field is set before the worker thread
            // below uses it.
            hardcodedStringsProvider = HardcodedStringsProvider.getInstance();
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            final String json = new String(buffer, "UTF-8");

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<HardcodedStrings>>() {
                    }.getType();
                    List<HardcodedStrings> hardcodedStringsList = gson.fromJson(json, type);
                    for (HardcodedStrings hardcodedStrings : hardcodedStringsList) {
                        hardcodedStringsProvider.insertOrUpdate(hardcodedStrings);
                    }
                }
            }).start();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    private void fetchSdkAccessToken() {
        FirebaseAnalyticsHelper.logEvent("issue_access_token");
        // The user id is sent only when a phone number is available; otherwise null is passed.
        getZalmeraProvider().issueAccessToken(LoginUtils.isPhoneNumberAvailable() ? getZalmeraPreferences().getUserGzpId() : null, new ZalmeraAccessTokenCallback() {
            @Override
            public void onSuccess(@NonNull ZalmeraAccessToken zalmeraAccessToken) {
                FirebaseAnalyticsHelper.logEvent("issue_access_token_success");
                String accessToken = zalmeraAccessToken.getToken();
                // An empty token clears the stored token and zeroes its expiry, shows an error,
                // and does not retry the game fetch.
                if (TextUtils.isEmpty(accessToken)) {
                    CrashlyticsHelper.logException(new Exception("Token is null or empty"), true);
                    getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
                    splashView.showErrorDialog(R.string.zalmera_something_went_wrong);
                    return;
                }
                long duration = zalmeraAccessToken.getDuration();
                // The duration is in milliseconds, so tokens lasting under 5000 ms are rejected
                // the same way as an empty one.
                if (duration < 5000) {
                    CrashlyticsHelper.logException(new Exception("Duration is less than 5 seconds"), true);
                    getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
                    splashView.showErrorDialog(R.string.zalmera_something_went_wrong);
                    return;
                }
                FirebaseAnalyticsHelper.logEvent("fetch_games_from_server");
                // The expiry is absolute: a duration of 3600000 issued at time T expires at T plus
                // one hour.
                getZalmeraPreferences().setZalmeraSdkAccessToken(accessToken).setZalmeraSdkAccessTokenExpiryTime(System.currentTimeMillis() + duration);
                // A usable token is now stored, so this call goes on to request the games instead
                // of asking for another token.
                fetchGamesFromServer();
            }

            @Override
            public void onError(@NonNull ZalmeraException e) {
                FirebaseAnalyticsHelper.logEvent("issue_access_token_failure");
                CrashlyticsHelper.logException(e, true);
                // No dialog is shown on a token error; the stored token is cleared and the splash
                // flow carries on.
                getZalmeraPreferences().setZalmeraSdkAccessToken(null).setZalmeraSdkAccessTokenExpiryTime(0L);
            }
        });
    }

    private void fetchContestList() {
        // Offline, the contest data and the enabled flag keep their previous values.
        if (!ConnectivityUtils.isOnline()) {
            return;
        }
        String CLIENT_ID = ZalmeraApplication.getInstance().getString(R.string.zalmera_client_id);
        Call<ContestsDTO> contestList = RetrofitClient.getContestApiInterface().getContestList(CLIENT_ID);
        contestList.enqueue(new Callback<ContestsDTO>() {

            @Override
            public void onResponse(Call<ContestsDTO> call, Response<ContestsDTO> response) {
                if (response.body() == null) {
                    return;
                }
                List<String> compatibleAppVersions = response.body().getCompatibleAppVersions();
                Set<String> compatibleSet = new HashSet<String>(compatibleAppVersions);
                String currentAppVersion = PackageUtils.getVersionName();
                // The contest list only counts for app versions the server lists as compatible;
                // otherwise nothing is stored and the enabled flag stays as it was.
                if (currentAppVersion == null || !compatibleSet.contains(currentAppVersion)) {
                    return;
                }
                boolean hasActiveContests = false;

                for (ContestsDTO.Contest contest : response.body().getContests()) {
                    // If several contests have status 1, the prize of the last one in the list is
                    // the one kept.
                    if (contest.getContestStatus() == 1) {
                        getContestPreferences().setTotalPrizeAmount(contest.getTotalPrize());
                    }

                    ContestsGame updatedContestsGame = new ContestsGame(contest.getBuyIn(), contest.getContestId(), contest.getContestStatus(), contest.getEndTime(),
                            contest.getGameCode(), contest.getTotalPrize(), contest.getStartTime(), contest.getTotalPlayers(), contest.getTopScore(), contest.isFlashContest(), contest.getPrizeRule());
                    getContestGameProvider().insertOrUpdate(updatedContestsGame);
                    // Any nonzero status counts as active: statuses 0 and 0 disable contests,
                    // while 0 and 2 enable them.
                    if (contest.getContestStatus() != 0) {
                        hasActiveContests = true;
                    }
                }
                // A rooted device always has contests disabled, whatever the statuses are.
                if (RootUtils.isDeviceRooted()) {
                    getContestPreferences().setIsContestEnabled(false);
                } else if (!hasActiveContests) {
                    getContestPreferences().setIsContestEnabled(false);
                } else
                    getContestPreferences().setIsContestEnabled(true);
            }

            @Override
            public void onFailure(Call<ContestsDTO> call, Throwable t) {
                CrashlyticsHelper.logException(t, true);
            }
        });
    }

    private boolean isGooglePlayServicesAvailable() {
        return splashView.isGooglePlayServicesAvailable();
    }

    private void fetchOneSignalData() {
        // OneSignal ids are fetched only when the view reports Google Play Services as available.
        if (!isGooglePlayServicesAvailable()) {
            return;
        }
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                ZalmeraLog.d("OneSignal userId: " + userId);
                ZalmeraLog.d("OneSignal registrationId: " + registrationId);
                // Once the ids arrive they are stored, and the flag saying no id could be
                // generated for contests is cleared.
                getZalmeraPreferences()
                        .setOneSignalUserId(userId)
                        .setOneSignalRegistrationId(registrationId)
                        .setIsUnableToGenerateFcmIdForContest(false);
            }
        });
    }

    /**
     * 1. If a win should be shown to the user, show the contest win screen
     * 2. Else if contests are enabled, the user has a phone number and the device isn't rooted, show contests
     * 3. Else show the play game screen
     */
    @Override
    public void onAnimationCompleted() {
        // The strings request is enqueued and not waited for, so navigation below happens at once.
        fetchStrings();

        if (getContestPreferences().getShouldShowWinToUser()) {
            splashView.navigateToContestWinScreen();
        } else if (!getContestPreferences().getIsContestEnabled() || !LoginUtils.isPhoneNumberAvailable() || RootUtils.isDeviceRooted()) {
            splashView.navigateToPlayGame();
        } else
            splashView.navigateToContest();
    }

    private void fetchStrings() {
        // Offline, the strings already stored stay in place.
        if (!ConnectivityUtils.isOnline()) {
            return;
        }

        // Assigned here because the worker thread started in the response callback reads this
        // field.
        hardcodedStringsProvider = HardcodedStringsProvider.getInstance();

        String CLIENT_ID = ZalmeraApplication.getInstance().getString(R.string.zalmera_client_id);
        Call<InitStringResponseDTO> stringsCall = RetrofitClient.getContestApiInterface().getInitStrings(CLIENT_ID);
        stringsCall.enqueue(new Callback<InitStringResponseDTO>() {

            @Override
            public void onResponse(Call<InitStringResponseDTO> call, final Response<InitStringResponseDTO> response) {
                if (response.body() == null) {
                    return;
                }

                // The response is declared final so that the worker thread can read its body; the
                // inserts then run off the callback thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<HardcodedStrings> hardcodedStringsList = response.body().getStrings();
                        for (HardcodedStrings hardcodedStrings : hardcodedStringsList) {
                            hardcodedStringsProvider.insertOrUpdate(hardcodedStrings);
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<InitStringResponseDTO> call, Throwable t) {
                CrashlyticsHelper.logException(t, true);
            }
        });
    }

    /**
     * Each private getter creates its object on first use and reuses it for the rest of the
     * presenter's lifetime.
     */
    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }

    @NonNull
    private ContestPreferences getContestPreferences() {
        if (contestPreferences == null) {
            contestPreferences = new ContestPreferences();
        }
        return contestPreferences;
    }

    @NonNull
    private ServerGamesProvider getServerGamesProvider() {
        if (serverGamesProvider == null) {
            serverGamesProvider = new ServerGamesProvider();
        }
        return serverGamesProvider;
    }

    @NonNull
    private ZalmeraProvider getZalmeraProvider() {
        if (zalmeraProvider == null) {
            zalmeraProvider = new ZalmeraProvider();
        }
        return zalmeraProvider;
    }

    @NonNull
    private HomeGameProvider getHomeGameProvider() {
        if (homeGameProvider == null) {
            homeGameProvider = new HomeGameProvider();
        }
        return homeGameProvider;
    }

    @NonNull
    private ContestGameProvider getContestGameProvider() {
        if (contestGameProvider == null) {
            contestGameProvider = new ContestGameProvider();
        }
        return contestGameProvider;
    }
}
