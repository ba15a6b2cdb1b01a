/*
 * Stores contest state in one private SharedPreferences file: the enabled flag, prize and win
 * amounts, win texts and graphic URL, payment and card texts, an expiry time, the show-win flag, a
 * showcase count and a notification popup value. Each instance opens the file in its constructor
 * and reuses one Editor. Every setter stages one change and calls commit, so a chained call such
 * as setWinAmount(100).setWinReason(r) writes twice. Values written through one instance are read
 * back through any other, which ContestWinPresenterImpl relies on when it clears the flag with a
 * fresh instance.
 */
package co.zalmera.contest.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

public class ContestPreferences {

    /**
     * Name of the backing file; it must stay the same for stored values to be found again.
     */
    private String FILE_NAME = "zalmera_contest_shared_preferences";
    
    private SharedPreferences sharedPreferences;
    /**
     * Created lazily by getEditor and kept for the object's life, so every setter on one instance
     * writes through the same Editor.
     */
    private SharedPreferences.Editor editor;

    public ContestPreferences() {
        sharedPreferences = ZalmeraApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NonNull
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    // Is Contest Enabled
    private static final String KEY_IS_CONTEST_ENABLED = "is_contest_enabled";
    public boolean getIsContestEnabled() {
        return getSharedPreferences().getBoolean(KEY_IS_CONTEST_ENABLED, false);
    }
    public ContestPreferences setIsContestEnabled(boolean value) {
        // commit writes synchronously and returns a success flag, which is discarded here and in
        // every setter.
        getEditor().putBoolean(KEY_IS_CONTEST_ENABLED, value).commit();
        return this;
    }

    // Total Prize Amount
    private static final String KEY_TOTAL_PRIZE_AMOUNT = "total_prize_amount";
    public int getTotalPrizeAmount() {
        // Returns -1 when no amount is stored, including after setTotalPrizeAmount(null) has
        // removed it.
        return getSharedPreferences().getInt(KEY_TOTAL_PRIZE_AMOUNT, -1);
    }
    @NonNull
    public ContestPreferences setTotalPrizeAmount(@Nullable Integer value) {
        // A null value removes the key instead of storing it, so the matching getter falls back to
        // its default; every @Nullable setter below follows the same pattern.
        if (value == null) {
            getEditor().remove(KEY_TOTAL_PRIZE_AMOUNT);
        } else {
            getEditor().putInt(KEY_TOTAL_PRIZE_AMOUNT, value);
        }
        getEditor().commit();
        return this;
    }

    // Payment Status
    private static final String KEY_PAYMENT_STATUS = "payment_status";
    @NonNull
    public ContestPreferences setPaymentStatus(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_PAYMENT_STATUS);
        } else {
            getEditor().putString(KEY_PAYMENT_STATUS, value);
        }
        getEditor().commit();
        return this;
    }

    // Win Amount
    private static final String KEY_WIN_AMOUNT = "win_amount";
    public int getWinAmount() {
        // Defaults to 0, so a win with no stored amount, e.g. after setWinAmount(null), binds as 0
        // on the win screen.
        return getSharedPreferences().getInt(KEY_WIN_AMOUNT, 0);
    }
    @NonNull
    public ContestPreferences setWinAmount(@Nullable Integer value) {
        if (value == null) {
            getEditor().remove(KEY_WIN_AMOUNT);
        } else {
            getEditor().putInt(KEY_WIN_AMOUNT, value);
        }
        getEditor().commit();
        return this;
    }

    // Win Reason
    private static final String KEY_WIN_REASON = "win_reason";
    @Nullable
    public String getWinReason() {
        // Returns null when unset or removed, and the other String getters here behave the same
        // way.
        return getSharedPreferences().getString(KEY_WIN_REASON, null);
    }
    @NonNull
    public ContestPreferences setWinReason(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_WIN_REASON);
        } else {
            getEditor().putString(KEY_WIN_REASON, value);
        }
        getEditor().commit();
        return this;
    }

    // Payment Accrued Card Title
    private static final String KEY_PAYMENT_ACCRUED_CARD_TITLE = "payment_accrued_card_title";
    @NonNull
    public ContestPreferences setPaymentAccruedCardTitle(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_PAYMENT_ACCRUED_CARD_TITLE);
        } else {
            getEditor().putString(KEY_PAYMENT_ACCRUED_CARD_TITLE, value);
        }
        getEditor().commit();
        return this;
    }

    // Payment Accrued Card Message
    private static final String KEY_PAYMENT_ACCRUED_CARD_MESSAGE = "payment_accrued_card_message";
    @NonNull
    public ContestPreferences setPaymentAccruedCardMessage(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_PAYMENT_ACCRUED_CARD_MESSAGE);
        } else {
            getEditor().putString(KEY_PAYMENT_ACCRUED_CARD_MESSAGE, value);
        }
        getEditor().commit();
        return this;
    }

    // Win Graphic Image Url
    private static final String KEY_WIN_GRAPHIC_IMAGE_URL = "win_graphic_image_url";
    @Nullable
    public String getWinGraphicImageUrl() {
        return getSharedPreferences().getString(KEY_WIN_GRAPHIC_IMAGE_URL, null);
    }
    @NonNull
    public ContestPreferences setWinGraphicImageUrl(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_WIN_GRAPHIC_IMAGE_URL);
        } else {
            getEditor().putString(KEY_WIN_GRAPHIC_IMAGE_URL, value);
        }
        getEditor().commit();
        return this;
    }

    // Win Share Message
    private static final String KEY_WIN_SHARE_MESSAGE = "win_share_message";
    @Nullable
    public String getWinShareMessage() {
        return getSharedPreferences().getString(KEY_WIN_SHARE_MESSAGE, null);
    }
    @NonNull
    public ContestPreferences setWinShareMessage(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_WIN_SHARE_MESSAGE);
        } else {
            getEditor().putString(KEY_WIN_SHARE_MESSAGE, value);
        }
        getEditor().commit();
        return this;
    }

    // Contest Win Transferred Expiry Time
    private static final String KEY_WIN_TRANSFERRED_EXPIRY_TIME = "contest_win_transferred_expiry_time";
    @NonNull
    public ContestPreferences setWinTransferredExpiryTime(@Nullable Long value) {
        if (value == null) {
            getEditor().remove(KEY_WIN_TRANSFERRED_EXPIRY_TIME);
        } else {
            getEditor().putLong(KEY_WIN_TRANSFERRED_EXPIRY_TIME, value);
        }
        getEditor().commit();
        return this;
    }

    // Should show Win to User
    private static final String KEY_IS_CONTEST_WINNER = "is_contest_winner";
    /**
     * Stored under the is_contest_winner key. ContestWinPresenterImpl.start sets it back to false
     * once the win is bound, and false is also the default.
     */
    public boolean getShouldShowWinToUser() {
        return getSharedPreferences().getBoolean(KEY_IS_CONTEST_WINNER, false);
    }
    @NonNull
    public ContestPreferences setShouldShowWinToUser(boolean value) {
        getEditor().putBoolean(KEY_IS_CONTEST_WINNER, value).commit();
        return this;
    }

    // Showcase Shown Count
    private static final String KEY_SHOWCASE_SHOWN = "contest_showcase_shown";
    public int getShowCaseShown() {
        // Returns 0 when never written, and the setter stores whatever count it is given, so any
        // increment is up to the caller.
        return getSharedPreferences().getInt(KEY_SHOWCASE_SHOWN, 0);
    }
    @NonNull
    public ContestPreferences setShowcaseShown(int value) {
        getEditor().putInt(KEY_SHOWCASE_SHOWN, value).commit();
        return this;
    }

    // Notification Popup
    private static final String KEY_NOTIFICATION_POPUP_SHOWN = "notification_popup_shown";
    public long getNotificationPopupShown() {
        // Reads as -1 until first written, and its setter returns nothing, so it cannot be chained
        // like the others.
        return getSharedPreferences().getLong(KEY_NOTIFICATION_POPUP_SHOWN, -1);
    }
    public void setNotificationPopupShown(long value) {
        getEditor().putLong(KEY_NOTIFICATION_POPUP_SHOWN, value).commit();
    }
    
}
