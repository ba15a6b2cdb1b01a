/*
 * Holds six String values for share hashtag content in a separate private SharedPreferences file:
 * card title, message, graphic URL, share text, end time and platform. Getters read the file
 * directly and return null when a key is absent. Each setter puts the value, or removes the key
 * for null, commits at once through a single reused Editor and returns this, so setters chain.
 * clearAll wipes the file in one commit.
 */
package co.zalmera.contest.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

public class ShareHashtagPreferences {

    /**
     * This file name is kept apart from the contest and flash contest files, so clearAll affects
     * only these six keys.
     */
    private String FILE_NAME = "zalmera_share_hashtag_shared_preferences";
    
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public ShareHashtagPreferences() {
        // Opened once here and kept, and getSharedPreferences only hands back this field.
        sharedPreferences = ZalmeraApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NonNull
    private SharedPreferences.Editor getEditor() {
        // Made on first need and reused, so chained setters on one instance stage and commit their
        // edits through the same Editor.
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    public void clearAll() {
        // After clear commits, every getter returns null, the same state as before any value was
        // stored.
        getEditor().clear().commit();
    }

    // Card Title
    private static final String KEY_CARD_TITLE = "share_hashtag_title";
    @Nullable
    public String getCardTitle() {
        return getSharedPreferences().getString(KEY_CARD_TITLE, null);
    }
    @NonNull
    public ShareHashtagPreferences setCardTitle(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_CARD_TITLE);
        } else {
            getEditor().putString(KEY_CARD_TITLE, value);
        }
        getEditor().commit();
        return this;
    }

    // Message
    private static final String KEY_MESSAGE = "share_hashtag_messages";
    @Nullable
    public String getMessage() {
        return getSharedPreferences().getString(KEY_MESSAGE, null);
    }
    @NonNull
    public ShareHashtagPreferences setMessage(@Nullable String value) {
        // A null removes the key rather than storing a null; e.g. setMessage(null) makes
        // getMessage() return null afterwards.
        if (value == null) {
            getEditor().remove(KEY_MESSAGE);
        } else {
            getEditor().putString(KEY_MESSAGE, value);
        }
        getEditor().commit();
        return this;
    }

    // Graphic Image Url
    private static final String KEY_GRAPHIC_IMAGE_URL = "share_hashtag_url";
    @Nullable
    public String getGraphicImageUrl() {
        return getSharedPreferences().getString(KEY_GRAPHIC_IMAGE_URL, null);
    }
    @NonNull
    public ShareHashtagPreferences setGraphicImageUrl(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_GRAPHIC_IMAGE_URL);
        } else {
            getEditor().putString(KEY_GRAPHIC_IMAGE_URL, value);
        }
        getEditor().commit();
        return this;
    }
    
    // Share Text
    private static final String KEY_SHARE_TEXT = "share_hashtag_share_text";
    /**
     * Kept under its own key, independent of the message value above.
     */
    @Nullable
    public String getShareText() {
        return getSharedPreferences().getString(KEY_SHARE_TEXT, null);
    }
    @NonNull
    public ShareHashtagPreferences setShareText(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_SHARE_TEXT);
        } else {
            getEditor().putString(KEY_SHARE_TEXT, value);
        }
        getEditor().commit();
        return this;
    }

    // End Time
    private static final String KEY_END_TIME = "share_hashtag_end_time";
    /**
     * Returned exactly as stored; this class does not parse or compare the end time.
     */
    @Nullable
    public String getEndTime() {
        return getSharedPreferences().getString(KEY_END_TIME, null);
    }
    @NonNull
    public ShareHashtagPreferences setEndTime(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_END_TIME);
        } else {
            getEditor().putString(KEY_END_TIME, value);
        }
        getEditor().commit();
        return this;
    }

    // Platform
    private static final String KEY_PLATFORM = "share_hashtag_platform";
    @Nullable
    public String getPlatform() {
        // A free-form String, with no set of allowed values enforced here.
        return getSharedPreferences().getString(KEY_PLATFORM, null);
    }
    @NonNull
    public ShareHashtagPreferences setPlatform(@Nullable String value) {
        if (value == null) {
            getEditor().remove(KEY_PLATFORM);
        } else {
            getEditor().putString(KEY_PLATFORM, value);
        }
        getEditor().commit();
        return this;
    }
    
}
