/*
 * Downloads a game either right away or through a deferred background job, depending on the
 * network. schedule calls Zalmera.downloadGame at once when the device is connected and the
 * connection is unmetered or metered downloads are allowed. Otherwise it stores the proto Game as
 * Base64 text in the job extras, under a tag built from the game code, and schedules a job.
 * onRunJob reverses that encoding, checks the metered rule again and starts the same download.
 * cancelAll removes pending jobs by that tag, and both paths report progress through identical
 * logging callbacks.
 */
package co.zalmera.sdk.main;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Base64;

import co.zalmera.sdk.proto.Game;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.protobuf.InvalidProtocolBufferException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

class ZalmeraDownloadGameJob extends com.evernote.android.job.Job {

    /**
     * Returns RESCHEDULE on a metered connection when metered downloads are not allowed, so the
     * library retries under the linear 3-hour backoff set in schedule (3 h, then 6 h, and so on).
     * Returns FAILURE when the extras are empty or cannot be decoded, and that is not retried.
     * Returns SUCCESS as soon as downloadGame has been called; the callback only logs the outcome
     * and does not change the result.
     */
    @NonNull
    @Override
    protected Job.Result onRunJob(final Job.Params params) {
        final String tag = params.getTag();

        ZalmeraLog.d("onRunJob: " + tag + " " + getNowTimeString());

        if (!Zalmera.isGameAutoUpdateOverMeteredConnectionAllowed()
                && ZalmeraConnectivityUtils.isNetworkMetered(getContext())) {
            ZalmeraLog.d("Connection is metered. Rescheduling " + tag + " at " + getNowTimeString());
            return Job.Result.RESCHEDULE;
        }

        final PersistableBundleCompat extras = params.getExtras();

        if (extras.isEmpty()) {
            ZalmeraLog.d("Extras is null or empty. Quitting job.");
            return Job.Result.FAILURE;
        }

        Game protoGame;

        try {
            // Uses NO_WRAP, the same flag schedule used to encode. Malformed Base64 throws
            // IllegalArgumentException and unparseable bytes throw InvalidProtocolBufferException;
            // both end the job with FAILURE.
            byte[] gameBytes = Base64.decode(extras.getString(KEY_GAME_BYTES_DECODED_STRING, null),
                    Base64.NO_WRAP);
            protoGame = Game.parseFrom(gameBytes);
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            ZalmeraLog.w(e);
            return Job.Result.FAILURE;
        }

        final String gameCode = protoGame.getCode();
        final ZalmeraDownloadGameCallback downloadGameCallback = new ZalmeraDownloadGameCallback() {
            @Override
            public void onDownloadProgressUpdate(int progressPercentage) {
                ZalmeraLog.i("Download job for game with code " + gameCode + " progressing at " + progressPercentage + "%.");
            }

            @Override
            public void onAlreadyDownloaded() {
                ZalmeraLog.i("Download job for game with code " + gameCode + " cancelled at " + getNowTimeString() + " since game is already downloaded.");
            }

            @Override
            public void onSuccess() {
                ZalmeraLog.i("Download job for game with code " + gameCode + " completed successfully at " + getNowTimeString() + ".");
            }

            @Override
            public void onError(@NonNull ZalmeraException exception) {
                ZalmeraLog.e("Download job for game with code " + gameCode + " failed at " + getNowTimeString() + " with error code " + exception.getErrorCode() + ".");
            }
        };
        ZalmeraGame zalmeraGame = new ZalmeraGame(protoGame);
        Zalmera.downloadGame(zalmeraGame, downloadGameCallback);

        return Job.Result.SUCCESS;
    }

