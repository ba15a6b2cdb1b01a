/*
 * Persists the signed-in user's profile fields, an SDK access token with its expiry, push and
 * install-referrer ids, a set of blocked version names, API base URLs and several UI flags as
 * key-value pairs. Both constructors bind one SharedPreferences instance, and every setter stages
 * its change on a single lazily created Editor before committing it. Getters read the stored value
 * directly and fall back to a per-key default that differs between keys: empty string, null, 0,
 * -1, true or false. clearUserData resets the user-specific keys by calling the setters one after
 * another.
 */
package co.zalmera.util.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import co.zalmera.ZalmeraApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's private preference file "zalmera_shared_preferences". Every setter
 * writes synchronously with commit() and returns this, so calls can be chained. Passing null to a
 * nullable setter removes the key, after which the getter returns its default.
 */
public class ZalmeraPreferences {

    /**
     * Bound once by whichever constructor runs and never reassigned, so every getter and the
     * editor read and write the same file.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Created on first use by getEditor and then shared by every setter; because the same Editor
     * is reused, each commit flushes whatever changes are pending on it.
     */
    private SharedPreferences.Editor editor;
    /**
     * An instance field with an initializer, so it is already assigned when either constructor
     * body passes it to getSharedPreferences.
     */
    private String FILE_NAME = "zalmera_shared_preferences";

