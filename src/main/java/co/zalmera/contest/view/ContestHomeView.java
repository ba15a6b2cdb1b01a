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

    /**
     * Takes contestId before gameCode, unlike ContestListListener.onContestPlay.
     */
    void navigateToPlayGame(@NonNull String contestId, @NonNull String gameCode);

    void navigateToContestLeaderboards(@NonNull String gameCode, @NonNull String endTime, @NonNull String gameName);

    void showAccruedCard(String contestId, String gameCode, String endTime);

    void exitOnError(@StringRes int messageId);

    void navigateToPaytmDisclosure();

    void hidePaymentAccruedView();

    void showFlashContestCard(String contestId, String gameCode, String endTime);

    void showSocialAccountLinkCard();

    void showShareHashTagCard(String contestCode, String gameCode, String endTime);
}
