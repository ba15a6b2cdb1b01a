/*
 * Shows the dares for one game and forwards the picked dare, with the game's details, to the
 * contest confirmation screen. onCreate binds the views and sets up the toolbar. Then init reads
 * the game extras and wires the adapter to dareList, and getDareList fills that same list from the
 * contest API. The adapter holds the list object itself, so the response callback refills it in
 * place and calls notifyDataSetChanged instead of swapping lists. A tap stores the dare in the
 * dare field, and navigateToDetails passes it on.
 */
package co.zalmera.createcontests.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.zalmera.createcontests.model.ContestDareResponseDTO;
import co.zalmera.provider.api.RetrofitClient;
import co.zalmera.util.ConnectivityUtils;
import co.zalmera.util.analytics.CrashlyticsHelper;

import co.zalmera.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContestDaresActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.tv_games_name) TextView tvGameName;
  @BindView(R.id.tv_game_duration) TextView tvGameDuration;
  @BindView(R.id.rv_dares) RecyclerView recyclerView;
  @BindView(R.id.loading_progressBar) ProgressBar progressBar;

  /**
   * Shared with daresAdapter by reference and never reassigned, only cleared and refilled.
   */
  private List<ContestDareResponseDTO.Dare> dareList = new ArrayList<>();
  private ContestDareResponseDTO.Dare dare;

  private ContestDaresAdapter daresAdapter;
  private String gameName, gameUrl, gameDuration, gameCode;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contest_dares);
    // Must run before setupToolbar and init, which use the bound toolbar, text views and recycler
    // view.
    ButterKnife.bind(this);
    setupToolbar();
    init();
    getDareList();
  }

  private void setupToolbar() {
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        supportFinishAfterTransition();
      }
    });
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null){
      actionBar.setDisplayShowTitleEnabled(false);
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }

  private void init() {
    gameName = getIntent().getStringExtra("game_name");
    gameUrl = getIntent().getStringExtra("game_url");
    gameCode = getIntent().getStringExtra("game_code");
    gameDuration = getIntent().getStringExtra("game_duration");
    // The game_name and game_duration extras are expected to be present, since toUpperCase is
    // called on them directly.
    tvGameName.setText(gameName.toUpperCase());
    tvGameDuration.setText(gameDuration.toUpperCase());

    daresAdapter = new ContestDaresAdapter(this, dareList, new ContestDaresAdapter.DareListener() {
      @Override public void onDareSelected(ContestDareResponseDTO.Dare dare) {
        ContestDaresActivity.this.dare = dare;
        navigateToDetails();
      }
    });
    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    recyclerView.setAdapter(daresAdapter);
  }

  private void getDareList() {
    // When offline, no request is sent, so the list stays empty and the progress bar stays
    // visible.
    if (!ConnectivityUtils.isOnline()) {
      return;
    }

    Call<ContestDareResponseDTO> listCall = RetrofitClient.getContestApiInterface().getContestDares();
    listCall.enqueue(new Callback<ContestDareResponseDTO>() {
      @Override public void onResponse(Call<ContestDareResponseDTO> call, Response<ContestDareResponseDTO> response) {
        try {
          // A null body leaves the spinner showing and the list unchanged; any exception while
          // refilling is printed and goes no further.
          if (response.body() != null){
            progressBar.setVisibility(View.GONE);
            dareList.clear();
            dareList.addAll(response.body().getDaring());
            daresAdapter.notifyDataSetChanged();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      // Network or conversion failures are only logged; the screen is not updated.
      @Override public void onFailure(Call<ContestDareResponseDTO> call, Throwable t) {
        CrashlyticsHelper.logException(t);
      }
    });
  }

  /**
   * Reads the dare field that the adapter callback set just before this call, and forwards the
   * four game extras under the same keys this screen received them with.
   */
  private void navigateToDetails() {
    Intent intent = new Intent(this, PrivateContestConfirmActivity.class);
    intent.putExtra("game_name", gameName);
    intent.putExtra("game_duration", gameDuration);
    intent.putExtra("game_url", gameUrl);
    intent.putExtra("game_code", gameCode);
    intent.putExtra("game_dare", dare);
    startActivity(intent);
  }
}
