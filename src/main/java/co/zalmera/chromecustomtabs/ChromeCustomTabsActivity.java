/*
 * Plays a one-shot splash animation, then opens a landing page whose URL is built from a publisher
 * id string resource, either in a Custom Tab or in an external browser. onCreate binds the Custom
 * Tabs service and starts the splash. When the animation ends, or the splash cannot be decoded,
 * loadUrl checks connectivity and picks how to launch. When offline, a dialog that cannot be
 * dismissed either replays the splash through start or finishes the activity. The activity
 * finishes once the external browser is started or once the Custom Tab returns its result, and it
 * unbinds the service in onDestroy.
 */
package co.zalmera.chromecustomtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;

import co.zalmera.R;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.widgets.CustomAlertDialogBuilder;

import java.io.IOException;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChromeCustomTabsActivity extends Activity {

    /**
     * Package whose presence decides between a Custom Tab and a plain ACTION_VIEW intent, and
     * whose Custom Tabs service is bound.
     */
    private final String CHROME_PACKAGE_NAME = "com.android.chrome";
    /**
     * Matched in onActivityResult so that returning from the Custom Tab closes this activity.
     */
    private final int CUSTOM_TAB_REQUEST_CODE = 1;
    private GifImageView gifImageView = null;
    private String landingPageUrl;
    /**
     * Set only while the service is connected, and cleared on disconnect and on unbind.
     */
    private CustomTabsClient customTabsClient;
    /**
     * Stays null when binding fails, which turns unbindCustomTabsService into a no-op.
     */
    private CustomTabsServiceConnection customTabsServiceConnection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chrome_custom_tabs);

        gifImageView = findViewById(R.id.gif_image_view);
        // Built once per creation, so every later load, including retries from the offline dialog,
        // reuses this URL.
        landingPageUrl = "https://games.zalmera.com/?id=" + getString(R.string.zalmera_sdk_publisher_id);
        // connect to custom tabs service
        bindCustomTabsService();

        // play splash
        start();
    }

    /**
     * Binds to Chrome's Custom Tabs service and warms it up once connected.
     */
    private void bindCustomTabsService() {
        // Skips a second bind while a client is already held.
        if (customTabsClient != null) return;

        customTabsServiceConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                customTabsClient = client;
                if (customTabsClient != null) {
                    // Warms up the browser with flags 0 so a later tab launch has less to prepare.
                    customTabsClient.warmup(0L);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                customTabsClient = null;
            }
        };

        // Initiate a connection with the Custom Tabs service of the Chrome
        if (!CustomTabsClient.bindCustomTabsService(this, CHROME_PACKAGE_NAME, customTabsServiceConnection)) {
            // bindCustomTabsService returned false, so there is nothing to unbind later.
            customTabsServiceConnection = null;
        }
    }

    /**
     * Activity Unbinder for Custom Tabs Service.
     */
    public void unbindCustomTabsService() {
        if (customTabsServiceConnection == null) return;

        unbindService(customTabsServiceConnection);
        customTabsClient = null;
    }

    /**
     * Loads the splash GIF and defers the page load until its single play ends. It is called from
     * onCreate and from the offline dialog's retry button.
     */
    private void start() {
        GifDrawable gifDrawable;

        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.gif_splash);
        } catch (IOException e) {
            // A splash that cannot be loaded is logged, and the code goes straight to the page
            // load.
            CrashlyticsHelper.logException(e, true);

            loadUrl(landingPageUrl);
            return;
        }

        // A loop count of 1 makes the completion listener fire after a single play instead of the
        // GIF repeating.
        gifDrawable.setLoopCount(1);
        gifDrawable.addAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationCompleted() {
                loadUrl(landingPageUrl);
            }
        });

        // Attaching the drawable shows the splash, and the page load waits for the completion
        // listener above.
        gifImageView.setImageDrawable(gifDrawable);
    }

    private void loadUrl(@NonNull String landingPageUrl) {
        // Connectivity is checked at load time, after the splash, so a retry replays the splash
        // before checking again.
        if (!ConnectivityUtils.isOnline()) {
            showInternetError();
            return;
        }

        if (isChromeInstalled()) loadUrlInCustomTab(landingPageUrl);
        else loadUrlInExternalBrowser(landingPageUrl);
    }


    private void showInternetError() {
        // Because the dialog cannot be cancelled, its two buttons are the only way out: retry
        // restarts the whole splash-then-load sequence, and cancel closes the activity.
        new CustomAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle("YOU'RE OFFLINE")
                .setMessage("Please check your network connection and try again.")
                .setPositiveButton("Try again", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        start();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * Check if chrome is installed on the device or not.
     *
     * @return true or false based on chrome installed or not.
     */
    private boolean isChromeInstalled() {
        final PackageManager pm = getPackageManager();
        try {
            // Only whether the lookup succeeds matters; the returned package info is discarded.
            pm.getPackageInfo(CHROME_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
            return false;
        }
    }

    /**
     * If chrome is exist in the device then load the url in chrome custom tabs.
     *
     * @param url an url which you want to load in Chrome / Custom Tabs.
     */
    public void loadUrlInCustomTab(@NonNull String url) {
        // If Chrome exist in the device then launch an Chrome Custom Tabs.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.enableUrlBarHiding();
        builder.setStartAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setExitAnimations(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setShowTitle(true);
        builder.addDefaultShareMenuItem();
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.intent.setData(Uri.parse(url));

        // The tab is launched for a result so that onActivityResult learns when the tab closes.
        startActivityForResult(customTabsIntent.intent, CUSTOM_TAB_REQUEST_CODE);
    }

    /**
     * @param landingPageUrl an url which you want to load in external browser.
     */
    private void loadUrlInExternalBrowser(@NonNull String landingPageUrl) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingPageUrl)));
        // This activity closes right after handing off, since no result is requested from the
        // external browser.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and the Custom Tab's result code and data are not read.
        if (requestCode == CUSTOM_TAB_REQUEST_CODE) finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the service connection before the activity is destroyed.
        unbindCustomTabsService();
        super.onDestroy();
    }
}
