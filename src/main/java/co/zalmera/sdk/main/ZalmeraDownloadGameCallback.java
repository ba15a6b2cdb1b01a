/*
 * Reports a game download: the end of the download, progress updates, an already-downloaded case,
 * and errors from ZalmeraErrorCallback.
 */
package co.zalmera.sdk.main;

public interface ZalmeraDownloadGameCallback extends ZalmeraErrorCallback {

    void onSuccess();

    void onDownloadProgressUpdate(int progress);

    void onAlreadyDownloaded ();
}
