/*
 * Scheduling is guarded by tag: every job uses TAG_PREFIX itself as its tag, with no suffix, and
 * schedule does nothing while any job request with that tag exists. onRunJob needs a connection.
 * When offline it returns RESCHEDULE, and the library retries with a linear one-hour backoff.
 */
package co.zalmera.sdk.main;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Runs Zalmera.dumpJavascriptSessions when online. It schedules the next run from the completion
 * callback, so runs form a chain.
 */
class ZalmeraDumpJavascriptSessionsJob extends com.evernote.android.job.Job {

    @NonNull
    @Override
    protected Job.Result onRunJob(Job.Params params) {
        if (ZalmeraConnectivityUtils.isConnected(getContext())) {
            // SUCCESS is returned right after this call returns. The next run is scheduled only
            // when onComplete fires, and it gets the one-hour initial delay.
            Zalmera.dumpJavascriptSessions(new Zalmera.DumpJavascriptSessionsCallback() {
                @Override
                public void onComplete() {
                    schedule(true);
                }
            });
            ZalmeraLog.d("Dump Javascript Sessions Job completed successfully at " + getNowTimeString());
            return Result.SUCCESS;
        } else {
            ZalmeraLog.d("The device is not online. Rescheduling at " + getNowTimeString());
            return Result.RESCHEDULE;
        }
    }

    static void schedule(boolean hasInitialDelay) {
        String jobTag = TAG_PREFIX;
        JobManager jobManager = JobManager.instance();
        Set<JobRequest> allJobRequestsForTag = jobManager.getAllJobRequestsForTag(jobTag);
        if (!allJobRequestsForTag.isEmpty()) {
            //Already scheduled.
            return;
        } else {
            // Without a delay the window opens after 1 ms; with one it opens after an hour. Either
            // way it closes 7 days after it opens, so a delayed run has a window from 1 h to 169
            // h.
            long startMillis = 1;
            if (hasInitialDelay) {
                startMillis = TimeUnit.HOURS.toMillis(1);
            }
            long endMillis = startMillis + TimeUnit.DAYS.toMillis(7);
            JobRequest.Builder jobRequestBuilder = new JobRequest.Builder(jobTag);
            jobRequestBuilder
                    .setRequirementsEnforced(true)
                    .setExecutionWindow(startMillis, endMillis)
                    .setBackoffCriteria(TimeUnit.HOURS.toMillis(1), JobRequest.BackoffPolicy.LINEAR);
            JobRequest jobRequest = jobRequestBuilder.build();
            jobRequest.schedule();
            ZalmeraLog.i("Dump Javascript Sessions Job scheduled at " + getNowTimeString());
        }
    }

    private static String getNowTimeString() {
        return getSimpleDateFormat().format(new Date());
    }

    /**
     * Created on first use and shared by all logging calls. This pattern puts the day, month and
     * year before a 12-hour time.
     */
    private static SimpleDateFormat getSimpleDateFormat() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
        }
        return simpleDateFormat;
    }

    static String TAG_PREFIX = ZalmeraDumpJavascriptSessionsJob.class.getSimpleName() + "_";

    private static SimpleDateFormat simpleDateFormat;

}
