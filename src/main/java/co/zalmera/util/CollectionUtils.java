/*
 * Treats a null collection the same as an empty one when checking for contents.
 */
package co.zalmera.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
