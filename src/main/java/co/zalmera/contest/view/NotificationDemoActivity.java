package co.zalmera.contest.view;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.VideoView;

import co.zalmera.R;
import co.zalmera.contest.util.sharedpreferences.NotificationDeviceUtil;

/**
 * Plays the device maker's video on letting the app's notifications through, then closes. Opened
 * only on the devices NotificationDeviceUtil names, so the video URL is set.
 */
public class NotificationDemoActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_demo);
        VideoView videoView = findViewById(R.id.video_view_notification_demo);
        // A playback error ends in the same call once its dialog is dismissed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setVideoURI(Uri.parse(NotificationDeviceUtil.getVideoUrl()));
        videoView.start();
    }
}