    /**
     * Reaches the file through the application object returned by
     * ZalmeraApplication.getInstance(), for callers that have no Context at hand.
     */
    public ZalmeraPreferences() {
        sharedPreferences = ZalmeraApplication.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Opens the same file through the caller's Context instead of the application object.
     */
    public ZalmeraPreferences(@NonNull Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getSharedPreferences( ) {
        return sharedPreferences;
    }

    @NonNull
    private SharedPreferences.Editor getEditor() {
        if(editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    /**
     * Each call below commits on its own, so the keys are reset one write at a time rather than in
     * a single commit. The boolean keys are stored as false rather than removed. Keys outside the
     * user's data, such as the OneSignal ids, install referrer, blocked version names, API base
     * URLs, device id and storage-permission flag, keep their values.
     */
    public void clearUserData() {
        setUserId(null);
        setUserFirstName(null);
        setUserLastName(null);
        setUserProfileImageUrl(null);
        setUserPhoneNumber(null);
        setUserGzpId(null);
        setZalmeraSdkAccessToken(null);
        // The literal 0L is boxed to a non-null Long, so the putLong branch stores 0 instead of
        // removing the key; the getter's default is also 0, so reads look the same either way. The
        // same holds for the game-list time further down.
        setZalmeraSdkAccessTokenExpiryTime(0L);
        setUserName(null);
        setUserEmail(null);
        setTimeToUpdateServerGameListInDb(0L);
        setIsUserSocialAccountConnected(false);
        setIsUserBlocked(false);
        setIsSplashShown(false);
        setIsFirstTime(false);
    }

    @Nullable
    public Set<String> getBlockedVersionNames() {
        // Returns null, not an empty set, when the key was never written or was removed.
        return getSharedPreferences().getStringSet("blocked_version_names",  null);
    }

    public ZalmeraPreferences addBlockedVersionName(@NonNull String versionNameToAdd) {
        Set<String> versionNameSet = getBlockedVersionNames();
        // A missing key is treated as an empty set, so the first add stores a one-element set.
        if(versionNameSet == null) {
            versionNameSet = new HashSet<>();
        }
        // The set returned by getStringSet must not be modified in place, so the names are copied
        // into a new HashSet before the change. For example, stored {1.0} plus 1.1 commits {1.0,
        // 1.1}; adding a name already present commits the same contents again.
        Set<String> newSet = new HashSet<>();
        newSet.addAll(versionNameSet);
        newSet.add(versionNameToAdd);
        setBlockedVersionNames(newSet);
        return this;
    }

    public ZalmeraPreferences removeBlockedVersionName(@NonNull String versionNameToRemove) {
        Set<String> versionNameSet = getBlockedVersionNames();
        // With no stored set there is nothing to remove, so it returns without writing.
        if(versionNameSet == null) {
            return this;
        }
        // Copies for the same reason as addBlockedVersionName. Removing the last name stores an
        // empty set rather than removing the key, so getBlockedVersionNames then returns an empty
        // set instead of null.
        Set<String> newSet = new HashSet<>();
        newSet.addAll(versionNameSet);
        newSet.remove(versionNameToRemove);
        setBlockedVersionNames(newSet);
        return this;
    }

    public ZalmeraPreferences setBlockedVersionNames(@Nullable Set<String> blockedVersionNames) {
        if(blockedVersionNames == null) {
            getEditor().remove("blocked_version_names");
        } else {
            getEditor().putStringSet("blocked_version_names", blockedVersionNames);
        }
        getEditor().commit();
        return this;
    }



    /**
     * Returns -1 when no id is stored; this class only reads the key and never writes it.
     */
    public int getZalmeraDeviceId() {
        return getSharedPreferences().getInt("zalmera_device_id", -1);
    }

    public ZalmeraPreferences setUserId(@Nullable String userId) {
        if(userId == null) {
            getEditor().remove("user_id");
        } else {
            getEditor().putString("user_id", userId);
        }
        getEditor().commit();
        return this;
    }

    /**
     * Unlike the phone number, getUserGzpId, OneSignal id and SDK token getters, which return null
     * when unset, the name and image URL getters fall back to an empty string.
     */
    public String getUserFirstName() {
        return getSharedPreferences().getString("user_first_name", "");
    }

    public ZalmeraPreferences setUserFirstName(@Nullable String userFirstName) {
        if(userFirstName == null) {
            getEditor().remove("user_first_name");
        } else {
            getEditor().putString("user_first_name", userFirstName);
        }
        getEditor().commit();
        return this;
    }

    public String getUserLastName() {
        return getSharedPreferences().getString("user_last_name", "");
    }

    public ZalmeraPreferences setUserLastName(@Nullable String userLastName) {
        if(userLastName == null) {
            getEditor().remove("user_last_name");
        } else {
            getEditor().putString("user_last_name", userLastName);
        }
        getEditor().commit();
        return this;
    }

    public String getUserProfileImageUrl() {
        return getSharedPreferences().getString("user_profile_image_url", "");
    }

    public ZalmeraPreferences setUserProfileImageUrl(@Nullable String userProfileImageUrl) {
        if(userProfileImageUrl == null) {
            getEditor().remove("user_profile_image_url");
        } else {
            getEditor().putString("user_profile_image_url", userProfileImageUrl);
        }
        getEditor().commit();
        return this;
    }

    public String getUserName() {
        return getSharedPreferences().getString("user_name", "");
    }

    public ZalmeraPreferences setUserName(@Nullable String userName) {
        if(userName == null) {
            getEditor().remove("user_name");
        } else {
            getEditor().putString("user_name", userName);
        }
        getEditor().commit();
        return this;
    }

    public ZalmeraPreferences setUserEmail(@Nullable String userEmail) {
        if(userEmail == null) {
            getEditor().remove("user_email");
        } else {
            getEditor().putString("user_email", userEmail);
        }
        getEditor().commit();
        return this;
    }

    @Nullable
    public String getUserPhoneNumber() {
        return getSharedPreferences().getString("user_phone_number",  null);
    }

    public ZalmeraPreferences setUserPhoneNumber(@Nullable String userPhoneNumber) {
        if(userPhoneNumber == null) {
            getEditor().remove("user_phone_number");
        } else {
            getEditor().putString("user_phone_number", userPhoneNumber);
        }
        getEditor().commit();
        return this;
    }

    @Nullable
    public String getUserGzpId() {
        return getSharedPreferences().getString("user_gzp_id", null);
    }

    public ZalmeraPreferences setUserGzpId(@Nullable String userGzpId) {
        if(userGzpId == null) {
            getEditor().remove("user_gzp_id");
        } else {
            getEditor().putString("user_gzp_id", userGzpId);
        }
        getEditor().commit();
        return this;
    }

    /**
     * Returns null when no id is stored.
     */
    public String getOneSignalUserId() {
        return getSharedPreferences().getString("onesignal_user_id",  null);
    }

    public ZalmeraPreferences setOneSignalUserId(@Nullable String oneSignalUserId) {
        if(oneSignalUserId == null) {
            getEditor().remove("onesignal_user_id");
        } else {
            getEditor().putString("onesignal_user_id", oneSignalUserId);
        }
        getEditor().commit();
        return this;
    }

    public ZalmeraPreferences setOneSignalRegistrationId(@Nullable String oneSignalRegistrationId) {
        if(oneSignalRegistrationId == null) {
            getEditor().remove("onesignal_registration_id");
        } else {
            getEditor().putString("onesignal_registration_id", oneSignalRegistrationId);
        }
        getEditor().commit();
        return this;
    }

    public ZalmeraPreferences setInstallReferrer(@Nullable String installReferrer) {
        if(installReferrer == null) {
            getEditor().remove("install_referrer");
        } else {
            getEditor().putString("install_referrer", installReferrer);
        }
        getEditor().commit();
        return this;
    }

    /**
     * Null when no token is stored, including after clearUserData.
     */
    public String getZalmeraSdkAccessToken() {
        return getSharedPreferences().getString("zalmera_sdk_access_token", null);
    }

    public ZalmeraPreferences setZalmeraSdkAccessToken(@Nullable String zalmeraSdkAccessToken) {
        if(zalmeraSdkAccessToken == null) {
            getEditor().remove("zalmera_sdk_access_token");
        } else {
            getEditor().putString("zalmera_sdk_access_token", zalmeraSdkAccessToken);
        }
        getEditor().commit();
        return this;
    }

    /**
     * Reads 0 when the key is absent or after clearUserData.
     */
    public long getZalmeraSdkAccessTokenExpiryTime() {
        return getSharedPreferences().getLong("zalmera_sdk_access_token_expiry_time", 0L);
    }

    /**
     * Takes a boxed Long so that null can remove the key; a non-null value is unboxed by putLong.
     */
    public ZalmeraPreferences setZalmeraSdkAccessTokenExpiryTime(@Nullable Long zalmeraSdkAccessTokenExpiryTime) {
        if(zalmeraSdkAccessTokenExpiryTime == null) {
            getEditor().remove("zalmera_sdk_access_token_expiry_time");
        } else {
            getEditor().putLong("zalmera_sdk_access_token_expiry_time", zalmeraSdkAccessTokenExpiryTime);
        }
        getEditor().commit();
        return this;
    }

    /**
     * Defaults to true until a caller stores false.
     */
    public boolean getIsStoragePermissionToBeRequestedFromUser() {
        return getSharedPreferences().getBoolean("is_storage_permission_to_be_requested_from_user", true);
    }

    /**
     * The boolean and base-URL setters chain putX(...).commit() directly and have no remove
     * branch, so within this class their keys, once written, stay until overwritten.
     */
    public ZalmeraPreferences setIsStoragePermissionToBeRequestedFromUser(boolean isStoragePermissionToBeRequestedFromUser) {
        getEditor().putBoolean("is_storage_permission_to_be_requested_from_user", isStoragePermissionToBeRequestedFromUser).commit();
        return this;
    }

    public long getTimeToUpdateServerGameListInDb() {
        return getSharedPreferences().getLong("time_to_update_server_game_list_in_db", 0L);
    }

    public ZalmeraPreferences setTimeToUpdateServerGameListInDb(@Nullable Long timeToUpdateServerGameListInDb) {
        if(timeToUpdateServerGameListInDb == null) {
            getEditor().remove("time_to_update_server_game_list_in_db");
        } else {
            getEditor().putLong("time_to_update_server_game_list_in_db", timeToUpdateServerGameListInDb);
        }
        getEditor().commit();
        return this;
    }

    /**
     * The Mario and verify base URLs are written here but read by no getter in this class.
     */
    public ZalmeraPreferences setMarioApiBaseUrl(@NonNull String baseUrl) {
        getEditor().putString("mario_api_base_url", baseUrl).commit();
        return this;
    }

    public ZalmeraPreferences setVerifyApiBaseUrl(@NonNull String baseUrl) {
        getEditor().putString("verify_api_base_url", baseUrl).commit();
        return this;
    }

    /**
     * Falls back to the built-in login URL until setLoginApiBaseUrl stores another;
     * getDiscoverApiBaseUrl follows the same pattern.
     */
    public String getLoginApiBaseUrl() {
        return getSharedPreferences().getString("login_api_base_url", "https://login.example/v1/");
    }

    public ZalmeraPreferences setLoginApiBaseUrl(@NonNull String baseUrl) {
        getEditor().putString("login_api_base_url", baseUrl).commit();
        return this;
    }

    public String getDiscoverApiBaseUrl() {
        return getSharedPreferences().getString("discover_api_base_url", "https://catalog.example/");
    }

    public ZalmeraPreferences setDiscoverApiBaseUrl(@NonNull String baseUrl) {
        getEditor().putString("discover_api_base_url", baseUrl).commit();
        return this;
    }

    public boolean getIsUnableToGenerateFcmIdForContest() {
        return getSharedPreferences().getBoolean("is_unable_to_generate_fcm_id_for_contest", false);
    }

    public ZalmeraPreferences setIsUnableToGenerateFcmIdForContest(boolean isUnableToGenerateFcmIdForContest) {
        getEditor().putBoolean("is_unable_to_generate_fcm_id_for_contest", isUnableToGenerateFcmIdForContest).commit();
        return this;
    }

    /**
     * True on a fresh install, until home has shown the contest card; clearUserData stores false.
     */
    public boolean getIsFirstTime() {
        return getSharedPreferences().getBoolean("is_first_time", true);
    }

    public ZalmeraPreferences setIsFirstTime(boolean isFirstTime) {
        getEditor().putBoolean("is_first_time", isFirstTime).commit();
        return this;
    }

    /**
     * Defaults to false, the same value clearUserData writes, so after a clear it reads as on a
     * fresh install.
     */
    public boolean getIsSplashShown() {
        return getSharedPreferences().getBoolean("is_splash_shown", false);
    }

    public ZalmeraPreferences setIsSplashShown(boolean isSplashShown) {
        getEditor().putBoolean("is_splash_shown", isSplashShown).commit();
        return this;
    }

    /**
     * Both this flag and is_user_blocked read false when absent, matching what clearUserData
     * stores.
     */
    public boolean getIsUserSocialAccountConnected() {
        return getSharedPreferences().getBoolean("is_social_account_connected", false);
    }

    public ZalmeraPreferences setIsUserSocialAccountConnected(boolean isUserSocialAccountConnected) {
        getEditor().putBoolean("is_social_account_connected", isUserSocialAccountConnected).commit();
        return this;
    }

    public boolean getIsUserBlocked() {
        return getSharedPreferences().getBoolean("is_user_blocked", false);
    }

    public ZalmeraPreferences setIsUserBlocked(boolean isUserBlocked) {
        getEditor().putBoolean("is_user_blocked", isUserBlocked).commit();
        return this;
    }
}
