/*
 * Unsubscribes an RxJava Subscription, doing nothing when it is null.
 */
package co.zalmera.util;

import android.support.annotation.Nullable;

import rx.Subscription;

public class SubscriptionUtils {

    public static void unsubscribe(@Nullable Subscription subscription) {
        if (null == subscription) {
            return;
        }
        subscription.unsubscribe();
    }
}
