/*
 * Final step of creating a private contest: the screen shows the chosen game, duration and dare,
 * and on confirm sends a create request to the contest API. onCreate reads the game name, duration
 * label, wall URL, game code and a parcelable Dare from the intent, then fills the views.
 * TimeDuration turns the duration label into display text for the screen and into an integer for
 * the request. postContest builds the request from those fields plus the publisher id from
 * resources and the user's stored id. When the server returns a body, it opens
 * ContestInviteFriendsActivity with the new contest id.
 */
package co.zalmera.createcontests.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.ZalmeraApplication;
import co.zalmera.R;
import co.zalmera.createcontests.model.ContestDareResponseDTO;
import co.zalmera.createcontests.model.CreateContestRequestDTO;
import co.zalmera.createcontests.model.CreateContestResponseDTO;
import co.zalmera.createcontests.model.TimeDuration;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.ToastUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;
import co.zalmera.util.sharedpreferences.ZalmeraPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PrivateContestConfirmActivity extends AppCompatActivity {

    @BindView(R.id.iv_game)
    ImageView ivGame;
    @BindView(R.id.tv_games_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_duration)
    TextView tvGameDuration;
    @BindView(R.id.tv_game_dare)
    TextView tvGameDare;

    private ImageProvider imageProvider;
    private ZalmeraPreferences zalmeraPreferences;
    /**
     * Read from the game_dare extra; its text is shown on screen and its id goes into the request.
     */
    private ContestDareResponseDTO.Dare dare;

    private String gameName;
    /**
     * Holds the label chosen on the duration screen, such as "5 MINS", rather than a number;
     * TimeDuration converts it wherever a number or display text is needed.
     */
    private String gameDuration;
    private String gameUrl;
    private String gameCode;

    @OnClick(R.id.btn_confirm_contest)
    void onConifrmContestClicked() {
       postContest();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_contest_confirm);
        ButterKnife.bind(this);
        gameName = getIntent().getStringExtra("game_name");
        gameDuration = getIntent().getStringExtra("game_duration");
        gameUrl = getIntent().getStringExtra("game_url");
        gameCode = getIntent().getStringExtra("game_code");
        dare = getIntent().getParcelableExtra("game_dare");
        tvGameName.setText(gameName);
        tvGameDuration.setText(TimeDuration.formattedTime(gameDuration));
        // Dare text is shown as is, while the name and duration go through their own handling
        // above.
        tvGameDare.setText(dare.getText());
        // Loads the game's wall image from the URL passed in, using the same arguments as the
        // recent-games rows.
        getImageProvider().loadImage(gameUrl, ivGame, 0.5f, R.color.grey_300, R.color.grey_300);
    }

    /**
     * method to call client api for creating private contests
     * success returns contestId in onResponse
     */
    private void postContest() {
        // The publisher id comes from a string resource, read through the application instance.
        String pubId = ZalmeraApplication.getInstance().getString(R.string.zalmera_pub_id);
        CreateContestRequestDTO contestRequestDTO = new CreateContestRequestDTO();
        contestRequestDTO.setGameCode(gameCode);
        // The same label shown on screen is turned into an int for the server.
        contestRequestDTO.setDuration(TimeDuration.timeInInt(gameDuration));
        contestRequestDTO.setPubId(pubId);
        contestRequestDTO.setGzpId(getZalmeraPreferences().getUserGzpId());
        contestRequestDTO.setDareId(dare.getId());
        // The request object is built before the connectivity check; when offline the method
        // returns without sending it.
        if (!ConnectivityUtils.isOnline()) return;
        // enqueue runs the call in the background, and Retrofit on Android delivers both callbacks
        // on the main thread, so they can start an activity or show a toast.
        RetrofitClient.getContestApiInterface().createContest(contestRequestDTO).enqueue(new Callback<CreateContestResponseDTO>() {
            @Override
            public void onResponse(Call<CreateContestResponseDTO> call, Response<CreateContestResponseDTO> response) {
                try {
                    // Retrofit returns a null body for error status codes, so only a successful
                    // response leads on to the invite screen.
                    if (response.body() != null) {
                        String contestId = response.body().getContestId();
                        Log.d("Contest Id", contestId);
                        ContestInviteFriendsActivity.openIntent(PrivateContestConfirmActivity.this, contestId);
                    }
                }catch (Exception e) {
                    // Any exception thrown while reading the id or opening the next screen is
                    // printed here, and the user stays on this screen.
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<CreateContestResponseDTO> call, Throwable t) {
                // Network or conversion failures are reported to Crashlytics and to the user.
                CrashlyticsHelper.logException(t);
                ToastUtils.showLong(R.string.network_error);
            }
        });
    }

    @NonNull
    private ImageProvider getImageProvider() {
        // Created on first use by onCreate's image load.
        if (imageProvider == null) {
            imageProvider = new GlideImageProvider(this);
        }
        return imageProvider;
    }

    @NonNull
    private ZalmeraPreferences getZalmeraPreferences() {
        // Created on first call; postContest reads the user's id through it.
        if (zalmeraPreferences == null) {
            zalmeraPreferences = new ZalmeraPreferences();
        }
        return zalmeraPreferences;
    }
}
