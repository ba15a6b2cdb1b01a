/*
 * Public entry point that turns SDK data into ZalmeraGame objects and callback results. Network
 * calls for an access token, the game list or a single game go through ZalmeraWebServiceProvider,
 * run on an RxJava IO thread and deliver to the caller's callback on the Android main thread. The
 * two game calls also time the request and schedule an analytics event job once it finishes. Local
 * calls for gameplay history and offline games read stored records, decode their protobuf game
 * data and drop any record that fails to decode; offline games are also filtered by an MD5 check
 * of the encrypted ZIP on disk. Zalmera must be initialized before an instance is made, because
 * the constructor checks it and the methods read its shared context, publisher ID and language.
 */
package co.zalmera.sdk.main;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import co.zalmera.sdk.proto.Game;
import co.zalmera.sdk.proto.GameListRequest;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Holds no fields, so one instance can be reused, or a new one made for each call.
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ZalmeraProvider {

    /**
     * The initialization check runs here, before any method reads the application context,
     * publisher ID or language from Zalmera.
     */
    public ZalmeraProvider() {
        Zalmera.checkIfInitialized();
    }

    /**
     * Issues an Access Token from Zalmera Server.
     *
     * @param userId   User ID of your user.
     * @param callback Callback for handling success and error conditions.
     */
    public void issueAccessToken(@Nullable String userId, @NonNull final ZalmeraAccessTokenCallback callback) {
        // Without a connection the callback gets ZalmeraException code 601 straight away on the
        // calling thread, and no request is made.
        if (!ZalmeraConnectivityUtils.isConnected(Zalmera.getApplicationContext())) {
            callback.onError(new ZalmeraException(601));
            return;
        }
        String publisherId = Zalmera.getPublisherId();
        String packageName = Zalmera.getApplicationContext().getPackageName();
        // The app version code sent is the fixed value 325, not a value read from the installed
        // package.
        String appVersionCode = String.valueOf(325);

        // subscribeOn(Schedulers.io()) runs the request off the calling thread, and
        // observeOn(mainThread()) delivers both the success and the error callback on the main
        // thread.
        new ZalmeraWebServiceProvider()
                .issueAccessToken(publisherId, userId, packageName, appVersionCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ZalmeraAccessToken>() {
                    @Override
                    public void call(final ZalmeraAccessToken zalmeraAccessToken) {
                        callback.onSuccess(zalmeraAccessToken);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Other throwables are wrapped, so callers only ever receive a
                        // ZalmeraException.
                        if (throwable instanceof ZalmeraException) {
                            callback.onError((ZalmeraException) throwable);
                        } else {
                            callback.onError(new ZalmeraException(throwable));
                        }
                    }
                });
    }

    /**
     * Returns the gameplay history of the Zalmera SDK.
     *
     * @return Gameplay history.
     */
    @NonNull
    public List<ZalmeraGame> getGameplayHistory(boolean includeDeleted) {
        // Records keep the order ZalmeraPlayedGameProvider returns them in, and includeDeleted is
        // passed through unchanged.
        List<ZalmeraPlayedGame> lastPlayedGames = new ZalmeraPlayedGameProvider().getLastPlayedGames(includeDeleted);

        // When nothing is stored, the method returns a new mutable empty list, never null.
        if (lastPlayedGames.isEmpty()) {
            return new ArrayList<>();
        }

        List<ZalmeraGame> gameplayHistory = new ArrayList<>();
        for(ZalmeraPlayedGame playedGame : lastPlayedGames) {
            byte[] gameData = playedGame.getGameData();

            Game game;
            try {
                // A record whose bytes are not a valid Game message is logged and skipped, so the
                // result can be shorter than the stored list; for example, three records with one
                // corrupt yield two games.
                game = Game.parseFrom(gameData);
            } catch (InvalidProtocolBufferException e) {
                ZalmeraLog.w(e);

                continue;
            }

            ZalmeraGame zalmeraGame = new ZalmeraGame(game);
            gameplayHistory.add(zalmeraGame);
        }

        return gameplayHistory;
    }

    /**
     * Returns offline games of the Zalmera SDK.
     *
     * An offline game is a downloaded game whose encrypted ZIP file exists on the device and
     * matches its stored hash.
     *
     * @return Offline games.
     */
    @NonNull
    public List<ZalmeraGame> getOfflineGames() {
        List<ZalmeraGame> offlineGames = new ArrayList<>();

        // Every downloaded record is a candidate; the loop below keeps only those that pass the
        // file check and decode.
        List<ZalmeraDownloadedGame> downloadedGames = new ZalmeraDownloadedGameProvider().getAll();
        if (downloadedGames.isEmpty()) {
            return offlineGames;
        }

        for (ZalmeraDownloadedGame downloadedGame : downloadedGames) {
            // The file check runs before decoding, so a game whose ZIP is missing or altered is
            // skipped without its data ever being parsed.
            if (!isEncryptedZipHashVerified(downloadedGame)) {
                continue;
            }

            byte[] gameData = downloadedGame.getGameData();

            Game game;
            try {
                // As in getGameplayHistory, game data that cannot be decoded is logged and skipped
                // rather than failing the whole list.
                game = Game.parseFrom(gameData);
            } catch (InvalidProtocolBufferException e) {
                ZalmeraLog.w(e);

                continue;
            }

            ZalmeraGame zalmeraGame = new ZalmeraGame(game);
            offlineGames.add(zalmeraGame);
        }

        return offlineGames;
    }

    /**
     * Returns true only when the ZIP at the stored path exists, its MD5 can be computed, and that
     * MD5 equals the stored hash with letter case ignored. A missing file, a read or digest error,
     * or a null hash on either side gives false.
     */
    private static boolean isEncryptedZipHashVerified(@NonNull ZalmeraDownloadedGame downloadedGame) {
        String filePath = downloadedGame.getEncryptedZipFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        String expectedEncryptedZipFileHash = downloadedGame.getEncryptedZipFileHash();
        String actualEncryptedZipFileHash;
        try {
            actualEncryptedZipFileHash = ZalmeraFileUtils.calculateMD5(file);
        } catch (NoSuchAlgorithmException | IOException e) {
            ZalmeraLog.w(e);

            return false;
        }

        // Comparing without regard to case lets a stored hex digest match a computed one that
        // differs only in upper or lower case.
        return expectedEncryptedZipFileHash != null &&
                actualEncryptedZipFileHash != null &&
                expectedEncryptedZipFileHash.equalsIgnoreCase(actualEncryptedZipFileHash);
    }

    /**
    * Fetches a list of all games.
    *
    * @param accessToken Access Token of the user.
    * @param callback Callback for handling success and error conditions.
    */
    public void getAllGames(@NonNull String accessToken, @NonNull ZalmeraGetGameListCallback callback) {
        // getGamesByType is private, so ALL is the only corpus this class requests.
        getGamesByType(accessToken, GameListRequest.Corpus.ALL, callback);
    }

    private void getGamesByType(@NonNull final String accessToken, @NonNull final GameListRequest.Corpus type,
                                @NonNull final ZalmeraGetGameListCallback callback) {
        // The language is read once here for the request; the analytics events below read it again
        // when the response arrives.
        String language = Zalmera.getLanguage();

        ZalmeraWebServiceProvider zalmeraWebServiceProvider = new ZalmeraWebServiceProvider();

        // Captured before subscribing, so the duration covers scheduling, the request and delivery
        // to the main thread; for example, 2350 ms elapsed gives 2.35 seconds.
        final long timeJobStarted = System.currentTimeMillis();

        zalmeraWebServiceProvider
                .getGamesByType(accessToken, type, language)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<ZalmeraGame>>() {
                    @Override
                    public void call(List<ZalmeraGame> zalmeraGames) {
                        // Send callback
                        callback.onSuccess(zalmeraGames);

                        // Send Mixpanel Event
                        double duration = (System.currentTimeMillis() - timeJobStarted) / 1000.0;

                        // The caller's callback has already run before the event is scheduled.
                        // Game names are copied into the event in list order.
                        String[] gameList = new String[zalmeraGames.size()];
                        for (int i = 0; i < zalmeraGames.size(); i++) {
                            gameList[i] = zalmeraGames.get(i).getName();
                        }

                        ZalmeraSendMixpanelEventJob.scheduleJobToSendGetGamesApiEvent(accessToken, type.name(),
                                Zalmera.getLanguage(), true, gameList, null, duration);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Send callback
                        if (throwable instanceof ZalmeraException) {
                            callback.onError((ZalmeraException) throwable);
                        } else {
                            callback.onError(new ZalmeraException(throwable));
                        }

                        // Send Mixpanel Event
                        double duration = (System.currentTimeMillis() - timeJobStarted) / 1000.0;

                        // On failure no game list is sent, and the throwable's message becomes the
                        // error; the scheduler leaves out a null or empty message.
                        ZalmeraSendMixpanelEventJob.scheduleJobToSendGetGamesApiEvent(accessToken, type.name(),
                                Zalmera.getLanguage(), false, null, throwable.getMessage(), duration);
                    }
                });
    }

    /**
     * Fetches data about a single game.
     * 
     * @param accessToken Access Token of the user.
     * @param gameCode  Unique game code of the game whose data you want to fetch.
     * @param callback Callback for handling success and error conditions.
     */
    public void getGame(@NonNull final String gameCode, @NonNull final String accessToken,
                        @NonNull final ZalmeraGetGameCallback callback) {
        // Uses the same threading and timing as getGamesByType, but the event carries the game
        // code instead of a game list.
        ZalmeraWebServiceProvider provider = new ZalmeraWebServiceProvider();

        final long timeJobStarted = System.currentTimeMillis();

        provider
                .getGame(gameCode, accessToken, Zalmera.getLanguage())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ZalmeraGame>() {
                    @Override
                    public void call(ZalmeraGame zalmeraGame) {
                        callback.onSuccess(zalmeraGame);

                        double duration = (System.currentTimeMillis() - timeJobStarted) / 1000.0;

                        // The language is read again at completion rather than reused from the
                        // request.
                        ZalmeraSendMixpanelEventJob.scheduleJobToSendGetGameApiEvent(gameCode, accessToken,
                                Zalmera.getLanguage(), true, null, duration);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof ZalmeraException) {
                            callback.onError((ZalmeraException) throwable);
                        } else {
                            callback.onError(new ZalmeraException(throwable));
                        }

                        double duration = (System.currentTimeMillis() - timeJobStarted) / 1000.0;

                        ZalmeraSendMixpanelEventJob.scheduleJobToSendGetGameApiEvent(gameCode, accessToken,
                                Zalmera.getLanguage(), false, throwable.getMessage(), duration);
                    }
                });
    }
}
