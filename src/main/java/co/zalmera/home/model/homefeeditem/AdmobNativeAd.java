/*
 * A type 4 feed entry that records whether loading its ad has been requested; the flag starts
 * false and changes only through its setter.
 */
package co.zalmera.home.model.homefeeditem;

import co.zalmera.home.model.HomeFeedItem;

public class AdmobNativeAd implements HomeFeedItem {
    private boolean isAdLoadRequested = false;

    public boolean isAdLoadRequested() {
        return isAdLoadRequested;
    }

    public void setAdLoadRequested(boolean adLoadRequested) {
        isAdLoadRequested = adLoadRequested;
    }

    @Override
    public int getType() {
        return 4;
    }
}
