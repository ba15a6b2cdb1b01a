/*
 * Shows a contest win screen whose amount, reason, phone-number message and graphic are set
 * through the ContestWinView methods. onCreate binds the views, then builds the presenter with
 * this activity and initialises and starts it from the intent extras. The share button only
 * notifies the presenter; the actual share happens in navigateToShareWin. That method opens a
 * share chooser with the given text and attaches a PNG when it can write one to public storage.
 * Back does not return to the previous screen but brings up the splash activity and finishes this
 * one.
 */
package co.zalmera.contest.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.R;
import co.zalmera.contest.presenter.ContestWinPresenter;
import co.zalmera.contest.presenter.ContestWinPresenterImpl;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.splash.view.SplashActivity;
import co.zalmera.util.PermissionUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity to show the user that they won a contest
 */
public class ContestWinActivity extends AppCompatActivity implements ContestWinView {

    @BindView(R.id.tv_win_amount)
    TextView amountTextView;
    @BindView(R.id.tv_win_reason)
    TextView reasonTextView;
    @BindView(R.id.tv_win_message)
    TextView messageTextView;
    @BindView(R.id.iv_graphic)
    ImageView graphicImageView;
    private ContestWinPresenter presenter;
    private ImageProvider imageProvider;

    @OnClick(R.id.tv_share)
    void onShareClicked() {
        presenter.onShareRequested();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest_win);
        ButterKnife.bind(this);
        presenter = new ContestWinPresenterImpl(this);
        presenter.initialize(getIntent().getExtras());
        presenter.start();

    }

    @Override
    public void setWinAmount(int amount) {
        // The amount follows a fixed currency prefix; for example, 250 gives "Rs. 250".
        amountTextView.setText("Rs. " + amount);
    }

    @Override
    public void setReason(@NonNull String reason) {
        reasonTextView.setText(reason);
    }

    @Override
    public void setPhoneNumber(@NonNull String phoneNumber) {
        messageTextView.setText("Money sent via Paytm to " + phoneNumber);
    }

    @Override
    public void setGraphic(String graphicUrl) {
        getImageProvider().loadImage(graphicUrl, graphicImageView);
    }

    @Override
    public void navigateToShareWin(@NonNull String shareMessage) {
        File shareImageFile = null;
        // The image is written only when the app has write permission and external storage is
        // mounted. Otherwise, or if writing throws, shareImageFile stays null and a text-only
        // share is sent.
        if (PermissionUtils.hasWriteExternalStoragePermission() && isExternalStorageAvailable()) {
            try {
                final Bitmap shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_share_win);
                final File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        , "zalmera_contest_win_share_image.png");

                // Any earlier copy is deleted, so the file is written fresh from the drawable on
                // each share.
                if (imageFile.exists()) {
                    imageFile.delete();
                }
                final FileOutputStream out = new FileOutputStream(imageFile);
                // The inner try closes the stream even if compress or flush throws, and the
                // IOException still reaches the outer catch.
                try {
                    shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                shareImageFile = imageFile;
            } catch (IOException e) {
                CrashlyticsHelper.logException(e, true);
            }
        }
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        if (shareImageFile != null) {
            shareIntent.setType("image/png");
            // FileProvider turns the file into a content URI under this authority, which must
            // match a provider declared for the app.
            shareIntent.putExtra(Intent.EXTRA_STREAM
                    , FileProvider.getUriForFile(this, "co.zalmera.provider", shareImageFile));
        } else {
            shareIntent.setType("text/plain");
        }

        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }

    boolean isExternalStorageAvailable() {
        final String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, SplashActivity.class);
        // CLEAR_TOP with NEW_TASK brings the splash activity up and removes activities above it if
        // it is already in the task.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @NonNull
    private ImageProvider getImageProvider() {
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }
}
