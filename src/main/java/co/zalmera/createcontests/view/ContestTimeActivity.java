/*
 * Screen where the user picks a contest duration for a game chosen earlier. onCreate inflates the
 * layout, binds the views and sets up the toolbar. init then reads the game name, wall URL and
 * code from the launching intent and shows the name in upper case. Each of the five duration views
 * calls navigateToDares with a fixed label, which passes that label on as game_duration together
 * with the three game extras to ContestDaresActivity.
 */
package co.zalmera.createcontests.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.R;

public class ContestTimeActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_games_name)
    TextView tvGameName;

    private String gameName;
    private String gameUrl;
    private String gameCode;

    @OnClick(R.id.tv_two_mins)
    void onTwoClick() {
        // The label is sent unchanged; for example, tapping the two-minute view puts "2 MINS" into
        // game_duration for the next screen.
        navigateToDares("2 MINS");
    }

    @OnClick(R.id.tv_five_mins)
    void onFiveClick() {
        navigateToDares("5 MINS");
    }

    @OnClick(R.id.tv_ten_mins)
    void onTenClick() {
        navigateToDares("10 MINS");
    }

    @OnClick(R.id.tv_fifteen_mins)
    void onFifteenClick() {
        navigateToDares("15 MINS");
    }

    @OnClick(R.id.tv_sixty_mins)
    void onSixtyClick() {
        navigateToDares("60 MINS");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, and setupToolbar and init both use the bound fields,
        // so these steps cannot be reordered.
        setContentView(R.layout.activity_private_contest_game_timer);
        ButterKnife.bind(this);
        setupToolbar();
        init();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The navigation arrow closes this screen, running any shared element return
               // transition first.
               supportFinishAfterTransition();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title is hidden so the toolbar shows only the up arrow.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * read the game details from the intent
     * and show the game name
     */
    private void init() {
        // The same three keys that PrivateContestActivity puts into the intent when a game is
        // tapped.
        gameName = getIntent().getStringExtra("game_name");
        gameUrl = getIntent().getStringExtra("game_url");
        gameCode = getIntent().getStringExtra("game_code");
        tvGameName.setText(gameName.toUpperCase());
    }

    /***
     * navigate to dares page
     */
    private void navigateToDares(String time) {
        Intent intent = new Intent(this, ContestDaresActivity.class);
        // Forwards the three extras this screen received, plus the chosen duration, so the next
        // screen can rebuild the full game details.
        intent.putExtra("game_name", gameName);
        intent.putExtra("game_duration", time);
        intent.putExtra("game_url", gameUrl);
        intent.putExtra("game_code", gameCode);
        startActivity(intent);
    }

}
