package co.zalmera.sdk.main;

import android.os.Build;
import android.support.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ZalmeraConfig {

    // Property defines what fraction of free space should be remaining. 0.15 = 15%
    float criticalStorageThreshold = 0.15f;
    int minimumGamesToPreserve = 2;

    // Property defines whether games can be updated on mobile network. True = can be updated over mobile network.
    boolean allowGameAutoUpdateOverMeteredConnection = true;

    String language = "en";
}
