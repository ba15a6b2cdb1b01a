package co.zalmera.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ShareUtils {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private static final String TWITTER_PACKAGE = "com.twitter.android";

    /**
     * A chooser for sharing the game's name and a store link that names the game in its referrer.
     * "Copy link" is offered as the first choice.
     */
    public static Intent createShareGameIntent(@NonNull Context context, @NonNull String gameCode, @NonNull String gameName) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                + "&referrer=" + Uri.encode("utm_source=share&utm_content=" + gameCode);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, gameName);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Play " + gameName + " " + link);
        Intent chooser = Intent.createChooser(shareIntent, "Share " + gameName);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                new Parcelable[]{CopyLinkToClipboardActivity.createIntent(context, link)});
        return chooser;
    }

    /**
     * Shares the url in the Facebook app, or else on Facebook's web sharer with the quote.
     */
    public static void shareFacebook(@NonNull Context context, @NonNull String quote, @NonNull String url) {
        shareInApp(context, FACEBOOK_PACKAGE, url, "https://www.facebook.com/sharer/sharer.php?u="
                + Uri.encode(url) + "&quote=" + Uri.encode(quote));
    }

    /**
     * Tweets the text in the Twitter app, or else through Twitter's web intent.
     */
    public static void shareTwitter(@NonNull Context context, @NonNull String text) {
        shareInApp(context, TWITTER_PACKAGE, text, "https://twitter.com/intent/tweet?text=" + Uri.encode(text));
    }

    /**
     * Sends the text to the app of the package, or opens the web URL when that app is not installed.
     */
    private static void shareInApp(@NonNull Context context, @NonNull String packageName, @NonNull String text,
                                   @NonNull String webUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .setPackage(packageName);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        context.startActivity(intent);
    }
}
