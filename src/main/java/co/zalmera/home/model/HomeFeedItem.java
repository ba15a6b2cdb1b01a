/*
 * Common type for home feed entries; each implementation shown returns a distinct getType code.
 */
package co.zalmera.home.model;

public interface HomeFeedItem {
    int getType();
}
