/*
 * Records SDK analytics as deferred background jobs that send Mixpanel events. Each static
 * schedule method stores the event's fields, plus a type key, in a persistable bundle. It
 * schedules a job under a tag built from TAG_PREFIX, the type and either the game code or the
 * current time, to run between 1 second and 3 days later with a linear 2 hour backoff. When the
 * job runs, onRunJob reschedules it while the device is offline. Otherwise it turns the bundle
 * into event properties by type, adds app and device properties in buildMessage, and hands the
 * message to a new thread to send. The message builder and API client are static and created
 * lazily, so every job in the process shares them.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import co.zalmera.sdk.R;
import co.zalmera.sdk.proto.Game;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.mixpanel.mixpanelapi.MessageBuilder;
import com.mixpanel.mixpanelapi.MixpanelAPI;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static state below outlives any single job and is shared by every instance.
 */
class ZalmeraSendMixpanelEventJob extends Job {

    /**
     * Every tag starts with this prefix, followed by the event type, an underscore and either a
     * game code or a millisecond timestamp.
     */
    static String TAG_PREFIX = ZalmeraSendMixpanelEventJob.class.getSimpleName() + "_";

    /**
     * The type value selects the branch in onRunJob and the event name, so a new type needs both a
     * schedule method and a branch there.
     */
    private static String KEY_TYPE = "type";
    private static String VALUE_TYPE_DOWNLOAD_GAME = "download_game";
    private static String VALUE_TYPE_PLAY_GAME = "play_game";
    private static String VALUE_TYPE_DUMP_JAVASCRIPT_SESSIONS_API = "dump_javascript_sessions_api";
    private static String VALUE_TYPE_GET_GAMES_API = "get_games_api";
    private static String VALUE_TYPE_GET_GAME_API = "get_game_api";

    /**
     * Each schedule method writes only the keys its type needs, and onRunJob reads any missing key
     * as its default.
     */
    private static String KEY_GAME_CODE = "game_code";
    private static String KEY_GAME_NAME = "game_name";
    private static String KEY_SUCCESS = "success";
    private static String KEY_IS_GAMEPLAY_ONLINE = "is_gameplay_online";
    private static String KEY_IS_DEVICE_ONLINE = "is_device_online";
    private static String KEY_ACCESS_TOKEN = "access_token";
    private static String KEY_SESSION_TYPE = "session_type";
    private static String KEY_DURATION = "duration";
    private static String KEY_ERROR = "error";
    private static String KEY_GAME_TYPE = "game_type";
    private static String KEY_GAME_LIST = "game_list";
    private static String KEY_LANGUAGE = "language";

    /**
     * Created on first use by getMessageBuilder and getMixpanelAPI, then reused for the life of
     * the process.
     */
    private static MessageBuilder messageBuilder;
    private static MixpanelAPI mixpanelAPI;

