/*
 * Callbacks a ContestWinActivity implements to show a win's amount, reason, phone number and
 * graphic, and to share a message.
 */
package co.zalmera.contest.view;

import android.support.annotation.NonNull;

/**
 * {@link ContestWinActivity} view interface
 */
public interface ContestWinView {
    void setWinAmount(int amount);

    void setReason(@NonNull String reason);

    void setPhoneNumber(@NonNull String phoneNumber);

    void setGraphic(String imageUrl);

    void navigateToShareWin(@NonNull String shareMessage);

}
