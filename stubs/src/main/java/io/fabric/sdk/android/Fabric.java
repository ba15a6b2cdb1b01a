// Stand-in for io.fabric.sdk.android.Fabric: not served by any registry here, and its crash reporting is a vendor
// cloud service. It starts the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            kit.onStart(context.getApplicationContext());
        }
        return new Fabric();
    }
}
