package co.zalmera.profile;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import com.onesignal.R;

/**
 * Shows the stored user's name, phone and profile image under a toolbar whose navigation button
 * closes the screen.
 */
public class ProfileActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(2131296484)
    ImageView imageView;
    @BindView(2131296709)
    TextView tvName;
    @BindView(2131296713)
    TextView tvPhone;
    @BindView(2131296710)
    TextView tvNameLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427375);
        // Binding must come after setContentView, because the views are looked up in that layout;
        // until then every bound field is null.
        ButterKnife.bind(this);

        setupToolbar();

        ZalmeraPreferences preferences = new ZalmeraPreferences();
        // A blank or whitespace-only name hides both the value and its label, so no empty row is
        // shown.
        if (preferences.getUserName().trim().isEmpty()) {
            tvName.setVisibility(View.GONE);
            tvNameLabel.setVisibility(View.GONE);
        } else {
            tvName.setText(preferences.getUserName());
        }
        tvPhone.setText(preferences.getUserPhoneNumber());
        new GlideImageProvider(this).loadImage(
                preferences.getUserProfileImageUrl(),
                imageView,
                0.5f,
                2131099680,
                2131099680);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lets a shared-element exit transition run before the activity finishes.
                supportFinishAfterTransition();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }
}
