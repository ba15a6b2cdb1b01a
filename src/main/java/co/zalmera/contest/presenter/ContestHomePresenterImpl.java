/*
 * Drives the contest home screen by checking connectivity, reading preferences and local database
 * tables, calling the contest API through Retrofit and telling the view what to show or where to
 * navigate. A contest refresh shows the stored contests first, then replaces the table with the
 * server list only when the running app version is listed as compatible, and fetches any missing
 * game definition through the SDK. Phone login runs from the accrued view through the disclosure
 * screen and the Account Kit result to the login API, whose profile data is written to
 * preferences. Providers and preferences are created lazily and reused, and release cancels the
 * tracked calls.
 */
package co.zalmera.contest.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.contest.model.ContestsDTO;
import co.zalmera.contest.model.OutstandingsDTO;
import co.zalmera.contest.model.PhoneNumberLoginDTO;
import co.zalmera.contest.model.PhoneNumberLoginResposneDTO;
import co.zalmera.contest.model.UserBlockedResponseDTO;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.util.sharedpreferences.FlashContestPreferences;
import co.zalmera.contest.util.sharedpreferences.ShareHashtagPreferences;
import co.zalmera.contest.view.ContestHomeView;
import co.zalmera.login.view.LoginView;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.database.greendao.ContestGameProvider;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.FavoriteGamesProvider;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.database.greendao.ServerGame;
import co.zalmera.provider.database.greendao.ServerGamesProvider;
import co.zalmera.sdk.main.Zalmera;
import co.zalmera.sdk.main.ZalmeraException;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.sdk.main.ZalmeraGetGameCallback;
import co.zalmera.sdk.main.ZalmeraProvider;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.LoginUtils;
import co.zalmera.util.PackageUtils;
import co.zalmera.util.RetrofitUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.facebook.accountkit.AccountKitError;
import com.facebook.accountkit.AccountKitLoginResult;
import com.onesignal.OneSignal;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementation of the main presenter for contest sdk.
 */
public class ContestHomePresenterImpl implements ContestHomePresenter {

  /**
   * The view associated with this presenter.
   */
  private ContestHomeView contestHomeView;
  /**
   * Lazily created by getContestGameProvider; the server response deletes and refills the contest
   * rows through it.
   */
  private ContestGameProvider contestGameProvider;
  /**
   * Lazily created by getServerGamesProvider; holds serialized game definitions keyed by game
   * code.
   */
  private ServerGamesProvider serverGamesProvider;
  private ZalmeraPreferences zalmeraPreferences;
  private ContestPreferences contestPreferences;
  private ShareHashtagPreferences shareHashtagPreferences;
  private FlashContestPreferences flashContestPreferences;
  /**
   * Calls that release cancels; only loginUserPhoneNumber adds to it, so the contest, blocked-user
   * and outstandings calls are not tracked here.
   */
  private List<Call<?>> callList;
  /**
   * Latest phone login call, kept so that a newer login can cancel it while
   * isUpdatePhoneNumberCallExecuting is true.
   */
  private Call<PhoneNumberLoginResposneDTO> updatePhoneNumberCall;
  /**
   * True from enqueue until onResponse, or onFailure of a call that was not cancelled, runs.
   * loginUserPhoneNumber reads it to cancel an earlier login that is still in flight.
   */
  private boolean isUpdatePhoneNumberCallExecuting;

  /**
   * The view is stored for the presenter's whole life and every callback below reports to it.
   */
  public ContestHomePresenterImpl(@NonNull ContestHomeView contestHomeView) {
    this.contestHomeView = contestHomeView;
  }

  @Override
  public boolean initialize() {
    // When offline the view switches to its offline state and false tells the caller not to go on;
    // nothing else is checked when online.
    if (!ConnectivityUtils.isOnline()) {
      contestHomeView.showOfflineView(true);
      return false;
    }
    return true;
  }

