/*
 * A type 1 feed entry that exposes a text value.
 */
package co.zalmera.home.model.homefeeditem;

import co.zalmera.home.model.HomeFeedItem;

public class Title implements HomeFeedItem {
    private String text;

    public String getText() {
        return text;
    }

    @Override
    public int getType() {
        return 1;
    }
}
