/*
 * Shows a one-screen disclosure whose title and message come from the string provider as HTML, and
 * closes with RESULT_OK when the next button is tapped; leaving any other way keeps the activity's
 * default result, so a caller can tell the two apart.
 */
package co.zalmera.contest.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.R;
import co.zalmera.provider.database.greendao.HardcodedStringsProvider;
import co.zalmera.util.analytics.FirebaseAnalyticsHelper;

public class PaytmDisclosureActivity extends Activity {
    @BindView(R.id.tv_paytm_title)
    TextView tvTitle;
    @BindView(R.id.tv_paytm_message)
    TextView tvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_disclosure);
        // Must follow setContentView, because the views are looked up in the inflated layout, and
        // must precede the setText calls that use them.
        ButterKnife.bind(this);
        tvTitle.setText(Html.fromHtml(HardcodedStringsProvider.getInstance().getStringByKey("PAYTM_DISCLOSURE_TITLE")));
        tvMessage.setText(Html.fromHtml(HardcodedStringsProvider.getInstance().getStringByKey("PAYTM_DISCLOSURE_MESSAGE")));
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before finish so the result is delivered to the caller.
                setResult(RESULT_OK);
                FirebaseAnalyticsHelper.logEvent("paytm_disclosure_next_clicked");
                finish();
            }
        });
    }
}
