/*
 * Runs the contest home screen: a list of contests, an auto-scrolling pager of notification cards,
 * and overlays for login, social-account linking and notification help. onCreate binds the views
 * and may close the screen at once for a rooted device, an emulator or a blocked user. It then
 * wires the list and pager, and creates the presenter; the default cards are filled only if the
 * presenter's initialize() succeeds. The presenter drives the screen through the ContestHomeView
 * methods. Results from login, phone verification and the disclosure screen come back through
 * onActivityResult under request codes 1, 2 and 3. cardNotificationList is shared by reference
 * with ViewPagerAdapter, and each change to it is followed by notifyDataSetChanged.
 */
package co.zalmera.contest.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import co.zalmera.R;
import co.zalmera.blockuser.BlockUserActivity;
import co.zalmera.contest.model.CardNotificationDTO;
import co.zalmera.contest.presenter.ContestHomePresenter;
import co.zalmera.contest.presenter.ContestHomePresenterImpl;
import co.zalmera.contest.util.sharedpreferences.ContestPreferences;
import co.zalmera.contest.util.sharedpreferences.FlashContestPreferences;
import co.zalmera.contest.util.sharedpreferences.NotificationDeviceUtil;
import co.zalmera.contest.util.sharedpreferences.ShareHashtagPreferences;
import co.zalmera.createcontests.view.PrivateContestActivity;
import co.zalmera.home.view.HomeActivity;
import co.zalmera.leaderboards.view.LeaderboardsActivity;
import co.zalmera.login.view.LoginActivity;
import co.zalmera.login.view.LoginView;
import co.zalmera.playgame.view.PlayGameActivity;
import co.zalmera.playgame.view.PlayGameView;
import co.zalmera.profile.ProfileActivity;
import co.zalmera.provider.database.greendao.ContestsGame;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.usercontest.view.UserPrivateContestActivity;
import co.zalmera.util.EmulatorDetectorUtils;
import co.zalmera.util.LoginUtils;
import co.zalmera.util.RootUtils;
import co.zalmera.util.ShareUtils;
import co.zalmera.util.ToastUtils;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class ContestHomeActivity extends AppCompatActivity implements ContestHomeView {
  /**
   * ButterKnife.bind in onCreate fills these fields, so none of them may be touched before that
   * call.
   */
  @BindView(2131296403) RecyclerView contestsRecyclerView;
  @BindView(2131296505) LinearLayout loginLayout;
  @BindView(R.id.fl_contest_loading) FrameLayout loadingLayout;
  @BindView(2131296506) TextView loginPrizeAmountTextView;
  @BindView(2131296679) LinearLayout totalPrizeAmountLayout;
  @BindView(2131296680) TextView totalPrizeAmountTextView;
  @BindView(2131296305) LinearLayout bottomBarLayout;
  @BindView(2131296398) ImageView ivContestIcon;
  @BindView(2131296400) TextView tvContestText;
  @BindView(2131296537) FrameLayout offlineLayout;
  @BindView(2131296560) FrameLayout contestLayout;
  @BindView(2131296525) NestedScrollView nestedScrollView;
  @BindView(2131296394) AutoScrollViewPager containerCardNotification;
  @BindView(2131296558) CardView contestCardView;
  @BindView(2131296561) FrameLayout linkPopupLayout;
  @BindView(2131296732) PageIndicatorView pageIndicatorView;
  @BindView(2131296707) TextView tvLoginTitle;
  @BindView(2131296706) TextView tvLoginMessageStart;
  @BindView(2131296705) TextView tvLoginMessageEnd;
  @BindView(2131296703) TextView tvLinkAccountTitle;

  // ids of the cards shown in the notification pager
  private static final String SHARE_HASHTAG = "share_hashtag";
  private static final String SHARE_APK = "share_apk";
  private static final String FLASH_CONTEST = "flash_contest";
  private static final String ADD_MOBILE = "add_mobile";
  /**
   * The lucky-draw card is offered while no social account is linked; clicking it opens the link
   * popup.
   */
  private static final String LUCKY_DRAW = "prize_rule";
  private static final String NOTIFICATION_DEMO = "notification_demo";
  private static final String AMOUNT_ACCRUED = "accrued";
  private static final String SHARE_FEEDBACK = "share_feedback";

  /**
   * Kept so that dismissProgressDialog and onDestroy can close the last dialog shown.
   */
  private ProgressDialog progressDialog;
  private ContestAdapter contestAdapter;
  /**
   * This one list is shared with ViewPagerAdapter. Index 0 is the first card shown, and cards
   * pushed by the presenter are inserted there.
   */
  private ArrayList<CardNotificationDTO> cardNotificationList = new ArrayList<>();
  private ContestHomePresenter presenter;
  private ImageProvider imageProvider;
  private ViewPagerAdapter viewPagerAdapter;
  /**
   * Supplies the card texts, popup titles and image keys by key name.
   */
  private HardcodedStringsProvider provider = HardcodedStringsProvider.getInstance();

  @OnClick(2131296701)
  void onPopupLaterClicked() {
    showPopupLater();
  }

  @OnClick(2131296712)
  void onPopupOkClicked() {
    showPopupOk();
  }

  @OnClick(2131296559)
  void onContestCloseClicked() {
    // Hides both the notification popup and the link popup, whichever one is showing.
    showPopup(false);
    showLinkPopup(false);
  }

  @OnClick(2131296702)
  void onLinkAccountClicked() {
    // The presenter runs the login. The link popup is hidden right away instead of waiting for the
    // login result.
    presenter.onGoogleLoginRequested();
    showLinkPopup(false);
  }

  @OnClick(2131296704)
  void onLinkFBAccountClicked() {
    presenter.onFacebookLoginRequested();
    showLinkPopup(false);
  }

  @OnClick(2131296560)
  void onContestLayoutClicked() {
    animateOutContestView();
  }

  @OnClick(2131296529)
  void onNewGameClicked() {
    navigateToHome();
  }

  @OnClick(2131296491)
  void onLeaderboardsClicked() {
    navigateToLeaderboards(null);
  }

  @OnClick(2131296286)
  void onAddPhoneClicked() {
    // Takes the same presenter path as tapping the add-mobile card or the accrued-amount card.
    presenter.onPaymentAccruedViewClicked();
    FirebaseAnalyticsHelper.logEvent("add_number_button_clicked");
  }

  @OnClick(2131296483)
  void onNotificationClick() {
    Intent intent = new Intent(this, NotificationActivity.class);
    startActivity(intent);
  }

  @OnClick(2131296482)
  void onMoreClicked(View v) {
    showPopupMenu(v);
  }

  @OnClick(2131296314)
  void onCreateContestClicked() {
    startActivity(new Intent(this, PrivateContestActivity.class));
  }

  @OnClick(2131296485)
  void onUserContestClicked() {
    Intent intent = new Intent(ContestHomeActivity.this, UserPrivateContestActivity.class);
    startActivity(intent);
  }

  /**
   * Order matters here: the layout is set and bound before any view is touched, the block checks
   * come next, and the presenter is created only after the list adapter and pager exist.
   */
  @SuppressLint("ClickableViewAccessibility")
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    FirebaseAnalyticsHelper.logEvent("contest_activity_start");
    setContentView(R.layout.activity_contest_home);
    ButterKnife.bind(this);

    ivContestIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_contest_selected));
    tvContestText.setTextColor(ContextCompat.getColor(this, R.color.gz_tab_selected));
    tvContestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    // finish() only schedules the close. onCreate keeps running to its end, so all later setup
    // still happens and the later checks may call finish() again.
    if (RootUtils.isDeviceRooted()) {
      ToastUtils.showLong(provider.getStringByKey("DEVICE_ROOTED"));
      finish();
    }

    ZalmeraPreferences preferences = new ZalmeraPreferences();
    EmulatorDetectorUtils utils = new EmulatorDetectorUtils(this);
    // Logs the user id plus the device make and model before closing the screen.
    if (utils.isEmulator()) {
      Bundle bundle = new Bundle();
      bundle.putString(FirebaseAnalytics.Param.ITEM_ID, preferences.getUserGzpId());
      bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Build.MANUFACTURER + " " + Build.MODEL);
      FirebaseAnalyticsHelper.logEvent("emulator_detect", bundle);
      ToastUtils.showLong(provider.getStringByKey("EMULATOR_DETECTED"));
      finish();
    }

    //check if the user is blocked
    if (preferences.getIsUserBlocked()) {
      navigateToBlockUser();
      finish();
    }

    // The adapter shares cardNotificationList, which is still empty at this point; cards are added
    // once the presenter has initialized.
    viewPagerAdapter = new ViewPagerAdapter(this, cardNotificationList);
    containerCardNotification.setAdapter(viewPagerAdapter);
    // The pager advances every 4000 ms, wraps from the last card back to the first, and stretches
    // each page-change animation by a factor of 2.
    containerCardNotification.setInterval(4000);
    containerCardNotification.startAutoScroll();
    containerCardNotification.setCycle(true);
    containerCardNotification.setScrollDurationFactor(2);

    LinearLayoutManager manager =
        new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    contestsRecyclerView.setLayoutManager(manager);
    // Nested scrolling is switched off so the outer NestedScrollView scrolls the list together
    // with the rest of the page.
    contestsRecyclerView.setNestedScrollingEnabled(false);
    contestsRecyclerView.setHasFixedSize(true);
    // Taps inside contest rows come back through this listener. Play and leaderboard requests go
    // to the presenter, while prize rules and winners open their screens directly.
    contestAdapter = new ContestAdapter(this, this, getImageProvider(),
        new ContestAdapter.ContestListListener() {
          @Override public void onContestPlay(String gameCode, String contestId) {
            presenter.onPlayGameRequested(gameCode, contestId);
          }

          @Override public void onContestLeaderboardRequested(String contestId, String gameName) {
            presenter.onLeaderboardsRequested(contestId, gameName);
          }

          @Override public void onPrizeRuleRequested(String contestId) {
            Intent intent = new Intent(ContestHomeActivity.this, PrizeRulesActivity.class);
            intent.putExtras(PrizeRulesActivity.generateExtras(contestId));
            startActivity(intent);
          }

          @Override public void onContestWinnerRequested(String gameName, String contestId) {
            Intent intent = new Intent(ContestHomeActivity.this, ContestWinnerActivity.class);
            intent.putExtras(ContestWinnerActivity.generateExtras(contestId, gameName));
            startActivity(intent);
          }
        });
    contestsRecyclerView.setAdapter(contestAdapter);
    // The loading overlay starts hidden.
    showLoadingView(false);
    presenter = new ContestHomePresenterImpl(this);
    // When initialize() returns false, neither start() nor viewpagerItems() runs, so the default
    // cards are not added.
    if (presenter.initialize()) {
      presenter.start();
      viewpagerItems();
    }
  }

  /**
   * Appends the fixed cards in this order: share-app, feedback and, on devices the notification
   * check flags, notification help. showSocialAccountLinkCard may then put the lucky-draw card in
   * front of them. Each call appends the fixed cards again, because only the lucky-draw card is
   * checked for presence.
   */
  public void viewpagerItems() {

    CardNotificationDTO shareApkCard = new CardNotificationDTO(SHARE_APK,
        provider.getStringByKey("SHARE_APK_TITLE"), provider.getStringByKey("SHARE_APK_MESSAGE"),
        "");
    cardNotificationList.add(shareApkCard);

    CardNotificationDTO shareFeedbackCard = new CardNotificationDTO(SHARE_FEEDBACK,
        provider.getStringByKey("SHARE_FEEDBACK_TITLE"),
        provider.getStringByKey("SHARE_FEEDBACK_MESSAGE"), "");
    cardNotificationList.add(shareFeedbackCard);

    if (NotificationDeviceUtil.isNotificationDevice()) {
      CardNotificationDTO notificationDemoCard = new CardNotificationDTO(NOTIFICATION_DEMO,
          provider.getStringByKey("NOT_GETTING_NOTIFICATION_TITLE"),
          provider.getStringByKey("NOT_GETTING_NOTIFICATION_MESSAGE"), "");
      cardNotificationList.add(notificationDemoCard);
    }

    // Runs after the fixed cards, so an inserted lucky-draw card lands at index 0, ahead of them.
    showSocialAccountLinkCard();
    viewPagerAdapter.notifyDataSetChanged();
  }

  /**
   * The items come from R.menu.contest_popup. Returning false for any other id leaves that click
   * to the menu's default handling.
   */
  private void showPopupMenu(View v) {
    PopupMenu popup = new PopupMenu(this, v);
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.contest_popup_menu_profile: {
            Intent intent = new Intent(ContestHomeActivity.this, ProfileActivity.class);
            startActivity(intent);
            return true;
          }
          case R.id.contest_popup_menu_logout: {
            presenter.onLogoutRequested();
            // Logout is requested first, and then the cache directory is handed to the presenter
            // for clearing.
            presenter.clearCache(getCacheDir(), 0);
            return true;
          }
          default:
            return false;
        }
      }
    });
    popup.inflate(R.menu.contest_popup);
    popup.show();
  }

  /**
   * Cards pushed by the presenter go to index 0, so the most recent one is shown first. Nothing
   * checks for an existing card, so repeated calls insert repeated cards.
   */
  @Override public void showShareHashTagCard(String title, String message, String extra) {
    CardNotificationDTO dto = new CardNotificationDTO(SHARE_HASHTAG, title, message, extra);
    cardNotificationList.add(0, dto);
    viewPagerAdapter.notifyDataSetChanged();
  }

  @Override public void showFlashContestCard(String title, String message, String extra) {
    CardNotificationDTO dto = new CardNotificationDTO(FLASH_CONTEST, title, message, extra);
    cardNotificationList.add(0, dto);
    viewPagerAdapter.notifyDataSetChanged();
  }

  @Override public void showAccruedCard(String title, String message, String extra) {
    CardNotificationDTO dto = new CardNotificationDTO(AMOUNT_ACCRUED, title, message, extra);
    cardNotificationList.add(0, dto);
    viewPagerAdapter.notifyDataSetChanged();
  }

  @Override protected void onResume() {
    super.onResume();

    // Runs on every return to the screen, so the notification popup check, the block check and the
    // list refresh all repeat each time.
    if (NotificationDeviceUtil.isNotificationDevice()) {
      showNotificationPopup();
    }
    presenter.checkUserBlocked();
    presenter.updateContestList();
    contestAdapter.notifyDataSetChanged();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    // Request codes match their senders: 1 from navigateToLogin, 2 from startAccountKitActivity
    // and 3 from navigateToPaytmDisclosure. Any other code is ignored.
    switch (requestCode) {
      case 1:
        //login callback used to verify the user login status
        final boolean isLoggedIn = resultCode == RESULT_OK;
        presenter.onReturnFromLogin(isLoggedIn);
        break;
      case 2:
        //account kit callback to verify the phone number status
        if (data != null) {
          AccountKitLoginResult result =
              data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
          presenter.onAccountKitActivityResult(result);
        } else {
          ToastUtils.showShort(R.string.network_error);
        }
        break;
      case 3:
        final boolean isSuccess = resultCode == RESULT_OK;
        presenter.onPaytmDisclosureActivityResult(isSuccess);
        break;
    }
  }

  @Override protected void onPause() {
    super.onPause();

    // Pauses are counted only once a phone number is known, and the value compared is the count
    // from before this pause. Example: a stored 1 becomes 2 and the page scrolls to the top; a
    // stored 3 becomes 4 and it does not.
    if (LoginUtils.isPhoneNumberAvailable()) {
      ContestPreferences preferences = new ContestPreferences();
      int showCaseShown = preferences.getShowCaseShown();
      preferences.setShowcaseShown(showCaseShown + 1);
      if (showCaseShown == 1 || showCaseShown == 2) {
        //scroll back to the top of the screen
        nestedScrollView.scrollTo(0, 0);
      }
    }
  }

  public void navigateToLeaderboards(@Nullable ZalmeraGame game) {
    Intent intent = new Intent(this, LeaderboardsActivity.class);
    intent.putExtras(LeaderboardsActivity.generateExtras(game));
    // Clearing the task removes this screen once the leaderboards open. A null game is passed
    // straight to generateExtras.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override
  public void showSocialAccountLinkCard() { //to show lucky draw card in view-pager if user hasn't linked a social account
    ZalmeraPreferences preferences = new ZalmeraPreferences();
    // When an account is linked, the first lucky-draw card is removed. Otherwise one is inserted
    // at index 0 only if none is present, so repeated calls add at most one.
    if (preferences.getIsUserSocialAccountConnected()) {
      for (CardNotificationDTO dto : cardNotificationList) {
        if (dto.getId().equalsIgnoreCase(LUCKY_DRAW)) {
          // Removing inside the for-each works only because the loop breaks right after;
          // continuing to iterate would throw ConcurrentModificationException.
          cardNotificationList.remove(dto);
          break;
        }
      }
    } else {
      boolean isCardContains = false;
      for (CardNotificationDTO dto : cardNotificationList) {
        if (dto.getId().equalsIgnoreCase(LUCKY_DRAW)) {
          isCardContains = true;
          break;
        }
      }

      if (!isCardContains) {
        CardNotificationDTO card = new CardNotificationDTO(LUCKY_DRAW,
            provider.getStringByKey("LUCKY_DRAW_TITLE"),
            provider.getStringByKey("LUCKY_DRAW_MESSAGE"), "");
        cardNotificationList.add(0, card);
      }
    }
    viewPagerAdapter.notifyDataSetChanged();
  }

  @Override public void showOfflineView(boolean show) {
    // Offline mode swaps the card pager and its indicator for the offline layout; the contest list
    // is left as it is.
    containerCardNotification.setVisibility(show ? View.GONE : View.VISIBLE);
    pageIndicatorView.setVisibility(show ? View.GONE : View.VISIBLE);
    offlineLayout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override public void showLoadingView(boolean show) {
    loadingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void animateOutContestView() {
    Animation animation = AnimationUtils.loadAnimation(this, R.anim.gz_card_fate_out);
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {
        showPopup(false);
        showLinkPopup(false);
      }

      @Override public void onAnimationRepeat(Animation animation) {

      }
    });
    contestCardView.startAnimation(animation);
  }

  private void showNotificationPopup() {
    ContestPreferences preferences = new ContestPreferences();
    long notificationTimeStamp = preferences.getNotificationPopupShown();
    int showCaseCount = preferences.getShowCaseShown();
    // The popup is shown only once the showcase count passes 3. A stored -1 shows it at once. A
    // stored 0, written by Ok, keeps it hidden. Any other value is the time written by Later, and
    // the popup shows once that time has passed. Example: Later tapped at time T stores T plus one
    // day, so the popup returns on the first resume after that.
    if (showCaseCount > 3 && notificationTimeStamp == -1) {
      showPopup(true);
      return;
    }

    if (showCaseCount > 3 && notificationTimeStamp != 0 && (System.currentTimeMillis()
        - notificationTimeStamp) > 0) {
      showPopup(true);
    }
  }

  private void showPopup(boolean show) {
    contestLayout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  private void showPopupLater() {
    ContestPreferences preferences = new ContestPreferences();
    // Pushes the next showing one day ahead; showNotificationPopup compares the current time
    // against this value.
    final long AFTER_24_HOURS = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
    preferences.setNotificationPopupShown(AFTER_24_HOURS);
    showPopup(false);
  }

  private void showPopupOk() {
    ContestPreferences preferences = new ContestPreferences();
    // Storing 0 turns the popup off from now on, because showNotificationPopup skips a stored 0.
    preferences.setNotificationPopupShown(0);
    Intent intent = new Intent(this, NotificationDemoActivity.class);
    startActivity(intent);
    showPopup(false);
  }

  private void showLinkPopup(boolean show) {
    linkPopupLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    if (show) {
      // The title is HTML from the strings provider and is set again each time the popup opens.
      tvLinkAccountTitle.setText(Html.fromHtml(provider.getStringByKey("LINK_ACCOUNT_TITLE")));
    }
  }

  @Override public void showLoginView(boolean show) {
    loginLayout.setVisibility(show ? View.VISIBLE : View.GONE);

    if (show) {
      tvLoginTitle.setText(Html.fromHtml(provider.getStringByKey("LOGIN_TITLE")));
      tvLoginMessageStart.setText(Html.fromHtml(provider.getStringByKey("LOGIN_MESSAGE_START")));
      tvLoginMessageEnd.setText(Html.fromHtml(provider.getStringByKey("LOGIN_MESSAGE_END")));
    }

    ZalmeraPreferences preferences = new ZalmeraPreferences();
    // This runs only when the login view is hidden. The add-mobile card is removed if a phone
    // number is saved, the pager refreshes, and the analytics event is logged on every such call.
    if (!show) {
      String phoneNumber = preferences.getUserPhoneNumber();
      if (!TextUtils.isEmpty(phoneNumber)) {
        for (CardNotificationDTO dto : cardNotificationList) {
          if (dto.getId().equalsIgnoreCase(ADD_MOBILE)) {
            cardNotificationList.remove(dto);
            break;
          }
        }
      }
      viewPagerAdapter.notifyDataSetChanged();
      FirebaseAnalyticsHelper.logEvent("show_contest_after_login");
    }
  }

  @Override public void showContestList(List<ContestsGame> contests) {
    contestAdapter.showContests(contests);
  }

  @Override public void setTotalPrizeAmount(int amountInRs) {
    // Joins the prefix and the integer, so an amount of 250 shows as Rs. 250.
    loginPrizeAmountTextView.setText(new StringBuilder().append("Rs. ").append(amountInRs).toString());
  }

  @Override public void hidePaymentAccruedView() {
    for (CardNotificationDTO dto : cardNotificationList) {
      // This uses case-sensitive equals, unlike the other id lookups, and removes only the first
      // match.
      if (dto.getId().equals(AMOUNT_ACCRUED)) {
        cardNotificationList.remove(dto);
        break;
      }
    }
    viewPagerAdapter.notifyDataSetChanged();
  }

  @Override public void navigateToLogin(@NonNull LoginView.AccountType accountType) {
    Intent intent = new Intent(this, LoginActivity.class);
    intent.putExtras(LoginActivity.getIntentExtras(accountType));
    // The result comes back in onActivityResult under request code 1.
    startActivityForResult(intent, 1);
  }

  @Override public void navigateToPlayGame(String gameCode, String contestId) {
    Intent intent = new Intent(this, PlayGameActivity.class);
    // A contest id takes priority over a game code. With only a game code, the extras mark the
    // source as a play-game notification. With neither, the game screen starts in a fresh task
    // that replaces this one. The flash contest card passes a null contest id, so it takes the
    // game-code branch.
    if (contestId != null) {
      intent.putExtras(PlayGameActivity.generateExtrasForContest(gameCode, contestId));
    } else if (gameCode != null) {
      intent.putExtras(PlayGameActivity.generateExtras(PlayGameView.EXTRA_SOURCE_ONESIGNAL_PLAY_GAME_NOTIFICATION, gameCode));
    } else {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
    startActivity(intent);
  }

  public void navigateToHome() {
    Intent intent = new Intent(this, HomeActivity.class);
    // Clearing the task means pressing back from home does not return to this screen.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void navigateToContestLeaderboards(@NonNull String gzpId,
      @NonNull String contestId, @NonNull String gameName) {
    Intent intent = new Intent(this, ContestLeaderboardsActivity.class);
    intent.putExtras(
        ContestLeaderboardsActivity.generateExtras(gzpId, contestId, gameName));
    startActivity(intent);
  }

  @Override public void navigateToSplash() {
    Intent intent = new Intent(this, SplashActivity.class);
    startActivity(intent);
    // Starts splash first, then finishes this screen after any shared-element transition has
    // played out.
    supportFinishAfterTransition();
  }

  @Override public void navigateToBlockUser() {
    Intent intent = new Intent(this, BlockUserActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void startAccountKitActivity() {
    // Logs out any earlier session so the phone flow starts fresh. The result returns under
    // request code 2 as an authorization-code response.
    AccountKit.logOut();
    final AccountKitConfiguration.AccountKitConfigurationBuilder builder =
        new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
            AccountKitActivity.ResponseType.CODE);
    builder.setFacebookNotificationsEnabled(true);
    final Intent intent = new Intent(this, AccountKitActivity.class);
    intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION, builder.build());
    startActivityForResult(intent, 2);
  }

  @Override public void navigateToPaytmDisclosure() {
    Intent intent = new Intent(this, PaytmDisclosureActivity.class);
    startActivityForResult(intent, 3);
  }

  @Override public void showProgressDialog(@StringRes int messageRes) {
    // Does nothing once the activity is finishing, so no dialog is attached to a closing window.
    if (isFinishing()) {
      return;
    }

    // The dialog is indeterminate and not cancelable, so it stays on screen until it is dismissed
    // in code.
    progressDialog =
        ProgressDialog.show(this, null, getString(messageRes), true, false);
  }

  @Override public void dismissProgressDialog() {
    if (isFinishing()) {
      return;
    }

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public void showToast(int messageRes) {
    ToastUtils.showLong(messageRes);
  }

  @Override public void exitOnError(@StringRes int messageRes) {
    ToastUtils.showLong(messageRes);
    // RESULT_CANCELED tells a caller that started this screen for a result that it failed.
    setResult(RESULT_CANCELED);
    supportFinishAfterTransition();
  }

  @NonNull private ImageProvider getImageProvider() {
    // Created on first use and then reused, so the contest list adapter and the card pager share
    // one provider.
    if (this.imageProvider == null) {
      this.imageProvider = new GlideImageProvider(this);
    }
    return this.imageProvider;
  }

  @Override protected void onDestroy() {
    // The presenter is released before the views it talks to are torn down.
    presenter.release();
    // Recycles every row, which cancels its timers.
    contestsRecyclerView.setAdapter(null);
    // Dismissed here because dismissProgressDialog returns early once the activity is finishing.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroy();
  }

  public class ViewPagerAdapter extends PagerAdapter {

    @BindView(2131296480) ImageView imageView;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_message) TextView tvMessage;
    @BindView(2131296641) View space;

    ArrayList<CardNotificationDTO> cardNotificationList;
    Context context;

    ViewPagerAdapter(Context context, ArrayList<CardNotificationDTO> cardNotificationList) {
      this.cardNotificationList = cardNotificationList;
      this.context = context;
    }

    @Override public int getCount() {
      return cardNotificationList.size();
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }

    /**
     * No state is saved, so after a restore the pages are rebuilt from the list.
     */
    @Override public Parcelable saveState() {
      return null;
    }

    @NonNull @Override public Object instantiateItem(ViewGroup container, final int position) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.item_card_notification, container, false);
      // Points this adapter's fields at the page just inflated; they must be used before the next
      // instantiateItem rebinds them.
      ButterKnife.bind(this, view);
      tvTitle.setText(Html.fromHtml(cardNotificationList.get(position).getTitle()));
      tvMessage.setText(Html.fromHtml(cardNotificationList.get(position).getMessage()));

      String id = cardNotificationList.get(position).getId();
      // Picks the image key and fallback drawables by card id. AMOUNT_ACCRUED has its own image
      // key but uses the lucky-draw drawables. Ids without a case here, such as the hashtag and
      // flash contest cards, fall back to the lucky-draw key and drawables.
      switch (id) {
        case SHARE_APK:
          getImageProvider().loadImage(provider.getStringByKey("IMG_SHARE_APK"), imageView, 0.5f,
              R.drawable.gzp_card_share_apk,
              R.drawable.gzp_card_share_apk);
          break;
        case LUCKY_DRAW:
          getImageProvider().loadImage(provider.getStringByKey("IMG_LUCKY_DRAW"), imageView, 0.5f,
              R.drawable.gzp_card_lucky_draw,
              R.drawable.gzp_card_lucky_draw);
          break;
        case NOTIFICATION_DEMO:
          getImageProvider().loadImage(
              provider.getStringByKey("IMG_NOT_GETTING_NOTIFICATION"), imageView, 0.5f,
              R.drawable.gzp_card_notification,
              R.drawable.gzp_card_notification);
          break;
        case AMOUNT_ACCRUED:
          getImageProvider().loadImage(
              provider.getStringByKey("IMG_OUTSTANDINGS"), imageView, 0.5f,
              R.drawable.gzp_card_lucky_draw,
              R.drawable.gzp_card_lucky_draw);
          break;
        case SHARE_FEEDBACK:
          getImageProvider().loadImage(
              provider.getStringByKey("IMG_SHARE_FEEDBACK"), imageView, 0.5f,
              R.drawable.gzp_card_share_feedback,
              R.drawable.gzp_card_share_feedback);
          break;
        default:
          getImageProvider().loadImage(provider.getStringByKey("IMG_LUCKY_DRAW"), imageView, 0.5f,
              R.drawable.gzp_card_lucky_draw,
              R.drawable.gzp_card_lucky_draw);
          break;
      }

      view.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Reads the id at click time, using the position captured when the page was built.
          // getItemPosition forces every page to be rebuilt on each data change, so that position
          // stays in step with the list.
          switch (cardNotificationList.get(position).getId()) {
            case SHARE_HASHTAG:
              ShareHashtagPreferences preferences = new ShareHashtagPreferences();
              // Any platform other than fb goes to Twitter with the saved share text.
              if (preferences.getPlatform().equalsIgnoreCase("fb")) {
                ShareUtils.shareFacebook(context, "", "https://play.google.com/store/apps/details?id=co.zalmera");
              } else {
                ShareUtils.shareTwitter(context, preferences.getShareText());
              }
              break;

            case SHARE_APK:
              Intent shareIntent = new Intent();
              shareIntent.setAction(Intent.ACTION_SEND);
              shareIntent.putExtra(Intent.EXTRA_TEXT,
                  provider.getStringByKey("SHARE_APK_EXTRA_TEXT"));
              shareIntent.setType("text/plain");
              startActivity(shareIntent);
              break;

            case SHARE_FEEDBACK:
              ZalmeraPreferences prefs = new ZalmeraPreferences();
              // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The subject
              // carries the user id and the body carries the user's name and device details.
              Intent email = new Intent(Intent.ACTION_SENDTO);
              email.setData(Uri.parse("mailto:"));
              email.putExtra(Intent.EXTRA_EMAIL,
                  new String[] { provider.getStringByKey("FEEDBACK_EMAIL") });
              email.putExtra(Intent.EXTRA_SUBJECT,
                  provider.getStringByKey("FEEDBACK_SUBJECT") + " 3.2.21" +
                      " (" +
                      prefs.getUserGzpId() +
                      ")");
              email.putExtra(Intent.EXTRA_TEXT,
                  "Name: "
                      + prefs.getUserFirstName()
                      + "\n"
                      + " Zalmera ID: "
                      + prefs.getUserGzpId()
                      + "\n"
                      + " Android version: "
                      + Build.VERSION.SDK_INT
                      + "\n"
                      + " Model: "
                      + Build.MODEL
                      + "\n"
                      + " Manufacturer: "
                      + Build.MANUFACTURER
                      + "\n\n\n\n");
              try {
                // If no app can take the chooser intent, a toast is shown instead.
                startActivity(Intent.createChooser(email, "Send email using..."));
              } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, "No email clients installed.", Toast.LENGTH_SHORT).show();
              }
              break;

            case FLASH_CONTEST:
              FlashContestPreferences flashContestPreferences = new FlashContestPreferences();
              String gameCode = flashContestPreferences.getGameCode();
              // Passing a null contest id makes navigateToPlayGame take its game-code-only branch.
              navigateToPlayGame(gameCode, null);
              break;
            case ADD_MOBILE:
            case AMOUNT_ACCRUED:
              // Both card types lead to the same presenter action.
              presenter.onPaymentAccruedViewClicked();
              break;
            case LUCKY_DRAW:
              showLinkPopup(true);
              break;
            case NOTIFICATION_DEMO:
              Intent intent = new Intent(ContestHomeActivity.this, NotificationDemoActivity.class);
              startActivity(intent);
              break;
            default:
              break;
          }
        }
      });

      container.addView(view);
      return view;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((LinearLayout) object);
    }

    @Override public int getItemPosition(@NonNull Object object) {
      // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged,
      // which keeps the pages correct after inserts at index 0.
      return POSITION_NONE;
    }
  }
}
