/*
 * Shows the saved user's profile. onCreate inflates the layout, binds the views, sets up the
 * toolbar, then fills the name and phone from ZalmeraPreferences and loads the profile image into
 * the ImageView through GlideImageProvider. The name row and its label are hidden when the stored
 * name is blank.
 */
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

import co.zalmera.R;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

public class ProfileActivity extends AppCompatActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_profile)
    ImageView imageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_name_label)
    TextView tvNameLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also come before setupToolbar, which uses the toolbar field.
        ButterKnife.bind(this);

        setupToolbar();

        ZalmeraPreferences preferences = new ZalmeraPreferences();
        // The trim makes a name of only spaces count as empty, so a stored name of "  " hides both
        // the name and its label.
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
                R.color.gz_holder,
                R.color.gz_holder);
    }

    private void setupToolbar() {
        // The toolbar must become the support action bar before getSupportActionBar can return it
        // below.
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
