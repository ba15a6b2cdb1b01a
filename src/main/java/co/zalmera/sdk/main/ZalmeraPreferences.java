/*
 * Typed accessors over a private SharedPreferences file for SDK settings such as gRPC connection
 * details, access-token status flags, a download time threshold and a cipher password. Each getter
 * returns a built-in default when its key is absent. Each setter writes through one lazily created
 * Editor, commits synchronously, and returns this so calls can be chained. Setters that take a
 * nullable value remove the key on null, which makes the matching getter fall back to its default
 * again.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.TimeUnit;

class ZalmeraPreferences {

    /**
     * The class's canonical name prefixes both the file name and every key below, keeping them
     * apart from other preference files and keys in the app.
     */
    private static final String CLASS_NAME = ZalmeraPreferences.class.getCanonicalName();
    private static final String FILE_NAME = CLASS_NAME + "_preferences_file";

    private SharedPreferences sharedPreferences;
    /**
     * One editor is cached and shared by all setters, so each commit also applies any edits still
     * pending on it.
     */
    private SharedPreferences.Editor editor;

    ZalmeraPreferences(@NonNull Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    @NonNull
    private SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    @NonNull
    private SharedPreferences.Editor getEditor() {
        // Created on first use, then reused by every later setter.
        if (editor == null) {
            editor = getSharedPreferences().edit();
        }
        return editor;
    }

    //////////////////////////////// Grpc Host ////////////////////////////////

    private String KEY_GRPC_HOST = CLASS_NAME + "_grpc_host";

    String getGrpcHost() {
        // Falls back to a fixed host when none is stored.
        return getSharedPreferences().getString(KEY_GRPC_HOST, "rpc.example");
    }

    /**
     * Passing null removes the key, so getGrpcHost returns its default again.
     */
    ZalmeraPreferences setGrpcHost(@Nullable String grpcHost) {
        if (grpcHost == null) {
            getEditor().remove(KEY_GRPC_HOST);
        } else {
            getEditor().putString(KEY_GRPC_HOST, grpcHost);
        }
        // commit writes to disk synchronously; its boolean result is not checked.
        getEditor().commit();
        return this;
    }

    //////////////////////////// Grpc Port ////////////////////////////

    private String KEY_GRPC_PORT = CLASS_NAME + "_grpc_port";

    int getGrpcPort() {
        // Port 50051 is returned when no port has been stored.
        return getSharedPreferences().getInt(KEY_GRPC_PORT, 50051);
    }

    /**
     * Takes an Integer so null can mean removing the key and restoring the 50051 default.
     */
    ZalmeraPreferences setGrpcPort(@Nullable Integer grpcPort) {
        if (grpcPort == null) {
            getEditor().remove(KEY_GRPC_PORT);
        } else {
            getEditor().putInt(KEY_GRPC_PORT, grpcPort);
        }
        getEditor().commit();
        return this;
    }

    //////////////////////////////// Grpc Discovery Url ////////////////////////////////

    private String KEY_GRPC_DISCOVERY_URL = CLASS_NAME + "_grpc_discovery_url";

    String getGrpcDiscoveryUrl() {
        // Falls back to the built-in discovery URL when none is stored.
        return getSharedPreferences().getString(KEY_GRPC_DISCOVERY_URL, "https://discover.sdkhost.example/v1/zen");
    }

    /**
     * Unlike the host and port setters, this one has no null branch, so the stored URL can be
     * replaced but not cleared here.
     */
    ZalmeraPreferences setGrpcDiscoveryUrl(@NonNull String grpcDiscoveryUrl) {
        getEditor().putString(KEY_GRPC_DISCOVERY_URL, grpcDiscoveryUrl).commit();
        return this;
    }

    //////////////////////////////// User Access Token Invalid ////////////////////////////////

    private String KEY_IS_USER_ACCESS_TOKEN_INVALID = CLASS_NAME + "_is_user_access_token_invalid";

    /**
     * Reads false until a value is stored.
     */
    boolean getIsUserAccessTokenInvalid() {
        return getSharedPreferences().getBoolean(KEY_IS_USER_ACCESS_TOKEN_INVALID, false);
    }

    ZalmeraPreferences setIsUserAccessTokenInvalid(boolean isUserAccessTokenInvalid) {
        getEditor().putBoolean(KEY_IS_USER_ACCESS_TOKEN_INVALID, isUserAccessTokenInvalid).commit();
        return this;
    }

    //////////////////////////////// User Access Token Blocked ////////////////////////////////

    private String KEY_IS_USER_ACCESS_TOKEN_BLOCKED = CLASS_NAME + "_is_user_access_token_blocked";

    /**
     * Reads false until a value is stored.
     */
    boolean getIsUserAccessTokenBlocked() {
        return getSharedPreferences().getBoolean(KEY_IS_USER_ACCESS_TOKEN_BLOCKED, false);
    }

    ZalmeraPreferences setIsUserAccessTokenBlocked(boolean isUserAccessTokenBlocked) {
        getEditor().putBoolean(KEY_IS_USER_ACCESS_TOKEN_BLOCKED, isUserAccessTokenBlocked).commit();
        return this;
    }

    ///////////////////////////////// Game Download Time Threshold /////////////////////////////////

    private String KEY_GAME_DOWNLOAD_TIME_THRESHOLD = CLASS_NAME + "_game_download_time_threshold";
    /**
     * Seven seconds expressed in milliseconds, i.e. 7000.
     */
    private long DEFAULT_GAME_DOWNLOAD_TIME_THRESHOLD = TimeUnit.SECONDS.toMillis(7);

    /**
     * The value is in milliseconds; with nothing stored it is 7000.
     */
    long getGameDownloadTimeThreshold() {
        return getSharedPreferences().getLong(KEY_GAME_DOWNLOAD_TIME_THRESHOLD, DEFAULT_GAME_DOWNLOAD_TIME_THRESHOLD);
    }

    /**
     * null removes the key, after which the getter returns 7000 again.
     */
    ZalmeraPreferences setGameDownloadTimeThreshold(@Nullable Long gameDownloadTimeThreshold) {
        if (gameDownloadTimeThreshold == null) {
            getEditor().remove(KEY_GAME_DOWNLOAD_TIME_THRESHOLD);
        } else {
            getEditor().putLong(KEY_GAME_DOWNLOAD_TIME_THRESHOLD, gameDownloadTimeThreshold);
        }
        getEditor().commit();
        return this;
    }

    ///////////////////////////////// Zalmera Cipher Password /////////////////////////////////

    private String KEY_ZALMERA_CIPHER_PASSWORD = CLASS_NAME + "_zalmera_cipher_password";

    /**
     * Returns null when no password has been stored, so callers have to handle a missing value.
     */
    String getZalmeraCipherPassword() {
        return getSharedPreferences().getString(KEY_ZALMERA_CIPHER_PASSWORD, null);
    }

    /**
     * null removes the stored password, so the getter returns null again.
     */
    ZalmeraPreferences setZalmeraCipherPassword(@Nullable String zalmeraCipherPassword) {
        if (zalmeraCipherPassword == null) {
            getEditor().remove(KEY_ZALMERA_CIPHER_PASSWORD);
        } else {
            getEditor().putString(KEY_ZALMERA_CIPHER_PASSWORD, zalmeraCipherPassword);
        }
        getEditor().commit();
        return this;
    }

    ///////////////////////////// Are Unencrypted Game Files Deleted /////////////////////////////

    private String KEY_ARE_UNENCRYPTED_GAME_FILES_DELETED = CLASS_NAME + "_are_unencrypted_game_files_deleted";

    /**
     * Reads false until a value is stored.
     */
    boolean getAreUnencryptedGameFilesDeleted() {
        return getSharedPreferences().getBoolean(KEY_ARE_UNENCRYPTED_GAME_FILES_DELETED, false);
    }

    ZalmeraPreferences setAreUnencryptedGameFilesDeleted(boolean isUnencryptedGameFilesDeleted) {
        getEditor().putBoolean(KEY_ARE_UNENCRYPTED_GAME_FILES_DELETED, isUnencryptedGameFilesDeleted).commit();
        return this;
    }
}
