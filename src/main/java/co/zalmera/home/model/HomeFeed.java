/*
 * Holds the entry list the home screen renders, which may be null, plus two flags: one enables an
 * initial animation and one marks ads as shown. Both flags start false and change only through
 * their setters.
 */
package co.zalmera.home.model;

import android.support.annotation.Nullable;

import java.util.List;

public class HomeFeed {
    private List<HomeFeedItem> feedItems;
    private boolean isInitialAnimationEnabled;
    private boolean isAdsShown;

    public HomeFeed(@Nullable List<HomeFeedItem> feedItems) {
        this.feedItems = feedItems;
    }

    @Nullable
    public List<HomeFeedItem> getFeedItems() {
        return feedItems;
    }

    public void setInitialAnimationEnabled(boolean initialAnimationEnabled) {
        isInitialAnimationEnabled = initialAnimationEnabled;
    }

    public boolean isInitialAnimationEnabled() {
        return isInitialAnimationEnabled;
    }

    public boolean isAdsShown() {
        return isAdsShown;
    }

    public void setAdsShown(boolean adsShown) {
        isAdsShown = adsShown;
    }
}
