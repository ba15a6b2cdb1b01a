// Stand-in for io.fabric.sdk.android.Kit (Fabric): not served by any registry here, and its crash reporting is a
// vendor cloud service. A kit is started by Fabric.with.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected void onStart(Context context) {
    }
}
