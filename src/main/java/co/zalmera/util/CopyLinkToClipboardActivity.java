/*
 * A UI-less Activity that copies text from its launch Intent to the clipboard and confirms with a
 * toast. Callers build the Intent with createIntent, which stores the text under KEY_TEXT, and
 * then start it. onCreate reads that extra back, and a missing bundle or empty text copies nothing
 * and shows no toast.
 */
package co.zalmera.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class CopyLinkToClipboardActivity extends Activity {

    private static final String KEY_TEXT = CopyLinkToClipboardActivity.class.getCanonicalName() + "_text";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() is called first so the activity closes on every path, including the early
        // returns below.
        finish();
        Bundle bundle = getIntent().getExtras();
        if (BundleUtils.isNullOrEmpty(bundle)) {
            return;
        }
        String text = bundle.getString(KEY_TEXT);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        copyTextToClipboard(text);
    }

    private void copyTextToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is the app's own label, looked up through labelRes.
        ClipData clipData = ClipData.newPlainText(getString(getApplicationInfo().labelRes), text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShort("Link copied");
    }

    public static Intent createIntent(@NonNull Context context, @NonNull String text) {
        Intent intent = new Intent(context, CopyLinkToClipboardActivity.class);
        intent.putExtra(KEY_TEXT, text);
        return intent;
    }
}
