// Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (play-services-analytics-impl): its AAR is
// not served by any registry here, and campaign tracking is a vendor analytics service. It logs the referrer.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {

    @Override public void onReceive(Context context, Intent intent) {
        Log.i("CampaignTrackingReceiver", "install referrer: " + intent.getStringExtra("referrer"));
    }
}
