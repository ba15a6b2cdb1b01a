/*
 * Holds a single timeout value that is fixed at construction.
 */
package co.zalmera.sdk.main;

class ZalmeraMetadata {

    private long timeout;

    ZalmeraMetadata(long timeout) {
        this.timeout = timeout;
    }

    long getTimeout() {
        return timeout;
    }
}