    @Override
    protected @NonNull Result onRunJob(final Params params) {
        String tag = params.getTag();
        // Rescheduling defers the job under the backoff set when it was scheduled, instead of
        // dropping the event while offline.
        if (!ZalmeraConnectivityUtils.isConnected(getContext())) {
            ZalmeraLog.d("Device is not connected to the Internet. Rescheduling " + tag);

            return Result.RESCHEDULE;
        }

        PersistableBundleCompat bundle = params.getExtras();
        String type = bundle.getString(KEY_TYPE, null);

        if (type.equals(VALUE_TYPE_DOWNLOAD_GAME)) {
            JSONObject props = new JSONObject();
            try {
                props.put("Game Code", bundle.getString(KEY_GAME_CODE, null));
                props.put("Game Name", bundle.getString(KEY_GAME_NAME, null));
                // Duration falls back to -1 when the key is absent.
                props.put("Success", bundle.getBoolean(KEY_SUCCESS, false));
                props.put("Duration", bundle.getDouble(KEY_DURATION, -1));

                JSONObject message = buildMessage(props, "Download Game");

                sendMixpanelMessage(message);
            } catch (JSONException e) {
                ZalmeraLog.w(e);

                return Result.FAILURE;
            }
        }

        else if (type.equals(VALUE_TYPE_PLAY_GAME)) {
            JSONObject props = new JSONObject();
            try {
                props.put("Game Code", bundle.getString(KEY_GAME_CODE, null));
                props.put("Game Name", bundle.getString(KEY_GAME_NAME, null));
                // The play bundle stores no success flag, so Success is always sent as true and no
                // duration is included.
                props.put("Success", true);
                // A true gameplay flag maps to HTTP and false to File; the device flag maps to
                // Online or Offline.
                props.put("Game Play Protocol", bundle.getBoolean(KEY_IS_GAMEPLAY_ONLINE, false) ? "HTTP" : "File");
                props.put("Connection Status", bundle.getBoolean(KEY_IS_DEVICE_ONLINE, false) ? "Online" : "Offline");

                JSONObject message = buildMessage(props, "Play Game");

                sendMixpanelMessage(message);
            } catch (JSONException e) {
                ZalmeraLog.w(e);

                return Result.FAILURE;
            }
        }

        else if (type.equals(VALUE_TYPE_DUMP_JAVASCRIPT_SESSIONS_API) || type.equals(VALUE_TYPE_GET_GAMES_API)
                || type.equals(VALUE_TYPE_GET_GAME_API)) {
            // The three API event types share one property set, and each fills only the keys it
            // stored.
            JSONObject props = new JSONObject();
            try {
                // A key its type does not store is left out (put with null adds nothing).
                props.put("Game Code", bundle.getString(KEY_GAME_CODE, null));
                props.put("Access Token", bundle.getString(KEY_ACCESS_TOKEN, null));
                props.put("Session Type", bundle.containsKey(KEY_SESSION_TYPE) ? bundle.getInt(KEY_SESSION_TYPE, -1) : null);
                props.put("Game Type", bundle.getString(KEY_GAME_TYPE, null));
                props.put("Language", bundle.getString(KEY_LANGUAGE, null));
                // Game List is present only when the job was scheduled with a non-null array,
                // which getGamesByType passes only on success.
                props.put("Game List", bundle.containsKey(KEY_GAME_LIST) ? new JSONArray(Arrays.asList(bundle.getStringArray(KEY_GAME_LIST))) : null);
                props.put("Success", bundle.getBoolean(KEY_SUCCESS, false));
                props.put("Error", bundle.getString(KEY_ERROR, null));
                props.put("Duration", bundle.getDouble(KEY_DURATION, -1));

                // The event name follows the type: get_game_api gives Get Game API, get_games_api
                // gives Get Games API, and the remaining type in this branch gives Dump Javascript
                // Sessions API.
                sendMixpanelMessage(buildMessage(props, type.equals(VALUE_TYPE_GET_GAME_API) ? "Get Game API"
                        : type.equals(VALUE_TYPE_GET_GAMES_API) ? "Get Games API" : "Dump Javascript Sessions API"));
            } catch (JSONException e) {
                ZalmeraLog.w(e);

                return Result.FAILURE;
            }
        }

        // SUCCESS is returned once the message is handed to the sender thread, so a later send
        // failure does not retry the job; a type that matches no branch also ends here without
        // sending anything.
        return Result.SUCCESS;
    }

    /**
     * The tag ends in the game code, so download events for the same game share a tag.
     */
    static void scheduleJobToSendDownloadGameEvent(@NonNull Game game, boolean success, double duration) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(KEY_GAME_CODE, game.getCode());
        bundle.putString(KEY_GAME_NAME, game.getName());
        bundle.putBoolean(KEY_SUCCESS, success);
        bundle.putDouble(KEY_DURATION, duration);
        bundle.putString(KEY_TYPE, VALUE_TYPE_DOWNLOAD_GAME);

        String tag = TAG_PREFIX + VALUE_TYPE_DOWNLOAD_GAME + "_" + game.getCode();

