/*
 * Keeps five String values for a flash contest in its own private SharedPreferences file: card
 * title, message, graphic URL, game code and end time. Each setter commits one change through a
 * single lazily made Editor and returns this for chaining, and a null value removes the key.
 * Getters return null for anything unset, and clearAll empties the whole file at once.
 */
package co.zalmera.contest.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

public class FlashContestPreferences {

    /**
     * Differs from the other preference classes' file names, so clearAll here leaves the contest
     * and share hashtag values untouched.
     */
    private String FILE_NAME = "zalmera_flash_contest_shared_preferences";
    
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public FlashContestPreferences() {
        sharedPreferences = ZalmeraApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NonNull
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            // Built on first use and reused; each setter stages one edit on it and commits before
            // returning, so no edit is left pending.
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    public void clearAll() {
        // clear drops every key in this file, so afterwards all five getters return null until set
        // again.
        getEditor().clear().commit();
    }

    // Card Title
    private static final String KEY_CARD_TITLE = "flash_contest_title";
    @Nullable
    public String getCardTitle() {
        return getSharedPreferences().getString(KEY_CARD_TITLE, null);
    }
    @NonNull
    public FlashContestPreferences setCardTitle(@Nullable String value) {
        // Passing null removes the key, which getCardTitle then reports as null, the same as a
        // value never set.
        if (value == null) {
            getEditor().remove(KEY_CARD_TITLE);
        } else {
            getEditor().putString(KEY_CARD_TITLE, value);
        }
        getEditor().commit();
        return this;
    }

    // Message
    private static final String KEY_MESSAGE = "flash_contest_messages";
    @Nullable
    public String getMessage() {
        return getSharedPreferences().getString(KEY_MESSAGE, null);
    }
    @NonNull
    public FlashContestPreferences setMessage(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_MESSAGE);
        } else {
            getEditor().putString(KEY_MESSAGE, value);
        }
        getEditor().commit();
        return this;
    }

    // Graphic Image Url
    private static final String KEY_GRAPHIC_IMAGE_URL = "flash_contest_url";
    @Nullable
    public String getGraphicImageUrl() {
        return getSharedPreferences().getString(KEY_GRAPHIC_IMAGE_URL, null);
    }
    @NonNull
    public FlashContestPreferences setGraphicImageUrl(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_GRAPHIC_IMAGE_URL);
        } else {
            getEditor().putString(KEY_GRAPHIC_IMAGE_URL, value);
        }
        getEditor().commit();
        return this;
    }

    // Game Code
    private static final String KEY_GAME_CODE = "flash_contest_game_code";
    @Nullable
    public String getGameCode() {
        return getSharedPreferences().getString(KEY_GAME_CODE, null);
    }
    @NonNull
    public FlashContestPreferences setGameCode(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_GAME_CODE);
        } else {
            getEditor().putString(KEY_GAME_CODE, value);
        }
        getEditor().commit();
        return this;
    }

    // End Time
    private static final String KEY_END_TIME = "flash_contest_end_time";
    /**
     * The end time is kept and returned as the exact String given, and nothing here parses or
     * checks it.
     */
    @Nullable
    public String getEndTime() {
        return getSharedPreferences().getString(KEY_END_TIME, null);
    }
    @NonNull
    public FlashContestPreferences setEndTime(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_END_TIME);
        } else {
            getEditor().putString(KEY_END_TIME, value);
        }
        getEditor().commit();
        return this;
    }

}