  @Override
  public void start() {
    // Cards and the login state are set first, then the prize total already stored in contest
    // preferences is shown; no network result is waited for here.
    checkExtraNotification();
    int totalPrize = getContestPreferences().getTotalPrizeAmount();
    contestHomeView.setTotalPrizeAmount(totalPrize);
  }

  private void getContestDataFromDb() {
    // Uses a fresh provider rather than the cached one; an empty or null table returns early
    // without hiding the loader, leaving that to the network callback.
    List<ContestsGame> contestsGameList = new ContestGameProvider().getAll();
    if (contestsGameList == null || contestsGameList.size() <= 0) {
      return;
    }
    for (ContestsGame contestsGame : contestsGameList) {
      String gameCode = contestsGame.getGameCode();
      // Each stored contest needs its game definition locally; a missing one starts an
      // asynchronous SDK fetch, and the list is shown without waiting for it.
      ServerGame serverGame = getServerGamesProvider().get(gameCode);
      if (serverGame == null) {
        fetchAndStoreServerGame(gameCode);
      }
    }

    // Runs after the loop, so a loader shown by a fetch started just above is hidden again
    // straight away.
    contestHomeView.showLoadingView(false);
    contestHomeView.showContestList(contestsGameList);
  }

  @Override
  public void updateContestList() {

    if (!ConnectivityUtils.isOnline()) {
      return;
    }

    // The loader goes up, the stored list is shown at once if there is one, and the server reply
    // then refreshes it.
    contestHomeView.showLoadingView(true);
    getContestDataFromDb();
    String publisherId = ZalmeraApplication.getInstance().getString(R.string.zalmera_publisher_id);
    Call<ContestsDTO> contestsCall = RetrofitClient.getContestApiInterface().getContestList(publisherId);
    contestsCall.enqueue(new Callback<ContestsDTO>() {
      @Override
      public void onResponse(Call<ContestsDTO> call, Response<ContestsDTO> response) {
        contestHomeView.showLoadingView(false);
        try {
          // A null body makes this throw; the catch swallows it, so the stored list is simply
          // re-read at the end.
          List<String> compatibleAppVersions = response.body().getCompatibleAppVersions();

          Set<String> compatibleAppVersionsSet = new HashSet<>(compatibleAppVersions);
          String currentVersion = PackageUtils.getVersionName();

          //  an incompatible app version keeps the stored contests untouched
          if (currentVersion == null || !compatibleAppVersionsSet.contains(currentVersion)) {
            // Returning here also skips the re-read at the end, so the list shown before the
            // request stays on screen.
            return;
          }

          List<ContestsDTO.Contest> contests = response.body().getContests();
          // Every stored contest is deleted before inserting, so contests missing from the
          // response disappear; if an insert throws midway, the table keeps only the rows inserted
          // so far.
          getContestGameProvider().deleteAll();
          for (ContestsDTO.Contest contest : contests) {
            ContestsGame contestsGame = new ContestsGame(contest.getBuyIn(), contest.getContestId(), contest.getContestStatus(), contest.getEndTime(), contest.getGameCode(), contest.getTotalPrize(), contest.getStartTime(), contest.getTotalPlayers(), contest.getTopScore(), contest.isFlashContest(), contest.getPrizeRule());
            getContestGameProvider().insertOrUpdate(contestsGame);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }

        // Reached after a full replace or a swallowed exception; it redraws the list and starts
        // fetches for game codes not yet stored.
        getContestDataFromDb();
      }

      @Override
      public void onFailure(Call<ContestsDTO> call, Throwable t) {
        // On failure the error is logged and the overlay hidden; the stored list already shown stays.
        contestHomeView.showLoadingView(false);
        CrashlyticsHelper.logException(t);
      }
    });
  }

  @Override
  public void checkUserBlocked() {
    if (!ConnectivityUtils.isOnline()) {
      return;
    }

    // Without a stored id there is nobody to check, so no request is made.
    String gzpId = getZalmeraPreferences().getUserGzpId();
    if (gzpId == null) {
      return;
    }

    Call<UserBlockedResponseDTO> userBlockedCall = RetrofitClient.getContestApiInterface().checkUserBlocked(gzpId);
    userBlockedCall.enqueue(new Callback<UserBlockedResponseDTO>() {
      @Override
      public void onResponse(Call<UserBlockedResponseDTO> call, Response<UserBlockedResponseDTO> response) {
        try {
          // A null body changes nothing; otherwise the stored blocked flag is overwritten either
          // way, and only a blocked user is sent to the block screen.
          if (response.body() != null) {
            boolean isUserBlocked = response.body().isBlocked();
            if (isUserBlocked) {
              getZalmeraPreferences().setIsUserBlocked(true);
              contestHomeView.navigateToBlockUser();
            } else {
              getZalmeraPreferences().setIsUserBlocked(false);
            }
          }
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }

      @Override
      public void onFailure(Call<UserBlockedResponseDTO> call, Throwable t) {
        CrashlyticsHelper.logException(t);
      }
    });


  }

  private void checkExtraNotification() {
    //  check outstandings
    boolean isPhoneNumberAvailable = getZalmeraPreferences().getUserPhoneNumber() != null;
    checkOutstandings(isPhoneNumberAvailable);

    //  check if user is logged in or not
    isPhoneNumberAvailable = LoginUtils.isPhoneNumberAvailable();
    if (isPhoneNumberAvailable) {
      contestHomeView.showLoginView(false);
      FirebaseAnalyticsHelper.logEvent("user_already_logged_in");
    } else {
      // A user without a phone number gets the login prompt and no accrued-payment view.
      contestHomeView.hidePaymentAccruedView();
      contestHomeView.showLoginView(true);
      FirebaseAnalyticsHelper.logEvent("user_not_logged_in");
    }

    //  check share hashtag card.
    checkShareHashtagNotification();

    //  check flash contest card
    checkFlashContestNotification();
  }

  private void checkShareHashtagNotification() {
    String cardTitle = getShareHashtagPreferences().getCardTitle();
    if (TextUtils.isEmpty(cardTitle)) {
      return;
    }

    // The end time is parsed in the device's default time zone with this exact pattern; a value in
    // another layout fails to parse.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date endDate = null;
    try {
      endDate = sdf.parse(getShareHashtagPreferences().getEndTime());
    } catch (ParseException e) {
      e.printStackTrace();
      // An end time that cannot be read shows no card.
      return;
    }
    long endTime = endDate.getTime();
    // A positive diff means the end time has passed, so the stored card data is wiped and not
    // checked again; an end time equal to now (diff 0) still shows the card.
    long diff = System.currentTimeMillis() - endTime;
    if (diff > 0) {
      getShareHashtagPreferences().clearAll();
      return;
    }
    String message = getShareHashtagPreferences().getMessage();
    String imageUrl = getShareHashtagPreferences().getGraphicImageUrl();
    contestHomeView.showShareHashTagCard(cardTitle, message, imageUrl);
  }

  /**
   * Same steps as checkShareHashtagNotification, applied to the flash contest preferences and
   * card.
   */
  private void checkFlashContestNotification() {
    String cardTitle = getFlashContestPreferences().getCardTitle();
    if (TextUtils.isEmpty(cardTitle)) {
      return;
    }

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Date endDate = null;
    try {
      endDate = sdf.parse(getFlashContestPreferences().getEndTime());
    } catch (ParseException e) {
      e.printStackTrace();
      return;
    }
    long endTime = endDate.getTime();
    long diff = System.currentTimeMillis() - endTime;
    if (diff > 0) {
      getFlashContestPreferences().clearAll();
      return;
    }
    String message = getFlashContestPreferences().getMessage();
    String imageUrl = getFlashContestPreferences().getGraphicImageUrl();
    contestHomeView.showFlashContestCard(cardTitle, message, imageUrl);
  }

  private void fetchAndStoreServerGame(@NonNull String gameCode) {

    // Offline here closes the screen, since a contest cannot be played without its game
    // definition.
    if (!ConnectivityUtils.isOnline()) {
      contestHomeView.exitOnError(R.string.error_no_internet);
      return;
    }

    FirebaseAnalyticsHelper.logEvent("fetch_contest_game");
    contestHomeView.showLoadingView(true);
    new ZalmeraProvider().getGame(gameCode, getZalmeraPreferences().getZalmeraSdkAccessToken(), new ZalmeraGetGameCallback() {
      @Override
      public void onSuccess(@NonNull ZalmeraGame game) {
        FirebaseAnalyticsHelper.logEvent("fetch_contest_game_success");
        // The game is stored as bytes under its own code, which is the key getContestDataFromDb
        // looks up on its next pass.
        ServerGame serverGame = new ServerGame(game.getCode(), game.toByteArray());
        getServerGamesProvider().insertOrUpdate(serverGame);
      }

      @Override
      public void onError(@NonNull ZalmeraException exception) {

        FirebaseAnalyticsHelper.logEvent("fetch_contest_game_failure");
        //  something went wrong while retrieving the game from the sdk
        //  let's exit the screen because we don't want this game to be played.
        CrashlyticsHelper.logException(exception, true);
        // Any fetch error closes the screen rather than leaving a contest whose game is missing.
        contestHomeView.exitOnError(R.string.error_something_went_wrong);
      }
    });
  }

  private void checkOutstandings(boolean isPhoneNumberAvailable) {
    if (!isPhoneNumberAvailable) {
      return;
    }

    String publisherId = ZalmeraApplication.getInstance().getString(R.string.zalmera_publisher_id);
    // The request carries the stored user id and the publisher id; the flag checked above covers
    // only the phone number, not the id.
    final Call<OutstandingsDTO> outstandingsCall = RetrofitClient.getContestApiInterface().getOutstandings(getZalmeraPreferences().getUserGzpId(), publisherId);
    outstandingsCall.enqueue(new Callback<OutstandingsDTO>() {
      @Override
      public void onResponse(Call<OutstandingsDTO> call, Response<OutstandingsDTO> response) {
        try {
          if (response.body() == null) {
            return;
          }

          // send prize accrued data to the view.
          int amount = response.body().getAmount();
          // A zero amount shows no card. Otherwise, for an amount of 50, the title is the stored
          // title text with 50 appended and the card gets an empty third argument.
          if (amount == 0) {
            return;
          }

          String title = HardcodedStringsProvider.getInstance().getStringByKey(
              "OUTSTANDINGS_TITLE") + amount;
          String message = HardcodedStringsProvider.getInstance().getStringByKey("OUTSTANDINGS_MESSAGE");
          contestHomeView.showAccruedCard(title, message, "");
        } catch (Exception exception) {
          exception.printStackTrace();
        }
      }

      // Failures are ignored; the screen just shows no accrued card.
      @Override
      public void onFailure(Call<OutstandingsDTO> call, Throwable t) {

      }
    });
  }

  @Override
  public void onGoogleLoginRequested() {
    contestHomeView.navigateToLogin(LoginView.AccountType.GOOGLE);
  }

  @Override
  public void onFacebookLoginRequested() {
    contestHomeView.navigateToLogin(LoginView.AccountType.FACEBOOK);
  }

  @Override
  public void onReturnFromLogin(boolean isLoginSuccessful) {
    // A failed or cancelled social login leaves the screen as it was.
    if (isLoginSuccessful) {
      contestHomeView.showLoginView(false);
      contestHomeView.showSocialAccountLinkCard();
    }
  }

  @Override
  public void onPlayGameRequested(String gameCode, String contestId) {
    contestHomeView.navigateToPlayGame(gameCode, contestId);

    FirebaseAnalyticsHelper.logEvent("contest_play_game");
  }

  @Override
  public void onLeaderboardsRequested(String contestId, String gameName) {
    // Passes the stored user id alongside the contest id and game name.
    contestHomeView.navigateToContestLeaderboards(getZalmeraPreferences().getUserGzpId(),
        contestId, gameName);

    FirebaseAnalyticsHelper.logEvent("contest_leaderboards");
  }

  @Override
  public void onPaymentAccruedViewClicked() {
    // Empty and null both count as missing; when a number is already stored the click does
    // nothing.
    boolean isUserPhoneNumberAvailable =
        !TextUtils.isEmpty(getZalmeraPreferences().getUserPhoneNumber());
    if (!isUserPhoneNumberAvailable) {
      contestHomeView.navigateToPaytmDisclosure();
    }
  }

  @Override
  public void onPaytmDisclosureActivityResult(boolean isVerificationSuccessful) {

    if (isVerificationSuccessful) {
      // Connectivity is checked before the dialog, so an offline user gets only a toast and no
      // dialog is left open.
      if (!ConnectivityUtils.isOnline()) {
        contestHomeView.showToast(R.string.error_no_internet);
        return;
      }
      // This progress dialog stays up through Account Kit; onAccountKitActivityResult and
      // loginUserPhoneNumber dismiss it on their error, cancel and completion paths.
      contestHomeView.showProgressDialog(R.string.logging_in);
      contestHomeView.startAccountKitActivity();
      FirebaseAnalyticsHelper.logEvent("contest_account_kit_attempt");
    }
  }

  @Override
  public void onAccountKitActivityResult(@NonNull AccountKitLoginResult loginResult) {
    AccountKitError accountKitError = loginResult.getError();

    // The error is checked before cancellation, so a result carrying both shows the Account Kit
    // toast.
    if (accountKitError != null) {
      ZalmeraLog.e(accountKitError.getErrorType().getMessage());
      contestHomeView.dismissProgressDialog();
      contestHomeView.showToast(R.string.error_connecting_with_account_kit);
      return;
    }

    if (loginResult.wasCancelled()) {
      ZalmeraLog.e("Account Kit cancelled");
      contestHomeView.dismissProgressDialog();
      return;
    }

    String publisherId = ZalmeraApplication.getInstance().getString(R.string.zalmera_publisher_id);

    // The request body carries the Account Kit code and final state, an empty status and the
    // publisher id; the player id is added below.
    final PhoneNumberLoginDTO phoneNumberLoginDTO = new PhoneNumberLoginDTO();
    phoneNumberLoginDTO.setCode(loginResult.getAuthorizationCode());
    phoneNumberLoginDTO.setState(loginResult.getFinalAuthorizationState());
    phoneNumberLoginDTO.setStatus("");
    phoneNumberLoginDTO.setPubId(publisherId);

    String oneSignalPlayerId = getZalmeraPreferences().getOneSignalUserId();

    // Without a stored push player id, login waits for the OneSignal callback, which also stores
    // the ids for later runs; with one, login starts immediately.
    if (TextUtils.isEmpty(oneSignalPlayerId)) {

      OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
        @Override
        public void idsAvailable(String userId, String registrationId) {
          getZalmeraPreferences().setOneSignalUserId(userId).setOneSignalRegistrationId(registrationId)
              .setIsUnableToGenerateFcmIdForContest(false);
          phoneNumberLoginDTO.setPlayerId(userId);

          loginUserPhoneNumber(phoneNumberLoginDTO);
        }
      });

    } else {
      phoneNumberLoginDTO.setPlayerId(oneSignalPlayerId);

      loginUserPhoneNumber(phoneNumberLoginDTO);
    }

    // Logged when the request is started or deferred, not when login finishes.
    FirebaseAnalyticsHelper.logEvent("account_kit_notification");
  }

