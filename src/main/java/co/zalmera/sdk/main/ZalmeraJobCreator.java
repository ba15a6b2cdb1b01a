/*
 * Turns a job tag into a new job by the tag's prefix up to and including the first underscore;
 * empty tags, tags without an underscore and unknown prefixes yield null.
 */
package co.zalmera.sdk.main;

import android.text.TextUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

class ZalmeraJobCreator implements JobCreator {

    private String LOG_TAG = this.getClass().getSimpleName();

    @Override
    public Job create(String tag) {
        if (TextUtils.isEmpty(tag)) return null;
        int splitIndex = tag.indexOf("_");
        if (splitIndex == -1) return null;
        // For tag "abc_42" the prefix is "abc_", so each TAG_PREFIX compared below has to include
        // the trailing underscore to match.
        String tagPrefix = tag.substring(0, splitIndex+1);
        ZalmeraLog.d(LOG_TAG, "tagPrefix: "+tagPrefix);
        if (tagPrefix.equals(ZalmeraDownloadGameJob.TAG_PREFIX)) return new ZalmeraDownloadGameJob();
        else if (tagPrefix.equals(ZalmeraSendMixpanelEventJob.TAG_PREFIX)) return new ZalmeraSendMixpanelEventJob();
        else if (tagPrefix.equals(ZalmeraDumpJavascriptSessionsJob.TAG_PREFIX)) return new ZalmeraDumpJavascriptSessionsJob();
        return null;
    }
}
