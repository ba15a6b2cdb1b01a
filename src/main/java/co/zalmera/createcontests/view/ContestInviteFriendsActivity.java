/*
 * Lets the user pick friends to invite to a contest and sends the picks through a presenter.
 * openIntent starts it with a contest_id extra. onCreate binds the views and builds the adapter,
 * then creates ContestInviteFriendsPresenterImpl and starts it only if initialize accepts the
 * intent extras. The presenter calls back through ContestInviteFriendsView to fill the list, show
 * messages or go to the contest home. The invite button reads the checked ids from the adapter and
 * passes them to the presenter.
 */
package co.zalmera.createcontests.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.zalmera.contest.view.ContestHomeActivity;
import co.zalmera.createcontests.model.UsersFriendsResponseDTO;
import co.zalmera.createcontests.presenter.ContestInviteFriendsPresenter;
import co.zalmera.createcontests.presenter.ContestInviteFriendsPresenterImpl;
import co.zalmera.provider.image.GlideImageProvider;
import co.zalmera.provider.image.ImageProvider;
import co.zalmera.util.ToastUtils;

import co.zalmera.R;

import java.util.List;

public class ContestInviteFriendsActivity extends AppCompatActivity implements ContestInviteFriendsView{

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.rv_friends) RecyclerView recyclerView;

  private ContestInviteFriendsAdapter friendsAdapter;
  private ContestInviteFriendsPresenter presenter;

  private ImageProvider imageProvider;


  @OnClick(R.id.btn_invite)
  void onInviteClicked(){
    sendInvites();
  }

  /**
   * The contest id is the only extra set here, under contest_id, in the bundle that onCreate later
   * hands to presenter.initialize.
   */
  public static void openIntent(Context context, String contestId){
    Intent intent = new Intent(context, ContestInviteFriendsActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("contest_id", contestId);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contest_invite_friends);
    ButterKnife.bind(this);
    setupToolbar();
    init();

    presenter = new ContestInviteFriendsPresenterImpl(this);
    // If initialize returns false, start is never called and the list stays empty.
    if (presenter.initialize(getIntent().getExtras())){
      presenter.start();
    }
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
    // init runs before the presenter is created, so the adapter exists before any showFriendsList
    // callback can arrive.
    friendsAdapter = new ContestInviteFriendsAdapter(this, getImageProvider());
    LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(manager);
    recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    recyclerView.setAdapter(friendsAdapter);
  }

  private void sendInvites(){
    List<String> selectedFriendsList = friendsAdapter.getSelectedFriendsList();
    // The adapter returns its live selection list, so this check sees the current checkbox state;
    // an empty selection only shows a short toast.
    if (selectedFriendsList != null && selectedFriendsList.size() > 0){
      presenter.sendInvites(selectedFriendsList);
    }
    else {
      Toast.makeText(this, "Select at least one friend to invite", Toast.LENGTH_SHORT).show();
    }
  }

  @Override public void showFriendsList(List<UsersFriendsResponseDTO.Friend> friendList) {
    friendsAdapter.showFriendsList(friendList);
  }

  @Override public void navigateToContestScreen() {
    Intent intent = new Intent(this, ContestHomeActivity.class);
    // NEW_TASK with CLEAR_TASK ends every activity in the current task, so Back from the contest
    // home does not return to this flow.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    startActivity(intent);
  }

  @Override public void showToast(@StringRes int message) {
    ToastUtils.showLong(message);
  }

  /**
   * Created on first use and reused afterwards, with this activity as the Glide context.
   */
  @NonNull private ImageProvider getImageProvider() {
    if (imageProvider == null){
      imageProvider = new GlideImageProvider(this);
    }
    return imageProvider;
  }
}