  private void loginUserPhoneNumber(PhoneNumberLoginDTO phoneNumberLoginDTO) {

    // Offline at this point ends the flow, so the dialog opened before Account Kit is dismissed
    // here.
    if (!ConnectivityUtils.isOnline()) {
      contestHomeView.dismissProgressDialog();
      contestHomeView.showToast(R.string.error_no_internet);
      return;
    }

    // Only one phone login is kept in flight; cancelling the earlier call makes its onFailure
    // return early, leaving the flag and the dialog to this new call.
    if (isUpdatePhoneNumberCallExecuting) {
      updatePhoneNumberCall.cancel();
    }

    FirebaseAnalyticsHelper.logEvent("update_user_phone");
    updatePhoneNumberCall = RetrofitClient.getContestApiInterface().loginUser(phoneNumberLoginDTO);
    isUpdatePhoneNumberCallExecuting = true;
    updatePhoneNumberCall.enqueue(new Callback<PhoneNumberLoginResposneDTO>() {
      @Override
      public void onResponse(Call<PhoneNumberLoginResposneDTO> call,
          Response<PhoneNumberLoginResposneDTO> response) {
        try {
          PhoneNumberLoginResposneDTO phoneNumberLoginResposneDTO = response.body();

          // Profile data is stored only for HTTP 200 with user data; any other reply goes straight
          // to the shared cleanup below.
          if (response.code() == 200 && phoneNumberLoginResposneDTO != null
              && phoneNumberLoginResposneDTO.getUserData() != null) {

            PhoneNumberLoginResposneDTO.UserData userData = phoneNumberLoginResposneDTO.getUserData();

            String userPhoneNumber = userData.getPhone();
            getZalmeraPreferences().setUserPhoneNumber(userPhoneNumber);

            String gzpId = userData.getGzpId();
            getZalmeraPreferences().setUserGzpId(gzpId);

            String firstName = userData.getFirstName();
            String lastName = userData.getLastName();
            getZalmeraPreferences().setUserFirstName(firstName);
            getZalmeraPreferences().setUserLastName(lastName);
            // First and last name are joined with one space; a null part appears as the text null
            // in the stored name.
            getZalmeraPreferences().setUserName(firstName + " " + lastName);

            String userPhotoUrl = userData.getPhoto();
            getZalmeraPreferences().setUserProfileImageUrl(userPhotoUrl);

            List<String> loginModes = userData.getLoginModes();

            // Either of these mode codes marks a social account as connected; a null list throws
            // here, and the catch below skips the card.
            if (loginModes.contains("fa") || loginModes.contains("go")) {
              getZalmeraPreferences().setIsUserSocialAccountConnected(true);
            } else {
              getZalmeraPreferences().setIsUserSocialAccountConnected(false);
            }

            contestHomeView.showSocialAccountLinkCard();
          }

        } catch (NullPointerException exception) {
          exception.printStackTrace();
        }
        // Runs whether or not the profile was stored, so the flag and the dialog are reset for
        // every response.
        isUpdatePhoneNumberCallExecuting = false;
        contestHomeView.dismissProgressDialog();

        // Success is judged again by RetrofitUtils, apart from the 200 check above, and picks
        // between the error toast and hiding the login view.
        final boolean isResponseSuccessful = RetrofitUtils.isResponseSuccessful(response);
        if (!isResponseSuccessful) {
          FirebaseAnalyticsHelper.logEvent("update_user_phone_failure");
          contestHomeView.showToast(R.string.error_something_went_wrong);
          return;
        }

        contestHomeView.showLoginView(false);

        FirebaseAnalyticsHelper.logEvent("update_user_phone_success");
      }

      @Override
      public void onFailure(Call<PhoneNumberLoginResposneDTO> call, Throwable t) {
        FirebaseAnalyticsHelper.logEvent("update_user_phone_failure");
        // For a cancelled call, the flag and the dialog are left to the call that replaced it.
        if (call.isCanceled()) {
          return;
        }
        isUpdatePhoneNumberCallExecuting = false;
        CrashlyticsHelper.logException(t, true);
        contestHomeView.dismissProgressDialog();
        contestHomeView.showToast(R.string.error_something_went_wrong);
      }
    });
    // Tracked so that release cancels it when the screen goes away.
    getCallList().add(updatePhoneNumberCall);
  }

