/*
 * Receives the install referral broadcast and passes it on to the Google Analytics campaign
 * receiver. When a referrer extra is present, it also stores that value in app preferences.
 */
package co.zalmera.util.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.zalmera.util.ZalmeraLog;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class ZalmeraInstallReferralReceiver extends BroadcastReceiver {

    private final String LOG_TAG = ZalmeraInstallReferralReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        ZalmeraLog.d(LOG_TAG, "onReceive");
        // Pass the intent to the Google Analytics campaign receiver.
        new CampaignTrackingReceiver().onReceive(context, intent);

        // Without a referrer extra nothing is written, so any referrer saved earlier stays as it
        // was.
        if (intent.hasExtra("referrer")) {
            String referrer = intent.getStringExtra("referrer");
            ZalmeraLog.d(LOG_TAG, "referrer: " + referrer);
            new ZalmeraPreferences(context).setInstallReferrer(referrer);
        }
    }
}
