/*
 * Declares the contest home screen's operations as an interface with no behaviour of its own; an
 * implementing class decides what each call does.
 */
package co.zalmera.contest.view;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import co.zalmera.login.view.LoginView;
import co.zalmera.provider.database.greendao.ContestsGame;

import java.util.List;

public interface ContestHomeView {
    void setTotalPrizeAmount(int balance);

    void dismissProgressDialog();

    void startAccountKitActivity();

    void navigateToLogin(@NonNull LoginView.AccountType accountType);

    void navigateToBlockUser();

    void navigateToSplash();

    void showToast(@StringRes int messageId);

    void showOfflineView(boolean show);

    void showLoginView(boolean show);

    void showLoadingView(boolean show);

    void showContestList(List<ContestsGame> contestsGames);

    void showProgressDialog(@StringRes int messageId);

    void navigateToPlayGame(@NonNull String gameCode, @NonNull String contestId);

    void navigateToContestLeaderboards(@NonNull String gzpId, @NonNull String contestId, @NonNull String gameName);

    void showAccruedCard(String title, String message, String extra);

    void exitOnError(@StringRes int messageId);

    void navigateToPaytmDisclosure();

    void hidePaymentAccruedView();

    void showFlashContestCard(String title, String message, String extra);

    void showSocialAccountLinkCard();

    void showShareHashTagCard(String title, String message, String extra);
}
