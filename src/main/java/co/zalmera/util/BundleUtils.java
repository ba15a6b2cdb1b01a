/*
 * Null-safe emptiness check for Bundles: a null Bundle and an empty one both count as empty.
 */
package co.zalmera.util;

import android.os.Bundle;

public class BundleUtils {

    public static boolean isNullOrEmpty(Bundle bundle) {
        return null == bundle || bundle.isEmpty();
    }
}
