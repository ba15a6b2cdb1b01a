/*
 * Serves as the SDK's static entry point. init checks its arguments, stores configuration in
 * static fields, opens the database, registers the job creator, makes sure a cipher password is
 * saved and requests gRPC settings. It then trims downloaded games when storage is critical,
 * removes the old plaintext game folders once, and uploads stored JavaScript session data before
 * scheduling the dump job. downloadGame fetches a game zip into the cache, encrypts it into the
 * games directory and records its MD5. playGame either returns the remote game URL or has
 * decryptFile decrypt, unzip and serve a local copy through ZalmeraHttpServer. Network and cipher
 * work runs on the io scheduler with results delivered on the Android main thread, and the state
 * they share lives in static fields that checkIfInitialized guards for downloadGame, playGame,
 * deleteOfflineGame and clearGameplayHistory.
 */
package co.zalmera.sdk.main;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;

import co.zalmera.sdk.proto.Game;

import com.evernote.android.job.JobManager;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * <p>
 * This is the main class of the SDK. You can configure the SDK by calling
 * {@link #init(Context, String, ZalmeraConfig)} method and pass null to the third parameter for default
 * configuration. You can play games with {@link #playGame(String, ZalmeraGame, ZalmeraPlayGameCallback)}
 * method. You can delete an offline game with {@link #deleteOfflineGame(ZalmeraGame)} method. You can delete
 * play history of all games with {@link #clearGameplayHistory()} method.
 * </p>
 *
 * @see ZalmeraGame
 * @see ZalmeraConfig
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class Zalmera {

  /**
   * Holds the context passed to init, and getApplicationContext derives the application context
   * from it on each call. It stays null and unusable until initialize assigns it.
   */
  private static Context context;
  /**
   * Set false at the start of init and true only as the last step of initialize, so an init that
   * throws leaves the guarded public calls failing in checkIfInitialized.
   */
  private static boolean isInitialized;
  private static String publisherId, language;
  /**
   * After configure this always lies between 0.15 and 0.85, because any value outside that range
   * is replaced by 0.15.
   */
  private static float criticalStorageThreshold;
  /**
   * Never negative after configure, since a negative config value becomes 2. It is the number of
   * downloaded games that storage trimming keeps.
   */
  private static int minimumGamesToPreserve;
  private static boolean allowGameAutoUpdateOverMeteredConnection;
  /**
   * Opened writable once per initialize and handed out through getSqLiteDatabase.
   */
  private static SQLiteDatabase sqLiteDatabase;
  /**
   * Created lazily by getZalmeraWebServiceProvider and reused for every request after that.
   */
  private static ZalmeraWebServiceProvider zalmeraWebServiceProvider;
  /**
   * Created lazily by getGameJavascriptSessionProvider on first use and then shared.
   */
  private static ZalmeraGameJavascriptSessionProvider gameJavascriptSessionProvider;

  /**
   * <p>
   * Initializes the SDK with publisher-id and configuration. Make sure you call this method before
   * making any other call to the SDK.
   * </p>
   *
   * @param context           Application Context (i.e. get your application context by
   *                          calling {@link Context#getApplicationContext()})
   * @param publisherId       Publisher ID
   * @param zalmeraConfig ZalmeraConfig instance or null for default configuration
   * @throws UnsupportedOperationException if Android API level is less than 16
   * @throws NullPointerException          if context or publisherId is null
   * @throws IllegalArgumentException      if publisherId is empty
   */
  public static void init(
      @NonNull Context context,
      @NonNull @Size(min = 1) String publisherId,
      @Nullable ZalmeraConfig zalmeraConfig)
    throws UnsupportedOperationException, NullPointerException, IllegalArgumentException {

    // Reset before validation so that a repeated init that throws leaves the SDK marked
    // uninitialized instead of keeping the earlier flag.
    isInitialized = false;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      throw new UnsupportedOperationException("Zalmera SDK requires Android API level 16 or higher.");
    }

    if (context == null) {
      throw new NullPointerException("Context is null");
    }

    if (publisherId == null) {
      throw new NullPointerException("Publisher ID is null");
    }

    if (publisherId.isEmpty()) {
      throw new IllegalArgumentException("Publisher ID is empty");
    }

    // A null config falls back to ZalmeraConfig defaults, which configure then clamps like any
    // other values.
    if (zalmeraConfig == null) {
      zalmeraConfig = new ZalmeraConfig();
    }

    // The cleanup steps below call getApplicationContext, and checkIfInitialized through
    // deleteOfflineGame. They therefore have to run after initialize has stored the context and
    // set the flag.
    initialize(context, publisherId, zalmeraConfig);

    clearExternalStorageTillNonCritical();

    deleteUnencryptedGameFiles();

    // The dump job is scheduled only after this immediate upload pass reports completion. The
    // callback fires whether the sessions were sent, failed or did not exist.
    dumpJavascriptSessions(new DumpJavascriptSessionsCallback() {
      @Override public void onComplete() {
        ZalmeraDumpJavascriptSessionsJob.schedule(false);
      }
    });
  }

  /**
   * Order matters here. configure fills the thresholds first, and the static context, publisher ID
   * and flag are assigned last, so isInitialized becomes true only if the database, job manager,
   * password and settings request steps did not throw.
   */
  private static void initialize(@NonNull Context context, @NonNull @Size(min = 1) String publisherId,
      @NonNull ZalmeraConfig zalmeraConfig) {
    configure(zalmeraConfig);
    initSQLiteDatabase(context);
    initEvernoteJobManager(context);
    generateZalmeraCipherPassword(context);
    updateGrpcSettings(context, publisherId);
    Zalmera.context = context;
    Zalmera.publisherId = publisherId;
    isInitialized = true;
  }

  /**
   * Clamps each config value into its allowed range and logs an error for every replacement. For
   * example, a threshold of 0.9 or 0.1 is stored as 0.15 while 0.5 is kept, and a minimum of -1
   * becomes 2 while 0 is kept.
   */
  private static void configure(@NonNull ZalmeraConfig zalmeraConfig) {
    if (zalmeraConfig.criticalStorageThreshold < 0.15f) {
      ZalmeraLog.e(
          "Critical storage threshold cannot be set lower than 0.15. Default value of 0.15 will be " +
              "used.");
      criticalStorageThreshold = 0.15f;
    }
    else if (zalmeraConfig.criticalStorageThreshold > 0.85f) {
      ZalmeraLog.e(
          "Critical storage threshold cannot be set higher than 0.85. Default value of 0.15 will be " +
              "used.");
      criticalStorageThreshold = 0.15f;
    }
    else {
      criticalStorageThreshold = zalmeraConfig.criticalStorageThreshold;
    }

    if (zalmeraConfig.minimumGamesToPreserve < 0) {
      ZalmeraLog.e(
          "Minimum games to preserve cannot be set less than 0. Default value of 2 will be used.");
      minimumGamesToPreserve = 2;
    }
    else {
      minimumGamesToPreserve = zalmeraConfig.minimumGamesToPreserve;
    }

    allowGameAutoUpdateOverMeteredConnection =
      zalmeraConfig.allowGameAutoUpdateOverMeteredConnection;

    // Only "en" and "pt" are accepted, and any other code, such as "fr", is logged and replaced by
    // "en". A null language makes this String switch throw NullPointerException.
    switch (zalmeraConfig.language) {
      case "en":
      case "pt":
        language = zalmeraConfig.language;
        break;
      default:
        ZalmeraLog.e(
            "Invalid language: " + zalmeraConfig.language + ". Default language (English) will be used.");
        language = "en";
    }
  }

  /**
   * The password is created once and persisted, and an existing one makes this return early. Files
   * encrypted on earlier runs can only be decrypted with that same password.
   */
  private static void generateZalmeraCipherPassword(@NonNull Context context) {
    ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(context);
    String password = zalmeraPreferences.getZalmeraCipherPassword();
    if (password != null) {
      return;
    }

    SecureRandom secureRandom = new SecureRandom();
    StringBuilder stringBuilder = new StringBuilder();

    // Produces eight characters, each with a code from 32 to 127, because nextInt(96) yields 0 to
    // 95.
    for (int i = 0; i < 8; i++) {
      stringBuilder.append((char) (secureRandom.nextInt(96) + 32));
    }

    password = stringBuilder.toString();
    zalmeraPreferences.setZalmeraCipherPassword(password);
  }

  private static void initSQLiteDatabase(@NonNull Context context) {
    ZalmeraSQLiteOpenHelper sqLiteOpenHelper = new ZalmeraSQLiteOpenHelper(context);
    sqLiteDatabase = sqLiteOpenHelper.getWritableDatabase();
  }

  private static void initEvernoteJobManager(@NonNull Context context) {
    // Registers ZalmeraJobCreator so JobManager can build the jobs the SDK schedules, such as the
    // download and dump jobs.
    JobManager.create(context).addJobCreator(new ZalmeraJobCreator());
  }

  /**
   * Sends an AsyncTask GET to the discovery URL with the publisher ID as the id query parameter.
   * The task saves the returned host and port in preferences, and init does not wait for the
   * result.
   */
  private static void updateGrpcSettings(@NonNull Context context, @NonNull String publisherId) {
    // skip the request when no connection is available
    if (!ZalmeraConnectivityUtils.isConnected(context)) {
      return;
    }

    ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(context);
    new UpdateGrpcSettingsTask(zalmeraPreferences).execute(
        zalmeraPreferences.getGrpcDiscoveryUrl() + "?id=" + publisherId);
  }

  /**
   * Deletes downloaded games one at a time while external storage stays critical, always keeping
   * minimumGamesToPreserve records. A missing permission, unavailable storage, a non-critical
   * state or a missing games folder each end it early.
   */
  private static void clearExternalStorageTillNonCritical() {
    // if write external storage permission is denied, return
    int permission = ContextCompat.checkSelfPermission(Zalmera.getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    // if external storage is not available, return
    ZalmeraStorageUtils zalmeraStorageUtils = new ZalmeraStorageUtils(Zalmera.getApplicationContext());
    if (!zalmeraStorageUtils.isExternalStorageAvailable()) {
      return;
    }

    // if external storage space is not critical, return
    if (!zalmeraStorageUtils.isExternalStorageCritical()) {
      return;
    }

    // if games folder does not exists, return
    File gamesFolder = new File(ZalmeraStorageUtils.GAMES_DIRECTORY);

    if (!gamesFolder.exists()) {
      return;
    }

    ZalmeraDownloadedGameProvider zalmeraDownloadedGameProvider = new ZalmeraDownloadedGameProvider();
    // The order is whatever the provider returns for true. Deletion starts at index 0, so the
    // games at the front of that order are removed first.
    List<ZalmeraDownloadedGame> zalmeraDownloadedGames =
      zalmeraDownloadedGameProvider.getAllSortedByLastDownloadedAt(true);

    // if there are no game records in database, or number of games is less than or equal to minimum
    // games to preserve, return
    if (zalmeraDownloadedGames.isEmpty() ||
      zalmeraDownloadedGames.size() <= getMinimumGamesToPreserve()) {
      return;
    }

    // Both conditions are checked before each deletion. For example, 5 records and a minimum of 2
    // allow indices 0 to 2, which is at most 3 deletions, and the loop stops sooner once storage
    // is no longer critical. A record whose game data fails to parse is skipped but still uses up
    // one index.
    for (int i = 0;
         zalmeraStorageUtils.isExternalStorageCritical() && i < zalmeraDownloadedGames.size() - getMinimumGamesToPreserve();
         i++) {
      ZalmeraDownloadedGame zalmeraDownloadedGame = zalmeraDownloadedGames.get(i);
      Game grpcGame;

      try {
        grpcGame = Game.parseFrom(zalmeraDownloadedGame.getGameData());
      }
      catch (InvalidProtocolBufferException e) {
        ZalmeraLog.w(e);
        continue;
      }

      ZalmeraGame zalmeraGame = new ZalmeraGame(grpcGame);
      // Goes through the public deleteOfflineGame, which removes the database row and the
      // encrypted file and throws ZalmeraException if the row cannot be deleted.
      Zalmera.deleteOfflineGame(zalmeraGame);
    }
  }

  /**
   * Runs at most once per app data. The done flag is saved before the permission and storage
   * checks, so a run that stops at those checks still marks the job as done and the folders are
   * not visited again.
   */
  private static void deleteUnencryptedGameFiles() {
    ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(Zalmera.getApplicationContext());

    boolean areUnencryptedGameFilesDeleted = zalmeraPreferences.getAreUnencryptedGameFilesDeleted();
    if (areUnencryptedGameFilesDeleted) {
      return;
    }

    zalmeraPreferences.setAreUnencryptedGameFilesDeleted(true);

    // if write external storage permission is denied, return
    int permission = ContextCompat.checkSelfPermission(Zalmera.getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      return;
    }

    // if external storage is not available, return
    ZalmeraStorageUtils storageUtils = new ZalmeraStorageUtils(Zalmera.getApplicationContext());
    if (!storageUtils.isExternalStorageAvailable()) {
      return;
    }

    // This removes the zip, games and temp folders in full, including the games folder that
    // encryptZipFile also writes encrypted games into.
    File zipFolder = new File(ZalmeraStorageUtils.ZIP_DIRECTORY);
    if (zipFolder.exists()) {
      ZalmeraFileUtils.deleteFileOrDirectory(zipFolder);
    }

    File gamesFolder = new File(ZalmeraStorageUtils.GAMES_DIRECTORY);
    if (gamesFolder.exists()) {
      ZalmeraFileUtils.deleteFileOrDirectory(gamesFolder);
    }

    File tempFolder = new File(ZalmeraStorageUtils.TEMP_DIRECTORY);
    if (tempFolder.exists()) {
      ZalmeraFileUtils.deleteFileOrDirectory(tempFolder);
    }
  }

  /**
   * Uploads every stored JavaScript session, grouped by access token and then by type, and calls
   * the callback once all tokens have been handled. An empty store completes at once.
   */
  static void dumpJavascriptSessions(@NonNull final DumpJavascriptSessionsCallback callback) {
    final HashSet<String> accessTokenHashSet =
      Zalmera.getGameJavascriptSessionProvider().getDistinctAccessTokens();
    if (accessTokenHashSet.isEmpty()) {
      callback.onComplete();
      return;
    }

    dumpSessionsByAccessToken(accessTokenHashSet, callback);
  }

  /**
   * Handles one access token per step by recursion. The token is removed from the set whether its
   * upload succeeds or fails, so each token is tried once and the recursion ends when the set is
   * empty. Because the set is changed here, callers must pass a set they own.
   */
  private static void dumpSessionsByAccessToken(@NonNull final HashSet<String> accessTokenHashSet,
      @NonNull final DumpJavascriptSessionsCallback callback) {
    if (accessTokenHashSet.isEmpty()) {
      callback.onComplete();
      return;
    }

    // The set cannot be empty at this point, so the first element from its iterator is taken.
    // HashSet iteration order is unspecified.
    final String accessToken = accessTokenHashSet.iterator().hasNext() ?
      accessTokenHashSet.iterator().next() :
      "";
    TreeSet<Integer> typeTreeSet =
      getGameJavascriptSessionProvider().getDistinctTypesAscending(accessToken);

    dumpSessionsByType(accessToken, typeTreeSet, new DumpSessionsOfTypeSetCallback() {
      @Override public void onComplete() {
        accessTokenHashSet.remove(accessToken);
        dumpSessionsByAccessToken(accessTokenHashSet, callback);
      }

      @Override public void onFail() {
        accessTokenHashSet.remove(accessToken);
        dumpSessionsByAccessToken(accessTokenHashSet, callback);
      }
    });
  }

  /**
   * Sends one type's data per call, starting with the smallest type, and moves on to the next type
   * only after a successful upload. A failure or a missing connection calls onFail and leaves the
   * remaining types stored for a later dump. The set must not be empty, because first() throws
   * NoSuchElementException on an empty TreeSet.
   */
  private static void dumpSessionsByType(@NonNull final String accessToken,
      @NonNull @Size(min = 1) final TreeSet<Integer> typeTreeSet, @NonNull final DumpSessionsOfTypeSetCallback callback) {
    if (!ZalmeraConnectivityUtils.isConnected(Zalmera.getApplicationContext())) {
      callback.onFail();
      return;
    }

    final int type = typeTreeSet.first();

    ArrayList<String> data =
      Zalmera.getGameJavascriptSessionProvider().getData(accessToken, type);

    final long startTimeMillis = System.currentTimeMillis();

    // The request runs on the io scheduler, and both actions below run on the Android main thread.
    Zalmera.getZalmeraWebServiceProvider()
      .sendJavascriptSessionData(data, type, accessToken)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new Action1<Boolean>() {
        @Override public void call(Boolean success) {
          long endTimeMillis = System.currentTimeMillis();
          // Converts milliseconds to seconds for the event; for example, 1500 ms gives 1.5.
          double timeTaken = (endTimeMillis - startTimeMillis) / 1000.0;
          if (!success) {
            callback.onFail();
            ZalmeraSendMixpanelEventJob.scheduleJobToSendDumpJavascriptSessionsApiEvent(accessToken,
                  type, false, "success is false", timeTaken);
            return;
          }

          // The stored rows for this token and type are deleted only after the server reports
          // success, so a failed upload keeps them for the next attempt.
          typeTreeSet.remove(type);
          Zalmera.getGameJavascriptSessionProvider().deleteAll(accessToken, type);
          ZalmeraSendMixpanelEventJob.scheduleJobToSendDumpJavascriptSessionsApiEvent(accessToken,
              type, true, null, timeTaken);

          if (typeTreeSet.isEmpty()) {
            callback.onComplete();
          }
          else {
            dumpSessionsByType(accessToken, typeTreeSet, callback);
          }
        }
      }, new Action1<Throwable>() {
        @Override public void call(Throwable throwable) {
          callback.onFail();
          long endTimeMillis = System.currentTimeMillis();
          double timeTaken = (endTimeMillis - startTimeMillis) / 1000.0;
          ZalmeraSendMixpanelEventJob.scheduleJobToSendDumpJavascriptSessionsApiEvent(accessToken, type,
              false, throwable.getMessage(), timeTaken);
        }
      });
  }

  /**
   * Downloads a game for offline play. Once downloaded, the game can be played with {@link
   * #playGame(String, ZalmeraGame, ZalmeraPlayGameCallback)} anytime whether there is an active internet
   * connection or not. Before calling this method, make sure {@link #init(Context, String, ZalmeraConfig)}
   * has been called successfully.
   *
   * @param zalmeraGame            instance of {@link ZalmeraGame} to download
   * @param downloadGameCallback callback that receives download progress and the result
   * @throws NullPointerException if game or downloadGameCallback is null
   * @see ZalmeraGame
   */
  public static void downloadGame(@NonNull ZalmeraGame zalmeraGame,
      @NonNull final ZalmeraDownloadGameCallback downloadGameCallback) throws NullPointerException {

    checkIfInitialized();

    if (zalmeraGame == null) {
      throw new NullPointerException("ZalmeraGame is null");
    }

    if (downloadGameCallback == null) {
      throw new NullPointerException("DownloadGameCallback is null");
    }

    final Game game = zalmeraGame.getGame();

    // Games that are not allowed offline are refused with 701 before any permission, storage or
    // network check.
    if (!game.getAllowOffline()) {
      downloadGameCallback.onError(new ZalmeraException(701));
      return;
    }

    Context context = Zalmera.getApplicationContext();

    // if write external storage permission is denied, return
    int permission = ContextCompat.checkSelfPermission(context,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      downloadGameCallback.onError(new ZalmeraException(702));
      return;
    }

    // if external storage is not available, return
    ZalmeraStorageUtils zalmeraStorageUtils = new ZalmeraStorageUtils(Zalmera.getApplicationContext());
    if (!zalmeraStorageUtils.isExternalStorageAvailable()) {
      downloadGameCallback.onError(new ZalmeraException(710));
      return;
    }

    boolean isConnected = ZalmeraConnectivityUtils.isConnected(context);
    if (!isConnected) {
      downloadGameCallback.onError(new ZalmeraException(601));
      return;
    }

    final String code = game.getCode();

    ZalmeraDownloadedGameProvider zalmeraDownloadedGameProvider = new ZalmeraDownloadedGameProvider();
    // This record is read before updateGameData below, so its game data still holds the previously
    // stored version used in the zip hash comparison.
    final ZalmeraDownloadedGame zalmeraDownloadedGame = zalmeraDownloadedGameProvider.get(code);

    // A missing record means the game was never downloaded, so the zip is fetched directly.
    if (zalmeraDownloadedGame == null) {
      downloadZipFile(game, downloadGameCallback);
      return;
    }

    // update grpc game data
    boolean recordUpdated = zalmeraDownloadedGameProvider.updateGameData(code, game.toByteArray());
    if (!recordUpdated) {
      downloadGameCallback.onError(new ZalmeraException(606));
      return;
    }

    Game existingGameGrpc;

    try {
      existingGameGrpc = Game.parseFrom(zalmeraDownloadedGame.getGameData());
    }
    catch (InvalidProtocolBufferException e) {
      ZalmeraLog.w(e);
      downloadGameCallback.onError(new ZalmeraException(606));
      return;
    }

    String existingGameGrpcZipHash = existingGameGrpc.getZipHash();
    String newGameGrpcZipHash = game.getZipHash();
    boolean areZipHashesEqual =
      ZalmeraTextUtils.areNeitherNullNorEmptyAndEqual(existingGameGrpcZipHash, newGameGrpcZipHash);

    // If the hashes are not reported equal, the stored zip is treated as an older version and a
    // fresh download replaces it.
    if (!areZipHashesEqual) {
      downloadZipFile(game, downloadGameCallback);
      return;
    }

    // For the same version, the game is reported as already downloaded only when the encrypted
    // file on disk still matches its recorded MD5. A missing or altered file is downloaded again.
    if (isEncryptedZipHashVerified(zalmeraDownloadedGame)) {
      downloadGameCallback.onAlreadyDownloaded();
      return;
    }

    downloadZipFile(game, downloadGameCallback);
  }

  /**
   * Recomputes the MD5 of the stored encrypted file and compares it, ignoring case, with the hash
   * recorded at encryption time. A missing file, a hashing error or a null hash gives false. For
   * example, a recorded "AB12" and a computed "ab12" match.
   */
  private static boolean isEncryptedZipHashVerified(@NonNull ZalmeraDownloadedGame zalmeraDownloadedGame) {
    String encryptedZipFilePath = zalmeraDownloadedGame.getEncryptedZipFilePath();

    // if file does not exists
    File encryptedZipFile = new File(encryptedZipFilePath);
    boolean encryptedZipFileExists = encryptedZipFile.exists();
    if (!encryptedZipFileExists) {
      return false;
    }

    String existingEncryptedFileHash = zalmeraDownloadedGame.getEncryptedZipFileHash();
    String newEncryptedFileHash;
    try {
      newEncryptedFileHash = ZalmeraFileUtils.calculateMD5(encryptedZipFile);
    }
    catch (NoSuchAlgorithmException | IOException e) {
      ZalmeraLog.w(e);
      return false;
    }

    return existingEncryptedFileHash != null &&
      newEncryptedFileHash != null &&
      existingEncryptedFileHash.equalsIgnoreCase(newEncryptedFileHash);
  }

  /**
   * Downloads into the cache directory, forwards progress to the callback, and hands the finished
   * file to encryptZipFile. On error it deletes the partial file and reports the throwable,
   * wrapping it in ZalmeraException unless it already is one.
   */
  private static void downloadZipFile(@NonNull final Game game,
      @NonNull final ZalmeraDownloadGameCallback downloadGameCallback) {
    // if write external storage permission is denied, return
    int permission = ContextCompat.checkSelfPermission(Zalmera.getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    if (permission != PackageManager.PERMISSION_GRANTED) {
      downloadGameCallback.onError(new ZalmeraException(702));
      return;
    }

    // The file name is the text after the last slash, so ".../files/g7.zip" gives "g7.zip".
    // encryptZipFile rebuilds the same path, so both methods must derive it the same way.
    String zipUrl = game.getZipUrl();
    int positionOfLastSlash = zipUrl.lastIndexOf("/");
    String fileName = zipUrl.substring(positionOfLastSlash + 1);
    String absoluteFilePath = Zalmera.getApplicationContext().getCacheDir().getAbsolutePath() +
      File.separator +
      fileName;
    final File file = new File(absoluteFilePath);

    // Any leftover file is removed first so that data from an earlier download cannot mix into the
    // new one.
    ZalmeraFileUtils.deleteFileOrDirectory(file);

    final long startTimeMillis = System.currentTimeMillis();

    // onBackpressureLatest lets progress values be dropped when the main thread falls behind,
    // keeping only the newest one.
    getZalmeraWebServiceProvider().downloadFile(zipUrl, file)
      .onBackpressureLatest()
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new Observer<Integer>() {
        @Override public void onCompleted() {
          long endTimeMillis = System.currentTimeMillis();
          double downloadTime = (endTimeMillis - startTimeMillis) / 1000.0;
          ZalmeraSendMixpanelEventJob.scheduleJobToSendDownloadGameEvent(game, true, downloadTime);
          // The download event is scheduled as a success before encryption starts, so it records
          // success even if encryption fails later.
          encryptZipFile(game, downloadGameCallback);
        }

        @Override public void onError(Throwable throwable) {
          long endTimeMillis = System.currentTimeMillis();
          double downloadTime = (endTimeMillis - startTimeMillis) / 1000.0;
          ZalmeraSendMixpanelEventJob.scheduleJobToSendDownloadGameEvent(game, false,
              downloadTime);
          ZalmeraFileUtils.deleteFileOrDirectory(file);
          if (throwable instanceof ZalmeraException) {
            downloadGameCallback.onError((ZalmeraException) throwable);
          }
          else {
            downloadGameCallback.onError(new ZalmeraException(throwable));
          }
        }

        @Override public void onNext(Integer progress) {
          downloadGameCallback.onDownloadProgressUpdate(progress);
        }
      });
  }

  /**
   * Encrypts the cached zip into GAMES_DIRECTORY/<code> with the persisted cipher password on the
   * io scheduler. Then, on the main thread, it hashes the encrypted file and upserts the database
   * record, and onSuccess is reached only after that upsert succeeds.
   */
  private static void encryptZipFile(@NonNull final Game game,
      @NonNull final ZalmeraDownloadGameCallback downloadGameCallback) {
    String zipUrl = game.getZipUrl();
    int positionOfLastSlash = zipUrl.lastIndexOf("/");
    String fileName = zipUrl.substring(positionOfLastSlash + 1);
    String zipFilePath = Zalmera.getApplicationContext().getCacheDir().getAbsolutePath() +
      File.separator +
      fileName;
    final File zipFile = new File(zipFilePath);

    boolean areDirectoriesCreated =
      ZalmeraFileUtils.createNecessaryDirectories(ZalmeraStorageUtils.GAMES_DIRECTORY);

    // If the games directory cannot be created, the cached zip is deleted and 705 is reported.
    if (!areDirectoriesCreated) {
      ZalmeraFileUtils.deleteFileOrDirectory(new File(zipFilePath));
      ZalmeraLog.d(
          "directories not created during download" + ZalmeraStorageUtils.GAMES_DIRECTORY);
      downloadGameCallback.onError(new ZalmeraException(705));
      return;
    }

    String encryptedFilePath = ZalmeraStorageUtils.GAMES_DIRECTORY +
      File.separator +
      game.getCode();
    final File encryptedFile = new File(encryptedFilePath);

    // if file already exists, delete it
    ZalmeraFileUtils.deleteFileOrDirectory(encryptedFile);

    // Wraps the callback-based ZalmeraCipher.encryptFile in an Observable so the work can run on
    // the io scheduler.
    Observable.create(new Observable.OnSubscribe<Void>() {
      @Override public void call(final Subscriber<? super Void> subscriber) {
        ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(Zalmera.getApplicationContext());
        String zalmeraCipherPassword = zalmeraPreferences.getZalmeraCipherPassword();
        ZalmeraCipher.CipherCallback cipherCallback = new ZalmeraCipher.CipherCallback() {
          @Override public void onComplete() {
            // The plaintext zip is deleted as soon as encryption completes, leaving only the
            // encrypted copy on disk.
            ZalmeraFileUtils.deleteFileOrDirectory(new File(zipFilePath));
            subscriber.onCompleted();
          }

          // The failure is reported to the caller here with 714, because the observer's onError
          // below only logs and deletes files.
          @Override public void onFail(Exception e) {
            subscriber.onError(e);
            downloadGameCallback.onError(new ZalmeraException(714, e));
          }
        };

        ZalmeraCipher.encryptFile(zalmeraCipherPassword, zipFile, encryptedFile, cipherCallback);
      }
    })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new Observer<Void>() {
        @Override public void onCompleted() {
          String encryptedFileHash;
          try {
            encryptedFileHash = ZalmeraFileUtils.calculateMD5(encryptedFile);
          }
          catch (NoSuchAlgorithmException | IOException e) {
            // Calling this observer's own onError reuses its cleanup, which deletes both the
            // cached zip and the encrypted file before 707 is reported.
            this.onError(e);
            downloadGameCallback.onError(new ZalmeraException(707));
            return;
          }

          String code = game.getCode();
          byte[] gameBytes = game.toByteArray();
          // The current date is stored with the record, and storage trimming orders records by
          // their last download time.
          Date currentDate = new Date();

          ZalmeraDownloadedGameProvider provider = new ZalmeraDownloadedGameProvider();
          ZalmeraDownloadedGame zalmeraDownloadedGame = new ZalmeraDownloadedGame(code, gameBytes,
              encryptedFilePath, encryptedFileHash, currentDate);

          boolean success = provider.insertOrUpdate(zalmeraDownloadedGame);
          if (!success) {
            ZalmeraException zalmeraException = new ZalmeraException(606);
            // A failed upsert also goes through onError, which deletes the encrypted file so that
            // no file is left without a record.
            this.onError(zalmeraException);
            downloadGameCallback.onError(zalmeraException);
            return;
          }
          downloadGameCallback.onSuccess();
        }

        // Only cleans up and does not notify downloadGameCallback; each path that leads here
        // reports its own code.
        @Override public void onError(Throwable e) {
          ZalmeraLog.w(e);
          ZalmeraFileUtils.deleteFileOrDirectory(new File(zipFilePath));
          ZalmeraFileUtils.deleteFileOrDirectory(new File(encryptedFilePath));
        }

        // Nothing is emitted on this Void stream.
        @Override public void onNext(Void v) {

        }
      });
  }

  /**
   * Plays a game. If the game is not downloaded, it is streamed from the cloud when internet is
   * available. If a downloaded version exists, the game is streamed from the cloud when the connection
   * is fast enough, otherwise the downloaded version is played. An outdated downloaded version is
   * downloaded again in background.
   *
   * @param accessToken          unique identifier for a user, it should not be null or empty
   * @param zalmeraGame      instance of {@link ZalmeraGame} that contains a {@link Game} object
   * @param playGameCallback instance of {@link ZalmeraPlayGameCallback}
   * @throws UnsupportedOperationException if Android API level is less than 16
   * @throws NullPointerException          if accessToken or game or listener is null
   * @throws IllegalArgumentException      if accessToken is empty
   * @see ZalmeraGame
   */
  public static void playGame(@NonNull String accessToken, @NonNull ZalmeraGame zalmeraGame,
      @NonNull ZalmeraPlayGameCallback playGameCallback) {

    checkIfInitialized();
    ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(getApplicationContext());

    // The metadata request runs asynchronously, so the invalid and blocked flags checked below
    // come from an earlier call. The result of this request only affects the next playGame.
    fetchAndSaveMetaData(accessToken, zalmeraPreferences);

    boolean isUserAccessTokenInvalid = zalmeraPreferences.getIsUserAccessTokenInvalid();
    if (isUserAccessTokenInvalid) {
      ZalmeraException zalmeraException = new ZalmeraException(401);
      playGameCallback.onError(zalmeraException);
      return;
    }

    boolean isUserAccessTokenBlocked = zalmeraPreferences.getIsUserAccessTokenBlocked();
    if (isUserAccessTokenBlocked) {
      ZalmeraException zalmeraException = new ZalmeraException(403);
      playGameCallback.onError(zalmeraException);
      return;
    }

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      throw new UnsupportedOperationException("Zalmera SDK requires Android API level 16 or higher.");
    }

    if (accessToken == null) {
      throw new NullPointerException("Access Token is null");
    }

    if (accessToken.isEmpty()) {
      throw new IllegalArgumentException("Access Token is empty");
    }

    if (zalmeraGame == null) {
      throw new NullPointerException("ZalmeraGame is null");
    }

    if (playGameCallback == null) {
      throw new NullPointerException("ZalmeraPlayGameCallback is null");
    }

    final Game game = zalmeraGame.getGame();
    final String code = game.getCode();
    byte[] gameBytes = game.toByteArray();

    boolean isConnected = ZalmeraConnectivityUtils.isConnected(Zalmera.getApplicationContext());
    // Measured once at the start, even for paths that do not use it.
    boolean isMobileDataSpeedFastEnoughForOnlineGameplay =
      isConnectionSpeedFastEnoughForOnlineGameplay(game);

    // Pending background downloads for this game are cancelled before a path is chosen, and some
    // paths below schedule a new one.
    ZalmeraDownloadGameJob.cancelAll(code);

    ZalmeraPlayedGameProvider zalmeraPlayedGameProvider = new ZalmeraPlayedGameProvider();
    // Every path that starts the game first saves this played record, and it reports 606 instead
    // of playing if the save fails.
    ZalmeraPlayedGame zalmeraPlayedGame = new ZalmeraPlayedGame(code, gameBytes, new Date());

    boolean canGameBePlayedOffline = game.getAllowOffline();

    // if game is not allowed offline
    if (!canGameBePlayedOffline) {
      if (isConnected) {
        boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);

        if (!recordSaved) {
          playGameCallback.onError(new ZalmeraException(606));
          return;
        }
        ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
        playGameCallback.onSuccess(game.getGameUrl());
      }
      else {
        playGameCallback.onError(new ZalmeraException(701));
      }
      return;
    }

    // if the game is allowed offline
    ZalmeraDownloadedGameProvider zalmeraDownloadedGameProvider = new ZalmeraDownloadedGameProvider();
    ZalmeraDownloadedGame zalmeraDownloadedGame = zalmeraDownloadedGameProvider.get(code);
    boolean isGameDownloaded = zalmeraDownloadedGame != null;

    // if the game is not downloaded
    if (!isGameDownloaded) {
      if (isConnected) {
        boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);

        if (!recordSaved) {
          playGameCallback.onError(new ZalmeraException(606));
          return;
        }

        ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
        playGameCallback.onSuccess(game.getGameUrl());
      }
      else {
        playGameCallback.onError(new ZalmeraException(708));
      }
      return;
    }

    // update grpc game data
    boolean recordUpdated = zalmeraDownloadedGameProvider.updateGameData(code, gameBytes);
    // zalmeraDownloadedGame was read before this update, so its game data below is still the
    // previous version.
    if (!recordUpdated) {
      playGameCallback.onError(new ZalmeraException(606));
      return;
    }

    // if write external storage permission is denied
    int permission = ContextCompat.checkSelfPermission(Zalmera.getApplicationContext(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
    boolean isWriteExternalStoragePermissionDenied =
      permission != PackageManager.PERMISSION_GRANTED;

    // Without write permission the local copy is not used at all. When connected the remote URL is
    // played; otherwise 702 is reported.
    if (isWriteExternalStoragePermissionDenied) {
      if (isConnected) {
        boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);

        if (!recordSaved) {
          playGameCallback.onError(new ZalmeraException(606));
          return;
        }
        ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
        playGameCallback.onSuccess(game.getGameUrl());
      }
      else {
        playGameCallback.onError(new ZalmeraException(702));
      }
      return;
    }

    // if zip not downloaded properly
    if (!isEncryptedZipHashVerified(zalmeraDownloadedGame)) {
      // The local copy failed verification, so a re-download is scheduled whatever the
      // connectivity. The game then streams if connected or fails with 709.
      ZalmeraDownloadGameJob.schedule(Zalmera.getApplicationContext(), game);
      if (isConnected) {
        boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);

        if (!recordSaved) {
          playGameCallback.onError(new ZalmeraException(606));
          return;
        }

        ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
        playGameCallback.onSuccess(game.getGameUrl());
      }
      else {
        playGameCallback.onError(new ZalmeraException(709));
      }
      return;
    }

    Game existingGameGrpc;

    try {
      existingGameGrpc = Game.parseFrom(zalmeraDownloadedGame.getGameData());
    }
    catch (InvalidProtocolBufferException e) {
      ZalmeraLog.w(e);
      playGameCallback.onError(new ZalmeraException(606));
      return;
    }

    String existingGameGrpcZipHash = existingGameGrpc.getZipHash();
    String newGameGrpcZipHash = game.getZipHash();
    // Any difference, including one side being empty, marks the local copy as outdated.
    boolean areZipHashesEqual = newGameGrpcZipHash.equals(existingGameGrpcZipHash);
    // if game file is outdated
    if (!areZipHashesEqual) {
      boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);

      if (!recordSaved) {
        playGameCallback.onError(new ZalmeraException(606));
        return;
      }

      // For an outdated copy, a fast enough connection streams the new version and re-downloads in
      // the background. A slow or missing connection plays the old local copy with redownloadZip
      // true, so decryptFile schedules the update afterwards.
      if (isConnected) {
        if (isMobileDataSpeedFastEnoughForOnlineGameplay) {
          ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
          playGameCallback.onSuccess(game.getGameUrl());
          ZalmeraDownloadGameJob.schedule(Zalmera.getApplicationContext(), game);
        }
        else {
          decryptFile(zalmeraDownloadedGame.getEncryptedZipFilePath(), game, true, playGameCallback);
        }
      }
      else {
        decryptFile(zalmeraDownloadedGame.getEncryptedZipFilePath(), game, true, playGameCallback);
      }
      return;
    }

    boolean recordSaved = zalmeraPlayedGameProvider.insertOrUpdate(zalmeraPlayedGame);
    if (!recordSaved) {
      playGameCallback.onError(new ZalmeraException(606));
      return;
    }

    // For a current copy, streaming is still preferred when connected and fast enough. Otherwise
    // the local copy is decrypted without scheduling a download.
    if (isConnected && isMobileDataSpeedFastEnoughForOnlineGameplay) {
      ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, true, true);
      playGameCallback.onSuccess(game.getGameUrl());
    }
    else {
      decryptFile(zalmeraDownloadedGame.getEncryptedZipFilePath(), game, false, playGameCallback);
    }
  }

  /**
   * Stores a game's javascript session data on the device. Stored sessions are sent to the server
   * later by a background job.
   *
   * @param accessToken unique identifier or array of unique identifiers in serialized form for a user
   * @param sessionData session data of the game in serialized form
   * @param type type of the session data
   */
  public static void storeJavascriptSession(@NonNull String accessToken,
      @NonNull String sessionData, int type) {
    // Each call inserts a new row, and rows are grouped by token and type only when they are
    // dumped.
    ZalmeraGameJavascriptSession zalmeraGameJavascriptSession =
      new ZalmeraGameJavascriptSession(accessToken, sessionData, type);
    getGameJavascriptSessionProvider().insert(zalmeraGameJavascriptSession);
  }

  /**
   * Stops the local HTTP server that hosts an offline game.
   */
  public static void onPlayGameEnd() {
    ZalmeraHttpServer.stop();
  }

  /**
   * Decrypts the stored game into the cache, unzips it, starts ZalmeraHttpServer on the game
   * folder and returns a local URL. Failures report 716, 715 or 706. When redownloadZip is true, a
   * download job is scheduled on success and on each of these failure paths.
   */
  private static void decryptFile(@NonNull String encryptedFilePath, @NonNull final Game game, final boolean redownloadZip,
      @NonNull final ZalmeraPlayGameCallback playGameCallback) {
    final File encryptedFile = new File(encryptedFilePath);

    String cacheDirectoryPath = getApplicationContext().getCacheDir().getAbsolutePath();
    // The decrypted zip goes to <cache>/.Zalmera/<code>.zip and expands into <cache>/.Zalmera,
    // which leaves the game in <cache>/.Zalmera/<code>.
    String decryptedFilePath = cacheDirectoryPath +
      File.separator +
      ".Zalmera" +
      File.separator +
      game.getCode() +
      ".zip";

    boolean areDirectoriesCreated = ZalmeraFileUtils.createNecessaryDirectories(decryptedFilePath);
    if (!areDirectoriesCreated) {
      ZalmeraLog.d("directories not created during decryption" + decryptedFilePath);
      playGameCallback.onError(new ZalmeraException(716));
      if (redownloadZip) {
        ZalmeraDownloadGameJob.schedule(getApplicationContext(), game);
      }
      return;
    }
    final File decryptedFile = new File(decryptedFilePath);

    // if file already exists, delete it
    ZalmeraFileUtils.deleteFileOrDirectory(decryptedFile);

    final String zipFolder = cacheDirectoryPath +
      File.separator +
      ".Zalmera";
    final String gameDirectoryPath = zipFolder + File.separator + game.getCode();

    // The previous extraction of this game is removed first so that files from an older version
    // cannot remain beside the new ones.
    ZalmeraFileUtils.deleteFileOrDirectory(new File(gameDirectoryPath));

    Observable.create(new Observable.OnSubscribe<Void>() {
      @Override public void call(final Subscriber<? super Void> subscriber) {
        ZalmeraPreferences zalmeraPreferences = new ZalmeraPreferences(Zalmera.getApplicationContext());
        String zalmeraCipherPassword = zalmeraPreferences.getZalmeraCipherPassword();
        ZalmeraCipher.CipherCallback cipherCallback = new ZalmeraCipher.CipherCallback() {
          @Override public void onComplete() {
            subscriber.onCompleted();
          }

          // The caller learns of a decryption failure here with 715, because the observer's
          // onError only logs and cleans up.
          @Override public void onFail(Exception e) {
            subscriber.onError(e);
            playGameCallback.onError(new ZalmeraException(715, e));
            if (redownloadZip) {
              ZalmeraDownloadGameJob.schedule(Zalmera.getApplicationContext(), game);
            }
          }
        };

        ZalmeraCipher.decryptFile(zalmeraCipherPassword, encryptedFile, decryptedFile, cipherCallback);
      }
    })
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new Observer<Void>() {
        @Override public void onCompleted() {
          // The zip is expanded into the shared .Zalmera folder while the server is started on
          // .Zalmera/<code>, so an archive only plays if its entries sit under a top-level folder
          // named after the game code.
          unzipFile(decryptedFile, zipFolder + File.separator, new UnzipCallback() {
            @Override public void onComplete() {
              // The decrypted zip is removed once it has been extracted, so only the unpacked
              // folder remains until the delayed cleanup.
              ZalmeraFileUtils.deleteFileOrDirectory(new File(decryptedFilePath));
              ZalmeraSendMixpanelEventJob.scheduleJobToSendPlayGameEvent(game, false,
                  ZalmeraConnectivityUtils.isConnected(Zalmera.getApplicationContext()));
              ZalmeraHttpServer.start(zipFolder + File.separator + game.getCode());
              String gameUrl = game.getGameUrl();
              String modifiedGameUrl = gameUrl.substring(gameUrl.indexOf("index.html") + 10);
              playGameCallback.onSuccess(ZalmeraHttpServer.getPath() + "/" + modifiedGameUrl);
              if (redownloadZip) {
                ZalmeraDownloadGameJob.schedule(Zalmera.getApplicationContext(), game);
              }

              // delete the unzipped game directory after 5 seconds
              new Handler().postDelayed(new Runnable() {
                // This Handler is created on the main thread, because unzipFile runs inside
                // onCompleted delivered through observeOn(mainThread), so the deletion runs there
                // as well.
                @Override public void run() {
                  ZalmeraFileUtils.deleteFileOrDirectory(new File(gameDirectoryPath));
                }
              }, 5000);
            }

            @Override public void onFail(Exception e) {
              // Calls the enclosing observer's onError to delete the decrypted zip and any partly
              // extracted folder before 706 is reported.
              onError(e);
              playGameCallback.onError(new ZalmeraException(706, e));
              if (redownloadZip) {
                ZalmeraDownloadGameJob.schedule(Zalmera.getApplicationContext(), game);
              }
            }
          });
        }

        @Override public void onError(Throwable e) {
          ZalmeraLog.w(e);
          ZalmeraFileUtils.deleteFileOrDirectory(new File(decryptedFilePath));
          ZalmeraFileUtils.deleteFileOrDirectory(new File(gameDirectoryPath));
        }

        @Override public void onNext(Void v) {

        }
      });
  }

  /**
   * Extracts each entry under destinationPath and then calls onComplete. The first IOException,
   * including a rejected entry path, stops extraction and calls onFail, and entries already
   * written stay on disk for the caller to remove. It runs on the calling thread, which is the
   * main thread when called from decryptFile.
   */
  private static void unzipFile(@NonNull final File file, @NonNull final String destinationPath,
      @NonNull UnzipCallback unzipCallback) {
    try {
      FileInputStream fileInputStream = new FileInputStream(file);
      ZipInputStream zipInputStream = new ZipInputStream(fileInputStream);
      ZipEntry zipEntry;
      // A 4192-byte copy buffer reused across all entries.
      byte buffer[] = new byte[4192];
      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        File entryFile = resolveZipEntry(destinationPath, zipEntry.getName());
        if (zipEntry.isDirectory()) {
          if (!entryFile.isDirectory()) {
            entryFile.mkdirs();
          }
        }
        else {
          // File entries get no mkdirs of their own. An archive must therefore list each directory
          // entry before the files in it, or FileOutputStream fails and the unzip aborts.
          FileOutputStream fileOutputStream =
            new FileOutputStream(entryFile);
          int count;
          while ((count = zipInputStream.read(buffer)) != -1) {
            fileOutputStream.write(buffer, 0, count);
          }
          fileOutputStream.close();
          zipInputStream.closeEntry();
        }
      }

      zipInputStream.close();
      fileInputStream.close();

      unzipCallback.onComplete();
    }
    catch (IOException e) {
      unzipCallback.onFail(e);
    }
  }

  @NonNull private static File resolveZipEntry(@NonNull String destinationPath,
      @NonNull String entryName) throws IOException {
    File destinationDirectory = new File(destinationPath);
    File entryFile = new File(destinationDirectory, entryName);
    String canonicalDirectory = destinationDirectory.getCanonicalPath();
    String canonicalEntry = entryFile.getCanonicalPath();
    // Comparing canonical paths rejects entries such as "../x" that resolve outside the
    // destination. The trailing separator stops a sibling such as ".ZalmeraX" from matching
    // ".Zalmera". An entry that resolves to the destination itself also fails, and any rejection
    // aborts the whole unzip with an IOException.
    if (!canonicalEntry.startsWith(canonicalDirectory + File.separator)) {
      throw new IOException("Zip entry is outside of the target directory: " + entryName);
    }
    return entryFile;
  }

  /**
   * Fetches metadata for the token without blocking. On success it stores the timeout as the
   * download time threshold in milliseconds, which isConnectionSpeedFastEnoughForOnlineGameplay
   * divides by 1000, and clears both token flags.
   */
  private static void fetchAndSaveMetaData(@NonNull String accessToken,
      @NonNull final ZalmeraPreferences zalmeraPreferences) {
    getZalmeraWebServiceProvider().getMetaData(accessToken)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeOn(Schedulers.io())
      .subscribe(new Action1<ZalmeraMetadata>() {
        @Override public void call(ZalmeraMetadata zalmeraMetaData) {
          long gameDownloadTimeThreshold = zalmeraMetaData.getTimeout();
          zalmeraPreferences.setGameDownloadTimeThreshold(gameDownloadTimeThreshold)
            .setIsUserAccessTokenInvalid(false)
            .setIsUserAccessTokenBlocked(false);
        }
      }, new Action1<Throwable>() {
        @Override public void call(Throwable throwable) {
          ZalmeraLog.w(throwable);
          // Only ZalmeraException codes change the flags: 401 marks the token invalid, 403 marks
          // it blocked, and any other code clears both. Other throwables leave the flags
          // unchanged.
          if (throwable instanceof ZalmeraException) {
            switch (((ZalmeraException) throwable).getErrorCode()) {
              case 401:
                zalmeraPreferences.setIsUserAccessTokenInvalid(true);
                break;
              case 403:
                zalmeraPreferences.setIsUserAccessTokenBlocked(true);
                break;
              default:
                zalmeraPreferences.setIsUserAccessTokenInvalid(false).setIsUserAccessTokenBlocked(false);
                break;
            }
          }
        }
      });
  }

  /**
   * Returns true for any connected network that is not mobile. On mobile data it compares the
   * estimated download time of the game zip with the stored threshold, and a measured speed of 0
   * counts as too slow.
   */
  private static boolean isConnectionSpeedFastEnoughForOnlineGameplay(@NonNull Game game) {
    if (!ZalmeraConnectivityUtils.isConnected(Zalmera.getApplicationContext())) {
      return false;
    }

    if (!ZalmeraConnectivityUtils.isConnectedMobile(Zalmera.getApplicationContext())) {
      return true;
    }

    // if the internet connection is mobile data, check if the speed is OK
    double mobileConnectionSpeed =
      ZalmeraConnectivityUtils.getMobileConnectionSpeed(Zalmera.getApplicationContext());

    // if speed cannot be measured, consider the speed is less than low speed threshold
    if (mobileConnectionSpeed == 0) {
      return false;
    }

    float zipSizeInKb = game.getZipSize() / 1024.0f;
    // Dividing the speed by 8 turns bits into bytes, so the quotient is an estimated download time
    // in seconds. Example: a 2,097,152-byte zip is 2048 KB; at a speed
    // of 1024 that is 128 KB/s, or 16 s, which passes only if the stored threshold is at least
    // 16000 ms.
    double estimatedDownloadTimeInSeconds = zipSizeInKb / (mobileConnectionSpeed / 8);
    // The threshold is stored in milliseconds, and dividing by 1000f gives seconds.
    float gameDownloadTimeThresholdInSeconds =
      new ZalmeraPreferences(Zalmera.getApplicationContext()).getGameDownloadTimeThreshold() /
        1000f;

    return estimatedDownloadTimeInSeconds <= gameDownloadTimeThresholdInSeconds;
  }

  /**
   * Deletes an Offline Game.
   *
   * @param zalmeraGame instance of {@link ZalmeraGame} that has the game that needs to be deleted
   * @see ZalmeraGame
   */
  public static void deleteOfflineGame(@NonNull ZalmeraGame zalmeraGame) {

    checkIfInitialized();

    if (zalmeraGame == null) {
      throw new NullPointerException("ZalmeraGame is null");
    }

    String gameCode = zalmeraGame.getCode();

    ZalmeraDownloadedGameProvider zalmeraDownloadedGameProvider = new ZalmeraDownloadedGameProvider();
    ZalmeraDownloadedGame zalmeraDownloadedGame = zalmeraDownloadedGameProvider.get(gameCode);
    // Nothing is done for a game without a downloaded record.
    if (zalmeraDownloadedGame == null) {
      return;
    }

    // The database row is deleted first. If that fails, a ZalmeraException is thrown and the file
    // stays on disk.
    boolean gameDataDeleted = zalmeraDownloadedGameProvider.delete(gameCode);
    if (!gameDataDeleted) {
      throw new ZalmeraException(606);
    }

    String encryptedZipFilePath = zalmeraDownloadedGame.getEncryptedZipFilePath();
    ZalmeraFileUtils.deleteFileOrDirectory(new File(encryptedZipFilePath));
  }

  /**
   * Deletes all records of play history.
   */
  public static void clearGameplayHistory() {

    checkIfInitialized();

    ZalmeraPlayedGameProvider zalmeraPlayedGameProvider = new ZalmeraPlayedGameProvider();
    List<ZalmeraPlayedGame> zalmeraPlayedGames = zalmeraPlayedGameProvider.getAll();
    boolean areRecordsPresentInDatabase = !zalmeraPlayedGames.isEmpty();

    if (areRecordsPresentInDatabase) {
      // Rows are deleted one at a time. The first failure throws 606, leaving earlier rows already
      // gone and later rows in place.
      for (ZalmeraPlayedGame zalmeraPlayedGame : zalmeraPlayedGames) {
        boolean gameDataDeleted = zalmeraPlayedGameProvider.delete(zalmeraPlayedGame.getGameCode());
        if (!gameDataDeleted) {
          throw new ZalmeraException(606);
        }
      }
    }
  }

  /**
   * downloadGame, playGame, deleteOfflineGame and clearGameplayHistory call this first.
   */
  static void checkIfInitialized() {
    if (!isInitialized) {
      throw new IllegalStateException(
          "Zalmera SDK is not initialized. Please call Zalmera.init() first.");
    }
  }

  /**
   * Requires init to have stored a context. Before that the static field is null and this throws
   * NullPointerException.
   */
  @NonNull static Context getApplicationContext() {
    return context.getApplicationContext();
  }

  @NonNull static String getPublisherId() {
    return publisherId;
  }

  static float getCriticalStorageThreshold() {
    return criticalStorageThreshold;
  }

  static int getMinimumGamesToPreserve() {
    return minimumGamesToPreserve;
  }

  static boolean isGameAutoUpdateOverMeteredConnectionAllowed() {
    return allowGameAutoUpdateOverMeteredConnection;
  }

  static String getLanguage() {
    return language;
  }

  static SQLiteDatabase getSqLiteDatabase() {
    return sqLiteDatabase;
  }

  /**
   * Created lazily without synchronization; the first caller creates the instance and later calls
   * share it.
   */
  private static ZalmeraGameJavascriptSessionProvider getGameJavascriptSessionProvider() {
    if (gameJavascriptSessionProvider == null) {
      gameJavascriptSessionProvider = new ZalmeraGameJavascriptSessionProvider();
    }

    return gameJavascriptSessionProvider;
  }

  @NonNull private static ZalmeraWebServiceProvider getZalmeraWebServiceProvider() {
    if (zalmeraWebServiceProvider == null) {
      zalmeraWebServiceProvider = new ZalmeraWebServiceProvider();
    }

    return zalmeraWebServiceProvider;
  }

  /**
   * Fetches the gRPC host and port from the discovery URL given as its only parameter and saves
   * them in preferences. A non-200 response, an I/O error or a JSON error returns false and leaves
   * the stored values unchanged.
   */
  private static class UpdateGrpcSettingsTask extends AsyncTask<String, Void, Boolean> {

    private ZalmeraPreferences zalmeraPreferences;

    private UpdateGrpcSettingsTask(@NonNull ZalmeraPreferences zalmeraPreferences) {
      this.zalmeraPreferences = zalmeraPreferences;
    }

    @Override protected Boolean doInBackground(String... strings) {
      try {
        URL url = new URL(strings[0]);
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        httpURLConnection.setRequestMethod("GET");
        httpURLConnection.setRequestProperty("Content-length", "0");
        httpURLConnection.setUseCaches(false);
        // Both timeouts are 60000 ms, one minute each for connecting and for reading.
        httpURLConnection.setConnectTimeout(60000);
        httpURLConnection.setReadTimeout(60000);
        httpURLConnection.connect();

        int statusCode = httpURLConnection.getResponseCode();
        if (statusCode == HttpURLConnection.HTTP_OK) {
          BufferedReader bufferedReader = new BufferedReader(
              new InputStreamReader(httpURLConnection.getInputStream()));
          StringBuilder response = new StringBuilder();

          String line;

          while ((line = bufferedReader.readLine()) != null) {
            response.append(line);
            response.append("\n");
          }

          bufferedReader.close();

          String jsonString = response.toString();

          // The body must be a JSON object with a string "uri" and an int "port". getString and
          // getInt throw JSONException if either is missing.
          JSONObject jsonObject = new JSONObject(jsonString);

          String grpcUrl = jsonObject.getString("uri");

          int grpcPort = jsonObject.getInt("port");

          URL newUrl = new URL(grpcUrl);
          // Only the host of "uri" is kept; its scheme, path and any port are dropped, and the
          // port comes from the separate field.
          String grpcHost = newUrl.getHost();

          zalmeraPreferences.setGrpcHost(grpcHost).setGrpcPort(grpcPort);
          return true;
        }
        else {
          return false;
        }
      }
      catch (IOException | JSONException e) {
        return false;
      }
    }
  }

  /**
   * Reports the outcome of unzipFile.
   */
  private interface UnzipCallback {

    void onComplete();

    void onFail(Exception e);
  }

  /**
   * Reports the outcome of one access token's per-type uploads. dumpSessionsByAccessToken handles
   * both outcomes the same way by moving on to the next token.
   */
  private interface DumpSessionsOfTypeSetCallback {

    void onComplete();

    void onFail();
  }

  /**
   * Signals that dumpJavascriptSessions has gone through every token. It carries no success flag.
   */
  interface DumpJavascriptSessionsCallback {

    void onComplete();
  }
}