        new JobRequest.Builder(tag)
                .setExtras(bundle)
                .setRequirementsEnforced(true)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(3))
                .setBackoffCriteria(TimeUnit.HOURS.toMillis(2), JobRequest.BackoffPolicy.LINEAR)
                .build()
                .schedule();
    }

    /**
     * As with downloads, the tag ends in the game code, so play events for the same game share a
     * tag.
     */
    static void scheduleJobToSendPlayGameEvent(@NonNull Game game, boolean isGameplayOnline, boolean isDeviceOnline) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(KEY_GAME_CODE, game.getCode());
        bundle.putString(KEY_GAME_NAME, game.getName());
        bundle.putBoolean(KEY_IS_GAMEPLAY_ONLINE, isGameplayOnline);
        bundle.putBoolean(KEY_IS_DEVICE_ONLINE, isDeviceOnline);
        bundle.putString(KEY_TYPE, VALUE_TYPE_PLAY_GAME);

        String tag = TAG_PREFIX + VALUE_TYPE_PLAY_GAME + "_" + game.getCode();

        new JobRequest.Builder(tag)
                .setExtras(bundle)
                .setRequirementsEnforced(true)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(3))
                .setBackoffCriteria(TimeUnit.HOURS.toMillis(2), JobRequest.BackoffPolicy.LINEAR)
                .build()
                .schedule();
    }

    /**
     * The tag uses the current time, so each call gets its own tag; a null or empty error is left
     * out of the bundle.
     */
    static void scheduleJobToSendDumpJavascriptSessionsApiEvent(@NonNull String accessToken, int sessionType,
                                                                  boolean success, @Nullable String error, double duration) {

        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(KEY_ACCESS_TOKEN, accessToken);
        bundle.putInt(KEY_SESSION_TYPE, sessionType);
        bundle.putBoolean(KEY_SUCCESS, success);
        if(!TextUtils.isEmpty(error)) {
            bundle.putString(KEY_ERROR, error);
        }
        bundle.putDouble(KEY_DURATION, duration);
        bundle.putString(KEY_TYPE, VALUE_TYPE_DUMP_JAVASCRIPT_SESSIONS_API);

        String tag = TAG_PREFIX + VALUE_TYPE_DUMP_JAVASCRIPT_SESSIONS_API + "_" + System.currentTimeMillis();

        new JobRequest.Builder(tag)
                .setExtras(bundle)
                .setRequirementsEnforced(true)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(3))
                .setBackoffCriteria(TimeUnit.HOURS.toMillis(2), JobRequest.BackoffPolicy.LINEAR)
                .build()
                .schedule();
    }

    /**
     * gameList is stored only when it is non-null and error only when it is non-empty, which is
     * how onRunJob knows to omit them.
     */
    static void scheduleJobToSendGetGamesApiEvent(@NonNull String accessToken, @NonNull String gameType,
                                                  @NonNull String language, boolean success,
                                                  @Nullable String[] gameList, @Nullable String error, double duration) {

        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(KEY_ACCESS_TOKEN, accessToken);
        bundle.putString(KEY_GAME_TYPE, gameType);
        bundle.putString(KEY_LANGUAGE, language);
        bundle.putBoolean(KEY_SUCCESS, success);
        if(gameList != null) {
            bundle.putStringArray(KEY_GAME_LIST, gameList);
        }
        if(!TextUtils.isEmpty(error)) {
            bundle.putString(KEY_ERROR, error);
        }
        bundle.putDouble(KEY_DURATION, duration);
        bundle.putString(KEY_TYPE, VALUE_TYPE_GET_GAMES_API);

        String tag = TAG_PREFIX + VALUE_TYPE_GET_GAMES_API + "_" + System.currentTimeMillis();

        new JobRequest.Builder(tag)
                .setExtras(bundle)
                .setRequirementsEnforced(true)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(3))
                .setBackoffCriteria(TimeUnit.HOURS.toMillis(2), JobRequest.BackoffPolicy.LINEAR)
                .build()
                .schedule();
    }

    /**
     * Stores the game code alongside the token and language; it shares the timestamped tag and
     * scheduling settings of the other API events.
     */
    static void scheduleJobToSendGetGameApiEvent(@NonNull String gameCode, @NonNull String accessToken,
                                                 @NonNull String language, boolean success, @Nullable String error,
                                                 double duration) {
        PersistableBundleCompat bundle = new PersistableBundleCompat();
        bundle.putString(KEY_GAME_CODE, gameCode);
        bundle.putString(KEY_ACCESS_TOKEN, accessToken);
        bundle.putString(KEY_LANGUAGE, language);
        bundle.putBoolean(KEY_SUCCESS, success);
        if(!TextUtils.isEmpty(error)) {
            bundle.putString(KEY_ERROR, error);
        }
        bundle.putDouble(KEY_DURATION, duration);
        bundle.putString(KEY_TYPE, VALUE_TYPE_GET_GAME_API);

        String tag = TAG_PREFIX + VALUE_TYPE_GET_GAME_API + "_" + System.currentTimeMillis();

        new JobRequest.Builder(tag)
                .setExtras(bundle)
                .setRequirementsEnforced(true)
                .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(3))
                .setBackoffCriteria(TimeUnit.HOURS.toMillis(2), JobRequest.BackoffPolicy.LINEAR)
                .build()
                .schedule();
    }

    /**
     * Throws JSONException
     */
    private static JSONObject buildMessage(@NonNull JSONObject props, @NonNull String eventName) throws JSONException {
        // Adds publisher, package, app version, Android ID, SDK version, OS version and device
        // properties to props in place, then wraps them in an event with the given name.
        String publisherId = Zalmera.getPublisherId();
        props.put("Publisher ID", publisherId);

        String packageName = getApplicationContext().getPackageName();
        props.put("Package Name", packageName);

        try {
            PackageInfo packageInfo = Zalmera.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
            // If the package lookup fails, App Version Name is left out and the event is still
            // built.
            props.put("App Version Name", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ZalmeraLog.w(e);
        }

        String androidId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        props.put("Android ID", androidId);

        String zalmeraSDKVersion = "1.2.4";
        props.put("Zalmera SDK Version", zalmeraSDKVersion);

        String androidOSVersion = android.os.Build.VERSION.RELEASE;
        props.put("Android OS Version", androidOSVersion);

        String manufacturer = android.os.Build.MANUFACTURER;
        props.put("Device Manufacturer", manufacturer);

        String model = android.os.Build.MODEL;
        props.put("Device Model", model);

        // The distinct ID joins the publisher ID, package name and Android ID with a vertical bar,
        // so events from one app on one device share an ID.
        String distinctId = publisherId + "|" + packageName + "|" + androidId;

        return getMessageBuilder().event(distinctId, eventName, props);
    }

    private static void sendMixpanelMessage(@NonNull final JSONObject message) {
        // Each message gets its own new thread, so onRunJob returns without waiting; an
        // IOException is logged and the event is not sent again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getMixpanelAPI().sendMessage(message);
                } catch (IOException e) {
                    ZalmeraLog.w(e);
                }
            }
        }).start();
    }

    private static @NonNull MessageBuilder getMessageBuilder() {
        if (messageBuilder == null) {
            // The token comes from the zalmera_mixpanel_token string resource and is read only
            // when the builder is first created.
            String token = getApplicationContext().getString(R.string.zalmera_mixpanel_token);

            messageBuilder = new MessageBuilder(token);
        }

        return messageBuilder;
    }

    private static @NonNull MixpanelAPI getMixpanelAPI() {
        if (mixpanelAPI == null) {
            mixpanelAPI = new MixpanelAPI();
        }

        return mixpanelAPI;
    }

    /**
     * Context comes from Zalmera rather than from the job's own getContext(), so buildMessage and
     * the token lookup depend on Zalmera having been initialized.
     */
    private static Context getApplicationContext() {
        return Zalmera.getApplicationContext();
    }
}