    /**
     * SimpleDateFormat is not thread-safe, so this method is synchronized around the one shared
     * formatter, which is created on first use. The pattern gives 12-hour time with an AM/PM
     * marker, e.g. 03:07:09 PM.
     */
    private static synchronized String getNowTimeString() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("hh:mm:ss aa");
        }
        return simpleDateFormat.format(new Date());
    }

    static void schedule(@NonNull Context context, @NonNull final Game protoGame) {
        final String gameCode = protoGame.getCode();
        // The immediate path needs a connection and either permission for metered downloads or an
        // unmetered network. For example, a connected metered network with metered downloads
        // disallowed falls through to scheduling.
        if (ZalmeraConnectivityUtils.isConnected(context)
                && (Zalmera.isGameAutoUpdateOverMeteredConnectionAllowed()
                || !ZalmeraConnectivityUtils.isNetworkMetered(context))) {
            ZalmeraDownloadGameCallback downloadGameCallback = new ZalmeraDownloadGameCallback() {
                @Override
                public void onDownloadProgressUpdate(int progressPercentage) {
                    ZalmeraLog.i("Download job for game with code " + gameCode + " progressing at " + progressPercentage + "%.");
                }

                @Override
                public void onAlreadyDownloaded() {
                    ZalmeraLog.i("Download job for game with code " + gameCode + " cancelled at " + getNowTimeString() + " since game is already downloaded.");
                }

                @Override
                public void onSuccess() {
                    ZalmeraLog.i("Download job for game with code " + gameCode + " completed successfully at " + getNowTimeString() + ".");
                }

                @Override
                public void onError(@NonNull ZalmeraException exception) {
                    ZalmeraLog.e("Download job for game with code " + gameCode + " failed at " + getNowTimeString() + " with error code " + exception.getErrorCode() + ".");
                }
            };
            ZalmeraLog.i("Download job for game with code: " + gameCode + " started immediately at " + getNowTimeString() + ".");
            ZalmeraGame zalmeraGame = new ZalmeraGame(protoGame);
            Zalmera.downloadGame(zalmeraGame, downloadGameCallback);
        } else {
            PersistableBundleCompat extras = new PersistableBundleCompat();

            /*
            The binary form of the game (protoGame.toByteArray()) is stored as a string in the extras
            and has to be converted back into byte[] when the job runs.
            */

            String gameBytesBase64 = Base64.encodeToString(protoGame.toByteArray(), Base64.NO_WRAP);
            extras.putString(KEY_GAME_BYTES_DECODED_STRING, gameBytesBase64);

            // The tag is TAG_PREFIX plus the game code, e.g. code abc gives
            // ZalmeraDownloadGameJob_abc. cancelAll builds the same tag, so one game's jobs can be
            // cancelled without touching the others.
            String jobTag = TAG_PREFIX + gameCode;

            JobRequest.Builder jobRequestBuilder = new JobRequest.Builder(jobTag);
            // setUpdateCurrent replaces a pending job with the same tag, so scheduling a game
            // again keeps one job for it. Because requirements are enforced, the job runs only on
            // a connected network, between 1 second and 1 day after scheduling, and retries back
            // off linearly from 3 hours.
            jobRequestBuilder
                    .setExtras(extras)
                    .setUpdateCurrent(true)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setExecutionWindow(TimeUnit.SECONDS.toMillis(1), TimeUnit.DAYS.toMillis(1))
                    .setBackoffCriteria(TimeUnit.HOURS.toMillis(3), JobRequest.BackoffPolicy.LINEAR);
            JobRequest jobRequest = jobRequestBuilder.build();
            jobRequest.schedule();
            ZalmeraLog.i("Download job for game with code " + gameCode + " schedulued at " + getNowTimeString() + ".");
        }
    }

    static void cancelAll(@NonNull String gameCode) {
        String jobTag = TAG_PREFIX + gameCode;
        JobManager jobManager = JobManager.instance();
        jobManager.cancelAllForTag(jobTag);
    }

    static String TAG_PREFIX = ZalmeraDownloadGameJob.class.getSimpleName() + "_";

    private static String KEY_GAME_BYTES_DECODED_STRING = "game_bytes_decoded_string";

    /**
     * Shared by every call to getNowTimeString and created there on first use.
     */
    private static SimpleDateFormat simpleDateFormat;
}