  @NonNull
  public ServerGamesProvider getServerGamesProvider() {
    if (serverGamesProvider == null) {
      serverGamesProvider = new ServerGamesProvider();
    }
    return serverGamesProvider;
  }

  @NonNull
  private ContestGameProvider getContestGameProvider() {
    if (contestGameProvider == null) {
      contestGameProvider = new ContestGameProvider();
    }
    return contestGameProvider;
  }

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
  private ShareHashtagPreferences getShareHashtagPreferences() {
    if (shareHashtagPreferences == null) {
      shareHashtagPreferences = new ShareHashtagPreferences();
    }
    return shareHashtagPreferences;
  }

  @NonNull
  private FlashContestPreferences getFlashContestPreferences() {
    if (flashContestPreferences == null) {
      flashContestPreferences = new FlashContestPreferences();
    }
    return flashContestPreferences;
  }

  @NonNull
  private List<Call<?>> getCallList() {
    if (callList == null) {
      callList = new ArrayList<>();
    }
    return callList;
  }

  @Override
  public void release() {

    // Calls are cancelled but not removed from the list.
    if (!CollectionUtils.isNullOrEmpty(callList)) {
      for (Call<?> call : callList) {
        call.cancel();
      }
    }
  }

  @Override
  public void onLogoutRequested() {
    FirebaseAnalyticsHelper.logEvent("user_log_out");

    // User data and both card preferences are cleared first, then offline games, gameplay history,
    // analytics user data, cached game definitions and favorites, and only after all of that does
    // the view go to the splash screen.
    getZalmeraPreferences().clearUserData();
    getShareHashtagPreferences().clearAll();
    getFlashContestPreferences().clearAll();

    ZalmeraProvider zalmeraProvider = new ZalmeraProvider();
    List<ZalmeraGame> zalmeraGameList = zalmeraProvider.getOfflineGames();
    if (!zalmeraGameList.isEmpty()) {
      for (ZalmeraGame zalmeraGame : zalmeraGameList) {
        Zalmera.deleteOfflineGame(zalmeraGame);
      }
    }

    Zalmera.clearGameplayHistory();
    CrashlyticsHelper.clearCrashlyticsUserData();
    FirebaseAnalyticsHelper.clearUserData();
    new ServerGamesProvider().deleteAll();
    new FavoriteGamesProvider().deleteAll();

    contestHomeView.navigateToSplash();
  }

  @Override
  public int clearCache(File dir, int numDays) {
    int deletedFilesCount = 0;
    try {
      if (dir != null && dir.isDirectory()) {
        // listFiles can return null; the resulting exception is caught below and logged, and the
        // count reached so far is returned.
        File[] files = dir.listFiles();
        for (File file : files) {
          if (file.isDirectory()) {
            // A subdirectory is cleared of old entries first, then treated like a file: it is
            // removed only if it is older than the cutoff and File.delete succeeds, which needs it
            // to be empty.
            deletedFilesCount += clearCache(file, numDays);
          }
          long currentTime = new Date().getTime();
          // Recomputed for each entry and done in long arithmetic; with numDays 7 the cutoff is
          // now minus 604,800,000 ms, and only entries modified earlier than that are removed.
          long cutoffTime = currentTime - numDays * DateUtils.DAY_IN_MILLIS;
          if (file.lastModified() < cutoffTime) {
            if (file.delete()) {
              deletedFilesCount++;
            }
          }
        }
      }
    } catch (Exception exception) {
      CrashlyticsHelper.logException(exception);
    }
    return deletedFilesCount;
  }
}
