/*
 * Hosts a web game in a WebView and acts as the screen for a presenter. onCreate binds the views,
 * configures the WebView and a JavaScript bridge, then hands the intent extras to
 * PlayGamePresenterImpl and starts it. The presenter drives the screen through the PlayGameView
 * methods: loading or blanking the game, orientation, the banner, dialogs and permission prompts.
 * User actions, permission results, WebView errors and page-script calls are passed back to the
 * presenter. Page script can also ask for interstitial ads, and the outcome is reported to the
 * page by evaluating JavaScript.
 */
package co.zalmera.playgame.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Size;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import co.zalmera.R;
import co.zalmera.playgame.presenter.PlayGamePresenter;
import co.zalmera.playgame.presenter.PlayGamePresenterImpl;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.sdk.main.ZalmeraGame;
import co.zalmera.util.CollectionUtils;
import co.zalmera.util.StringUtils;
import co.zalmera.util.ToastUtils;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;
import co.zalmera.widgets.CustomAlertDialogBuilder;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class PlayGameActivity extends Activity implements PlayGameView {

    @BindView(R.id.rl_root)
    RelativeLayout rootLayout;

    @BindView(R.id.rl_drop_down_banner)
    ViewGroup dropDownBannerLayout;

    @BindView(R.id.iv_banner)
    ImageView dropDownBannerImageView;

    @BindView(R.id.tv_banner_text)
    TextView dropDownBannerTextView;

    @BindView(R.id.wv_game)
    WebView gameWebView;

    private PlayGamePresenter playGamePresenter;

    private ImageProvider imageProvider;

    private List<Unbinder> unbinderList;

    /**
     * True from the start of the banner's slide-in until its slide-out ends, or until a new banner
     * replaces it. The delayed automatic slide-out only runs while this is true.
     */
    private boolean isDropDownBannerShown = false;

    /**
     * Milliseconds a banner stays on screen after its slide-in ends, before it slides out: 3,500
     * ms.
     */
    private long dropDownBannerShowMillis = 3_500;

    /**
     * Built once by getWebViewClient and attached again each time showGameView loads a page.
     */
    private WebViewClient webViewClient;

    /**
     * Shared by loadDfpAds and showInterstitialAd. It is created in onCreate before the presenter
     * starts, so no page can call the bridge before it exists.
     */
    private PublisherInterstitialAd mPublisherInterstitialAd;

    /**
     * Builds the extras a caller puts on the intent that starts this activity; onCreate passes
     * them unchanged to the presenter. A null gameCode is stored under its key as a null value.
     */
    public static Bundle generateExtras(@NonNull String source, @Nullable String gameCode) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SOURCE, source);
        extras.putString(EXTRA_GAME_CODE, gameCode);
        return extras;
    }

    /**
     * Like generateExtras, but the source is fixed to EXTRA_SOURCE_CONTEST and the contest id is
     * added.
     */
    public static Bundle generateExtrasForContest(@NonNull String gameCode, @NonNull String contestId) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_SOURCE, EXTRA_SOURCE_CONTEST);
        extras.putString(EXTRA_GAME_CODE, gameCode);
        extras.putString(EXTRA_CONTEST_ID, contestId);
        return extras;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_game);

        FirebaseAnalyticsHelper.logEvent("play_game_activity_start");

        // Binding must happen before gameWebView is used below. The unbinder is kept so onDestroy
        // can clear the bound fields.
        Unbinder unbinder = ButterKnife.bind(this);
        getUnbinderList().add(unbinder);

        // Create an interstitial ad object.
        mPublisherInterstitialAd = new PublisherInterstitialAd(this);
        mPublisherInterstitialAd.setAdUnitId("/YOUR_NETWORK_CODE/YOUR_AD_UNIT");

        WebSettings settings = gameWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        // The app cache is allowed 1024 * 1024 * 8 = 8,388,608 bytes, stored in the app's cache
        // directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        settings.setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        gameWebView.setHapticFeedbackEnabled(false);
        // Exposes this activity's @JavascriptInterface methods to page script under the name
        // gzp_android_bridge. Those methods are called on a WebView background thread, not the UI
        // thread, which is why the ad methods post their work to the UI thread.
        gameWebView.addJavascriptInterface(this, "gzp_android_bridge");

        // The presenter is created last, so any view method it calls while starting finds the
        // views bound and the WebView configured.
        playGamePresenter = new PlayGamePresenterImpl(this);
        playGamePresenter.initialize(getIntent().getExtras());
        playGamePresenter.start();
    }

    @NonNull
    private List<Unbinder> getUnbinderList() {
        if (unbinderList == null) {
            unbinderList = new ArrayList<>();
        }
        return unbinderList;
    }

    @NonNull
    private ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }

    @Override
    protected void onResume() {
        // Keeps the WebView's paused state in step with the activity; onPause pauses it the same
        // way.
        gameWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        gameWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The presenter is stopped only when the activity is really leaving, not when it is just
        // sent to the background.
        if (isFinishing()) {
            playGamePresenter.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the views are unbound, because unbinding sets
        // gameWebView to null.
        gameWebView.destroy();
        playGamePresenter.release();
        if (!CollectionUtils.isNullOrEmpty(unbinderList)) {
            for (Unbinder unbinder : unbinderList) {
                unbinder.unbind();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back alone never closes the activity. The decision is left to
        // the presenter, and exit is what finishes the activity.
        playGamePresenter.onBackPressedByUser();
    }

    @Override
    public boolean shouldStoragePermissionRationaleBeShown() {
        // True when the user has denied the permission before but did not choose never to be asked
        // again.
        return ActivityCompat.shouldShowRequestPermissionRationale(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void showStoragePermissionRationale() {
        // The dialog cannot be cancelled, so the user must pick one of the two buttons, and each
        // choice is reported to the presenter.
        new CustomAlertDialogBuilder(this)
                .setCancelable(false)
                .setTitle(R.string.permission_storage_denied_title)
                .setMessage(R.string.permission_storage_denied_rationale)
                .setPositiveButton(R.string.permission_rationale_accept_action, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playGamePresenter.onStoragePermissionRationaleAcceptedByUser();
                    }
                })
                .setNegativeButton(R.string.permission_rationale_reject_action, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playGamePresenter.onStoragePermissionRationaleRejectedByUser();
                    }
                })
                .show();
    }

    @Override
    public void requestStoragePermission() {
        // Request code 2 is the value that onRequestPermissionsResult matches; results with any
        // other code are ignored there.
        ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, which comes back when the request is interrupted, counts
                // as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    playGamePresenter.onStoragePermissionRequestGranted();
                } else {
                    playGamePresenter.onStoragePermissionRequestDenied();
                }
                break;
            }
        }
    }

    @Override
    public void showGameView(@NonNull @Size(min = 1) String uri) {

        // Detach the client while the view is reset, then attach it again before loading
        gameWebView.setWebViewClient(null);
        gameWebView.stopLoading();

        // Clearing the history, and the cache including its disk files (true), makes each load
        // start fresh instead of reusing pages from the previous game.
        gameWebView.clearHistory();

        gameWebView.clearCache(true);

        gameWebView.setWebViewClient(getWebViewClient());
        gameWebView.loadUrl(uri);
        // Shown again after hideGameView made the view INVISIBLE.
        gameWebView.setVisibility(View.VISIBLE);

        FirebaseAnalyticsHelper.logEvent("play_game");
    }

    @Override
    public void hideGameView() {
        // With the client detached, the blank page load below reports no errors to the presenter
        // and does not reach onPageFinished, so it does not request an ad.
        gameWebView.setWebViewClient(null);
        gameWebView.stopLoading();
        gameWebView.clearHistory();
        // A black page replaces the game so no frame of it stays on screen. INVISIBLE keeps the
        // view's space in the layout.
        gameWebView.loadData("<html><body bgcolor=\"#000000\"></body></html>", "text/html", "UTF-8");
        gameWebView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadGameViewWithBlankPage() {
        // Unlike hideGameView, this keeps whatever client is attached and leaves the view visible.
        // If the game's client is attached, the blank page's onPageFinished still requests an ad.
        gameWebView.stopLoading();
        gameWebView.clearHistory();
        gameWebView.loadData("<html><body bgcolor=\"#000000\"></body></html>", "text/html", "UTF-8");
    }

    @Override
    public void destroyGameView() {
        gameWebView.destroy();
    }

    @Override
    public void setScreenOrientationLandscape(boolean toLandscape) {
        setRequestedOrientation(toLandscape ?
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void showNowPlayingDropDownBanner(@NonNull ZalmeraGame game) {
        // The game name goes on a new line in bold, for example the label, then <br/>, then
        // <b>Name</b>. showDropDownBanner parses this text as HTML.
        showDropDownBanner(
                getString(R.string.drop_down_banner_now_playing) + "<br/><b>" + game.getName() + "</b>",
                game.getThumbnailUrl());
    }

    /**
     * Safe to call from any thread, because the work runs on the UI thread. A banner already on
     * screen is hidden at once and replaced, not queued. An empty imageUrl hides the image;
     * otherwise the image is loaded through the image provider.
     */
    public void showDropDownBanner(@NonNull String htmlText, @NonNull String imageUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDropDownBannerShown) {
                    dropDownBannerLayout.setVisibility(View.GONE);
                    isDropDownBannerShown = false;
                }
                dropDownBannerTextView.setText(StringUtils.parseHtml(htmlText));
                if (imageUrl.isEmpty()) {
                    dropDownBannerImageView.setVisibility(View.GONE);
                } else {
                    getImageProvider().loadImage(imageUrl,
                            dropDownBannerImageView,
                            0.5F,
                            android.R.color.white,
                            R.drawable.ic_zalmera_logo);
                    dropDownBannerImageView.setVisibility(View.VISIBLE);
                }
                animateInDropDownBanner();
            }
        });
    }

    @Override
    public void hideDropDownBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dropDownBannerLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The layout becomes visible and the flag is set when the slide-in starts. When the slide-in
     * ends, the banner slides out after dropDownBannerShowMillis, unless the activity is finishing
     * or the flag has been cleared by then.
     */
    private void animateInDropDownBanner() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(PlayGameActivity.this, R.anim.anim_drop_down_banner_in);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        dropDownBannerLayout.setVisibility(View.VISIBLE);
                        isDropDownBannerShown = true;
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The listener runs on the UI thread, so this Handler uses the UI looper
                        // and the delayed check runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                if (isDropDownBannerShown) {
                                    animateOutDropDownBanner();
                                }
                            }
                        }, dropDownBannerShowMillis);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                dropDownBannerLayout.startAnimation(animation);
            }
        });
    }

    /**
     * The view stays visible while it animates out. Only when the animation ends is the layout set
     * to GONE and the flag cleared.
     */
    private void animateOutDropDownBanner() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Animation animation = AnimationUtils.loadAnimation(PlayGameActivity.this, R.anim.anim_drop_down_banner_out);
                animation.setAnimationListener(new AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dropDownBannerLayout.setVisibility(View.GONE);
                        isDropDownBannerShown = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                dropDownBannerLayout.startAnimation(animation);
            }
        });
    }

    @Override
    public void showToast(@StringRes int messageId) {
        ToastUtils.showShort(messageId);
    }

    @Override
    public void exit() {
        // Reverses the activity's entry transition, if one is set, before finishing; without one
        // it finishes straight away.
        finishAfterTransition();
    }

    /**
     * The dialog cannot be cancelled, so it offers Exit beside Retry. Retry stays even when
     * showRetryOption is false: the token paths pass false and the user comes back through it.
     */
    @Override
    public void showErrorDialog(@StringRes int messageId, boolean showRetryOption) {
        new CustomAlertDialogBuilder(this)
                .setCancelable(false)
                .setMessage(messageId)
                .setPositiveButton(R.string.retry, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        playGamePresenter.onTryAgainRequested();
                    }
                })
                .setNegativeButton(R.string.exit, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exit reuses the Back handling, so the presenter treats it the same as
                        // pressing Back.
                        playGamePresenter.onBackPressedByUser();
                    }
                })
                .show();
    }

    /**
    *  JavaScript functions exposed to WebView
    * */

    @JavascriptInterface
    public void onShowBottomBar(boolean value) {
        // Intentionally a no-op.
    }

    /**
     * Called by page script on the bridge thread, and by onPageFinished on the UI thread. Both
     * paths run loadDfpAds on the UI thread, where the ad object's calls belong.
     */
    @JavascriptInterface
    public void loadInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDfpAds();
            }
        });
    }

    /**
     * Each call starts a new ad request and installs a new listener. Outcomes go back to the page
     * as javascript: URLs: window.isAdLoaded(true) or window.isAdLoaded(false) after loading, and
     * window.setNextAdTimer() once the user closes the ad.
     */
    private void loadDfpAds() {
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        mPublisherInterstitialAd.loadAd(adRequest);

        mPublisherInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                // The null check covers ad callbacks that arrive after onDestroy has unbound the
                // views.
                if (gameWebView != null) {
                    gameWebView.loadUrl("javascript:window.setNextAdTimer()");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (gameWebView != null) {
                    gameWebView.loadUrl("javascript:window.isAdLoaded(false)");
                }
            }

            @Override
            public void onAdLoaded() {
                if (gameWebView != null) {
                    gameWebView.loadUrl("javascript:window.isAdLoaded(true)");
                }
            }
        });
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an ad that has finished loading is shown; otherwise the call does nothing
                // and the page is not told.
                if (mPublisherInterstitialAd.isLoaded()) {
                    mPublisherInterstitialAd.show();
                }
            }
        });
    }

    /**
     * This and the bridge methods below run on the bridge thread and pass straight to the
     * presenter.
     */
    @JavascriptInterface
    public void onIntroLoaded() {
        playGamePresenter.onJavascriptIntroLoaded();
    }

    @JavascriptInterface
    public void onGameLoaded(String gameCode) {
        playGamePresenter.onJavascriptGameLoaded(gameCode);
    }

    @JavascriptInterface
    public void onPubRequest(String requestJSON, int data) {
        playGamePresenter.onJavascriptPubRequest(requestJSON, data);
    }

    @JavascriptInterface
    public void saveSession(String jsonScores, int ref) {
        playGamePresenter.onJavascriptSaveSession(jsonScores, ref);
    }

    @JavascriptInterface
    public String getAccessToken() {
        // The returned string goes back to page script as the result of its synchronous call.
        return playGamePresenter.onJavascriptGetAccessToken();
    }

    @JavascriptInterface
    public String getUserDetails() {
        return playGamePresenter.onJavascriptGetUserDetails();
    }

    /**
     * WebView client which handles page finish, navigation and error events
     */
    @NonNull
    private WebViewClient getWebViewClient() {
        // Built once and cached. Both onReceivedError forms report to the same presenter method:
        // the deprecated form serves older platforms, and the request-and-error form serves API 23
        // and up.
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {

                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    playGamePresenter.onWebViewReceivedError(errorCode, description, failingUrl);
                }

                @TargetApi(Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    playGamePresenter.onWebViewReceivedError(error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    playGamePresenter.onWebViewReceivedHttpError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Each navigation the page starts is opened in an outside app through
                    // ACTION_VIEW and kept out of this WebView. This activity's own loadUrl calls
                    // do not come through here.
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Each finished page requests a new interstitial, including a blank page
                    // loaded while this client is attached.
                    loadInterstitialAd();
                }
            };
        }
        return webViewClient;
    }
}
